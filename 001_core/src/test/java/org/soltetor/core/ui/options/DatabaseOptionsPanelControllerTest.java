/*
 * Tests the database options controller: update loads the location preferences into its panel,
 * isValid checks them, and applyChanges writes SELECTED_FOLDER and DATABASE_NAME, which
 * SoltetorRuntime.init then joins into the HSQLDB file URL as folder, slash and name. All tests
 * share one user preference node.
 */
package org.soltetor.core.ui.options;

import java.util.prefs.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.Constants;
import org.soltetor.core.config.SoltetorRuntime;
import org.openide.util.Lookup;

public class DatabaseOptionsPanelControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Preferences node = Preferences.userRoot().node("org/soltetor/core/ui/options");
    private final DatabaseOptionsPanelController controller = new DatabaseOptionsPanelController();

    @After
    public void dropName() {
        // The name is removed after each test because the node is shared with every other test in
        // the JVM and would otherwise change the database they open.
        node.remove("DATABASE_NAME");
    }

    @Test
    public void panelStoresWhatItLoadsAndTheRuntimeOpensIt() throws Exception {
        node.put("SELECTED_LOCATION", "CUSTOM_FOLDER");
        node.put("CUSTOM_FOLDER", folder.getRoot().getPath());
        node.put("DATABASE_NAME", "OptionsDB");
        controller.getComponent(Lookup.EMPTY);
        controller.update();
        assertTrue(controller.isValid());
        controller.applyChanges();

        assertEquals(folder.getRoot().getPath(), node.get("SELECTED_FOLDER", null));
        assertEquals("OptionsDB", node.get("DATABASE_NAME", null));
        SoltetorRuntime.init();
        assertEquals("jdbc:hsqldb:file:" + folder.getRoot().getPath() + "/OptionsDB",
                SoltetorRuntime.DB_CONNECTION().getMetaData().getURL());

        // Switching to the application folder makes applyChanges store the constant folder even
        // though CUSTOM_FOLDER still holds the temporary path.
        node.put("SELECTED_LOCATION", "APPLICATION_FOLDER");
        controller.update();
        controller.applyChanges();
        assertEquals(Constants.SOLTETOR_APPLICATION_FOLDER, node.get("SELECTED_FOLDER", null));
    }

    @Test
    public void okWithNothingStoredKeepsTheDatabaseTheRuntimeOpens() throws Exception {
        node.clear();
        SoltetorRuntime.init();
        String opened = SoltetorRuntime.DB_CONNECTION().getMetaData().getURL();
        // The connection is shut down so the second init opens the database anew from what
        // applyChanges stored.
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        controller.update();
        controller.applyChanges();
        SoltetorRuntime.init();
        assertEquals(opened, SoltetorRuntime.DB_CONNECTION().getMetaData().getURL());
    }

    @Test
    public void emptyCustomFolderIsRefused() {
        node.put("SELECTED_LOCATION", "CUSTOM_FOLDER");
        // A folder of only whitespace counts as empty.
        node.put("CUSTOM_FOLDER", " ");
        controller.update();
        assertFalse(controller.isValid());
    }
}
