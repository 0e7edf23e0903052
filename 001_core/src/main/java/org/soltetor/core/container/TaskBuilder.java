/*
 * Collects values for a Task; if left unset, the date is the current timestamp, both id lists are
 * empty growable lists and the status is STOPPED.
 */
package org.soltetor.core.container;

import java.util.ArrayList;
import java.util.List;

import org.soltetor.core.util.Time;

public class TaskBuilder extends AbstractContainerBuilder<Task> {

    protected long date = Time.timestamp();
    protected List<Integer> datasetIds = new ArrayList<Integer>();
    protected List<String> pluginIds = new ArrayList<String>();
    protected TaskStatus status = TaskStatus.STOPPED;

    public TaskBuilder date(long val) {
        date = val;
        return this;
    }

    public TaskBuilder datasets(List<Integer> val) {
        // Stores the given list itself rather than a copy, so the built task adds to and reorders
        // the caller's list.
        datasetIds = val;
        return this;
    }

    public TaskBuilder plugins(List<String> val) {
        pluginIds = val;
        return this;
    }

    public TaskBuilder status(TaskStatus val) {
        status = val;
        return this;
    }

    @Override
    public Task build() {
        return new Task(this);
    }
}
