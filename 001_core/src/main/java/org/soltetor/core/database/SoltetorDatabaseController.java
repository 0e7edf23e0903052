/*
 * Runs SQL through one shared JDBC connection for the data models: plain executes and updates,
 * queries, row counts, inserts that report the generated key through IDENTITY(), and batched
 * prepared statements. Most SQL failures are printed and turned into AssertionError. execute,
 * executePreparedStatements and the count methods instead report failure by return value, and
 * getLastIdentifier exits the process.
 */
package org.soltetor.core.database;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.util.StringHelper;
import org.openide.util.Exceptions;

/**
 * Each call makes a new Statement on the shared connection; those of updates are closed here, those
 * of queries stay open with the result sets that are returned, until a caller closes them.
 */
public class SoltetorDatabaseController extends AbstractDatabaseController implements
      DatabaseController {

   private SoltetorDatabaseController() {
      // default constructor not allowed
   }

   public SoltetorDatabaseController(Connection conn) {
      super(conn);
   }

   /**
    * Fails with AssertionError when the connection cannot make a statement, for example after it
    * has been closed.
    */
   private Statement createStatement() {
      try {
         return c.createStatement();
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
         throw new AssertionError("Was not able to create a statement");
      }
   }

   @Override
   public boolean execute(String sql) {
      // The statement is closed on return; a failure is logged and gives false instead of
      // throwing.
      try (Statement st = createStatement()) {
         st.execute(sql);
         return true;
      } catch (final SQLException ex) {
         Logger.getLogger(SoltetorDatabaseController.class.getName()).log(Level.WARNING,
               "SQL Execution yielded SQLException", ex);
      }
      return false;
   }

   @Override
   public boolean execute(PreparedStatement st) {
      try {
         return st.execute();
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }
      throw new AssertionError("Could not execute Prepared statement");
   }

   @Override
   public ResultSet executeQuery(String sql) {
      try {
         // Closing the returned result set alone does not close this statement, so callers close
         // it through getStatement, as DatasetDataModel does.
         return createStatement().executeQuery(sql);
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }
      throw new AssertionError("Database query yields SQL exception");
   }

   @Override
   public int executeCount(String what, String where) {
      final String sql = String.format("SELECT COUNT(%s) FROM %s", what, where);
      return executeCountQuery(sql);
   }

   @Override
   public int executeCountQuery(String sql) {
      final ResultSet res = executeQuery(sql);
      int count = -1;
      try {
         // Reads column 1 of the first row; if that fails the method returns -1.
         res.next();
         count = res.getInt(1);
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
         Logger.getLogger(SoltetorDatabaseController.class.getName()).log(Level.SEVERE,
               "Could not count query: " + sql, ex);
      }
      return count;
   }

   @Override
   public int executeCount(String spec) {
      // Counts non-null id values, so a table without an id column fails inside executeQuery.
      final String countQuery = String.format("SELECT COUNT(id) FROM %s", spec);
      return executeCountQuery(countQuery);
   }

   public ResultSet executeSelect(String[] columns, String spec) {
      final String selectQuery = String.format("SELECT %s FROM %s", StringHelper.implode(columns), spec);
      return executeQuery(selectQuery);
   }

   @Override
   public ResultSet executeSelect(String sql) {
      return executeQuery(sql);
   }

   public boolean executePreparedStatements(PreparedStatement st,
         Collection<? extends Collection<Object>> data) {
      // Rows run one at a time, in collection order, on the same statement; the first failing row
      // returns false, later rows do not run, and earlier ones stay executed.
      for (final Collection<Object> row : data) {
         final Object[] rowArray = row.toArray();
         try {
            // Value j of a row goes to parameter j + 1 because JDBC parameters start at 1.
            for (int j = 0; j < rowArray.length; j++) {
               // An unsupported type, including null, fails the row, so no row runs with a
               // missing or earlier value.
               setValue(st, j + 1, rowArray[j]);
            }
            st.execute();
         } catch (final SQLException ex) {
            Exceptions.printStackTrace(ex);
            return false;
         }
      }
      return true;
   }

   @Override
   public PreparedStatement createPreparedStatement(String sql) {
      try {
         return c.prepareStatement(sql);
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
         throw new AssertionError("Could not prepare statement: " + sql);
      }
   }

   @Override
   public synchronized int getLastIdentifier() {
      // IDENTITY() returns the last key generated on this connection, so it must run right after
      // the insert it reports on.
      final ResultSet res = executeQuery("CALL IDENTITY()");
      int id = -1;
      try {
         res.next();
         id = res.getInt(1);
      } catch (final SQLException ex) {
         Logger.getLogger(SoltetorDatabaseController.class.getName()).log(Level.SEVERE,
               "No identifier found, fail", ex);
         // A failed read ends the whole JVM with status 1 instead of returning -1.
         System.exit(1);
      }

      return id;
   }

   @Override
   public synchronized int executeInsert(String sql) {
      // Both this method and getLastIdentifier are synchronized on the controller, so two inserts
      // through it cannot interleave between the insert and the IDENTITY() call.
      if (!execute(sql)) {
         throw new AssertionError("Could not execute insert: " + sql);
      }
      return getLastIdentifier();
   }

   @Override
   public boolean executePreparedStatements(String sql,
         Collection<? extends Collection<Object>> data) {
      // Prepares sql once and reuses it for every row.
      final PreparedStatement st = createPreparedStatement(sql);
      return executePreparedStatements(st, data);
   }

   private void setValue(PreparedStatement st, int index, Object value) throws SQLException {
      // Only String, Integer, Clob, Boolean and Long map to setters; any other value, including
      // null, raises SQLException, which is logged and rethrown to the caller.
      try {
         if (value instanceof String) {
            st.setString(index, (String) value);
         } else if (value instanceof Integer) {
            st.setInt(index, (Integer) value);
         } else if (value instanceof Clob) {
            st.setClob(index, (Clob) value);
         } else if (value instanceof Boolean) {
            st.setBoolean(index, (Boolean) value);
         } else if (value instanceof Long) {
            st.setLong(index, (Long) value);
         } else {
            throw new SQLException("No matching type for value!");
         }
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
         Logger.getLogger(SoltetorDatabaseController.class.getName()).log(Level.SEVERE,
               "Could not set value for prepared statement!");
         throw ex;
      }
   }

   @Override
   public int executeDelete(String sql) {
      // Deletes go through executeUpdate, so the result is the number of rows removed.
      return executeUpdate(sql);
   }

   private int getAffectedRows(ResultSet res) {
      try {
         res.next();
         return res.getInt(1);
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }

      return 0;
   }

   @Override
   public int executeUpdate(String sql) {
      try (Statement st = createStatement()) {
         // Returns the update count, for example 1 when one row matches the WHERE clause; any
         // SQLException becomes an AssertionError.
         return st.executeUpdate(sql);
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
      }
      throw new AssertionError("Could not execute update");
   }

   @Override
   public ResultSet getUsertables() {
      try {
         final DatabaseMetaData meta = c.getMetaData();
         // Lists only TABLE-type objects in the PUBLIC schema; the result set comes from the
         // connection's metadata and is returned open.
         return meta.getTables(null, "PUBLIC", null, new String[] { "TABLE" });
      } catch (final SQLException ex) {
         Exceptions.printStackTrace(ex);
         Logger.getLogger(SoltetorDatabaseController.class.getName()).log(Level.SEVERE,
               "Could not fetch the user table meta data!", ex);
      }
      throw new AssertionError("Terminated due to user table error");
   }
}
