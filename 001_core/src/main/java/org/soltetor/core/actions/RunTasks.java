/*
 * Runs the tasks held by the TaskDataModel while a modal dialog lists them. Each task is wrapped
 * in a TaskThread, and the RunningTasks dialog is queued for display on the event thread. A
 * separate worker thread then runs all TaskThreads one after another on a single-thread executor,
 * timing and logging the run. When they finish or the wait is interrupted, the worker disposes of
 * the dialog and reloads the dataset browser selection. A PluginNotFoundException raised while
 * preparing the run is shown to the user as an error instead.
 */
package org.soltetor.core.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.soltetor.core.container.Task;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.task.TaskThread;
import org.soltetor.core.ui.dialogs.RunningTasks;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.Tasks;
import org.soltetor.core.util.Timer;
import org.soltetor.plugin.PluginNotFoundException;
import org.netbeans.api.progress.aggregate.AggregateProgressHandle;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public final class RunTasks implements ActionListener {

    /**
     * Shared by the action and its worker runnable for start, finish and duration messages.
     */
    final static Logger logger = Logger.getLogger(RunTasks.class.getName());
    private AggregateProgressHandle aph;

    public void actionPerformed(ActionEvent e) {
        Tasks.findQueuedTasks();
        try {
            // create task threads from tasks
            final List<TaskThread> ttlist = new ArrayList<TaskThread>();
            // One TaskThread is made for each stored task, in the order getTasks returns them; the
            // same list goes to the dialog and to the executor.
            for (Task t : TaskDataModel.getInstance().getTasks()) {
                ttlist.add(new TaskThread(t));
            }

            final JDialog runningTasks = new RunningTasks(WindowManager.getDefault().getMainWindow(), true, ttlist);
            // Showing the dialog is posted rather than done here: a modal setVisible would block
            // this handler until the dialog closed, and the worker below must be started first.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    runningTasks.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                    runningTasks.setVisible(true);
                }
            });

            // The outer thread does the blocking wait on invokeAll, so neither the event thread
            // nor this handler waits for the tasks.
            ExecutorService actionExecutor = Executors.newSingleThreadExecutor();
            actionExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        Timer timer = new Timer();
                        timer.start();
                        logger.log(Level.INFO, "Start task execution");
                        ExecutorService innerExecutor = Executors.newSingleThreadExecutor();
                        // invokeAll accepts the TaskThreads as Callables and returns only after
                        // every one has completed; on a single-thread executor they run one at a
                        // time in list order.
                        innerExecutor.invokeAll(ttlist);
                        innerExecutor.shutdown();
                        timer.stop();
                        logger.log(Level.INFO, String.format("Finished task execution, duration: %fs", timer.seconds()));
                    } catch (InterruptedException ex) {
                        Exceptions.printStackTrace(ex);
                        DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor("Task processing has been interrupted.", "Interrupted", NotifyDescriptor.DEFAULT_OPTION,
                                NotifyDescriptor.INFORMATION_MESSAGE, null, null));
                    }

                    // Reached after a normal finish and after an interruption alike.
                    runningTasks.dispose(); // disposes the running tasks dialog
                    // update dataset browser view after task processing
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        public void run() {
                            DatasetBrowserTopComponent.findInstance().reloadSelection();
                        }
                    });

                }
            });
            // Lets the worker thread end once its single job is done; this call does not wait for
            // it.
            actionExecutor.shutdown();
        } catch (PluginNotFoundException ex) {
            NotifyDescriptor nd = new NotifyDescriptor("Required plugin(s) not found\n\n" + ex.getMessage(), "Plugin not found", NotifyDescriptor.DEFAULT_OPTION,
                    NotifyDescriptor.ERROR_MESSAGE, null, null);
            DialogDisplayer.getDefault().notifyLater(nd);
        }
    }
}
