/*
 * Shows a summary of a dataset and its network in a Swing panel with three stacked titled
 * sections, and lets the user attach a network file and create a task. updateDataset is the one
 * place that fills the labels and sets which sections and rows are visible. Dataset details need a
 * non-null dataset. Network counts and the task section also need stored plugin data from which
 * GraphBuilder builds a non-null graph. The button handlers feed back into this: choosing a
 * network writes the parsed file into the dataset's plugin data and passes the dataset to the
 * plugin's dataset view. Creating a task registers it with TaskDataModel and refreshes the task
 * browser. State is held in the dataset field and in the components' texts and visibility.
 */
package org.soltetor.plugin.grn.ui;

import edu.uci.ics.jung.graph.SparseGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.database.TaskDataModel;
import org.soltetor.core.ui.viewers.TaskBrowserTopComponent;
import org.soltetor.core.util.Time;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.grn.graph.Edge;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.soltetor.plugin.grn.graph.Node;
import org.openide.util.NbBundle;

/**
 * Panel whose content depends entirely on the dataset last passed to updateDataset; the
 * constructor shows the empty state until a dataset is supplied.
 */
public class DatasetSummaryPanel extends JPanel {
    
    // Plugin
    private Plugin plugin;
    
    // Dataset
    private Dataset dataset;
    
    // File chooser
    private JFileChooser networkFileChooser;
    
    /**
     * The order matters: initComponents must create the labels before updateDataset touches them,
     * or that call would throw a NullPointerException.
     */
    public DatasetSummaryPanel(Plugin plugin) {
        
        this.plugin = plugin;
        
        this.dataset = null;
        
        this.networkFileChooser = new JFileChooser();
        // Restricts selection to files, since the network handler reads the selection as a single
        // network file.
        this.networkFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        initComponents();
        
        // With the field still null, this puts the panel into its "choose a dataset" state rather
        // than the captions from the resource bundle.
        updateDataset(this.dataset);
    }
    
    public Plugin getPlugin() {
        return plugin;
    }
    
    public Dataset getDataset() {
        return dataset;
    }
    
    /**
     * Declared final because the constructor calls it, so a subclass override cannot run before
     * its own fields are set up. Passing null resets the panel; passing a dataset rebuilds the
     * graph from its stored plugin data on every call rather than caching it.
     */
    public final void updateDataset(Dataset newDataset) {
        
        dataset = newDataset;
        
        if(null != dataset) {
            
            datasetName.setVisible(true);
            datasetNameValue.setText(dataset.getName());
            datasetNameValue.setVisible(true);
            
            sequenceCount.setVisible(true);
            // For example, a dataset whose size() is 120 shows "120".
            sequenceCountValue.setText(Integer.toString(dataset.size()));
            sequenceCountValue.setVisible(true);
            
            creationDateLabel.setVisible(true);
            creationDateValue.setText(Time.getTimeRepresentation(dataset.getDate()));
            creationDateValue.setVisible(true);
            
            // Stays null when no plugin data is stored yet, and may also stay null if GraphBuilder
            // returns null, so both cases lead to the prompt branch below.
            SparseGraph<Node, Edge> graph = null;
            
            // Checking availability first avoids asking the data interface for plugin data that
            // does not exist for this dataset.
            if(plugin.getDataInterface().isPluginDataAvailable(dataset)) {
                
                PluginData data = plugin.getDataInterface().retrievePluginData(dataset);
                graph = GraphBuilder.buildGraph(data);
            }
            
            if(null != graph) {
                
                networkName.setVisible(true);
                // The network row shows the dataset's name, not the name of the file the network
                // was read from.
                networkNameValue.setText(dataset.getName());
                networkNameValue.setVisible(true);
            
                nodeCount.setVisible(true);
                // Counts come straight from the JUNG graph; a graph with 5 vertices and 7 edges
                // shows "5" and "7".
                nodeCountValue.setText(Integer.toString(graph.getVertexCount()));
                nodeCountValue.setVisible(true);
            
                edgeCount.setVisible(true);
                edgeCountValue.setText(Integer.toString(graph.getEdgeCount()));
                edgeCountValue.setVisible(true);
            
                // Set explicitly because the null-dataset branch may have hidden the section on an
                // earlier call.
                networkPanel.setVisible(true);
                
                // The task section is offered only when a graph exists, which also guarantees that
                // the create-task handler sees a non-null dataset.
                createNewTaskPanel.setVisible(true);
                // A task created for an earlier dataset is not shown for this one.
                taskName.setVisible(false);
                taskNameValue.setVisible(false);
                newTaskCreatedMessage.setVisible(false);
                
            } else {
            
                // The section stays visible so the user can reach the choose-network button even
                // though no network is loaded.
                networkPanel.setVisible(true);
                
                // The network caption label is not hidden here, so the prompt appears next to it
                // as its value.
                networkNameValue.setText("Please choose a network ...");
                
                nodeCount.setVisible(false);
                nodeCountValue.setVisible(false);
            
                edgeCount.setVisible(false);
                edgeCountValue.setVisible(false);
                
                // Hiding this section prevents a task from being created for a dataset without a
                // network.
                createNewTaskPanel.setVisible(false);
            }
            
        } else {
            
            // The dataset caption and value label stay visible so the prompt appears next to the
            // caption and the choose-dataset button remains reachable.
            datasetNameValue.setText("Please choose a dataset ...");
            
            sequenceCount.setVisible(false);
            sequenceCountValue.setVisible(false);
            
            creationDateLabel.setVisible(false);
            creationDateValue.setVisible(false);
            
            // The network section is hidden here as well, because its button handler needs a
            // dataset to store the network into.
            networkPanel.setVisible(false);
            
            createNewTaskPanel.setVisible(false);
        }
    }
    
