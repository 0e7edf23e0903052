/*
 * Window-system view with a dataset list above a table of the selected dataset's sequences. A
 * selection, or a call to reloadSelection, pushes the dataset to the sequence table model and to
 * every registered plugin's dataset view, or resets those views when nothing is selected.
 * updateTable reloads the list from DatasetDataModel and restores the selection by dataset id, and
 * that change passes through the same listener. One shared instance lives in a static field;
 * getDefault creates it or readProperties adopts it, while findInstance prefers the component the
 * window system holds.
 */
package org.soltetor.core.ui.viewers;

import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.ui.viewers.listmodels.DatasetListModel;
import org.soltetor.core.ui.viewers.tablemodels.SequenceTableModel;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which lists all datasets, shows the sequences of the selected one and hands the
 * selected dataset to the views of all plugins.
 */
public final class DatasetBrowserTopComponent extends TopComponent {

    private static DatasetBrowserTopComponent instance;
    private static final String PREFERRED_ID = "DatasetBrowserTopComponent";
    private static final Logger logger = Logger.getLogger(DatasetBrowserTopComponent.class.getName());
    private final SequenceTableModel sequenceTableModel = new SequenceTableModel();
    private JList datasetList;
    private JScrollPane datasetListScrollPane;
    private JTable sequenceTable;
    private JScrollPane sequenceTableScrollPane;
    private JSplitPane splitPane;

    public DatasetBrowserTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(DatasetBrowserTopComponent.class, "CTL_DatasetBrowserTopComponent"));
        setToolTipText(NbBundle.getMessage(DatasetBrowserTopComponent.class, "HINT_DatasetBrowserTopComponent"));
        datasetList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final selection of a mouse drag reloads, so the plugin views are not
                // updated for every row passed over.
                if (!e.getValueIsAdjusting()) {
                    reloadSelection();
                }
            }
        });
    }

    /**
     * Builds the dataset list above the sequence table.
     */
    private void initComponents() {

        datasetListScrollPane = new JScrollPane();
        datasetList = new JList();
        sequenceTableScrollPane = new JScrollPane();
        sequenceTable = new JTable();
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        // The model wraps the key list as it is now. Datasets added later appear only after
        // updateTable.
        datasetList.setModel(new DatasetListModel(DatasetDataModel.getInstance().getKeyList()));
        datasetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        datasetListScrollPane.setViewportView(datasetList);

        sequenceTable.setModel(sequenceTableModel);
        sequenceTableScrollPane.setViewportView(sequenceTable);

        splitPane.setTopComponent(datasetListScrollPane);
        splitPane.setBottomComponent(sequenceTableScrollPane);
        // The list gets 40% of any extra height and the table gets 60%.
        splitPane.setResizeWeight(0.4);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    /**
     * Reloads the dataset list from the data model; the selected dataset stays selected while it
     * still exists.
     */
    public void updateTable() {
        int selected = datasetList.getSelectedIndex();
        // The selection is remembered by dataset id rather than by row, since rows shift when
        // datasets are added or removed.
        Integer selectedId = selected < 0 ? null : ((DatasetListModel) datasetList.getModel()).getConnectedList().get(selected);
        List<Integer> ids = DatasetDataModel.getInstance().getKeyList();
        datasetList.setModel(new DatasetListModel(ids));
        // For example, ids [3, 5, 8] with row 1 (id 5) selected, reloaded as [5, 8], select row 0.
        // If id 5 is gone, indexOf gives -1 and nothing is selected. setModel has already cleared
        // the selection, so the listener may reset the views before this line selects again.
        datasetList.setSelectedIndex(ids.indexOf(selectedId));
    }

    /**
     * Shows the sequences of the selected dataset (or none) and hands it to every plugin's view; with
     * none selected, the views are reset.
     */
    public void reloadSelection() {
        // getSelectedValue is null when nothing is selected. The cast requires the list model to
        // return Dataset elements.
        Dataset d = (Dataset) datasetList.getSelectedValue();
        logger.log(Level.FINE, "Selected dataset: {0}", d);
        sequenceTableModel.setDataset(d);
        // Fired after setDataset so that the table rereads its rows for the new dataset.
        sequenceTableModel.fireTableDataChanged();
        for (Plugin p : PluginManager.getPlugins()) {
            // A view that fails on this dataset is logged, so the other plugins still get it.
            try {
                if (d == null) {
                    p.getDatasetView().reset();
                } else {
                    p.getDatasetView().update(d);
                }
            } catch (RuntimeException ex) {
                logger.log(Level.INFO, "View of " + p.getId() + " failed on " + d, ex);
            }
        }
    }

    /**
     * Gets the default instance, creating it on first use.
     */
    public static synchronized DatasetBrowserTopComponent getDefault() {
        // Synchronized so that two first callers cannot create two instances. It shares the static
        // field with readProperties.
        if (instance == null) {
            instance = new DatasetBrowserTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the DatasetBrowserTopComponent instance from the window system,
     * falling back to {@link #getDefault}.
     */
    public static synchronized DatasetBrowserTopComponent findInstance() {
        // The lookup uses the same id that preferredID returns.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            logger.warning("Cannot find " + PREFERRED_ID
                    + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof DatasetBrowserTopComponent) {
            return (DatasetBrowserTopComponent) win;
        }
        logger.warning("There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // PERSISTENCE_ALWAYS asks the window system to keep this component across sessions, even
        // when it is closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    void writeProperties(Properties p) {
        // Only a version marker is written; the selection is not saved.
        p.setProperty("version", "1.0");
    }

    Object readProperties(Properties p) {
        // The first restored component becomes the shared instance. Any later call returns that
        // instance instead of this one, so only one is used.
        if (instance == null) {
            instance = this;
        }
        return instance;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
