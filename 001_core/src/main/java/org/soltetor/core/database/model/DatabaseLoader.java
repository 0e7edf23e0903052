package org.soltetor.core.database.model;

/**
 * Implemented by various database loader classes. A loader class can perform
 * several actions on the database like starting it, initializing a complete
 * table sets, reparing one or multiple tables etc.
 */
public interface DatabaseLoader {

    /**
     * Starts up the database and prepares it for operations
     */
    void startUp();

    /**
     * Initializes the set of tables that is needed
     * @return true if init went well, false otherwise
     */
    boolean init();

    /**
     * Checks the configuration of the datbase and returns a boolean value
     * depending on the database status
     */
    boolean check();

    /**
     * Repairs the database if possible
     */
    boolean repair();

    /**
     * Clears the database from all current entries
     */
    boolean clear();
}
