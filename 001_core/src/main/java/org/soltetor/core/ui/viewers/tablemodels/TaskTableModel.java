/*
 * Exposes all tasks from TaskDataModel as a five-column table without keeping a local copy: the
 * row count and every cell are read from TaskDataModel on each call. The table therefore shows
 * changes only after a table-changed event is fired. A row index is a position in TaskDataModel's
 * task list.
 */
package org.soltetor.core.ui.viewers.tablemodels;

import javax.swing.table.AbstractTableModel;

import org.soltetor.core.container.Task;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.exception.SoltetorRuntimeException;
import org.openide.util.NbBundle;

/**
 * A table model listing all tasks.
 */
public class TaskTableModel extends AbstractTableModel {

    @Override
    public int getRowCount() {
        return TaskDataModel.getInstance().size();
    }

    @Override
    public int getColumnCount() {
        // Must match the cases in getColumnName and getValueAt; any other column index throws
        // SoltetorRuntimeException.
        return 5;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return NbBundle.getMessage(TaskTableModel.class, "Index");
            case 1:
                return NbBundle.getMessage(TaskTableModel.class, "Name");
            case 2:
                return NbBundle.getMessage(TaskTableModel.class, "amountDatasets");
            case 3:
                return NbBundle.getMessage(TaskTableModel.class, "amountPlugins");
            case 4:
                return NbBundle.getMessage(TaskTableModel.class, "Status");
            default:
                throw new SoltetorRuntimeException("ColumnIndex exceeds");
        }
    }

    /**
     * The row index is used directly as a position in getTasks(), so an index outside that list
     * fails in the list's get.
     */
    public final Task getTask(int rowIndex) {
        return TaskDataModel.getInstance().getTasks().get(rowIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // The Index column shows the zero-based row position, not a value stored in the
                // task, so the numbers change after a deletion.
                return rowIndex;
            case 1:
                return getTask(rowIndex).getName();
            case 2:
                return getTask(rowIndex).datasetsSize();
            case 3:
                return getTask(rowIndex).pluginsSize();
            case 4:
                return getTask(rowIndex).getStatus();
            default:
                throw new SoltetorRuntimeException("ColumnIndex exceeds");
        }
    }
}
