/*
 * Base for table-backed data models: it holds the table name and the database controller, counts
 * rows through executeCount and selects every row as a result set.
 */
package org.soltetor.core.database;

import java.sql.ResultSet;

public abstract class AbstractDataModel implements DataModel {

   protected String tableName;
   protected DatabaseController controller;

   public AbstractDataModel(String tableName, DatabaseController c) {
      this.tableName = tableName;
      controller = c;
   }

   @Override
   public int size() {
      return controller.executeCount(tableName);
   }

   /**
    * Selects all rows of the model's table
    * @return {@link ResultSet}
    */
   public ResultSet selectAll() {
      return controller.executeSelect("SELECT * FROM " + tableName);
   }
}
