package org.soltetor.core.actions;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;

public class SwitchDatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Preferences node = Preferences.userRoot().node("org/soltetor/core/ui/options");

    @After
    public void dropName() {
        node.remove("DATABASE_NAME");
    }

    @Test
    public void switchOpensADatabaseWithItsTablesInTheNewPlace() throws Exception {
        // the action shows its chooser over the main window, which needs a display
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        node.put("SELECTED_FOLDER", folder.newFolder("old").getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        final File chosen = new File(folder.newFolder("new"), "Switched");

        SwitchDatabase action = new SwitchDatabase();
        action.jfc = new JFileChooser() {
            @Override
            public int showSaveDialog(Component parent) {
                // the user chose this file in the save dialog
                setSelectedFile(chosen);
                return APPROVE_OPTION;
            }
        };
        action.actionPerformed(null);

        assertEquals("jdbc:hsqldb:file:" + chosen.getPath(), SoltetorRuntime.DB_CONNECTION().getMetaData().getURL());
        assertTrue(SoltetorRuntime.DB_LOADER().check());
    }
}
