/*
 * Runs a TaskThread the way an executor would and checks, through the recording test plugin, that
 * each dataset reaches the processor in the task's own order, and that an unknown plugin id fails
 * at construction.
 */
package org.soltetor.core.task;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.plugin.PluginNotFoundException;
import org.soltetor.plugin.RecordingPlugin;

public class TaskThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runCallsThePluginProcessorOnEachDataset() throws Exception {
        // The folder is set before SoltetorRuntime.init so the runtime opens its database under
        // this test's temporary folder.
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", folder.getRoot().getPath());
        SoltetorRuntime.init();
        SoltetorRuntime.DB_LOADER().startUp();
        Dataset a = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("a").build());
        Dataset b = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().name("b").build());
        // b is listed before a although it was inserted later, so the order asserted below comes
        // from the task, not from insertion.
        Task task = new TaskBuilder().datasets(Arrays.asList(b.getId(), a.getId()))
                .plugins(Arrays.asList(new RecordingPlugin().getId())).build();
        // processed is a static list shared by every test, so it is emptied before this run.
        RecordingPlugin.processed.clear();

        // as RunTasks runs them
        Executors.newSingleThreadExecutor().invokeAll(Collections.singletonList(new TaskThread(task)));

        assertEquals(2, RecordingPlugin.processed.size());
        assertEquals(b.getId(), RecordingPlugin.processed.get(0).getId());
        assertEquals(a.getId(), RecordingPlugin.processed.get(1).getId());
    }

    @Test(expected = PluginNotFoundException.class)
    public void unknownPluginIsNotFound() throws Exception {
        // Only the constructor is called, so the exception is thrown before any run.
        new TaskThread(new TaskBuilder().plugins(Arrays.asList("no.such.plugin")).build());
    }
}
