/*
 * Shows the plugin's current dataset area as one swappable sub-panel inside a bordered frame. A
 * summary panel is displayed for a selected dataset, and a chooser panel is displayed when none is
 * selected. The constructor starts with no dataset, so the chooser is shown first. Each later call
 * to updateDataset builds a fresh sub-panel and puts it into the slot of the previous one.
 */
package org.soltetor.plugin.grn.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.soltetor.core.container.Dataset;
import org.soltetor.plugin.Plugin;

public class DatasetPanel extends JPanel {

    private Plugin plugin;
    /**
     * Null means no dataset is selected and the chooser is displayed.
     */
    private Dataset dataset;
    // Variables declaration - do not modify                     
    private JPanel datasetPlaceholderPanel;
    // End of variables declaration

    /**
     * Creates new form DatasetPanel
     */
    public DatasetPanel(Plugin plugin) {
        this.plugin = plugin;
        // No dataset selected initially
        this.dataset = null;
        initComponents();
        // Update view for initial selected dataset
        updateDataset(dataset);
    }

    /**
     * The method is final because the constructor calls it, so a subclass cannot override it
     * before its own state exists.
     */
    public final void updateDataset(Dataset dataset) {
        this.dataset = dataset;
        // Panel always needs to contain a sub-panel
        if (getComponentCount() == 1) {
            GroupLayout l = (GroupLayout) getLayout();
            // Index 0 is the placeholder on the first call and the previously inserted sub-panel
            // on later calls.
            Component c = getComponent(0);
            // If a dataset was selected
            if (null != this.dataset) {
                // Update contained panel for display
                DatasetSummaryPanel datasetSummary = new DatasetSummaryPanel(plugin);
                datasetSummary.updateDataset(dataset);
                // GroupLayout.replace puts the new panel into the old panel's constraints, so it
                // inherits the stretching and insets set in initComponents.
                l.replace(c, datasetSummary);
            } else {
                // If no dataset is selected, display dataset chooser panel
                DatasetChooserPanel datasetChooser = new DatasetChooserPanel(plugin);
                // A new chooser, with its own file chooser, is built each time the selection is
                // cleared.
                l.replace(c, datasetChooser);
            }
        }
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // The placeholder exists only to reserve the single layout slot that updateDataset fills.
        datasetPlaceholderPanel = new JPanel();

        setMinimumSize(new Dimension(600, 150));
        setPreferredSize(new Dimension(600, 150));

        datasetPlaceholderPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DatasetPanel.class, "DatasetPanel.datasetPlaceholderPanel.border.title")));

        GroupLayout datasetPlaceholderPanelLayout = new GroupLayout(datasetPlaceholderPanel);
        datasetPlaceholderPanel.setLayout(datasetPlaceholderPanelLayout);
        // The zero-based gaps give the empty placeholder a default size of 568 by 105 while
        // letting it grow without limit.
        datasetPlaceholderPanelLayout.setHorizontalGroup(
                datasetPlaceholderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 568, Short.MAX_VALUE));
        datasetPlaceholderPanelLayout.setVerticalGroup(
                datasetPlaceholderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 105, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(datasetPlaceholderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(datasetPlaceholderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
    }// </editor-fold>                        
}
