/*
 * Modal editor for a task's name and for its ordered dataset and plugin lists. The chosen lists
 * are changed along two paths that meet in the same id lists. Adds and moves go through the
 * working task edited, while removals take entries straight out of datasetIds and pluginIds. After
 * each change, refreshLists swaps in fresh list models over those id lists so the screen follows.
 * When the dialog closes, returnStatus tells the caller whether OK was pressed, and getTask then
 * assembles the result from the id lists and the name field.
 */
package org.soltetor.core.ui.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.ui.viewers.listmodels.DatasetListModel;
import org.soltetor.core.ui.viewers.listmodels.PluginListModel;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Modal dialog that edits a task: its name, its datasets and its plugins, each in order. The given
 * task is not changed; getTask() builds the edited one with the same id and status.
 */
public class TaskDialog extends JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;
    /**
     * Apart from the id lists taken in the constructor, only its id, its status and its name are
     * read from it. The name is read once, to fill the field.
     */
    private final Task task;
    /**
     * Working task over the same id lists as the chosen list models, so its moveUp and moveDown
     * reorder what the lists show.
     */
    private final Task edited;
    /**
     * The chosen datasets in their order. The remove handler changes this list directly, and
     * getTask hands it to the built task.
     */
    private final List<Integer> datasetIds;
    private final List<String> pluginIds;
    /**
     * Stays RET_CANCEL unless OK is pressed, so closing through the window button or Esc reads as
     * a cancel.
     */
    private int returnStatus = RET_CANCEL;

    private JLabel nameLabel;
    private JTextField nameTextField;
    private JPanel datasetsPanel;
    private JList availableDatasetsList;
    private JList datasetsList;
    private JButton addDatasetButton;
    private JButton removeDatasetButton;
    private JButton datasetUpButton;
    private JButton datasetDownButton;
    private JPanel pluginsPanel;
    private JList availablePluginsList;
    private JList pluginsList;
    private JButton addPluginButton;
    private JButton removePluginButton;
    private JButton pluginUpButton;
    private JButton pluginDownButton;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * initComponents must run before the field and lists are filled below, because it creates
     * them. refreshLists at the end gives the two chosen lists their first models.
     */
    public TaskDialog(Frame parent, boolean modal, Task task) {
        super(parent, modal);
        this.task = task;
        datasetIds = task.getDatasetsIds();
        pluginIds = task.getPluginIds();
        edited = new TaskBuilder().datasets(datasetIds).plugins(pluginIds).build();
        initComponents();
        nameTextField.setText(task.getName());
        // Available plugins are gathered as ids so that PluginListModel can map each row back to
        // its id.
        List<String> available = new ArrayList<String>();
        for (Plugin p : PluginManager.getPlugins()) {
            available.add(p.getId());
        }
        availablePluginsList.setModel(new PluginListModel(available));
        // Available datasets are the data model's keys as they are when the dialog opens; this
        // list is not reloaded later.
        availableDatasetsList.setModel(new DatasetListModel(DatasetDataModel.getInstance().getKeyList()));
        refreshLists();

        // Close the dialog when Esc is pressed
        String cancelName = "cancel";
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Esc work
        // whichever component inside the dialog has focus. It ends the dialog exactly as Cancel
        // does.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        getRootPane().getActionMap().put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
        // Enter presses OK unless the focused component consumes the key itself.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * @return the task with the entered name and the chosen datasets and plugins in their order
     */
    public Task getTask() {
        // Builds a new task on every call without checking returnStatus, so callers should read
        // getReturnStatus first. The id and status come from the original task, and the name is
        // the field's text as typed, untrimmed.
        return (Task) new TaskBuilder().status(task.getStatus()).
                datasets(datasetIds).
                plugins(pluginIds).
                name(nameTextField.getText()).
                id(task.getId()).
                build();
    }

    private void initComponents() {

        nameLabel = new JLabel();
        nameTextField = new JTextField();
        datasetsPanel = new JPanel();
        availableDatasetsList = new JList();
        datasetsList = new JList();
        addDatasetButton = new JButton();
        removeDatasetButton = new JButton();
        datasetUpButton = new JButton();
        datasetDownButton = new JButton();
        pluginsPanel = new JPanel();
        availablePluginsList = new JList();
        pluginsList = new JList();
        addPluginButton = new JButton();
        removePluginButton = new JButton();
        pluginUpButton = new JButton();
        pluginDownButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(NbBundle.getMessage(TaskDialog.class, "TaskDialog.title"));
        // Closing through the window's close button counts as a cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                doClose(RET_CANCEL);
            }
        });

        Mnemonics.setLocalizedText(nameLabel, NbBundle.getMessage(TaskDialog.class, "TaskDialog.nameLabel.text"));
        nameLabel.setLabelFor(nameTextField);

        datasetsPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TaskDialog.class, "TaskDialog.datasetsPanel.border.title")));
        Mnemonics.setLocalizedText(addDatasetButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.addDatasetButton.text"));
        addDatasetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Each selected row of the available list is mapped to its id through the model's
                // connected list, so one click can add several datasets. Ids already chosen are
                // skipped, so this button never adds a duplicate. For example, with [4, 7] chosen
                // and 7 and 9 selected, only 9 is appended, giving [4, 7, 9].
                for (int index : availableDatasetsList.getSelectedIndices()) {
                    int id = ((DatasetListModel) availableDatasetsList.getModel()).getConnectedList().get(index);
                    if (!datasetIds.contains(id)) {
                        edited.addDataset(id);
                    }
                }
                refreshLists();
            }
        });
        Mnemonics.setLocalizedText(removeDatasetButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.removeDatasetButton.text"));
        removeDatasetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (datasetsList.getSelectedIndex() >= 0) {
                    // getSelectedIndex returns an int, so List.remove(int) removes by position,
                    // not by Integer value. With ids [4, 7, 9] and row 1 selected, 7 goes. The
                    // refresh keeps row 1 selected, which now shows 9. Removing the last row
                    // leaves nothing selected.
                    datasetIds.remove(datasetsList.getSelectedIndex());
                    refreshLists();
                }
            }
        });
        Mnemonics.setLocalizedText(datasetUpButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.datasetUpButton.text"));
        datasetUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = datasetsList.getSelectedIndex();
                // moveUp takes the id rather than the row and reports whether it moved anything.
                // Only when it did is the selection set one row up, where the moved id is
                // expected. For example, ids [4, 9, 7] after moving 9 up from row 2 give a
                // selection of row 1.
                if (index >= 0 && edited.moveUp(datasetIds.get(index).intValue())) {
                    refreshLists();
                    // Set after refreshLists, because refreshLists restores the old row.
                    datasetsList.setSelectedIndex(index - 1);
                }
            }
        });
        Mnemonics.setLocalizedText(datasetDownButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.datasetDownButton.text"));
        datasetDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = datasetsList.getSelectedIndex();
                // Mirrors the up handler: the selection goes one row down, and only when moveDown
                // reports a move.
                if (index >= 0 && edited.moveDown(datasetIds.get(index).intValue())) {
                    refreshLists();
                    datasetsList.setSelectedIndex(index + 1);
                }
            }
        });
        layoutListPanel(datasetsPanel, availableDatasetsList, datasetsList,
                addDatasetButton, removeDatasetButton, datasetUpButton, datasetDownButton);

        pluginsPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TaskDialog.class, "TaskDialog.pluginsPanel.border.title")));
        // Plugins show their name; an id without a registered plugin shows the id.
        DefaultListCellRenderer pluginRenderer = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof Plugin ? ((Plugin) value).getName()
                        : ((PluginListModel) list.getModel()).getConnectedList().get(index);
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        };
        availablePluginsList.setCellRenderer(pluginRenderer);
        pluginsList.setCellRenderer(pluginRenderer);
        Mnemonics.setLocalizedText(addPluginButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.addPluginButton.text"));
        addPluginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                for (int index : availablePluginsList.getSelectedIndices()) {
                    String id = ((PluginListModel) availablePluginsList.getModel()).getConnectedList().get(index);
                    // As with datasets, an id that is already chosen is skipped, so one click can
                    // add several plugins but never a duplicate.
                    if (!pluginIds.contains(id)) {
                        edited.addPlugin(id);
                    }
                }
                refreshLists();
            }
        });
        Mnemonics.setLocalizedText(removePluginButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.removePluginButton.text"));
        removePluginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (pluginsList.getSelectedIndex() >= 0) {
                    // Removes by position, just as the dataset remove handler does.
                    pluginIds.remove(pluginsList.getSelectedIndex());
                    refreshLists();
                }
            }
        });
        Mnemonics.setLocalizedText(pluginUpButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.pluginUpButton.text"));
        pluginUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = pluginsList.getSelectedIndex();
                // Plugin ids are Strings, so moveUp is given the id itself.
                if (index >= 0 && edited.moveUp(pluginIds.get(index))) {
                    refreshLists();
                    pluginsList.setSelectedIndex(index - 1);
                }
            }
        });
        Mnemonics.setLocalizedText(pluginDownButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.pluginDownButton.text"));
        pluginDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = pluginsList.getSelectedIndex();
                // The selection follows the moved plugin one row down, and only when moveDown
                // reports a move.
                if (index >= 0 && edited.moveDown(pluginIds.get(index))) {
                    refreshLists();
                    pluginsList.setSelectedIndex(index + 1);
                }
            }
        });
        layoutListPanel(pluginsPanel, availablePluginsList, pluginsList,
                addPluginButton, removePluginButton, pluginUpButton, pluginDownButton);

        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.okButton.text"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK only records the status; the edits already sit in the id lists that getTask
                // reads.
                doClose(RET_OK);
            }
        });
        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(TaskDialog.class, "TaskDialog.cancelButton.text"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doClose(RET_CANCEL);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // linkSize gives OK and Cancel the same size.
        layout.linkSize(okButton, cancelButton);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(datasetsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pluginsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameTextField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Baseline alignment keeps the label text level with the field text and the two button
        // labels level with each other.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(datasetsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pluginsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Lays out one panel: the available items on the left, the chosen ones in their order on the
     * right, and the buttons between them.
     */
    private static void layoutListPanel(JPanel panel, JList available, JList chosen,
            JButton add, JButton remove, JButton up, JButton down) {
        // Only the chosen list is limited to one row, because the remove and move handlers read
        // getSelectedIndex. The available list keeps JList's default multiple selection, which the
        // add handlers loop over.
        chosen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The scroll panes are made here and only added to the layout, so callers pass the bare
        // lists.
        JScrollPane availableScrollPane = new JScrollPane(available);
        JScrollPane chosenScrollPane = new JScrollPane(chosen);
        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        // All four buttons get the size of the largest, so the column keeps one width.
        panelLayout.linkSize(add, remove, up, down);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(availableScrollPane, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(add)
                    .addComponent(remove)
                    .addComponent(up)
                    .addComponent(down))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chosenScrollPane, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The buttons form a column beside the two lists, with a wider gap between the add and
        // remove pair and the up and down pair.
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(availableScrollPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                    .addGroup(panelLayout.createSequentialGroup()
                        .addComponent(add)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(remove)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(up)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(down))
                    .addComponent(chosenScrollPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

    /**
     * The connected list models fire no events, so the chosen lists get new models over the same
     * id lists after each change; their selections are kept.
     */
    private void refreshLists() {
        // The selections are read before setModel because JList.setModel clears the selection. A
        // saved row past the new end, as after removing the last row, selects nothing.
        int dataset = datasetsList.getSelectedIndex();
        int plugin = pluginsList.getSelectedIndex();
        datasetsList.setModel(new DatasetListModel(datasetIds));
        pluginsList.setModel(new PluginListModel(pluginIds));
        datasetsList.setSelectedIndex(dataset);
        pluginsList.setSelectedIndex(plugin);
    }

    /**
     * setVisible(false) lets a modal setVisible(true) call return, so the caller can then read the
     * status. dispose releases the window.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
}
