/*
 * Holds fixed settings, with paths read once from system properties: the default database name,
 * the path separator, and the home and working folders.
 */
package org.soltetor.core.config;

public class Constants {

    /*
     * Database constants
     */
    public static final String DEFAULT_DATABASENAME = "SoltetorDB";

    /*
     * File system constants
     */
    public static final String FILESYSTEM_SEPARATOR = System.getProperty("file.separator");

    /**
     * For example, a user home of /home/u gives /home/u/Soltetor on a system whose separator is a
     * slash.
     */
    public static final String DEFAULT_HOME_FOLDER = System.getProperty("user.home") + FILESYSTEM_SEPARATOR + "Soltetor";

    public static final String SOLTETOR_APPLICATION_FOLDER = System.getProperty("user.dir");

}
