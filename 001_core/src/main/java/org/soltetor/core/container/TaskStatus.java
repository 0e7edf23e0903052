/*
 * Lists the states a task can be in; a new TaskBuilder starts at STOPPED.
 */
package org.soltetor.core.container;

public enum TaskStatus {

    QUEUED,
    COMPLETE,
    RUNNING,
    STOPPED
}
