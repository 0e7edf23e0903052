/*
 * A Swing panel that works on one dataset's MEME plugin data but shows nothing, since its layout
 * holds only a stretchable gap. Both updateDataset and store find the plugin registered under the
 * org.soltetor.plugin.meme lookup path and ask its data interface for the dataset's plugin data.
 * store then hands that same data object back to the interface.
 */
package org.soltetor.plugin.meme;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.openide.util.lookup.Lookups;

public class MEMEMotifPanel extends JPanel {

    /** Creates new form MEMEMotifPanel */
    public MEMEMotifPanel() {
        initComponents();
        initOwn();
    }

    public final void updateDataset(Dataset d) {
        // The plugin is looked up on every call rather than held in a field; if nothing is
        // registered at the path, lookup returns null and this line throws.
        PluginDataInterface dataInterface = 
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();        
        PluginData pluginData = dataInterface.retrievePluginData(d);        
        Document doc = pluginData.getXML();
        XMLOutputter outp= new XMLOutputter();
        // The pretty format indents nested elements and puts each one on its own line.
        outp.setFormat(Format.getPrettyFormat());        
        outp.outputString(doc);
    }
    
    public final void store(Dataset d) {
        PluginDataInterface dataInterface = 
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();        
        PluginData pluginData = dataInterface.retrievePluginData(d);        
        Document doc = pluginData.getXML();
        dataInterface.storePluginData(pluginData);
    }
        
    public final void clear() {
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // The gaps give a preferred size of 400 by 300 pixels, which can shrink to zero or grow
        // without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    private void initOwn() {
        
    }

    private SequenceLogoLabel logo;

}
