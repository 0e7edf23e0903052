package org.soltetor.core.actions;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.Time;

public class SwitchDatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The same node the runtime reads its folder and database name from.
     */
    private final Preferences node = Preferences.userRoot().node("org/soltetor/core/ui/options");

    @After
    public void dropName() {
        // Keeps the name the switch stored from reaching later tests.
        node.remove("DATABASE_NAME");
    }

    @Test
    public void switchOpensADatabaseWithItsTablesInTheNewPlace() throws Exception {
        // the action shows its chooser over the main window, which needs a display
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        node.put("SELECTED_FOLDER", folder.newFolder("old").getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name("old").build());
        // Reaches the browser's list through the top of the split pane in its first child; a
        // change to that layout breaks this line.
        final JList list = (JList) ((JScrollPane) ((JSplitPane) DatasetBrowserTopComponent.findInstance().getComponent(0)).getTopComponent()).getViewport().getView();
        // updateTable runs on the event thread; waiting for it makes the count reliable.
        SwingUtilities.invokeAndWait(DatasetBrowserTopComponent.findInstance()::updateTable);
        assertEquals(1, list.getModel().getSize());
        final File chosen = new File(folder.newFolder("new"), "Switched");

        SwitchDatabase action = new SwitchDatabase();
        // Overriding showSaveDialog keeps the test from blocking on a modal dialog.
        action.jfc = new JFileChooser() {
            @Override
            public int showSaveDialog(Component parent) {
                // the user chose this file in the save dialog
                setSelectedFile(chosen);
                return APPROVE_OPTION;
            }
        };
        action.actionPerformed(null);

        // The URL names the chosen file as an HSQLDB file database.
        assertEquals("jdbc:hsqldb:file:" + chosen.getPath(), SoltetorRuntime.DB_CONNECTION().getMetaData().getURL());
        assertTrue(SoltetorRuntime.DB_LOADER().check());
        // the browser lists the rows of the new, empty database
        SwingUtilities.invokeAndWait(() -> { });
        // The empty task above waits for browser updates that are already queued on the event
        // thread.
        assertEquals(0, list.getModel().getSize());
    }
}
