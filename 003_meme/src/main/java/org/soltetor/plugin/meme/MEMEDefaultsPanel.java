/*
 * Builds a Swing form of default settings for a NetBeans options page: one column of captions
 * beside text fields and combo boxes, plus rows that pair a caption with a checkbox. The
 * constructor keeps the controller and then creates every control at once in initComponents.
 * Captions, starting field text and tooltips come from the package resource bundle, and a
 * GroupLayout places the controls. Only the combo box offering oops, zoops and anr is linked to
 * storage: load copies its selected index from the module's preferences under the key "mode", and
 * store writes that index back. valid accepts any state, so the text in the fields is not parsed
 * before a store.
 */
package org.soltetor.plugin.meme;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbPreferences;

/**
 * Package-private and final, so only code in this package can construct it, and no subclass can
 * change how initComponents builds the form.
 */
final class MEMEDefaultsPanel extends JPanel {

    /**
     * Holds the options controller passed to the constructor; being final, it is assigned exactly
     * once and cannot be replaced later.
     */
    private final MEMEDefaultsOptionsPanelController controller;

    /**
     * Stores the controller before building the controls. No preferences are read here, so a new
     * panel shows bundle text and hard-coded choices until load is called.
     */
    MEMEDefaultsPanel(MEMEDefaultsOptionsPanelController controller) {
        this.controller = controller;
        // Must finish before load or store runs, because both use modComboBox, which stays null
        // until this call creates it.
        initComponents();
    }

