/*
 * Opens the given task in a modal dialog and, on OK, writes the changes through the task model and
 * refreshes the task browser; a cancel writes nothing.
 */
package org.soltetor.core.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.soltetor.core.container.Task;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.ui.dialogs.TaskDialog;
import org.soltetor.core.ui.viewers.TaskBrowserTopComponent;
import org.openide.windows.WindowManager;

public final class EditTask implements ActionListener {

    /**
     * Set once in the constructor; every run of this action opens the dialog on this same task
     * object.
     */
    private Task task;

    public EditTask(Task t) {
        this.task = t;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TaskDialog td = new TaskDialog(WindowManager.getDefault().getMainWindow(), true, task);
        td.setLocationRelativeTo(null);
        td.setVisible(true);
        if (td.getReturnStatus() == TaskDialog.RET_OK) {
            // The browser refresh follows the update so that it lists the stored values.
            TaskDataModel.getInstance().updateTask(td.getTask());
            TaskBrowserTopComponent.findInstance().contentsChanged();
        }
    }
}
