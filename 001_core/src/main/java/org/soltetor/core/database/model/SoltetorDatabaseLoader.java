/*
 * Checks that every table in DatabaseStructure's table set exists in the database; if one is
 * missing, it drops every user table and recreates the full set. The constructor and startUp both
 * run invokeDatabaseCheck, which tries check, then repair, then clear followed by init. repair is
 * itself clear followed by init, so the path after a failed repair runs those two steps again.
 * Creation reads SoltetorDatabaseStructure's definitions, whose static initializer fills the array
 * that check reads through DatabaseStructure.
 */
package org.soltetor.core.database.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.database.DatabaseController;
import org.openide.util.Exceptions;

/**
 * Specific implementation of the database loader. This class checks, clears,
 * initalizes and repairs the soltetor database
 */
public class SoltetorDatabaseLoader implements DatabaseLoader {

    protected DatabaseController c;
    protected DatabaseStructure structure;

    /**
     * Private no-argument constructor; instances come only from the two-argument constructor,
     * which checks the database at once.
     */
    private SoltetorDatabaseLoader() {
    }

    /**
     * Constructor makes sure that the database is properly set up
     */
    public SoltetorDatabaseLoader(DatabaseController c,
            DatabaseStructure structure) {
        this.structure = structure;
        this.c = c;
        // Construction has side effects: a failed check may drop and recreate every table before
        // the constructor returns.
        invokeDatabaseCheck();
    }

    @Override
    public void startUp() {
        invokeDatabaseCheck();
    }

    @Override
    public boolean init() {
        System.setProperty(SoltetorDatabaseLoader.class.getName() + ".level",
                "ALL");
        System.out.println(System.getProperties());
        Logger.getLogger(SoltetorDatabaseLoader.class.getName()).log(Level.INFO,
                "Create new table structure.");
        // Tables are created in array order, so a referenced table must come before the tables
        // whose foreign keys point to it. The first failed create stops the loop with false and
        // leaves the tables created before it in place.
        TableDefinition[] tables = SoltetorDatabaseStructure.getTables();
        for (int i = 0; i < tables.length; i++) {
            if (!c.execute(tables[i].getCreateSQL())) {
                Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                        log(Level.SEVERE,
                        "Table already exists: "
                        + tables[i].getCreateSQL());
                return false;
            } else {
                Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                        log(Level.FINE, tables[i].getCreateSQL());
            }
        }
        return true;
    }

    /**
     * Returns true when the check passes, or when clear and init succeed after a failed repair. A
     * successful repair returns false. Both callers ignore the result.
     */
    private boolean invokeDatabaseCheck() {
        Logger l = Logger.getLogger(SoltetorDatabaseLoader.class.getName());
        l.log(Level.INFO, "Perform database check");
        if (!check()) {
            l.log(Level.SEVERE, "Database check failed!");
            if (!repair()) {
                l.log(Level.SEVERE, "Database repair failed!");
                if (clear()) {
                    l.log(Level.SEVERE, "Database cleared!");
                    if (init()) {
                        l.log(Level.INFO, "Database initialized!");
                        return true;
                    } else {
                        l.log(Level.SEVERE, "Could not initialize database!");
                    }
                } else {
                    l.log(Level.SEVERE, "Could not clear database!");
                }
            } else {
                l.log(Level.SEVERE, "Database repaired!");
            }
            return false;
        }
        l.log(Level.INFO, "Database check ok!");
        return true;
    }

    @Override
    public boolean check() {
        // Each table name the database reports is removed from the expected set. The check passes
        // only if the set ends empty, so extra tables do not fail it but a missing one does.
        // Matching is case-sensitive: a reported tasks would not remove TASKS.
        Set<String> tableSet = DatabaseStructure.getTableSet();
        try (ResultSet res = c.getUsertables()) {
            while (res.next()) {
                if (!tableSet.remove(res.getString("TABLE_NAME"))) {
                    Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                            log(Level.SEVERE, "Could not remove"
                            + res.getString("TABLE_NAME") + "from tableset");
                } else {
                    Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                            log(Level.FINE, "Found "
                            + res.getString("TABLE_NAME"));
                }
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
            // An unread table list is no failed check, which would be repaired by dropping every
            // table.
            throw new AssertionError("Could not read the user tables");
        }
        return tableSet.isEmpty();
    }

    @Override
    public boolean repair() {
        //TODO Repair method could be implemented in a better way so that we
        //are not needed to destroy the database everytime there is an error
        return clear() && init();
    }

    @Override
    public boolean clear() {
        Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                log(Level.INFO, "Cleaning database now");
        // try-with-resources closes the result set; a SQLException while reading it is printed and
        // leads to the false return below.
        try (ResultSet usertables = c.getUsertables()) {
            boolean cleared = true;
            while (usertables.next()) {
                // Tables are dropped in the order the database reports them; a failed drop is
                // logged, the loop goes on and the clear fails.
                String sql = "DROP TABLE " + usertables.getString("TABLE_NAME");
                Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                        log(Level.FINE, "Executing sql command: " + sql);
                if (!c.execute(sql)) {
                    Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                            log(Level.SEVERE, "Error executing: " + sql);
                    cleared = false;
                }
            }
            return cleared;
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        Logger.getLogger(SoltetorDatabaseLoader.class.getName()).
                log(Level.SEVERE, "Could not execute last issued sql command!");
        return false;
    }

    /**
     * True only when the database reports no user tables at all; unreadable metadata throws
     * AssertionError, as in check.
     */
    public boolean isEmpty() {
        boolean empty = true;
        try (ResultSet res = c.getUsertables()) {
            empty = !res.next();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
            throw new AssertionError("Could not read the user tables");
        }
        return empty;
    }
}
