package org.soltetor.core.ui.dialogs;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

import org.soltetor.core.task.TaskThread;

public class RunningTasks extends JDialog {

    public RunningTasks(Frame parent, boolean modal, List<TaskThread> tasks) {
        super(parent, modal);
    }
}
