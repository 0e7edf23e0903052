package org.soltetor.core.ui.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

import org.soltetor.core.container.Task;

public class TaskDialog extends JDialog {

    private final Task task;
    private int returnStatus;

    public TaskDialog(Frame parent, boolean modal, Task task) {
        super(parent, modal);
        this.task = task;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public Task getTask() {
        return task;
    }
}
