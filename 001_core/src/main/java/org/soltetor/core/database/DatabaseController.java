package org.soltetor.core.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;

/**
 * Thin SQL execution layer; most implementations turn SQL failures into errors instead of checked
 * exceptions.
 */
public interface DatabaseController {

   public boolean execute(String sql);

   public boolean execute(PreparedStatement st);

   public ResultSet executeQuery(String sql);

   public int executeDelete(String sql);

   /**
    * Returns the number of rows changed by the statement.
    */
   public int executeUpdate(String sql);

   public ResultSet executeSelect(String sql);

   /**
    * Executes a given <b>insert</b> statement
    * @param sql SQL query of the form "INSERT INTO tablename..."
    * @return The generated primary key for the inserted value
    */
   public int executeInsert(String sql);

   public PreparedStatement createPreparedStatement(String sql);

   /**
    * Executes a prepared statement for each row in a data collection.
    *
    * @param sql
    *           The sql query string which has to be prepared
    * @param data
    *           rows of parameter values, one row per execution
    * @return returns true if all executions returned something that is not an
    *         exception
    */
   public boolean executePreparedStatements(String sql, Collection<? extends Collection<Object>> data);

   /**
    * Counts the rows of a table
    * @param spec is equivalent to <em>SELECT COUNT(id) FROM spec</em>
    * @return total number of rows
    */
   public int executeCount(String spec);

   /**
    * Counts the occurrences of <b>what</b> in <b>where</b>
    *
    * @param what Column of the table
    * @param where selects the tabel from which to count the column
    * @return number of counted values
    */
   public int executeCount(String what, String where);

   /**
    * Executes a count statement that is given a query
    * @param sql SQL Count Query
    * @return Number returned by the query or -1 on error
    */
   public int executeCountQuery(String sql);

   /**
    * Returns the current database table names
    * @return {@link ResultSet} containing the table names
    */
   public ResultSet getUsertables();

   /**
    * @return the last automatically produced identifier
    */
   public int getLastIdentifier();
}
