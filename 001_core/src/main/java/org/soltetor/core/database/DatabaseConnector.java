/*
 * Base for JDBC connectors. The constructor stores the location and calls the subclass's
 * loadDriver, which registers a driver with setDriver and opens the connection with connect,
 * storing it in c for getConnection, as HSQLConnector does.
 */
package org.soltetor.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DatabaseConnector {

   protected Connection c;

   protected String location;

   private DatabaseConnector() {
      // default constructor not allowed
   }

   public DatabaseConnector(String location) {
      this.location = location;
      // Runs during construction, before subclass field initializers, so loadDriver may use
      // location and c but not fields declared in the subclass.
      loadDriver();
   }

   protected abstract void loadDriver();

   public abstract void shutdown();

   /**
    * Fails with a RuntimeException wrapping an SQLException when loadDriver stored no connection.
    */
   public Connection getConnection() {
      if (c != null) {
         return c;
      } else {
         try {
            throw new SQLException("No connection available.");
         } catch (final SQLException ex) {
            throw new RuntimeException("Connection error, terminating", ex);
         }
      }
   }

   protected void setDriver(String driver) {
      try {
         Class.forName(driver);
      } catch (final ClassNotFoundException ex) {
         Logger.getLogger(DatabaseConnector.class.getName()).log(Level.SEVERE,
               "Could not find database driver: " + driver, ex);
         throw new RuntimeException("Could not find database driver: " + driver, ex);
      }
   }

   protected Connection connect(String db_name, String db_username, String db_password) {
      try {
         // The password is masked in the log; the database name and the user are logged at CONFIG
         // level.
         Logger.getLogger(DatabaseConnector.class.getName()).log(
               Level.CONFIG,
               "Connecting to database \"" + db_name + "\" as user \"" + db_username
                     + "\" using password \"****\".");
         return DriverManager.getConnection(db_name, db_username, db_password);
      } catch (final SQLException ex) {
         Logger.getLogger(DatabaseConnector.class.getName()).log(Level.SEVERE, null, ex);
         throw new RuntimeException("Connection to database failed due to an SQL error.");
      }
   }

}
