/*
 * Data model whose getName returns the text of a SELECT for the name column with the id formatted
 * in.
 */
package org.soltetor.core.database;

public abstract class ContainerDataModel extends AbstractDataModel {

   public ContainerDataModel(String tableName, DatabaseController c) {
      super(tableName, c);
   }

   @Override
   public String getName(int id) {
      return String.format("SELECT name FROM %s WHERE id='%d';", tableName, id);
   }
}
