package org.soltetor.core.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SoltetorRuntimeTest {

    private final Preferences options = Preferences.userRoot().node("org/soltetor/core/ui/options");
    private File folder;

    @Before
    public void useEmptyFolder() throws Exception {
        // Each test gets a new folder, so it starts without a database.
        folder = Files.createTempDirectory("soltetor").toFile();
        options.put("SELECTED_FOLDER", folder.getPath());
    }

    @After
    public void shutdown() throws Exception {
        // Closes the database before the next test opens another one.
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        // Removes the whole options node, not just the folder key.
        options.removeNode();
    }

    @Test
    public void startCreatesTheTablesInTheSelectedFolder() {
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();

        assertTrue(SoltetorRuntime.DB_LOADER().check());
        // The database files go into a database folder below the selected one.
        assertTrue(new File(folder, "database/SoltetorDB.script").exists());
    }

    @Test
    public void startRepairsADatabaseThatLacksATable() throws Exception {
        SoltetorRuntime.init();
        // init alone opens the connection; startUp later finds the missing table.
        Statement st = SoltetorRuntime.DB_CONNECTION().createStatement();
        st.execute("DROP TABLE SCORES");
        st.close();
        // check fails while any table is missing.
        assertFalse(SoltetorRuntime.DB_LOADER().check());

        SoltetorRuntime.DB_LOADER().startUp();

        assertTrue(SoltetorRuntime.DB_LOADER().check());
    }
}
