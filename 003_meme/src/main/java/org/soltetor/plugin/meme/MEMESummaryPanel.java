/*
 * Shows a dataset's MEME plugin data as pretty-printed XML in an editor pane inside a scroll pane.
 * updateDataset remembers the dataset and fills the pane, and clear forgets the dataset and
 * empties the pane. Whenever the pane gains focus and a dataset is remembered, the pane is
 * refilled from that dataset's plugin data, read again through the data interface. store writes
 * the dataset's plugin data back through the same interface.
 */
package org.soltetor.plugin.meme;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.openide.util.lookup.Lookups;

public class MEMESummaryPanel extends JPanel {

    /** Creates new form MEMESummaryPanel */
    public MEMESummaryPanel() {
        initComponents();
    }

    public final void updateDataset(Dataset d) {
        // Kept so that a later focus event can reload the same dataset without being passed it.
        this.dataset = d;
        PluginDataInterface dataInterface =
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
        PluginData pluginData = dataInterface.retrievePluginData(d);
        Document doc = pluginData.getXML();
        XMLOutputter outp= new XMLOutputter();
        outp.setFormat(Format.getPrettyFormat());
        String out = outp.outputString(doc);

        // setText replaces everything the pane held, including any text typed into it. Because of
        // this, each focus refresh discards edits.
        jEditorPane1.setText(out);
    }

    public final void store(Dataset d) {
        PluginDataInterface dataInterface =
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
        PluginData pluginData = dataInterface.retrievePluginData(d);
        Document doc = pluginData.getXML();
        dataInterface.storePluginData(pluginData);
    }

    public final void clear() {
        this.dataset = null;
        jEditorPane1.setText("");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();

        // The listener forwards every focus gain to jEditorPane1FocusGained, which refreshes the
        // pane's text.
        jEditorPane1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jEditorPane1FocusGained(evt);
            }
        });

        jScrollPane1.setViewportView(jEditorPane1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane fills the panel along both axes, preferring 400 by 300 pixels and
        // growing without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

    private void jEditorPane1FocusGained(FocusEvent evt) {
        DatasetDataModel model = Lookups.forPath("org.soltetor.core.database").lookup(DatasetDataModel.class);
        DatasetDataModel ddmodel = DatasetDataModel.getInstance();
        // Loads the dataset the view shows; with none (before the first or after a reset) the pane
        // stays empty.
        Dataset d = this.dataset;
        if (d != null) {
            updateDataset(d);
        }
    }

    /**
     * Null before the first update and again after clear. The focus handler reads it to decide
     * whether to reload.
     */
    private Dataset dataset;
    private JEditorPane jEditorPane1;
    private JScrollPane jScrollPane1;

}
