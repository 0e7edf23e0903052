/*
 * Contract for a table model: its row count and a name lookup by id.
 */
package org.soltetor.core.database;

public interface DataModel {

   public int size();

   public String getName(int id);
}
