/*
 * Shows every task held by TaskDataModel in a table inside a window-system panel, and lets the
 * user add, edit and delete tasks from a right-click menu or by double-clicking a row. The
 * constructor builds the widgets first and only then wires the selection listeners, because those
 * listeners use the table and menu items that initComponents creates. The table model is one
 * static TaskTableModel that asks TaskDataModel for rows on every call, so after the data changes,
 * callers must invoke contentsChanged for the table to show it. One shared instance is handed out
 * through getDefault, findInstance and readProperties.
 */
package org.soltetor.core.ui.viewers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.soltetor.core.actions.AddNewTask;
import org.soltetor.core.actions.EditTask;
import org.soltetor.core.container.Task;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.ui.viewers.tablemodels.TaskTableModel;
import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which lists all tasks in a table.
 */
public final class TaskBrowserTopComponent extends TopComponent {

    /**
     * Shared instance returned by getDefault; readProperties may instead set it to the object the
     * window system restores.
     */
    private static TaskBrowserTopComponent instance;
    static final String ICON_PATH = "org/soltetor/core/ui/viewers/office-calendar.png";
    private static final String PREFERRED_ID = "TaskBrowserTopComponent";
    /**
     * Static, so every instance of this component shares one model; it is created lazily by
     * getTaskTableModel while initComponents runs.
     */
    private static TaskTableModel taskTableModel;
    private JPopupMenu TaskTablePopupMenu;
    private JMenuItem addTaskMenuItem;
    private JMenuItem deleteTaskMenuItem;
    private JMenuItem editTaskMenuItem;
    private JTable taskTable;
    private JScrollPane taskTableScrollPane;

