/*
 * Shows a Swing form that walks the user through three steps for the selected dataset: check which
 * dataset is selected, attach a network file to it, and create a task for it. updateDataset is the
 * entry point that refreshes the form. It reads any stored plugin data for the dataset and
 * rebuilds a graph with GraphBuilder. It then shows or hides the dataset, network and task panels
 * to match what exists. Choosing a file reads a graph from it, writes that graph into the
 * dataset's plugin data through GraphExport, and asks the plugin's dataset view to update. The
 * task button registers a new Task that links the dataset to a plugin found by lookup.
 */
package org.soltetor.plugin.grn.ui;

import edu.uci.ics.jung.graph.SparseGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.Time;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * The constructor hands this to listeners and to a GroupLayout before it returns, and this
 * annotation silences the IDE warning about that.
 */
@SuppressWarnings("LeakingThisInConstructor")
public class MainPanel extends javax.swing.JPanel {

    /**
     * Supplies the data interface used to read and write the dataset's plugin data, and the
     * dataset view that is told to update after a network file is loaded.
     */
    private Plugin plugin;
    /**
     * Dataset currently shown, or null when none is selected; both file loading and task creation
     * act on it.
     */
    private Dataset dataset;
    /**
     * Last network file chosen through this panel for the current dataset. updateDataset clears it
     * whenever the dataset changes, so a file name is never shown under another dataset.
     */
    private File networkFile;
    /**
     * One chooser is reused across clicks, so it keeps its current directory between dialogs; it
     * is set to accept files only, not directories.
     */
    private JFileChooser networkFileChooser;

