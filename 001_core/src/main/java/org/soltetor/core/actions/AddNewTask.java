/*
 * Lets the user fill in a fresh task in a modal dialog and, on OK, stores it in the task model and
 * refreshes the task browser.
 */
package org.soltetor.core.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.soltetor.core.container.Task;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.ui.dialogs.TaskDialog;
import org.soltetor.core.ui.viewers.TaskBrowserTopComponent;
import org.openide.windows.WindowManager;

public final class AddNewTask implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {

        // The true flag makes the dialog modal, so setVisible below blocks until it closes and the
        // return status checked next is then final.
        TaskDialog td = new TaskDialog(WindowManager.getDefault().getMainWindow(), true, Task.create());
        td.setLocationRelativeTo(null);
        td.setVisible(true);
        if (td.getReturnStatus() == TaskDialog.RET_OK) {
            TaskDataModel.getInstance().addTask(td.getTask());
            TaskBrowserTopComponent.findInstance().contentsChanged();
        }
    }
}