    /**
     * Builds every component, loads captions from the resource bundle under keys of the form
     * "DatasetSummaryPanel.<field>.<property>", wires the buttons to the private handlers and sets
     * the GroupLayouts. Hidden components take no space because GroupLayout honours visibility by
     * default, so rows collapse when updateDataset hides them.
     */
    private void initComponents() {

        datasetPanel = new JPanel();
        datasetName = new JLabel();
        sequenceCount = new JLabel();
        creationDateLabel = new JLabel();
        creationDateValue = new JLabel();
        sequenceCountValue = new JLabel();
        datasetNameValue = new JLabel();
        chooseDatasetButton = new JButton();
        networkPanel = new JPanel();
        networkName = new JLabel();
        nodeCount = new JLabel();
        edgeCount = new JLabel();
        networkNameValue = new JLabel();
        nodeCountValue = new JLabel();
        edgeCountValue = new JLabel();
        chooseNetworkButton = new JButton();
        createNewTaskPanel = new JPanel();
        createNewTaskMessage = new JLabel();
        createNewTaskButton = new JButton();
        taskName = new JLabel();
        taskNameValue = new JLabel();
        newTaskCreatedMessage = new JLabel();

        // Minimum and preferred size are both 600 by 400 pixels; the horizontal gaps below are
        // sized so the buttons line up at that width.
        setMinimumSize(new Dimension(600, 400));
        setPreferredSize(new Dimension(600, 400));

        datasetPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.datasetPanel.border.title"))); // NOI18N

        datasetName.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.datasetName.text")); // NOI18N

        sequenceCount.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.sequenceCount.text")); // NOI18N

        creationDateLabel.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.creationDateLabel.text")); // NOI18N

        // Value labels use a bold 11 point font to stand apart from their captions.
        creationDateValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        creationDateValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.creationDateValue.text")); // NOI18N

        sequenceCountValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        sequenceCountValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.sequenceCountValue.text")); // NOI18N

        datasetNameValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        datasetNameValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.datasetNameValue.text")); // NOI18N

        chooseDatasetButton.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.chooseDatasetButton.text")); // NOI18N
        // Each anonymous listener only forwards the event to a private handler, which keeps the
        // button logic outside this layout method.
        chooseDatasetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseDatasetButtonActionPerformed(evt);
            }
        });

        GroupLayout datasetPanelLayout = new GroupLayout(datasetPanel);
        datasetPanel.setLayout(datasetPanelLayout);
        // Two columns of captions and values separated by 18 pixels; the gap of at least 241
        // pixels before the button grows without limit, so the button is pushed to the right edge.
        datasetPanelLayout.setHorizontalGroup(
            datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(datasetPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(creationDateLabel)
                    .addComponent(sequenceCount)
                    .addComponent(datasetName))
                .addGap(18, 18, 18)
                .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sequenceCountValue)
                    .addComponent(creationDateValue)
                    .addGroup(datasetPanelLayout.createSequentialGroup()
                        .addComponent(datasetNameValue)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 241, Short.MAX_VALUE)
                        .addComponent(chooseDatasetButton)))
                .addContainerGap())
        );
        // The button sits in parallel with the three rows, aligned to the top of the section; the
        // rows are baseline-aligned pairs, and the date value has a fixed 14 pixel height.
        datasetPanelLayout.setVerticalGroup(
            datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(datasetPanelLayout.createSequentialGroup()
                .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(datasetPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(datasetName)
                            .addComponent(datasetNameValue))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(sequenceCount)
                            .addComponent(sequenceCountValue))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(datasetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(creationDateLabel)
                            .addComponent(creationDateValue, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(chooseDatasetButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        networkPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.networkPanel.border.title"))); // NOI18N

        networkName.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.networkName.text")); // NOI18N

        nodeCount.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.nodeCount.text")); // NOI18N

        edgeCount.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.edgeCount.text")); // NOI18N

        networkNameValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        networkNameValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.networkNameValue.text")); // NOI18N

        nodeCountValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        nodeCountValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.nodeCountValue.text")); // NOI18N

        edgeCountValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        edgeCountValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.edgeCountValue.text")); // NOI18N

        chooseNetworkButton.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.chooseNetworkButton.text")); // NOI18N
        chooseNetworkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseNetworkButtonActionPerformed(evt);
            }
        });

        GroupLayout networkPanelLayout = new GroupLayout(networkPanel);
        networkPanel.setLayout(networkPanelLayout);
        // Same two-column pattern as the dataset section, with a gap of at least 256 pixels before
        // the choose-network button.
        networkPanelLayout.setHorizontalGroup(
            networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(networkPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(networkName)
                    .addComponent(nodeCount)
                    .addComponent(edgeCount))
                .addGap(18, 18, 18)
                .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(edgeCountValue)
                    .addComponent(nodeCountValue)
                    .addGroup(networkPanelLayout.createSequentialGroup()
                        .addComponent(networkNameValue)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 256, Short.MAX_VALUE)
                        .addComponent(chooseNetworkButton)))
                .addContainerGap())
        );
        // The node row is placed a fixed 31 pixels below the section's top, in parallel with the
        // name row, rather than directly after it; the edge row then follows the node row.
        networkPanelLayout.setVerticalGroup(
            networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(networkPanelLayout.createSequentialGroup()
                .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chooseNetworkButton)
                    .addGroup(networkPanelLayout.createSequentialGroup()
                        .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(networkPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(networkName)
                                    .addComponent(networkNameValue)))
                            .addGroup(networkPanelLayout.createSequentialGroup()
                                .addGap(31, 31, 31)
                                .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(nodeCount)
                                    .addComponent(nodeCountValue))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(networkPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edgeCount)
                            .addComponent(edgeCountValue))))
                .addContainerGap())
        );

        createNewTaskPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.createNewTaskPanel.border.title"))); // NOI18N

        createNewTaskMessage.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.createNewTaskMessage.text")); // NOI18N

        createNewTaskButton.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.createNewTaskButton.text")); // NOI18N
        createNewTaskButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createNewTaskButtonActionPerformed(evt);
            }
        });

        taskName.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.taskName.text")); // NOI18N
        // The task name and the success message stay hidden until a task is created, and
        // updateDataset hides them again for a dataset with a network.
        taskName.setVisible(false);

        taskNameValue.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        taskNameValue.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.taskNameValue.text")); // NOI18N
        taskNameValue.setVisible(false);

        newTaskCreatedMessage.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        // Green text sets the success message apart from the other labels once a task has been
        // created.
        newTaskCreatedMessage.setForeground(new Color(51, 153, 0));
        newTaskCreatedMessage.setText(NbBundle.getMessage(DatasetSummaryPanel.class, "DatasetSummaryPanel.newTaskCreatedMessage.text")); // NOI18N
        newTaskCreatedMessage.setVisible(false);

        GroupLayout createNewTaskPanelLayout = new GroupLayout(createNewTaskPanel);
        createNewTaskPanel.setLayout(createNewTaskPanelLayout);
        // Message, task name row and success message share the left column; the button is placed
        // in a separate trailing group after a gap of at least 437 pixels, so it sits at the right
        // edge.
        createNewTaskPanelLayout.setHorizontalGroup(
            createNewTaskPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(createNewTaskPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(createNewTaskPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(createNewTaskMessage)
                    .addGroup(createNewTaskPanelLayout.createSequentialGroup()
                        .addComponent(taskName)
                        .addGap(18, 18, 18)
                        .addComponent(taskNameValue))
                    .addComponent(newTaskCreatedMessage))
                .addContainerGap(72, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, createNewTaskPanelLayout.createSequentialGroup()
                .addContainerGap(437, Short.MAX_VALUE)
                .addComponent(createNewTaskButton)
                .addContainerGap())
        );
        // The button is aligned with the top of the message column, and the success message
        // appears 18 pixels below whichever of the two is taller.
        createNewTaskPanelLayout.setVerticalGroup(
            createNewTaskPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(createNewTaskPanelLayout.createSequentialGroup()
                .addGroup(createNewTaskPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(createNewTaskPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(createNewTaskMessage)
                        .addGap(18, 18, 18)
                        .addGroup(createNewTaskPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(taskName)
                            .addComponent(taskNameValue)))
                    .addComponent(createNewTaskButton))
                .addGap(18, 18, 18)
                .addComponent(newTaskCreatedMessage)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Each section stretches to the full panel width, apart from the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(datasetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(networkPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(createNewTaskPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Sections keep their preferred height with 18 pixel gaps; the last gap, at least 32
        // pixels, takes up any extra height, so the content stays at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(datasetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(networkPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(createNewTaskPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(32, Short.MAX_VALUE))
        );
    }
    
    /**
     * Hands dataset selection to the plugin's dataset view by passing it null rather than the
     * current dataset.
     */
    private void chooseDatasetButtonActionPerformed(ActionEvent evt) {
        plugin.getDatasetView().update(null);
    }

    /**
     * Relies on dataset being non-null, which holds because updateDataset shows this button only
     * after a graph was built for a non-null dataset. Each click builds and registers another
     * task.
     */
    private void createNewTaskButtonActionPerformed(ActionEvent evt) {
        
        TaskBuilder builder = new TaskBuilder();
        // The name joins the plugin name, the dataset name and a timestamp with " - "; for a
        // plugin "GRN", a dataset "yeast" and a timestamp 1234 it is "GRN - yeast - 1234".
        builder.name(plugin.getName() + " - " + dataset.getName() + " - " + Long.toString(Time.timestamp()));
        Task task = builder.build();
        task.addDataset(dataset.getId());
        task.addPlugin(plugin.getId());
        // The task is linked to the dataset and plugin ids and then added to the shared data model
        // before the browser is told that its contents changed.
        TaskDataModel.getInstance().addTask(task);
        
        // These labels show the new task until updateDataset is called again, which hides them for
        // a dataset that has a network.
        taskName.setVisible(true);
        taskNameValue.setText(task.getName());
        taskNameValue.setVisible(true);
        
        newTaskCreatedMessage.setVisible(true);
        
        // Refreshes the task browser and opens it only if it is not already open, so repeated
        // clicks do not reopen it.
        TaskBrowserTopComponent top = TaskBrowserTopComponent.findInstance();
        top.contentsChanged();
        if(!top.isOpened()) {
            top.open();
        }
    }
    
    /**
     * Reachable only while the network section is visible, which requires a non-null dataset.
     */
    private void chooseNetworkButtonActionPerformed(ActionEvent evt) {
        
        // The dialog is modal; cancelling or an error returns a state other than APPROVE_OPTION,
        // and then nothing changes.
        int state = networkFileChooser.showOpenDialog(this);
        
        if(state == JFileChooser.APPROVE_OPTION) {
            
            File file = networkFileChooser.getSelectedFile();
            
            // The file is parsed and written into this dataset's plugin data; a true result means
            // it was stored, and the dataset view is then given the dataset to show again.
            PluginData data = plugin.getDataInterface().retrievePluginData(dataset);
            if(GraphExport.exportToPluginData(GraphBuilder.readGraphFromFile(file), data)) {
                plugin.getDatasetView().update(dataset);
            } else {
                // On failure the message names the two accepted formats, Cytoscape SIF and VisANT
                // edge list, and the panel state is left unchanged.
                JLabel couldNotReadNetwork = new JLabel("Could not read network file. Please choose a network file in Cytoscape SIF or VisANT Edge List (Tab-delimited file -> Edges only) format.");
                JOptionPane.showMessageDialog(this, couldNotReadNetwork, "Could not read network file", JOptionPane.ERROR_MESSAGE);
            }
        }
        
    }

    /**
     * Each component below is created in initComponents; fields ending in Value hold data set by
     * updateDataset or the task handler, and the others hold captions, buttons or sections.
     */
    private JButton chooseDatasetButton;
    private JButton chooseNetworkButton;
    private JButton createNewTaskButton;
    private JLabel createNewTaskMessage;
    private JPanel createNewTaskPanel;
    private JLabel creationDateLabel;
    private JLabel creationDateValue;
    private JLabel datasetName;
    private JLabel datasetNameValue;
    private JPanel datasetPanel;
    private JLabel edgeCount;
    private JLabel edgeCountValue;
    private JLabel networkName;
    private JLabel networkNameValue;
    private JPanel networkPanel;
    private JLabel newTaskCreatedMessage;
    private JLabel nodeCount;
    private JLabel nodeCountValue;
    private JLabel sequenceCount;
    private JLabel sequenceCountValue;
    private JLabel taskName;
    private JLabel taskNameValue;
    
}
