/*
 * Drives the dataset browser on the Swing event thread: once a new dataset is inserted and the
 * list reloaded, selecting it shows its sequences in the table and hands it to the plugin views,
 * which RecordingPlugin.updates records. The database is opened once for the class under a
 * class-level temporary folder.
 */
package org.soltetor.core.ui.viewers;

import java.awt.Component;
import java.awt.Container;
import java.util.prefs.Preferences;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.util.Time;
import org.soltetor.plugin.RecordingPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DatasetBrowserTopComponentTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void openDatabase() {
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", home.getRoot().getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
    }

    @Test
    public void selectedDatasetIsShownAndHandedToThePluginViews() throws Exception {
        Dataset inserted = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name("browsed").build());
        inserted.addSequence(new SequenceBuilder().sequence("ACGT").name("s1").build());
        final DatasetBrowserTopComponent browser = DatasetBrowserTopComponent.findInstance();
        // invokeAndWait runs the update and selection on the event thread and returns only after
        // the selection listeners have run, so the checks below see their effect.
        SwingUtilities.invokeAndWait(() -> {
            browser.updateTable();
            JList list = find(browser, JList.class);
            list.setSelectedIndex(list.getModel().getSize() - 1);
        });
        // updates is static and not cleared first, so only its last entry belongs to this
        // selection.
        Dataset selected = RecordingPlugin.updates.get(RecordingPlugin.updates.size() - 1);
        assertEquals(inserted.getId(), selected.getId());
        JTable table = find(browser, JTable.class);
        assertEquals(1, table.getRowCount());
        // Column 2 of the row holds the sequence text.
        assertEquals("ACGT", table.getValueAt(0, 2));

        RecordingPlugin.updates.clear();
        SwingUtilities.invokeAndWait(browser::reloadSelection);
        // reloadSelection hands the same selected dataset to the views again.
        assertEquals(selected, RecordingPlugin.updates.get(0));

        // with no dataset selected the views are reset, not handed null
        RecordingPlugin.updates.clear();
        SwingUtilities.invokeAndWait(() -> find(browser, JList.class).clearSelection());
        // RecordingPlugin's reset records nothing, so an empty list shows update was not called.
        assertTrue(RecordingPlugin.updates.isEmpty());
    }

    /**
     * Depth-first search of the component tree; returns the first component of the given type, or
     * null when none is found.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
