/*
 * Dialog that lists the names of the given task threads under a count and above an indeterminate
 * progress bar. It reads each thread's task name once, while it is built, so it does not follow
 * the tasks as they finish.
 */
package org.soltetor.core.ui.dialogs;

import java.awt.Frame;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.soltetor.core.task.TaskThread;
import org.openide.util.NbBundle;

/**
 * Shows the tasks that are running; whoever runs them disposes it when they have ended.
 */
public class RunningTasks extends JDialog {

    private JLabel infoLabel;
    private JList tasksList;
    private JScrollPane tasksScrollPane;
    private JProgressBar progressBar;

    /**
     * Modality comes from the caller, and every component is filled from the list as it stands at
     * this point.
     */
    public RunningTasks(Frame parent, boolean modal, List<TaskThread> tasks) {
        super(parent, modal);
        initComponents(tasks);
    }

    private void initComponents(List<TaskThread> tasks) {

        infoLabel = new JLabel();
        tasksList = new JList();
        tasksScrollPane = new JScrollPane();
        progressBar = new JProgressBar();

        setTitle(NbBundle.getMessage(RunningTasks.class, "RunningTasks.title"));
        // The bundle text is a format string that receives the number of tasks. For example, a
        // list of three threads puts 3 into it, and an empty list gives 0.
        infoLabel.setText(String.format(NbBundle.getMessage(RunningTasks.class, "RunningTasks.infoLabel.text"), tasks.size()));

        // Names go in the order of the given list. A name that two tasks share is shown twice.
        DefaultListModel taskNames = new DefaultListModel();
        for (TaskThread tt : tasks) {
            taskNames.addElement(tt.getTask().getName());
        }
        tasksList.setModel(taskNames);
        tasksScrollPane.setViewportView(tasksList);

        // The tasks report no progress, so the bar only shows that they are running.
        progressBar.setIndeterminate(true);

        // The label, list and bar sit in one column between container gaps. The list and the bar
        // start 300 wide and widen with the dialog. The list starts 120 high and takes any extra
        // height, while the bar keeps its preferred height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(infoLabel)
                    .addComponent(tasksScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tasksScrollPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pack sizes the dialog to the preferred sizes given above.
        pack();
    }
}