    /** Creates new form MainPanel */
    public MainPanel(Plugin plugin) {
        // The dataset and file start null, so the form opens in its "no dataset" state until
        // updateDataset is called.
        this.plugin = plugin;
        dataset = null;
        networkFile = null;
        // initComponents must run before the visibility calls below, because it is what creates
        // the labels and panels they act on.
        initComponents();
        networkFileChooser = new JFileChooser();
        networkFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Matches the visibility updateDataset sets for a null dataset: only the "no dataset
        // selected" message shows, and the file and task panels stay hidden.
        jLabelNoDatasetSelected.setVisible(true);
        jLabelDataset.setVisible(false);
        jLabelDatasetValue.setVisible(false);
        jLabelSequences.setVisible(false);
        jLabelSequencesValue.setVisible(false);
        jPanelFileChooser.setVisible(false);
        jPanelTaskCreator.setVisible(false);
    }
    /**
     * Refreshes the whole form for the given dataset, which may be null. There are three outcomes:
     * a dataset with a readable graph, a dataset without one, or no dataset at all. Example: after
     * a file is chosen for dataset A, calling this again with A keeps the file and shows its name.
     * Calling it with B clears the file, so if B already has stored data its network name labels
     * stay hidden.
     */
    public void updateDataset(Dataset dataset) {
        // Logs once per call at INFO, which makes it possible to trace how often the form is
        // refreshed.
        Logger.getLogger(MainPanel.class.getName()).log(Level.INFO, "Update MainPanel dataset");
        // A network file chosen for another dataset does not belong to this one.
        if (null == dataset || !dataset.equals(this.dataset)) {
            networkFile = null;
        }
        this.dataset = dataset;

        // The graph stays null unless a dataset is set and the data interface reports plugin data
        // for it. The branch test below checks the graph again, so a null result from buildGraph
        // also lands in the middle branch.
        SparseGraph<Node, Edge> graph = null;
        if (null != this.dataset && plugin.getDataInterface().isPluginDataAvailable(this.dataset)) {
            PluginData data = plugin.getDataInterface().retrievePluginData(this.dataset);
            graph = GraphBuilder.buildGraph(data);
        }
        // Full state: the dataset details, the network counts and the task panel are all shown,
        // because a task only makes sense once the dataset has a graph.
        if (null != this.dataset && null != graph) {
            jLabelNoDatasetSelected.setVisible(false);
            jLabelDataset.setVisible(true);
            jLabelDatasetValue.setVisible(true);
            jLabelSequences.setVisible(true);
            jLabelSequencesValue.setVisible(true);
            jLabelDatasetValue.setText(this.dataset.getName());
            jLabelSequencesValue.setText(Integer.toString(this.dataset.size()));
            jPanelFileChooser.setVisible(true);
            // The network name labels show only a file chosen through this panel for this
            // dataset. If the graph comes from plugin data stored earlier, they are hidden.
            if (null != networkFile) {
                jLabelNetwork.setVisible(true);
                jLabelNetworkValue.setVisible(true);
                jLabelNetworkValue.setText(networkFile.getName());
            } else {
                jLabelNetwork.setVisible(false);
                jLabelNetworkValue.setVisible(false);
            }
            jLabelNodes.setVisible(true);
            jLabelEdges.setVisible(true);
            jLabelNodesValue.setVisible(true);
            jLabelEdgesValue.setVisible(true);
            // The node and edge counts come from the graph rebuilt out of stored plugin data, not
            // from the file itself. So they also show for data stored before this panel was
            // opened.
            jLabelNodesValue.setText(Integer.toString(graph.getVertexCount()));
            jLabelEdgesValue.setText(Integer.toString(graph.getEdgeCount()));
            // Clears any "invalid file" message left from an earlier failed attempt on this
            // dataset.
            jLabelInvalidNetworkFile.setVisible(false);
            jPanelTaskCreator.setVisible(true);
            // The "task created" message is hidden on each refresh, so a message from a task made
            // earlier does not carry over.
            jLabelTaskCreated.setVisible(false);
            jLabelTaskName.setVisible(false);
            jLabelTaskNameValue.setVisible(false);
        } else if (null != this.dataset) {
            jLabelNoDatasetSelected.setVisible(false);
            jLabelDataset.setVisible(true);
            jLabelDatasetValue.setVisible(true);
            jLabelSequences.setVisible(true);
            jLabelSequencesValue.setVisible(true);
            jLabelDatasetValue.setText(this.dataset.getName());
            jLabelSequencesValue.setText(Integer.toString(this.dataset.size()));
            jPanelFileChooser.setVisible(true);
            // In this branch the graph is always null, so the test depends only on whether a file
            // was chosen for this dataset. A chosen file that produced no stored graph is reported
            // as invalid.
            if (null == graph && null != networkFile) {
                // The count labels are hidden because there is no graph to count.
                jLabelNodes.setVisible(false);
                jLabelEdges.setVisible(false);
                jLabelNodesValue.setVisible(false);
                jLabelEdgesValue.setVisible(false);
                jLabelInvalidNetworkFile.setVisible(true);
            } else {
                jLabelInvalidNetworkFile.setVisible(false);
                jLabelNetwork.setVisible(false);
                jLabelNodes.setVisible(false);
                jLabelEdges.setVisible(false);
                jLabelNetworkValue.setVisible(false);
                jLabelNodesValue.setVisible(false);
                jLabelEdgesValue.setVisible(false);
            }
            // Hidden because the task button needs a dataset with a graph; this also keeps the
            // task handler from running on a dataset that has no network.
            jPanelTaskCreator.setVisible(false);
        } else {
            jLabelNoDatasetSelected.setVisible(true);
            jLabelDataset.setVisible(false);
            jLabelDatasetValue.setVisible(false);
            jLabelSequences.setVisible(false);
            jLabelSequencesValue.setVisible(false);
            jPanelFileChooser.setVisible(false);
            jPanelTaskCreator.setVisible(false);
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any of them are configured or placed, because the
        // layouts below refer to all of them together.
        jLabel1 = new JLabel();
        jPanelDatasetChooser = new JPanel();
        jLabelNoDatasetSelected = new JLabel();
        datasetChooseButton = new JButton();
        jLabelDataset = new JLabel();
        jLabelSequences = new JLabel();
        jLabelDatasetValue = new JLabel();
        jLabelSequencesValue = new JLabel();
        jPanelFileChooser = new JPanel();
        jLabelNoNetworkFileAvailable = new JLabel();
        jLabelNetwork = new JLabel();
        jLabelNodes = new JLabel();
        jLabelEdges = new JLabel();
        jLabelNetworkValue = new JLabel();
        jLabelNodesValue = new JLabel();
        jLabelEdgesValue = new JLabel();
        jButtonChooseNetworkFile = new JButton();
        jLabelInvalidNetworkFile = new JLabel();
        jPanelTaskCreator = new JPanel();
        jLabel2 = new JLabel();
        jButtonCreateAndRunTask = new JButton();
        jButtonCreateTask = new JButton();
        jLabelTaskCreated = new JLabel();
        jLabelTaskName = new JLabel();
        jLabelTaskNameValue = new JLabel();

        // All visible text comes from the resource bundle under keys named after the component, so
        // the wording can change without changing this class.
        jLabel1.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabel1.text")); // NOI18N

        jPanelDatasetChooser.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MainPanel.class, "MainPanel.jPanelDatasetChooser.border.title"))); // NOI18N

        jLabelNoDatasetSelected.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNoDatasetSelected.text")); // NOI18N

        datasetChooseButton.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.datasetChooseButton.text")); // NOI18N
        // Each button listener only forwards to a private handler method further down, which holds
        // the actual behaviour.
        datasetChooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                datasetChooseButtonActionPerformed(evt);
            }
        });

        jLabelDataset.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelDataset.text")); // NOI18N

        jLabelSequences.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelSequences.text")); // NOI18N

        // Value labels use a bold font to set them apart from the plain caption labels beside
        // them.
        jLabelDatasetValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelDatasetValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelDatasetValue.text")); // NOI18N

        jLabelSequencesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelSequencesValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelSequencesValue.text")); // NOI18N

        // Captions sit in a fixed 80-pixel column with their values beside them, and the choose
        // button is pushed to the right edge by a gap that can stretch.
        GroupLayout jPanelDatasetChooserLayout = new GroupLayout(jPanelDatasetChooser);
        jPanelDatasetChooser.setLayout(jPanelDatasetChooserLayout);
        jPanelDatasetChooserLayout.setHorizontalGroup(
            jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatasetChooserLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDatasetChooserLayout.createSequentialGroup()
                        .addGroup(jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelDataset, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelSequences, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelDatasetChooserLayout.createSequentialGroup()
                                .addComponent(jLabelSequencesValue)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 380, Short.MAX_VALUE)
                                .addComponent(datasetChooseButton))
                            .addComponent(jLabelDatasetValue)))
                    .addComponent(jLabelNoDatasetSelected))
                .addContainerGap())
        );
        // The "no dataset" message sits on top, with the dataset and sequence rows under it; the
        // button is anchored to the bottom-right by a separate trailing group.
        jPanelDatasetChooserLayout.setVerticalGroup(
            jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatasetChooserLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelNoDatasetSelected)
                .addGap(18, 18, 18)
                .addGroup(jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDataset)
                    .addComponent(jLabelDatasetValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDatasetChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSequences)
                    .addComponent(jLabelSequencesValue))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelDatasetChooserLayout.createSequentialGroup()
                .addContainerGap(54, Short.MAX_VALUE)
                .addComponent(datasetChooseButton)
                .addContainerGap())
        );

        // The network panel holds the file name, node and edge counts, the invalid-file warning
        // and the button that opens the file chooser.
        jPanelFileChooser.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MainPanel.class, "MainPanel.jPanelFileChooser.border.title"))); // NOI18N

        jLabelNoNetworkFileAvailable.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNoNetworkFileAvailable.text")); // NOI18N

        jLabelNetwork.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNetwork.text")); // NOI18N

        jLabelNodes.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNodes.text")); // NOI18N

        jLabelEdges.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelEdges.text")); // NOI18N

        jLabelNetworkValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelNetworkValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNetworkValue.text")); // NOI18N

        jLabelNodesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelNodesValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelNodesValue.text")); // NOI18N

        jLabelEdgesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelEdgesValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelEdgesValue.text")); // NOI18N

        jButtonChooseNetworkFile.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jButtonChooseNetworkFile.text")); // NOI18N
        jButtonChooseNetworkFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonChooseNetworkFileActionPerformed(evt);
            }
        });

        // Shown in bold red only when a file was chosen but no graph could be built from the
        // stored data.
        jLabelInvalidNetworkFile.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelInvalidNetworkFile.setForeground(new Color(255, 0, 0));
        jLabelInvalidNetworkFile.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelInvalidNetworkFile.text")); // NOI18N

        // Same two-column scheme as the dataset panel, with the invalid-file warning below the
        // three rows and the file button anchored at the right.
        GroupLayout jPanelFileChooserLayout = new GroupLayout(jPanelFileChooser);
        jPanelFileChooser.setLayout(jPanelFileChooserLayout);
        jPanelFileChooserLayout.setHorizontalGroup(
            jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFileChooserLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNoNetworkFileAvailable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelFileChooserLayout.createSequentialGroup()
                        .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelNetwork, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelNodes, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelEdges, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelNodesValue)
                            .addComponent(jLabelNetworkValue)
                            .addComponent(jLabelEdgesValue)))
                    .addComponent(jLabelInvalidNetworkFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelFileChooserLayout.createSequentialGroup()
                .addContainerGap(586, Short.MAX_VALUE)
                .addComponent(jButtonChooseNetworkFile)
                .addContainerGap())
        );
        // The warning and the button are separated by a gap that can stretch, so the button stays
        // at the bottom whether the warning shows or not.
        jPanelFileChooserLayout.setVerticalGroup(
            jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFileChooserLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelNoNetworkFileAvailable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNetwork)
                    .addComponent(jLabelNetworkValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNodes)
                    .addComponent(jLabelNodesValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFileChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelEdges)
                    .addComponent(jLabelEdgesValue))
                .addGap(18, 18, 18)
                .addComponent(jLabelInvalidNetworkFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(jButtonChooseNetworkFile)
                .addContainerGap())
        );

        // The task panel holds the task-name row, the confirmation message and the two task
        // buttons.
        jPanelTaskCreator.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MainPanel.class, "MainPanel.jPanelTaskCreator.border.title"))); // NOI18N

        jLabel2.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabel2.text")); // NOI18N

        jButtonCreateAndRunTask.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jButtonCreateAndRunTask.text")); // NOI18N
        // This button starts disabled and no listener is attached to it here, so only the plain
        // create button can be used from this form.
        jButtonCreateAndRunTask.setEnabled(false);

        jButtonCreateTask.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jButtonCreateTask.text")); // NOI18N
        jButtonCreateTask.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCreateTaskActionPerformed(evt);
            }
        });

        jLabelTaskCreated.setFont(new Font("Tahoma", Font.BOLD, 11));
        // The confirmation message is green to set it apart from the red invalid-file warning.
        jLabelTaskCreated.setForeground(new Color(51, 204, 0));
        jLabelTaskCreated.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelTaskCreated.text")); // NOI18N

        jLabelTaskName.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelTaskName.text")); // NOI18N

        jLabelTaskNameValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabelTaskNameValue.setText(NbBundle.getMessage(MainPanel.class, "MainPanel.jLabelTaskNameValue.text")); // NOI18N

        // The text rows are left-aligned, and the two buttons form a trailing group placed at the
        // right with an 18-pixel gap between them.
        GroupLayout jPanelTaskCreatorLayout = new GroupLayout(jPanelTaskCreator);
        jPanelTaskCreator.setLayout(jPanelTaskCreatorLayout);
        jPanelTaskCreatorLayout.setHorizontalGroup(
            jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTaskCreatorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTaskCreatorLayout.createSequentialGroup()
                        .addGroup(jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addGroup(jPanelTaskCreatorLayout.createSequentialGroup()
                                .addComponent(jLabelTaskName, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelTaskNameValue))
                            .addComponent(jLabelTaskCreated))
                        .addContainerGap(227, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanelTaskCreatorLayout.createSequentialGroup()
                        .addComponent(jButtonCreateTask)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCreateAndRunTask)
                        .addContainerGap()))
            )
        );
        // The buttons share a baseline and are pushed to the bottom by a gap that can stretch,
        // independent of the text rows above them.
        jPanelTaskCreatorLayout.setVerticalGroup(
            jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTaskCreatorLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addGroup(jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTaskName)
                    .addComponent(jLabelTaskNameValue))
                .addGap(18, 18, 18)
                .addComponent(jLabelTaskCreated)
                .addContainerGap(40, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelTaskCreatorLayout.createSequentialGroup()
                .addContainerGap(95, Short.MAX_VALUE)
                .addGroup(jPanelTaskCreatorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCreateAndRunTask)
                    .addComponent(jButtonCreateTask))
                .addContainerGap())
        );

        // The three panels are stacked vertically with 18-pixel gaps. Each one stretches
        // horizontally and keeps its preferred height, so hiding a panel leaves the others at
        // their own size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelDatasetChooser, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelFileChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTaskCreator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelDatasetChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanelFileChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanelTaskCreator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Brings the dataset browser window forward so the user can pick a dataset there. It is opened
     * first if it is closed, then made active, which focuses it whether it was open already or
     * not.
     */
    private void datasetChooseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datasetChooseButtonActionPerformed
        TopComponent top = DatasetBrowserTopComponent.findInstance();
        if (!top.isOpened()) {
            top.open();
        }
        top.requestActive();
    }//GEN-LAST:event_datasetChooseButtonActionPerformed

    /**
     * Can only be reached while a dataset is set, because its button sits in the file panel, which
     * updateDataset shows only for a non-null dataset. Cancelling the dialog leaves the previous
     * file and stored data as they were.
     */
    private void jButtonChooseNetworkFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonChooseNetworkFileActionPerformed
        int result = networkFileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            // The file is stored before the view update below. That way, a later updateDataset
            // call for the same dataset keeps it and shows its name, or reports it as invalid if
            // no graph results.
            networkFile = networkFileChooser.getSelectedFile();

            // The graph is read from the file and then written into the dataset's existing plugin
            // data object. This stored data, not the file, is what updateDataset later rebuilds
            // the graph from.
            SparseGraph<Node, Edge> graph = GraphBuilder.readGraphFromFile(networkFile);
            PluginData data = plugin.getDataInterface().retrievePluginData(dataset);
            GraphExport.exportToPluginData(graph, data);

            // The dataset view is asked to update only after the export, so whatever it reads
            // already includes the new network.
            plugin.getDatasetView().update(dataset);
        }
    }//GEN-LAST:event_jButtonChooseNetworkFileActionPerformed

    /**
     * Can only be reached when the dataset has a graph, since its panel is shown only in that
     * state. Each click builds and registers a separate task. The labels then show the name of the
     * most recent one.
     */
    private void jButtonCreateTaskActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCreateTaskActionPerformed
        // The plugin recorded in the task comes from a lookup under this path, not from the plugin
        // field, so its name and id are those of the first Plugin that lookup returns.
        Plugin p = Lookups.forPath("org.soltetor.plugin").lookup(Plugin.class);
        TaskBuilder taskBuilder = new TaskBuilder();
        // The name is the plugin name followed directly by the timestamp, with no separator. For
        // example, the name "GRN" and timestamp 1234 give "GRN1234".
        taskBuilder.name(p.getName() + Long.toString(Time.timestamp()));
        Task task = taskBuilder.build();
        // Links the task to the current dataset and the plugin by id only, then adds it to the
        // shared task model so other views can list it.
        task.addDataset(dataset.getId());
        task.addPlugin(p.getId());
        TaskDataModel.getInstance().addTask(task);
        // The confirmation labels are shown only after the task has been added. updateDataset
        // hides them again on its next call for a dataset with a graph.
        jLabelTaskCreated.setVisible(true);
        jLabelTaskName.setVisible(true);
        jLabelTaskNameValue.setVisible(true);
        jLabelTaskNameValue.setText(task.getName());
    }//GEN-LAST:event_jButtonCreateTaskActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton datasetChooseButton;
    private JButton jButtonChooseNetworkFile;
    private JButton jButtonCreateAndRunTask;
    private JButton jButtonCreateTask;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelDataset;
    private JLabel jLabelDatasetValue;
    private JLabel jLabelEdges;
    private JLabel jLabelEdgesValue;
    /**
     * Red warning that updateDataset shows only when a file was chosen for the dataset but no
     * graph could be built.
     */
    private JLabel jLabelInvalidNetworkFile;
    private JLabel jLabelNetwork;
    private JLabel jLabelNetworkValue;
    /**
     * Only label visible before any dataset is set, and again whenever updateDataset is called
     * with null.
     */
    private JLabel jLabelNoDatasetSelected;
    private JLabel jLabelNoNetworkFileAvailable;
    private JLabel jLabelNodes;
    private JLabel jLabelNodesValue;
    private JLabel jLabelSequences;
    private JLabel jLabelSequencesValue;
    private JLabel jLabelTaskCreated;
    private JLabel jLabelTaskName;
    private JLabel jLabelTaskNameValue;
    /**
     * The three section panels. updateDataset shows the dataset panel at all times and switches
     * the visibility of the other two.
     */
    private JPanel jPanelDatasetChooser;
    private JPanel jPanelFileChooser;
    private JPanel jPanelTaskCreator;
    // End of variables declaration//GEN-END:variables

}