    public TaskBrowserTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(TaskBrowserTopComponent.class, "CTL_TaskBrowserTopComponent"));
        setToolTipText(NbBundle.getMessage(TaskBrowserTopComponent.class, "HINT_TaskBrowserTopComponent"));
        setIcon(ImageUtilities.loadImage(ICON_PATH, true));
        // Must come after initComponents, since the listeners read taskTable and the menu items it
        // creates.
        initSelectionListeners();
    }

    /**
     * Keeps the menu items in step with the selection: delete is enabled for one or more selected
     * rows, edit only for exactly one, which matches the check in editCurrentTask. Both items
     * start disabled in initComponents, which fits the empty selection a new table has.
     */
    private void initSelectionListeners() {
        ListSelectionListener deleteTaskListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                deleteTaskMenuItem.setEnabled(taskTable.getSelectedRowCount() > 0);
            }
        };
        taskTable.getSelectionModel().addListSelectionListener(deleteTaskListener);

        ListSelectionListener editTaskListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                editTaskMenuItem.setEnabled(taskTable.getSelectedRowCount() == 1);
            }
        };
        taskTable.getSelectionModel().addListSelectionListener(editTaskListener);
    }

    /**
     * Creates the shared model on the first call; later calls, from any instance, get the same
     * object.
     */
    public TaskTableModel getTaskTableModel() {
        if (taskTableModel == null) {
            taskTableModel = new TaskTableModel();
        }
        return taskTableModel;
    }

    /**
     * Works only once getTaskTableModel has run, which initComponents does during construction; a
     * full data-changed event makes the table ask TaskDataModel again for its row count and every
     * cell.
     */
    public void contentsChanged() {
        taskTableModel.fireTableDataChanged();
    }

    /**
     * Builds the popup menu, the task table and the layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        TaskTablePopupMenu = new JPopupMenu();
        addTaskMenuItem = new JMenuItem();
        editTaskMenuItem = new JMenuItem();
        deleteTaskMenuItem = new JMenuItem();
        taskTableScrollPane = new JScrollPane();
        taskTable = new JTable();

        Mnemonics.setLocalizedText(addTaskMenuItem, NbBundle.getMessage(TaskBrowserTopComponent.class, "TaskBrowserTopComponent.addTaskMenuItem.text")); // NOI18N
        addTaskMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTaskMenuItemActionPerformed(evt);
            }
        });
        TaskTablePopupMenu.add(addTaskMenuItem);

        Mnemonics.setLocalizedText(editTaskMenuItem, NbBundle.getMessage(TaskBrowserTopComponent.class, "TaskBrowserTopComponent.editTaskMenuItem.text")); // NOI18N
        editTaskMenuItem.setEnabled(false);
        editTaskMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editTaskMenuItemActionPerformed(evt);
            }
        });
        TaskTablePopupMenu.add(editTaskMenuItem);

        Mnemonics.setLocalizedText(deleteTaskMenuItem, NbBundle.getMessage(TaskBrowserTopComponent.class, "TaskBrowserTopComponent.deleteTaskMenuItem.text")); // NOI18N
        deleteTaskMenuItem.setEnabled(false);
        deleteTaskMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteTaskMenuItemActionPerformed(evt);
            }
        });
        TaskTablePopupMenu.add(deleteTaskMenuItem);

        // The popup is set on both the scroll pane and the table, so right-clicking the empty area
        // below the rows also opens it, and Add stays reachable when there are no tasks.
        taskTableScrollPane.setComponentPopupMenu(TaskTablePopupMenu);

        taskTable.setModel(getTaskTableModel());
        taskTable.setComponentPopupMenu(TaskTablePopupMenu);
        taskTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                taskTableMouseClicked(evt);
            }
        });
        taskTableScrollPane.setViewportView(taskTable);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(taskTableScrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(taskTableScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Collects the Task objects for all selected rows before deleting any, because the model maps
     * row indices directly onto positions in TaskDataModel's list, and a deletion would shift the
     * later positions. For example, with rows 1 and 3 selected, both tasks are fetched first and
     * then removed, and the status text reports 2.
     */
    private void deleteTaskMenuItemActionPerformed(ActionEvent evt) {
        int[] selected = taskTable.getSelectedRows();
        int deleted = 0;
        List<Task> toDelete = new ArrayList<>(selected.length);
        for (int row : selected) {
            toDelete.add(taskTableModel.getTask (row));
        }
        for (Task t : toDelete) {
            TaskDataModel.getInstance ().deleteTask (t);
            deleted ++;
        }
        // The bundle message is used as a format pattern that receives the number of deleted
        // tasks.
        StatusDisplayer.getDefault().setStatusText(String.format(NbBundle.getMessage(TaskBrowserTopComponent.class, "TaskBrowserTopComponent.deleteTaskMenuItemActionPerformed.text"), deleted));
        // Only after this refresh does the table stop showing the deleted rows.
        contentsChanged();
    }

    private void taskTableMouseClicked(MouseEvent evt) {
        // Only double clicks start editing; a single click just changes the selection.
        if (evt.getClickCount() == 2) {
            editCurrentTask();
        }
    }

    private void addTaskMenuItemActionPerformed(ActionEvent evt) {
        // Runs the add action directly, passing a null event instead of the menu event.
        new AddNewTask().actionPerformed(null);
    }

    private void editTaskMenuItemActionPerformed(ActionEvent evt) {
        editCurrentTask();
    }

    /**
     * Does nothing unless exactly one row is selected, so a double click with several rows
     * selected is ignored.
     */
    private void editCurrentTask() {
        if (taskTable.getSelectedRowCount() == 1) {
            Task t = taskTableModel.getTask(taskTable.getSelectedRow());
            new EditTask(t).actionPerformed(null);
        }
    }

    /**
     * Gets the default instance, creating it on first use.
     */
    public static synchronized TaskBrowserTopComponent getDefault() {
        if (instance == null) {
            instance = new TaskBrowserTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the TaskBrowserTopComponent instance from the window system,
     * falling back to {@link #getDefault}.
     */
    public static synchronized TaskBrowserTopComponent findInstance() {
        // Looks the component up by PREFERRED_ID; if none is found, or the found one is of another
        // type, a warning is logged and the shared default instance is returned instead.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(TaskBrowserTopComponent.class.getName()).warning("Cannot find "
                    + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof TaskBrowserTopComponent) {
            return (TaskBrowserTopComponent) win;
        }
        Logger.getLogger(TaskBrowserTopComponent.class.getName()).warning("There seem to be multiple components with the '"
                + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");

        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // With this persistence type the window system always saves the component, calling
        // writeProperties and readProperties.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Stores only a version marker; the selection and table contents are not saved.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * On restore, the restored object becomes the shared instance if none exists yet; otherwise
     * the existing shared instance is returned in place of this one.
     */
    Object readProperties(Properties p) {
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(Properties p) {
        p.getProperty("version");
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * True when no table row is selected.
     */
    public boolean isSelectionEmpty() {
        return taskTable.getSelectionModel().isSelectionEmpty();
    }

}
