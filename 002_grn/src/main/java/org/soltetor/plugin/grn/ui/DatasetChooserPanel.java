/*
 * Builds the Swing panel shown when no dataset is selected, offering two routes to one. The first
 * button brings the dataset browser window forward so the user can pick an existing dataset. The
 * second button lets the user pick a network file, creates a new dataset for it, and fills that
 * dataset's plugin data from the graph read out of the file. If the graph cannot be stored, the
 * new dataset is deleted again and an error dialog explains the accepted formats. Both routes
 * refresh the browser table so it matches the database.
 */
package org.soltetor.plugin.grn.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.Files;
import org.soltetor.core.util.Time;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.grn.graph.GraphBuilder;
import org.soltetor.plugin.grn.graph.GraphExport;
import org.openide.windows.TopComponent;

/**
 * Gives the user two buttons: one to choose an existing dataset and one to import a network file
 * as a new dataset.
 */
public class DatasetChooserPanel extends JPanel {

    /**
     * Supplies the data interface that holds per-dataset plugin data and the dataset view that is
     * refreshed after a successful import.
     */
    private Plugin plugin;
    /**
     * A single chooser is kept for the panel's lifetime, so later dialogs open in the directory
     * the user last browsed.
     */
    private JFileChooser networkFileChooser;
    // Variables declaration - do not modify                     
    private JButton buttonChooseNetworkFile;
    private JButton buttonSelectDataset;
    private JPanel datasetChooserPanel;
    private JLabel labelNoDatasetSelected;
    // End of variables declaration

    /**
     * Creates new form DatasetChooserPanel
     */
    public DatasetChooserPanel(Plugin plugin) {
        this.plugin = plugin;
        
        this.networkFileChooser = new JFileChooser();
        // Only files can be picked, because the import reads the selection as a single network
        // file.
        this.networkFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        initComponents();
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        datasetChooserPanel = new JPanel();
        labelNoDatasetSelected = new JLabel();
        buttonSelectDataset = new JButton();
        buttonChooseNetworkFile = new JButton();

        // Minimum and preferred size are both 600 by 125, so the panel keeps this height when
        // placed in a GroupLayout slot.
        setMinimumSize(new Dimension(600, 125));
        setPreferredSize(new Dimension(600, 125));
        // The border title, label and button texts come from the NetBeans resource bundle, keyed
        // by this class.
        datasetChooserPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatasetChooserPanel.class, "DatasetChooserPanel.datasetChooserPanel.border.title")));

        labelNoDatasetSelected.setText(org.openide.util.NbBundle.getMessage(DatasetChooserPanel.class, "DatasetChooserPanel.labelNoDatasetSelected.text_1")); // NOI18N

        buttonSelectDataset.setText(org.openide.util.NbBundle.getMessage(DatasetChooserPanel.class, "DatasetChooserPanel.buttonSelectDataset.text")); // NOI18N
        // Both button listeners only forward to the private handlers below, so any behaviour
        // change belongs in those handlers.
        buttonSelectDataset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSelectDatasetActionPerformed(evt);
            }
        });

        buttonChooseNetworkFile.setText(org.openide.util.NbBundle.getMessage(DatasetChooserPanel.class, "DatasetChooserPanel.buttonChooseNetworkFile.text")); // NOI18N
        buttonChooseNetworkFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonChooseNetworkFileActionPerformed(evt);
            }
        });

        // The inner layout puts the label across the full width, with the two buttons side by side
        // below it, separated by a fixed 18-pixel gap.
        GroupLayout datasetChooserPanelLayout = new GroupLayout(datasetChooserPanel);
        datasetChooserPanel.setLayout(datasetChooserPanelLayout);
        datasetChooserPanelLayout.setHorizontalGroup(
                datasetChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(datasetChooserPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(datasetChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelNoDatasetSelected, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
                .addGroup(datasetChooserPanelLayout.createSequentialGroup()
                .addComponent(buttonSelectDataset)
                .addGap(18, 18, 18)
                .addComponent(buttonChooseNetworkFile)))
                .addContainerGap()));
        datasetChooserPanelLayout.setVerticalGroup(
                datasetChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(datasetChooserPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelNoDatasetSelected)
                .addGap(18, 18, 18)
                .addGroup(datasetChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(buttonSelectDataset)
                .addComponent(buttonChooseNetworkFile))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The outer layout lets the bordered inner panel stretch horizontally but keeps it at its
        // preferred height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(datasetChooserPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(datasetChooserPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE)));
    }// </editor-fold>                        

    /**
     * Moves focus to the dataset browser instead of selecting a dataset here; the actual choice is
     * made in that window.
     */
    private void buttonSelectDatasetActionPerformed(ActionEvent evt) {
        TopComponent top = DatasetBrowserTopComponent.findInstance();
        // The browser is opened only if it is closed, so an open browser is not opened a second
        // time before it is activated.
        if (!top.isOpened()) {
            top.open();
        }
        top.requestActive();
        top.requestAttention(true);
    }

    /**
     * Imports a network file as a new dataset; nothing happens if the user cancels or closes the
     * dialog.
     */
    private void buttonChooseNetworkFileActionPerformed(ActionEvent evt) {
        int state = this.networkFileChooser.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            File selectedFile = this.networkFileChooser.getSelectedFile();
            // Create dataset, but check if read of network file was successful in order to maybe delete it again
            Dataset dataset = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name(Files.removeExtension(selectedFile)).build());
            // Update list of available datasets
            DatasetBrowserTopComponent.findInstance().updateTable();
            // Create plugin data for newly created dataset and fill it from given file
            PluginData data = plugin.getDataInterface().retrievePluginData(dataset);
            // The graph is parsed from the file and then written into the plugin data; a false
            // result means the dataset holds no usable network.
            boolean isRead = GraphExport.exportToPluginData(GraphBuilder.readGraphFromFile(selectedFile), data);
            // If read was successful
            if (isRead) {
                // Update plugin window with refreshed dataset
                plugin.getDatasetView().update(dataset);
            } else {
                // Otherwise delete dataset again
                DatasetDataModel.getInstance().deleteDataset(dataset);
                // The table is refreshed a second time so the dataset that was just deleted
                // disappears from the browser.
                DatasetBrowserTopComponent.findInstance().updateTable();
                // and inform user about faulty network file
                JLabel couldNotReadNetwork = new JLabel("Could not read network file. " +
                        "Please choose a network file in Cytoscape SIF or VisANT Edge List (Tab-delimited file -> Edges only) format.");
                // The message sits in a JLabel, which the dialog shows as a single unwrapped line.
                JOptionPane.showMessageDialog(this, couldNotReadNetwork, "Could not read network file", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
