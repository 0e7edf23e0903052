/*
 * Base for database controllers; it keeps one JDBC connection for subclasses to run statements on.
 */
package org.soltetor.core.database;

import java.sql.Connection;

public abstract class AbstractDatabaseController implements DatabaseController {

   protected Connection c;

   protected AbstractDatabaseController() {
   }

   public AbstractDatabaseController(Connection conn) {
      this.c = conn;
   }
}
