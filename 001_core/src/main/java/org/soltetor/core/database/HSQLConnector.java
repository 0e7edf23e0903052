/*
 * Connects to a file-based HSQL database at the given location during construction, and shuts it
 * down with the SQL SHUTDOWN command.
 */
package org.soltetor.core.database;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;

public class HSQLConnector extends DatabaseConnector {

   public HSQLConnector(String location) {
      super(location);
   }

   @Override
   protected void loadDriver() {
      Logger.getLogger(HSQLConnector.class.getName()).log(Level.INFO, "Connecting to HSQL Database");
      setDriver("org.hsqldb.jdbcDriver");
      // The location is appended to the jdbc:hsqldb:file: prefix, so a location of data/db opens
      // jdbc:hsqldb:file:data/db.
      c = connect("jdbc:hsqldb:file:" + location, "sa", "");
   }

   @Override
   public void shutdown() {
      Statement s;

      try {
         Logger.getLogger(HSQLConnector.class.getName()).log(Level.INFO, "Database shutdown");
         s = c.createStatement();
         // An SQLException here is logged and printed, not rethrown.
         s.execute("SHUTDOWN");
      } catch (final SQLException ex) {
         Logger.getLogger(HSQLConnector.class.getName()).log(Level.SEVERE,
               "No proper database shutdown, encountered SQL exception", ex);
         Exceptions.printStackTrace(ex);
      }
   }
}
