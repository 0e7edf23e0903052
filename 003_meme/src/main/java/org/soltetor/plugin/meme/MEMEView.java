/*
 * Builds the MEME tabbed view and refreshes it for a dataset. init creates the Settings, Summary
 * and Motif tabs and places the tabbed pane in the base panel. update keeps a counter in a CALLS
 * element of the dataset's plugin data XML, has each tab load the dataset, and then stores the
 * plugin data. reset clears only the summary tab.
 */
package org.soltetor.plugin.meme;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jdom.Document;
import org.jdom.Element;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.ui.AbstractDatasetView;

public final class MEMEView extends AbstractDatasetView {
    
    private JTabbedPane tabbedPane;    
    private MEMESettingsPanel settings;
    private MEMESummaryPanel summary;    
    private MEMEMotifPanelX motif;
    
    public MEMEView(Plugin p) {
        super(p);
    }
    
    @Override
    protected void init() {
                
        /* create main tabbed pane */
        this.tabbedPane = new JTabbedPane();
                        
        /* create settings pane */
        this.settings = new MEMESettingsPanel();

        /* create summary pane */
        this.summary = new MEMESummaryPanel();        

        this.motif = new MEMEMotifPanelX();
                
        /* add the three tabs to the main tabbed pane */
        this.tabbedPane.addTab("Settings", new JScrollPane(settings,
                                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        this.tabbedPane.addTab("Summary", this.summary);
        this.tabbedPane.addTab("Motif", this.motif);
        
        GroupLayout basePanelLayout = new GroupLayout(this.basePanel);
        this.basePanel.setLayout(basePanelLayout);
        // Parallel groups holding only the tabbed pane place it alone along both axes of the base
        // panel.
        basePanelLayout.setHorizontalGroup(
                basePanelLayout.createParallelGroup().addComponent(this.tabbedPane));
        basePanelLayout.setVerticalGroup(
                basePanelLayout.createParallelGroup().addComponent(this.tabbedPane));
        
    }    

    @Override
    public final void update(Dataset d) {        
System.out.println("UPDATA");
        Logger.getLogger(MEMEView.class.getName()).log(Level.INFO, "Updating view");
        PluginData data = this.plugin.getDataInterface().retrievePluginData(d);

        /* do a bit of MEME debugging */
        Document doc = data.getXML();
        Element root = doc.getRootElement();
        Element calls = root.getChild("CALLS");

        // The first update of a dataset adds CALLS with value 0, and each later update raises it
        // by one, so 0 becomes 1 and then 2.
        if (calls == null) {
            root.addContent(new Element("CALLS").setAttribute("value", "0"));
            System.out.println("Adding CALLS");
        } else {
            System.out.println("Calls value: " + calls.getAttributeValue("value"));
            // A missing or non-numeric value attribute makes this line throw
            // NumberFormatException, before any tab is updated or anything is stored.
            int value = new Integer(calls.getAttributeValue("value"));
            value++;
            calls.setAttribute("value", String.valueOf(value));
        }
        
        /* update tabs */        
        this.settings.updateDataset(d);
        this.summary.updateDataset(d);
        this.motif.updateDataset(d);
        
        System.out.println(String.format("Plugin data identifier: %d", data.getId()));
        this.plugin.getDataInterface().storePluginData(data);
        
    }
    
    @Override
    public void reset() {
        Logger.getLogger(MEMEView.class.getName()).log(Level.INFO, "Reset view");
        // Only the summary is cleared; the settings and motif tabs keep what they last showed.
        this.summary.clear();
    }
}
