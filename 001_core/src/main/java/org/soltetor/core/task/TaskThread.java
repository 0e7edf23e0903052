package org.soltetor.core.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.Task;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.PluginNotFoundException;

/**
 * Runs one task: each of its plugins, in the task's order, processes each of its datasets.
 */
public class TaskThread implements Callable<Task> {

    private final Task task;
    private final List<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * @throws PluginNotFoundException when a plugin of the task is not registered
     */
    public TaskThread(Task task) throws PluginNotFoundException {
        this.task = task;
        // Each plugin is looked up once, here, so an unregistered id fails before any dataset is
        // processed. The list keeps the task's plugin order.
        for (String id : task.getPluginIds()) {
            plugins.add(PluginManager.getPlugin(id));
        }
    }

    public Task getTask() {
        return task;
    }

    @Override
    public Task call() {
        // Datasets form the outer loop: one dataset passes through every plugin before the next
        // dataset starts.
        for (Dataset d : task.getDatasetIterable()) {
            for (Plugin p : plugins) {
                p.getDatasetProcessor().process(d);
            }
        }
        return task;
    }
}
