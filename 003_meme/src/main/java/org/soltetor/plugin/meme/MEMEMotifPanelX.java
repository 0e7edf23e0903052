package org.soltetor.plugin.meme;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdom.Document;
import org.jdom.Element;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

public class MEMEMotifPanelX extends JPanel {

    /** Creates new form MEMEMotifPanelX */
    public MEMEMotifPanelX() {
        initComponents();
        initOwn();
    }

    public final void updateDataset(Dataset d) {
        // The overview pane shows only this dataset's logo, and none for a dataset without results.
        overviewTaskPane.removeAll();
        PluginDataInterface dataInterface =
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
        PluginData pluginData = dataInterface.retrievePluginData(d);
        Document doc = pluginData.getXML();
        Element root = doc.getRootElement();
        // Expects the path root/MEME/motifs. A missing element here throws a NullPointerException.
        Element motifs = root.getChild("MEME").getChild("motifs");
        List<Element> motif = motifs.getChildren();
        // Only the first motif's logo is shown. An empty motif list throws
        // IndexOutOfBoundsException.
        String stringRepr = motif.get(0).getChild("logo").getText();
        // Throws StringIndexOutOfBoundsException when the logo text is shorter than 30 characters.
        System.err.println(stringRepr.substring(0, 30));
        // A new label replaces what the overview pane showed.
        jLabel3 = new JLabel();
        /* the logo is stored as a base64 encoded image */
        InputStream imgStream = new ByteArrayInputStream(Base64.decodeBase64(stringRepr));
        try {
            // ImageIO.read returns null for unrecognised data. Any exception from reading or from
            // building the icon is reported, and the label is left without an icon.
            Image logoImage = ImageIO.read(imgStream);
            jLabel3.setIcon(new ImageIcon(logoImage));
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        overviewTaskPane.add(jLabel3);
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
        // The overview pane sits inside the container, which fills this panel at a preferred size
        // of 400 by 315.
        jXTaskPaneContainer1 = new org.jdesktop.swingx.JXTaskPaneContainer();
        overviewTaskPane = new org.jdesktop.swingx.JXTaskPane();

        overviewTaskPane.setName("Overview");
        overviewTaskPane.setTitle(NbBundle.getMessage(MEMEMotifPanelX.class, "MEMEMotifPanelX.overviewTaskPane.title")); // NOI18N
        jXTaskPaneContainer1.add(overviewTaskPane);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jXTaskPaneContainer1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jXTaskPaneContainer1, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
        );
    }

    private void initOwn() {

    }

    private org.jdesktop.swingx.JXTaskPaneContainer jXTaskPaneContainer1;
    private org.jdesktop.swingx.JXTaskPane overviewTaskPane;
    private SequenceLogoLabel logo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

}
