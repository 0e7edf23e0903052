package org.soltetor.core.util;

import java.util.ArrayList;
import java.util.List;

import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskStatus;
import org.soltetor.core.database.TaskDataModel;

/**
 * Task helpers.
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * @return the stored tasks whose status is QUEUED
     */
    public static List<Task> findQueuedTasks() {
        // A new list on each call, in the model's order; it is empty when no task is queued.
        List<Task> queued = new ArrayList<Task>();
        for (Task t : TaskDataModel.getInstance().getTasks()) {
            if (t.getStatus() == TaskStatus.QUEUED) {
                queued.add(t);
            }
        }
        return queued;
    }
}
