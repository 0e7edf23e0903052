/*
 * Builds the database objects as static state and hands them out to the rest of the program. init
 * reads the database folder and name from user preferences. It then opens one connection through
 * an HSQL connector. Next it creates the structure, controller and loader, and finally the four
 * data models, each built on that same controller. The static accessors only return these fields,
 * so they return null until init has run. Callers must therefore invoke init first.
 */
package org.soltetor.core.config;

import java.sql.Connection;
import java.util.prefs.Preferences;

import org.soltetor.core.database.DatabaseConnector;
import org.soltetor.core.database.DatabaseController;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.database.HSQLConnector;
import org.soltetor.core.database.SoltetorDatabaseController;
import org.soltetor.core.database.PluginDataModel;
import org.soltetor.core.database.SequenceDataModel;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.database.model.DatabaseLoader;
import org.soltetor.core.database.model.DatabaseStructure;
import org.soltetor.core.database.model.SoltetorDatabaseLoader;
import org.soltetor.core.database.model.SoltetorDatabaseStructure;

public abstract class SoltetorRuntime {

    /* *  Database relative variables * */
    private static String SELECTED_DATABASE_LOCATION;
    /**
     * Set to the preference folder joined with the stored database name, then handed to the HSQL
     * connector.
     */
    private static String DATABASE_URI;
    private static DatabaseConnector DB_CONNECTOR;
    private static Connection DB_CONNECTION;
    private static DatabaseStructure DB_STRUCTURE;
    private static DatabaseController DB_CONTROLLER;
    private static DatabaseLoader DB_LOADER;
    /* *  Database relative variables * */
    /* *  DataModels * */
    private static DatasetDataModel DATASET_DATAMODEL;
    private static SequenceDataModel SEQUENCE_DATAMODEL;
    private static PluginDataModel PLUGIN_DATAMODEL;
    private static TaskDataModel TASK_DATAMODEL;
    /* *  DataModels * */
    /* * Runtime variables * */
    public static final int MAX_THREADS = Runtime.getRuntime().availableProcessors() * 2;

    /* * Runtime variables * */
    public static void init() {
        /* *  1. Get database info from preferences * */
        SELECTED_DATABASE_LOCATION = Preferences.userRoot().node("org/soltetor/core/ui/options").get("SELECTED_FOLDER", Constants.DEFAULT_HOME_FOLDER);
        // The stored name is appended after a forward slash, so the default gives the home folder,
        // then /database/SoltetorDB.
        DATABASE_URI = SELECTED_DATABASE_LOCATION + "/" + Preferences.userRoot().node("org/soltetor/core/ui/options").get(
                "DATABASE_NAME", "database/" + Constants.DEFAULT_DATABASENAME);
        /* *  2. Init Database * */
        DB_CONNECTOR = new HSQLConnector(DATABASE_URI);
        // The connector has to exist before a connection can be taken, and the controller below
        // wraps this single connection, so these steps stay in this order.
        DB_CONNECTION = DB_CONNECTOR.getConnection();
        DB_STRUCTURE = new SoltetorDatabaseStructure();
        DB_CONTROLLER = new SoltetorDatabaseController(DB_CONNECTION);
        // The loader needs both the controller and the structure, so it is created after both of
        // them.
        DB_LOADER = new SoltetorDatabaseLoader(DB_CONTROLLER, DB_STRUCTURE);
        /* *  Init DataModels */
        DATASET_DATAMODEL = DatasetDataModel.newInstance(DB_CONTROLLER);
        // Each data model gets the same controller, so every model reads and writes through the
        // one connection opened above.
        SEQUENCE_DATAMODEL = SequenceDataModel.newInstance(DB_CONTROLLER);
        PLUGIN_DATAMODEL = PluginDataModel.newInstance(DB_CONTROLLER);
        TASK_DATAMODEL = TaskDataModel.newInstance(DB_CONTROLLER);
    }

    public static DatabaseLoader DB_LOADER() {
        return DB_LOADER;
    }

    public static DatabaseConnector DB_CONNECTOR() {
        return DB_CONNECTOR;
    }

    public static Connection DB_CONNECTION() {
        return DB_CONNECTION;
    }

    public static DatasetDataModel DATASET_DATAMODEL() {
        return DATASET_DATAMODEL;
    }

    public static SequenceDataModel SEQUENCE_DATAMODEL() {
        return SEQUENCE_DATAMODEL;
    }

    public static PluginDataModel PLUGIN_DATAMODEL() {
        return PLUGIN_DATAMODEL;
    }

    public static TaskDataModel TASK_DATAMODEL() {
        return TASK_DATAMODEL;
    }
}
