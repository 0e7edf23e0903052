package org.soltetor.core.database.model;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract class which is then implemented to be used by specific database
 * classes
 * @see SoltetorDatabaseStructure
 */
public abstract class DatabaseStructure {

    /**
     * Set by a subclass's static initializer; it stays null until that subclass is loaded.
     */
    protected static TableDefinition[] DATABASE_TABLES;

    /**
     * Returns a list of table definitions
     */
    public static TableDefinition[] getTables() {
        if (DATABASE_TABLES != null) {
            return DATABASE_TABLES;
        } else {
            throw new AssertionError("There are no table definitions!");
        }
    }

    /**
     * Unlike getTables, this throws a NullPointerException rather than an AssertionError when no
     * tables are defined.
     */
    public static Set<String> getTableSet() {
        Set<String> tableSet = new HashSet<String>();
        for (int i = 0; i < DATABASE_TABLES.length; i++) {
            tableSet.add(DATABASE_TABLES[i].getName());
        }
        return tableSet;
    }

    /**
     * Fetches a tabledefinition from a given name
     */
    public static TableDefinition getDefinition(String tableName) {
        for (int i = 0; i < DATABASE_TABLES.length; i++) {
            if (tableName.equalsIgnoreCase(DATABASE_TABLES[i].getName())) {
                return DATABASE_TABLES[i];
            }
        }
        Logger.getLogger(DatabaseStructure.class.getName()).log(
                Level.SEVERE,
                "There is a table definition missing!");
        throw new AssertionError(
                "Fatal error: There is a table definition missing!");
    }
}
