package org.soltetor.core.ui.viewers.tablemodels;

import javax.swing.table.AbstractTableModel;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.database.SequenceDataModel;
import org.soltetor.core.exception.SoltetorRuntimeException;
import org.openide.util.NbBundle;

/**
 * A table model for the sequences of a dataset.
 */
public class SequenceTableModel extends AbstractTableModel {

    /**
     * Volatile so a dataset set from another thread is seen by the event thread reading the table.
     */
    private volatile Dataset d;

    public void setDataset(Dataset newDataset) {
        d = newDataset;
    }

    public Dataset currentDataset() {
        return d;
    }

    @Override
    public int getRowCount() {
        // With no dataset the table is empty, so getValueAt is never asked for rows then. The field
        // is read once, so another thread that clears it cannot make the count fail.
        Dataset current = currentDataset();
        return current != null ? SequenceDataModel.getInstance().countSequencesFor(current) : 0;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return NbBundle.getMessage(SequenceTableModel.class, "Index");
            case 1:
                return NbBundle.getMessage(SequenceTableModel.class, "Name");
            case 2:
                return NbBundle.getMessage(SequenceTableModel.class, "Sequence");
            default:
                throw new SoltetorRuntimeException("ColumnIndex exceeds");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // The index column shows the zero-based row position, not an id stored in the
                // sequence.
                return rowIndex;
            case 1:
                // Row count comes from SequenceDataModel but values come from the dataset itself;
                // both must agree on the number of sequences.
                return currentDataset().getSequenceAt(rowIndex).getName();
            case 2:
                return currentDataset().getSequenceAt(rowIndex).getSequence();
            default:
                throw new SoltetorRuntimeException("ColumnIndex exceeds");
        }
    }
}