    /**
     * Creates all 48 controls, gives them their starting text, selection and tooltips, then hands
     * them to a GroupLayout. Each control must be created before the layout code refers to it.
     */
    private void initComponents() {
        // The order in which controls are constructed here has no effect on where they appear;
        // screen position comes only from the horizontal and vertical groups further down.
        nomatrimLabel = new JLabel();
        nomatrimCheckBox = new JCheckBox();
        minwTextField = new JTextField();
        maxwTextField = new JTextField();
        wgTextField = new JTextField();
        wgLabel = new JLabel();
        wsLabel = new JLabel();
        revcompLabel = new JLabel();
        noendgapsCheckBox = new JCheckBox();
        noendgapsLabel = new JLabel();
        wsTextField = new JTextField();
        spfuzzTextField = new JTextField();
        spfuzzLabel = new JLabel();
        minsitesTextField = new JTextField();
        maxsitesTextField = new JTextField();
        wnsitesLabel = new JLabel();
        wnsitesTextField = new JTextField();
        maxwLabel1 = new JLabel();
        minwLabel = new JLabel();
        xbranchLabel = new JLabel();
        xbranchCheckBox = new JCheckBox();
        bfactorLabel = new JLabel();
        bfactorTextField = new JTextField();
        heapsizeLabel = new JLabel();
        heapsizeTextField = new JTextField();
        bTextField = new JTextField();
        bLabel = new JLabel();
        nsitesTextField = new JTextField();
        // A JComboBox built with no arguments starts with an empty model, so its items appear only
        // once setModel is called below.
        priorComboBox = new JComboBox<>();
        evtTextField = new JTextField();
        nsitesLabel = new JLabel();
        nmotifsTextField = new JTextField();
        evtLabel = new JLabel();
        modLabel = new JLabel();
        nmotifsLabel = new JLabel();
        modComboBox = new JComboBox<>();
        maxsitesLabel = new JLabel();
        minsitesLabel = new JLabel();
        spmapLabel = new JLabel();
        spmapComboBox = new JComboBox<>();
        palLabel = new JLabel();
        revcompCheckBox = new JCheckBox();
        palCheckBox = new JCheckBox();
        maxiterTextField = new JTextField();
        distanceLabel = new JLabel();
        distanceTextField = new JTextField();
        priorLabel = new JLabel();
        maxiterLabel = new JLabel();

        // Mnemonics.setLocalizedText takes the bundle caption and, where it contains an ampersand
        // marker, makes the next character the mnemonic and removes the marker from the shown
        // text. NbBundle.getMessage looks the key up in this package's Bundle resource and throws
        // MissingResourceException when the key is absent, so renaming a control also means
        // renaming its bundle keys.
        org.openide.awt.Mnemonics.setLocalizedText(nomatrimLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nomatrimLabel.text")); // NOI18N
        // Starts checked. This box and noendgapsCheckBox are the only checkboxes selected by
        // default, and load does not restore either of them from preferences.
        nomatrimCheckBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(nomatrimCheckBox, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nomatrimCheckBox.text")); // NOI18N

        // Right alignment lines up numeric entries against the field's right edge. The starting
        // value is bundle text, not a stored preference, so every new panel begins from the same
        // text.
        minwTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        minwTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.minwTextField.text")); // NOI18N

        maxwTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxwTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxwTextField.text")); // NOI18N

        wgTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        wgTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wgTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(wgLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wgLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(wsLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wsLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(revcompLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.revcompLabel.text")); // NOI18N

        // Starts checked, like nomatrimCheckBox. The revcomp, pal and xbranch boxes start
        // unchecked because setSelected is never called on them.
        noendgapsCheckBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(noendgapsCheckBox, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.noendgapsCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(noendgapsLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.noendgapsLabel.text")); // NOI18N

        wsTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        wsTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wsTextField.text")); // NOI18N

        spfuzzTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        spfuzzTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.spfuzzTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(spfuzzLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.spfuzzLabel.text")); // NOI18N

        minsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        minsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.minsitesTextField.text")); // NOI18N

        maxsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxsitesTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(wnsitesLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wnsitesLabel.text")); // NOI18N

        wnsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        wnsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.wnsitesTextField.text")); // NOI18N

        // The bundle keys follow the field name maxwLabel1, so they carry the same trailing 1.
        org.openide.awt.Mnemonics.setLocalizedText(maxwLabel1, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxwLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(minwLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.minwLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(xbranchLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.xbranchLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(xbranchCheckBox, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.xbranchCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(bfactorLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.bfactorLabel.text")); // NOI18N

        bfactorTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        bfactorTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.bfactorTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(heapsizeLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.heapsizeLabel.text")); // NOI18N

        heapsizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        heapsizeTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.heapsizeTextField.text")); // NOI18N

        bTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        bTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.bTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(bLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.bLabel.text")); // NOI18N

        nsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        nsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nsitesTextField.text")); // NOI18N
        // Only four controls get tooltips, each from its own toolTipText key: nsites, evt, nmotifs
        // and the mode combo box.
        nsitesTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nsitesTextField.toolTipText")); // NOI18N

        // The choices are fixed strings and are not translated. A DefaultComboBoxModel built from
        // a non-empty array selects its first element, so dirichlet at index 0 shows at first, and
        // store never saves this choice.
        priorComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "dirichlet", "dmix", "mega", "megap", "addone" }));

        evtTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        evtTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.evtTextField.text")); // NOI18N
        evtTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.evtTextField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(nsitesLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nsitesLabel.text")); // NOI18N

        nmotifsTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        nmotifsTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nmotifsTextField.text")); // NOI18N
        nmotifsTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nmotifsTextField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(evtLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.evtLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(modLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.modLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(nmotifsLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.nmotifsLabel.text")); // NOI18N

        // load and store exchange the index of the chosen entry with preferences, not its text: 0
        // is oops, 1 is zoops, 2 is anr. Reordering or inserting entries therefore changes what an
        // index already stored will select. For example, adding a new first entry would make a
        // stored 1 select oops instead of zoops.
        modComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "oops", "zoops", "anr" }));
        modComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.modComboBox.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(maxsitesLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxsitesLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(minsitesLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.minsitesLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(spmapLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.spmapLabel.text")); // NOI18N

        // Two fixed choices, uni at index 0 and pam at index 1. As with priorComboBox, this
        // selection is not written by store.
        spmapComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "uni", "pam" }));

        org.openide.awt.Mnemonics.setLocalizedText(palLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.palLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(revcompCheckBox, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.revcompCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(palCheckBox, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.palCheckBox.text")); // NOI18N

        maxiterTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxiterTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxiterTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(distanceLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.distanceLabel.text")); // NOI18N

        distanceTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        distanceTextField.setText(org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.distanceTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(priorLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.priorLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(maxiterLabel, org.openide.util.NbBundle.getMessage(MEMEDefaultsPanel.class, "MEMEDefaultsPanel.maxiterLabel.text")); // NOI18N

        // GroupLayout needs every component placed in both the horizontal and the vertical group.
        // A control added to only one of them causes an IllegalStateException when the panel is
        // laid out.
        GroupLayout layout = new GroupLayout(this);
        // The layout is bound to this panel, so the controls become direct children of the panel
        // and no inner container is involved.
        this.setLayout(layout);
        // Horizontally, each checkbox row is a caption, a gap that can stretch, and the checkbox.
        // The gap's preferred width (189, 272, 201, 242 or 259) has no upper limit, so the
        // checkbox is pushed to the right edge as the panel widens. All other rows share one
        // column of captions, a fixed 39-pixel gap and one column of inputs. Those inputs have a
        // preferred width of 118 and no maximum, so they grow with the panel; combo boxes may
        // shrink to width 0, while text fields keep their default minimum.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(nomatrimLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 189, Short.MAX_VALUE)
                        .addComponent(nomatrimCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(noendgapsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 272, Short.MAX_VALUE)
                        .addComponent(noendgapsCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(revcompLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 201, Short.MAX_VALUE)
                        .addComponent(revcompCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(palLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 242, Short.MAX_VALUE)
                        .addComponent(palCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(xbranchLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 259, Short.MAX_VALUE)
                        .addComponent(xbranchCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(modLabel)
                            .addComponent(nmotifsLabel)
                            .addComponent(evtLabel)
                            .addComponent(nsitesLabel)
                            .addComponent(minsitesLabel)
                            .addComponent(maxsitesLabel)
                            .addComponent(wnsitesLabel)
                            .addComponent(maxwLabel1)
                            .addComponent(minwLabel)
                            .addComponent(wgLabel)
                            .addComponent(wsLabel)
                            .addComponent(maxiterLabel)
                            .addComponent(distanceLabel)
                            .addComponent(priorLabel)
                            .addComponent(bLabel)
                            .addComponent(spmapLabel)
                            .addComponent(spfuzzLabel)
                            .addComponent(heapsizeLabel)
                            .addComponent(bfactorLabel))
                        .addGap(39, 39, 39)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bfactorTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(spfuzzTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(heapsizeTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(spmapComboBox, GroupLayout.Alignment.TRAILING, 0, 118, Short.MAX_VALUE)
                            .addComponent(priorComboBox, GroupLayout.Alignment.TRAILING, 0, 118, Short.MAX_VALUE)
                            .addComponent(distanceTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(bTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(maxiterTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(wsTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(wgTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(maxwTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(minwTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(wnsitesTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(maxsitesTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(minsitesTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(nsitesTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(modComboBox, GroupLayout.Alignment.TRAILING, 0, 118, Short.MAX_VALUE)
                            .addComponent(nmotifsTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                            .addComponent(evtTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, rows stack in a fixed order, and 18-pixel gaps (24 before revcomp) split
        // them into blocks: mode to evt, nsites to wnsites, minw and maxw, nomatrim to noendgaps,
        // revcomp and pal, maxiter to b, spmap and spfuzz, then xbranch to heapsize. Most rows
        // align caption and input on the text baseline, but the maxw and revcomp rows align on the
        // leading edge and the nomatrim row on the trailing edge. Inputs are held to their
        // preferred height, and the last container gap grows without limit, so spare height
        // collects below heapsize.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(modComboBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(modLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nmotifsLabel)
                    .addComponent(nmotifsTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(evtLabel)
                    .addComponent(evtTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nsitesLabel)
                    .addComponent(nsitesTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minsitesLabel)
                    .addComponent(minsitesTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxsitesLabel)
                    .addComponent(maxsitesTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(wnsitesLabel)
                    .addComponent(wnsitesTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minwTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minwLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(maxwTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxwLabel1))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(nomatrimCheckBox)
                    .addComponent(nomatrimLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(wgLabel)
                    .addComponent(wgTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(wsLabel)
                    .addComponent(wsTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(noendgapsLabel)
                    .addComponent(noendgapsCheckBox))
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(revcompLabel)
                    .addComponent(revcompCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(palLabel)
                    .addComponent(palCheckBox))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxiterLabel)
                    .addComponent(maxiterTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(distanceLabel)
                    .addComponent(distanceTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(priorLabel)
                    .addComponent(priorComboBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bLabel)
                    .addComponent(bTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(spmapLabel)
                    .addComponent(spmapComboBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(spfuzzLabel)
                    .addComponent(spfuzzTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(xbranchLabel)
                    .addComponent(xbranchCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bfactorTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bfactorLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(heapsizeTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(heapsizeLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel bLabel;
    /**
     * Each control is a field so that methods other than initComponents can reach it. All of them
     * stay null until the constructor has run initComponents.
     */
    private JTextField bTextField;
    private JLabel bfactorLabel;
    private JTextField bfactorTextField;
    private JLabel distanceLabel;
    private JTextField distanceTextField;
    private JLabel evtLabel;
    private JTextField evtTextField;
    private JLabel heapsizeLabel;
    private JTextField heapsizeTextField;
    private JLabel maxiterLabel;
    private JTextField maxiterTextField;
    private JLabel maxsitesLabel;
    private JTextField maxsitesTextField;
    private JLabel maxwLabel1;
    private JTextField maxwTextField;
    private JLabel minsitesLabel;
    private JTextField minsitesTextField;
    private JLabel minwLabel;
    private JTextField minwTextField;
    /**
     * The only control whose state load and store touch; its selected index is kept under the
     * preference key "mode".
     */
    private JComboBox modComboBox;
    private JLabel modLabel;
    private JLabel nmotifsLabel;
    private JTextField nmotifsTextField;
    /**
     * The checkboxes' states are not saved, so a new panel always shows them as set in
     * initComponents: noendgaps and nomatrim checked, the rest unchecked.
     */
    private JCheckBox noendgapsCheckBox;
    private JLabel noendgapsLabel;
    private JCheckBox nomatrimCheckBox;
    private JLabel nomatrimLabel;
    private JLabel nsitesLabel;
    private JTextField nsitesTextField;
    private JCheckBox palCheckBox;
    private JLabel palLabel;
    /**
     * Declared as a raw JComboBox, so getSelectedItem gives an Object, and code that needs the
     * choice text must cast it to String.
     */
    private JComboBox priorComboBox;
    private JLabel priorLabel;
    private JCheckBox revcompCheckBox;
    private JLabel revcompLabel;
    private JLabel spfuzzLabel;
    private JTextField spfuzzTextField;
    private JComboBox spmapComboBox;
    private JLabel spmapLabel;
    private JLabel wgLabel;
    private JTextField wgTextField;
    private JLabel wnsitesLabel;
    private JTextField wnsitesTextField;
    private JLabel wsLabel;
    private JTextField wsTextField;
    private JCheckBox xbranchCheckBox;
    private JLabel xbranchLabel;
    // End of variables declaration//GEN-END:variables

    void load() {
        // Reads the int stored under "mode" in this module's preferences node, using 1 (zoops)
        // when nothing is stored, and selects that entry. Preferences.getInt also returns 1 when
        // the stored text is not an integer. JComboBox.setSelectedIndex accepts only -1 through 2
        // for this three-item list: -1 clears the selection, while 3 or more, or anything below
        // -1, throws IllegalArgumentException.
        modComboBox.setSelectedIndex(NbPreferences.forModule(MEMEDefaultsPanel.class).getInt("mode", 1));
    }

    /**
     * Writes the current selection index under the same key that load reads, so a store followed
     * by a load selects the same entry. With no selection the index written is -1, and load turns
     * that back into an empty selection.
     */
    void store() {
        // Preferences.putInt saves the number as its decimal string, which is why getInt in load
        // can parse it back.
        NbPreferences.forModule(MEMEDefaultsPanel.class).putInt("mode", modComboBox.getSelectedIndex());
    }

    /**
     * Reports the form as acceptable whatever it holds. No text field is parsed or range-checked,
     * so empty or non-numeric entries pass as well.
     */
    boolean valid() {
        return true;
    }
}
