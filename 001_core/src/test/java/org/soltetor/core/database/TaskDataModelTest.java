package org.soltetor.core.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.prefs.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;

public class TaskDataModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void openDatabase() {
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", folder.getRoot().getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
    }

    /** The task as a new runtime reads it from the database. */
    private static Task readBack(int id) {
        // Reads through the model again instead of using the objects already held.
        SoltetorRuntime.init();
        for (Task t : TaskDataModel.getInstance().getTasks()) {
            if (t.getId() == id) {
                return t;
            }
        }
        // No task has this id, as after a delete.
        return null;
    }

    @Test
    public void taskIsStoredReadBackInOrderUpdatedAndDeleted() {
        int a = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("a").build()).getId();
        int b = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("b").build()).getId();
        // b comes before a and p.two before p.one, so sorting by id or name would fail the order
        // checks.
        Task task = new TaskBuilder().datasets(Arrays.asList(b, a)).plugins(Arrays.asList("p.two", "p.one")).name("run").build();

        Task stored = readBack(TaskDataModel.getInstance().addTask(task).getId());
        assertEquals("run", stored.getName());
        assertEquals(Arrays.asList(b, a), stored.getDatasetsIds());
        assertEquals(Arrays.asList("p.two", "p.one"), stored.getPluginIds());
        // identifiers[0] holds the dataset ids and identifiers[1] the plugin ids, in stored order.
        Collection[] identifiers = TaskDataModel.getInstance().getIdentifiers(stored.getId());
        assertEquals(Arrays.asList(b, a), identifiers[0]);
        assertEquals(Arrays.asList("p.two", "p.one"), identifiers[1]);

        // p.two is first, so moving it down swaps the two plugins.
        stored.moveDown("p.two");
        Task updated = readBack(TaskDataModel.getInstance().updateTask(stored).getId());
        assertEquals(Arrays.asList("p.one", "p.two"), updated.getPluginIds());
        // The update rewrites the same task, so there is still only one.
        assertEquals(1, TaskDataModel.getInstance().size());

        TaskDataModel.getInstance().deleteTask(updated);
        assertNull(readBack(updated.getId()));
    }
}
