/*
 * A Swing form that collects motif-search options for one dataset and writes them as XML into that
 * dataset's plugin data. The caller hands in the dataset through updateDataset. The Save button
 * then calls store on it. Save and Run calls store, then passes the same dataset to the plugin's
 * DatasetProcessor and afterwards to its DatasetView. store rebuilds a "settings" element from the
 * current widget states, with one child per option named after a Setting constant, places it first
 * under the root of the plugin data document and hands the data back to the data interface. Focus
 * handlers on the exact-value fields switch the matching range fields on and off, and store writes
 * an exact or range tag only for fields that are enabled at that moment.
 */
package org.soltetor.plugin.meme;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdom.Document;
import org.jdom.Element;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.plugin.DatasetProcessor;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.soltetor.plugin.meme.components.Setting;
import org.soltetor.plugin.ui.DatasetView;
import org.openide.util.NbPreferences;
import org.openide.util.lookup.Lookups;

/**
 * The panel keeps one dataset reference and saves to whichever dataset was last passed to
 * updateDataset. Before any such call the field is null, and both buttons pass that null on to
 * store.
 */
public class MEMESettingsPanel extends javax.swing.JPanel {

  /** Creates new form MEMESettingsPanel */
  public MEMESettingsPanel() {
    // Every widget field is null until initComponents has run, and store reads those fields.
    // Calling it here means each instance is fully built before any other method can use it.
    initComponents();
  }

  public final void updateDataset(Dataset d) {
    // This only remembers the reference. No widget is refreshed from the dataset's stored
    // settings, so the form keeps showing whatever was last entered, even for a different dataset.
    this.dataset = d;
  }

  public final void store(Dataset d) {
    // The logger is named after MEMEView rather than this class, so these messages appear under
    // that logger's name and level settings.
    Logger logger = Logger.getLogger(MEMEView.class.getName());
    logger.log(Level.INFO, "Storing settings");
    // The Plugin is looked up again on every save from the "org.soltetor.plugin.meme" lookup
    // folder. A NetBeans lookup returns null when nothing is registered there, and this chained
    // call would then throw a NullPointerException.
    PluginDataInterface dataInterface = Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
    PluginData data = dataInterface.retrievePluginData(d);
    Document xml = data.getXML();
    Element root = xml.getRootElement();
    // JDOM's removeChild drops the first child element named "settings", if there is one. Repeated
    // saves therefore replace the previous block instead of stacking a new one, and when no such
    // child exists the call changes nothing.
    root.removeChild("settings");
    // Tags are collected here in write order. Their order inside the saved settings element is
    // exactly the order of the add calls below.
    List<Element> settingsList = new ArrayList<Element>();
    // alphabet
    if(this.dnaRadioButton.isSelected()) {
      // Both radio buttons belong to alphabetButtonGroup, so at most one of the DNA and PROTEIN
      // tags is added. Protein is selected when the form opens.
      settingsList.add(createTag(Setting.DNA, ""));
    }
    if(this.proteinRadioButton.isSelected()) {
      settingsList.add(createTag(Setting.PROTEIN, ""));
    }
    // mode and number of motifs
    settingsList.add(createTag(Setting.MODE, (String) this.modComboBox.getSelectedItem()));
    try {
      // checkInteger rewrites the text in canonical form, so "007" becomes "7" and "+4" becomes
      // "4". Text such as " 4", "4.0" or "" throws and is caught, leaving the tag out. The old
      // value is gone as well, because the whole previous settings block was removed above.
      settingsList.add(createTag(Setting.NUMBER_OF_MOTIFS, checkInteger(this.nmotifsTextField.getText())));
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // e-value threshold
    try {
      // Only the exact text "inf" skips parsing. "Inf" still reaches checkDouble, fails there and
      // is also dropped. Either way no E_VALUE_THRESHOLD tag is written. A number such as "1e-3"
      // is stored as "0.001".
      if(!this.evtTextField.getText().equals("inf")) {
        settingsList.add(createTag(Setting.E_VALUE_THRESHOLD, checkDouble(this.evtTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // number of sites
    // --- exact
    try {
      // The exact-sites field starts disabled and is switched on only by its own focus handler.
      // This tag is therefore written only after that switch has happened and the text parses as
      // an int.
      if(this.nsitesTextField.isEnabled()) {
        settingsList.add(createTag(Setting.NUMBER_OF_SITES, checkInteger(this.nsitesTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // --- range
    try {
      // The range fields start enabled, so a fresh form writes range tags and no exact tag. The
      // focus handlers turn the range off when the exact field gains focus and back on only when
      // it is left empty, so these handlers never leave both alternatives enabled together.
      if(this.minsitesTextField.isEnabled()) {
        settingsList.add(createTag(Setting.MIN_NUMBER_OF_SITES, checkInteger(this.minsitesTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    try {
      // Min and max are parsed separately. With "5" and "x", only MIN_NUMBER_OF_SITES is written.
      // With "9" and "3", both are written as given, because no comparison is made here.
      if(this.maxsitesTextField.isEnabled()) {
        settingsList.add(createTag(Setting.MAX_NUMBER_OF_SITES, checkInteger(this.maxsitesTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // weight on number of sites
    try {
      // The weight is written whenever it parses, whichever sites option is active. "1" is stored
      // as "1.0" because checkDouble returns Double's string form.
      settingsList.add(createTag(Setting.WEIGHT_ON_NSITES, checkDouble(this.wnsitesTextField.getText())));
    } catch(NumberFormatException ex) {}
    // motif width
    // --- exact
    try {
      // wTextField starts disabled, and wTextFieldFocusGained does not change its own enabled
      // state. This tag is therefore written only while something has enabled the field and its
      // text is an int.
      if(this.wTextField.isEnabled()) {
        settingsList.add(createTag(Setting.MOTIF_WIDTH, checkInteger(this.wTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // --- range
    try {
      // The width range fields start enabled. wTextFieldFocusGained disables both, and no handler
      // in this class re-enables them, so once that handler has run, no width range tags are
      // written.
      if(this.minwTextField.isEnabled()) {
        settingsList.add(createTag(Setting.MIN_MOTIF_WIDTH, checkInteger(this.minwTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // As with the sites range, min and max width are parsed and written independently of each
    // other.
    try {
      if(this.maxwTextField.isEnabled()) {
        settingsList.add(createTag(Setting.MAX_MOTIF_WIDTH, checkInteger(this.maxwTextField.getText())));
      }
    } catch(NumberFormatException ex) {} // not a number: setting is left out
    // flags without a value
    if(!this.nomatrimCheckBox.isSelected()) {
      // The logic is inverted here. The checkbox starts selected, and NO_TRIMMING is written only
      // when it has been cleared. Like DNA, PROTEIN, BOTH_STRANDS and PALINDROMES, this tag
      // carries empty text, so its presence alone is the flag.
      settingsList.add(createTag(Setting.NO_TRIMMING, ""));
    }
    // BOTH_STRANDS and PALINDROMES below follow the usual direction: the tag is written when its
    // checkbox is ticked, and both boxes start cleared.
    if(this.revcompCheckBox.isSelected()) {
      settingsList.add(createTag(Setting.BOTH_STRANDS, ""));
    }
    if(this.palCheckBox.isSelected()) {
      settingsList.add(createTag(Setting.PALINDROMES, ""));
    }
    Element settings = new Element("settings");
    // Insertion at content index 0 puts the new settings element ahead of all other root content,
    // rather than after it where addContent without an index would place it.
    root.addContent(0, settings);
    // The collection is appended in list order, so the first tag added above becomes the first
    // child.
    settings.addContent(settingsList);
    // The edited document, now holding the new settings block, goes back through the same data
    // interface it was retrieved from.
    dataInterface.storePluginData(data);
  }

  /**
   * The element name is Setting.toString() and the value becomes its text content. JDOM rejects
   * names that are not legal XML names with an exception, so every Setting's string form has to be
   * a valid element name.
   */
  private Element createTag(Setting setting, String value) {
    Element e = new Element(setting.toString());
    e.addContent(value);
    return e;
  }

  /**
   * The parse-and-reprint step both validates the text and normalises it. "-0" becomes "0".
   * Anything outside int range, such as "2147483648", throws NumberFormatException.
   * Integer.parseInt does not trim, so surrounding spaces fail as well.
   */
  private String checkInteger(String s) throws NumberFormatException {
    return (Integer.valueOf(Integer.parseInt(s))).toString();
  }

  /**
   * Unlike parseInt, Double.parseDouble ignores leading and trailing whitespace, so " 2 " yields
   * "2.0". It also accepts "NaN" and "Infinity", which are written back unchanged. "1e3" becomes
   * "1000.0".
   */
  private String checkDouble(String s) throws NumberFormatException {
    return (Double.valueOf(Double.parseDouble(s))).toString();
  }

  public final void clear() {
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {

    // Widgets are first created, then configured, then placed. All visible texts, tooltips and the
    // starting values of the text fields come from the package bundle through NbBundle keys, so
    // the default numbers live in that bundle and not in this code.
    alphabetButtonGroup = new javax.swing.ButtonGroup();
    requiredSeparator = new javax.swing.JSeparator();
    requiredLabel = new javax.swing.JLabel();
    modComboBox = new javax.swing.JComboBox();
    modLabel = new javax.swing.JLabel();
    nmotifsLabel = new javax.swing.JLabel();
    nmotifsTextField = new javax.swing.JTextField();
    evtLabel = new javax.swing.JLabel();
    evtTextField = new javax.swing.JTextField();
    nsitesLabel = new javax.swing.JLabel();
    nsitesTextField = new javax.swing.JTextField();
    minsitesLabel = new javax.swing.JLabel();
    minsitesTextField = new javax.swing.JTextField();
    maxsitesTextField = new javax.swing.JTextField();
    wnsitesLabel = new javax.swing.JLabel();
    wnsitesTextField = new javax.swing.JTextField();
    dnaRadioButton = new javax.swing.JRadioButton();
    proteinRadioButton = new javax.swing.JRadioButton();
    alphabetLabel = new javax.swing.JLabel();
    wLabel = new javax.swing.JLabel();
    wTextField = new javax.swing.JTextField();
    minwLabel = new javax.swing.JLabel();
    maxwLabel1 = new javax.swing.JLabel();
    minwTextField = new javax.swing.JTextField();
    maxwTextField = new javax.swing.JTextField();
    nomatrimLabel = new javax.swing.JLabel();
    nomatrimCheckBox = new javax.swing.JCheckBox();
    wgLabel = new javax.swing.JLabel();
    wsLabel = new javax.swing.JLabel();
    wgTextField = new javax.swing.JTextField();
    wsTextField = new javax.swing.JTextField();
    noendgapsLabel = new javax.swing.JLabel();
    noendgapsCheckBox = new javax.swing.JCheckBox();
    revcompLabel = new javax.swing.JLabel();
    revcompCheckBox = new javax.swing.JCheckBox();
    palLabel = new javax.swing.JLabel();
    palCheckBox = new javax.swing.JCheckBox();
    saveAndRunButton = new javax.swing.JButton();
    saveButton = new javax.swing.JButton();
    defaultsButton = new javax.swing.JButton();
    maxiterLabel = new javax.swing.JLabel();
    maxiterTextField = new javax.swing.JTextField();
    distanceLabel = new javax.swing.JLabel();
    distanceTextField = new javax.swing.JTextField();
    priorLabel = new javax.swing.JLabel();
    priorComboBox = new javax.swing.JComboBox();
    bLabel = new javax.swing.JLabel();
    bTextField = new javax.swing.JTextField();
    plibLabel = new javax.swing.JLabel();
    plibButton = new javax.swing.JButton();
    pspLabel = new javax.swing.JLabel();
    pspButton = new javax.swing.JButton();
    bfileLabel = new javax.swing.JLabel();
    bfileButton = new javax.swing.JButton();
    spmapLabel = new javax.swing.JLabel();
    spmapComboBox = new javax.swing.JComboBox();
    spfuzzLabel = new javax.swing.JLabel();
    spfuzzTextField = new javax.swing.JTextField();
    consLabel = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    consTextArea = new javax.swing.JTextArea();
    xbranchLabel = new javax.swing.JLabel();
    xbranchCheckBox = new javax.swing.JCheckBox();
    bfactorLabel = new javax.swing.JLabel();
    bfactorTextField = new javax.swing.JTextField();
    heapsizeLabel = new javax.swing.JLabel();
    heapsizeTextField = new javax.swing.JTextField();
    jLabel1 = new javax.swing.JLabel();

    // The required separator and its label share the same light grey foreground colour.
    requiredSeparator.setForeground(new java.awt.Color(204, 204, 204));

    requiredLabel.setForeground(new java.awt.Color(204, 204, 204));
    requiredLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.requiredLabel.text")); // NOI18N

    // The order of this list matters: the Defaults button selects by position, so a stored mode of
    // 0 means "oops", 1 means "zoops" and 2 means "anr". Reordering the entries changes what a
    // stored preference selects.
    modComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "oops", "zoops", "anr" }));
    modComboBox.setSelectedIndex(1);
    modComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.modComboBox.toolTipText")); // NOI18N

    modLabel.setLabelFor(modComboBox);
    modLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.modLabel.text")); // NOI18N

    nmotifsLabel.setLabelFor(nmotifsTextField);
    nmotifsLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nmotifsLabel.text")); // NOI18N

    nmotifsTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    nmotifsTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nmotifsTextField.text")); // NOI18N
    nmotifsTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nmotifsTextField.toolTipText")); // NOI18N

    evtLabel.setLabelFor(evtTextField);
    evtLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.evtLabel.text")); // NOI18N

    evtTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    evtTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.evtTextField.text")); // NOI18N
    evtTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.evtTextField.toolTipText")); // NOI18N

    nsitesLabel.setLabelFor(nsitesTextField);
    nsitesLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nsitesLabel.text")); // NOI18N

    nsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    nsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nsitesTextField.text")); // NOI18N
    nsitesTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nsitesTextField.toolTipText")); // NOI18N
    // Starting disabled makes the min/max sites range the active option when the form opens.
    nsitesTextField.setEnabled(false);
    // Both focus events are forwarded to the private handlers near the end of the class, which
    // move the form between the exact and range alternatives.
    nsitesTextField.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        nsitesTextFieldFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        nsitesTextFieldFocusLost(evt);
      }
    });

    // The minimum and maximum sites fields share this one label. jLabel1 sits between the two
    // fields on the same row.
    minsitesLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.minsitesLabel.text")); // NOI18N

    minsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    minsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.minsitesTextField.text")); // NOI18N

    maxsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    maxsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.maxsitesTextField.text")); // NOI18N

    wnsitesLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wnsitesLabel.text")); // NOI18N

    wnsitesTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    wnsitesTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wnsitesTextField.text")); // NOI18N

    // Adding both buttons to one ButtonGroup makes the two alphabet choices mutually exclusive.
    alphabetButtonGroup.add(dnaRadioButton);
    dnaRadioButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.dnaRadioButton.text")); // NOI18N

    alphabetButtonGroup.add(proteinRadioButton);
    // Protein is preselected, so a store without any user change writes the PROTEIN tag.
    proteinRadioButton.setSelected(true);
    proteinRadioButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.proteinRadioButton.text")); // NOI18N

    alphabetLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.alphabetLabel.text")); // NOI18N

    wLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wLabel.text")); // NOI18N

    wTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    wTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wTextField.text")); // NOI18N
    // The exact width starts disabled, so the width range fields are the active option at first.
    wTextField.setEnabled(false);
    // Only focus gain is handled here. Unlike the sites field, there is no focus-lost handler to
    // switch the width range back on.
    wTextField.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        wTextFieldFocusGained(evt);
      }
    });

    minwLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.minwLabel.text")); // NOI18N

    maxwLabel1.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.maxwLabel1.text")); // NOI18N

    minwTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    minwTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.minwTextField.text")); // NOI18N

    maxwTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    maxwTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.maxwTextField.text")); // NOI18N

    nomatrimLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nomatrimLabel.text")); // NOI18N

    // Because this box starts selected, store writes no NO_TRIMMING tag until the user clears it.
    nomatrimCheckBox.setSelected(true);
    nomatrimCheckBox.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.nomatrimCheckBox.text")); // NOI18N

    wgLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wgLabel.text")); // NOI18N

    wsLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wsLabel.text")); // NOI18N

    wgTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    wgTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wgTextField.text")); // NOI18N

    wsTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    wsTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.wsTextField.text")); // NOI18N

    noendgapsLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.noendgapsLabel.text")); // NOI18N

    // The end-gaps checkbox also starts selected.
    noendgapsCheckBox.setSelected(true);
    noendgapsCheckBox.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.noendgapsCheckBox.text")); // NOI18N

    // setLabelFor ties the label to its checkbox, so assistive technology and label mnemonics
    // refer to the checkbox.
    revcompLabel.setLabelFor(revcompCheckBox);
    revcompLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.revcompLabel.text")); // NOI18N

    revcompCheckBox.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.revcompCheckBox.text")); // NOI18N

    palLabel.setLabelFor(palCheckBox);
    palLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.palLabel.text")); // NOI18N

    palCheckBox.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.palCheckBox.text")); // NOI18N

    saveAndRunButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.saveAndRunButton.text")); // NOI18N
    // The listener forwards to saveAndRunButtonActionPerformed, which stores, processes and
    // refreshes the view in that order.
    saveAndRunButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveAndRunButtonActionPerformed(evt);
      }
    });

    saveButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.saveButton.text")); // NOI18N
    // This listener saves the settings of the dataset the view shows.
    saveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        store(dataset);
      }
    });

    defaultsButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.defaultsButton.text")); // NOI18N
    // This listener sets the mode stored as the default in the MEME options, a position in the same list.
    defaultsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // getInt falls back to 1, which is "zoops", when no "mode" value has been stored for the
        // MEMEDefaultsPanel module. JComboBox throws IllegalArgumentException for an index below
        // -1 or at or above its 3 entries, and -1 clears the selection. No widget other than the
        // mode box is touched.
        modComboBox.setSelectedIndex(NbPreferences.forModule(MEMEDefaultsPanel.class).getInt("mode", 1));
      }
    });

    maxiterLabel.setLabelFor(maxiterTextField);
    maxiterLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.maxiterLabel.text")); // NOI18N

    maxiterTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    maxiterTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.maxiterTextField.text")); // NOI18N

    distanceLabel.setLabelFor(distanceTextField);
    distanceLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.distanceLabel.text")); // NOI18N

    distanceTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    distanceTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.distanceTextField.text")); // NOI18N

    priorLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.priorLabel.text")); // NOI18N

    // The prior choices are fixed here in the order shown. Their texts are not taken from the
    // bundle.
    priorComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "dirichlet", "dmix", "mega", "megap", "addone" }));

    bLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bLabel.text")); // NOI18N

    bTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    bTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bTextField.text")); // NOI18N

    plibLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.plibLabel.text")); // NOI18N

    plibButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.plibButton.text")); // NOI18N

    pspLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.pspLabel.text")); // NOI18N

    pspButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.pspButton.text")); // NOI18N

    bfileLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bfileLabel.text")); // NOI18N

    bfileButton.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bfileButton.text")); // NOI18N

    spmapLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.spmapLabel.text")); // NOI18N

    // The two map choices are likewise fixed strings, with "uni" first and therefore selected by
    // default.
    spmapComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "uni", "pam" }));

    spfuzzLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.spfuzzLabel.text")); // NOI18N

    spfuzzTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    spfuzzTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.spfuzzTextField.text")); // NOI18N

    consLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.consLabel.text")); // NOI18N

    // The text area asks for 20 columns by 5 rows. jScrollPane1, not the area itself, is what the
    // layout places, so longer content scrolls.
    consTextArea.setColumns(20);
    consTextArea.setRows(5);
    jScrollPane1.setViewportView(consTextArea);

    xbranchLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.xbranchLabel.text")); // NOI18N

    xbranchCheckBox.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.xbranchCheckBox.text")); // NOI18N

    bfactorLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bfactorLabel.text")); // NOI18N

    bfactorTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    bfactorTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.bfactorTextField.text")); // NOI18N

    heapsizeLabel.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.heapsizeLabel.text")); // NOI18N

    heapsizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    heapsizeTextField.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.heapsizeTextField.text")); // NOI18N

    // jLabel1 is the narrow centred label placed between the minimum and maximum sites fields on
    // one row.
    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel1.setText(org.openide.util.NbBundle.getMessage(MEMESettingsPanel.class, "MEMESettingsPanel.jLabel1.text")); // NOI18N

    // GroupLayout requires every component that it places to appear in both the horizontal and the
    // vertical group. A component left out of either one causes an IllegalStateException when the
    // panel is laid out.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the panel is a two-column label/field grid. The upper block uses an 83-pixel
    // gap between columns and the lower block a 31-pixel gap. Stretchable preferred gaps push each
    // checkbox to the right edge. On the sites range row, minsitesTextField is fixed at 65 pixels
    // and jLabel1 at 13 pixels, while maxsitesTextField takes the remaining width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(requiredLabel)
          .addComponent(requiredSeparator, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(modLabel)
              .addComponent(nmotifsLabel)
              .addComponent(evtLabel))
            .addGap(83, 83, 83)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(modComboBox, GroupLayout.Alignment.TRAILING, 0, 145, Short.MAX_VALUE)
              .addComponent(nmotifsTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(evtTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)))
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(nomatrimLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 208, Short.MAX_VALUE)
            .addComponent(nomatrimCheckBox))
          .addGroup(layout.createSequentialGroup()
            .addComponent(noendgapsLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 291, Short.MAX_VALUE)
            .addComponent(noendgapsCheckBox))
          .addGroup(layout.createSequentialGroup()
            .addComponent(revcompLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
            .addComponent(revcompCheckBox))
          .addGroup(layout.createSequentialGroup()
            .addComponent(palLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 261, Short.MAX_VALUE)
            .addComponent(palCheckBox))
          .addComponent(consLabel)
          .addGroup(layout.createSequentialGroup()
            .addComponent(xbranchLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 278, Short.MAX_VALUE)
            .addComponent(xbranchCheckBox))
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                .addComponent(defaultsButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE)
                .addComponent(saveButton))
              .addComponent(bfactorLabel)
              .addComponent(heapsizeLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(saveAndRunButton, GroupLayout.Alignment.TRAILING)
              .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(bfactorTextField, GroupLayout.Alignment.TRAILING)
                .addComponent(heapsizeTextField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(nsitesLabel)
              .addComponent(minsitesLabel)
              .addComponent(wnsitesLabel)
              .addComponent(alphabetLabel)
              .addComponent(wLabel)
              .addComponent(maxwLabel1)
              .addComponent(minwLabel)
              .addComponent(wgLabel)
              .addComponent(wsLabel)
              .addComponent(maxiterLabel)
              .addComponent(distanceLabel)
              .addComponent(priorLabel)
              .addComponent(bLabel)
              .addComponent(pspLabel)
              .addComponent(bfileLabel)
              .addComponent(plibLabel)
              .addComponent(spmapLabel)
              .addComponent(spfuzzLabel))
            .addGap(31, 31, 31)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(spfuzzTextField, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(spmapComboBox, 0, 145, Short.MAX_VALUE)
              .addComponent(plibButton, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(bfileButton, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(pspButton, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(priorComboBox, GroupLayout.Alignment.TRAILING, 0, 145, Short.MAX_VALUE)
              .addComponent(maxiterTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(wsTextField, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(wgTextField, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(maxwTextField, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(dnaRadioButton)
              .addComponent(minwTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(distanceTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(bTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(wTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(proteinRadioButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(wnsitesTextField, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(nsitesTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addGroup(layout.createSequentialGroup()
                .addComponent(minsitesTextField, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(maxsitesTextField, GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE)))))
        .addContainerGap())
    );
    // Vertically, rows are stacked top to bottom in the order of this sequential group, with a
    // fixed 187-pixel gap after the e-value row. A stretchable gap before the final row keeps the
    // three buttons at the bottom when the panel grows taller.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(requiredLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
        .addGap(5, 5, 5)
        .addComponent(requiredSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(modComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(modLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(nmotifsLabel)
          .addComponent(nmotifsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(evtLabel)
          .addComponent(evtTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(187, 187, 187)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(nsitesLabel)
          .addComponent(nsitesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(minsitesLabel)
          .addComponent(minsitesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(maxsitesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel1))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(wnsitesLabel)
          .addComponent(wnsitesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(proteinRadioButton)
          .addComponent(alphabetLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(dnaRadioButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(wTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(wLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(minwTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(minwLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(maxwTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(maxwLabel1))
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(nomatrimCheckBox)
          .addComponent(nomatrimLabel))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(wgLabel)
          .addComponent(wgTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(6, 6, 6)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(wsLabel)
          .addComponent(wsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
          .addComponent(bfileLabel)
          .addComponent(bfileButton))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(pspLabel)
          .addComponent(pspButton))
        .addGap(29, 29, 29)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(maxiterLabel)
          .addComponent(maxiterTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(distanceLabel)
          .addComponent(distanceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(priorLabel)
          .addComponent(priorComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(bLabel)
          .addComponent(bTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(plibLabel)
          .addComponent(plibButton))
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(spmapLabel)
          .addComponent(spmapComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(spfuzzLabel)
          .addComponent(spfuzzTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(consLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(xbranchLabel)
          .addComponent(xbranchCheckBox))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(bfactorLabel)
          .addComponent(bfactorTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(heapsizeLabel)
          .addComponent(heapsizeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(saveAndRunButton)
          .addComponent(saveButton)
          .addComponent(defaultsButton))
        .addContainerGap())
    );
  }

    /**
     * Save and Run uses the dataset last passed to updateDataset, exactly as the plain Save button
     * does.
     */
    private void saveAndRunButtonActionPerformed(java.awt.event.ActionEvent evt) {
      Logger logger = Logger.getLogger(MEMEView.class.getName());
      DatasetDataModel model = Lookups.forPath("org.soltetor.core.database").lookup(DatasetDataModel.class);
      DatasetDataModel ddmodel = DatasetDataModel.getInstance();
      // The dataset is the one the view shows, handed over in updateDataset.
      Dataset d = this.dataset;
      // Storing comes first, so the new settings are handed to the data interface before the
      // processor receives the dataset.
      this.store(d);
      logger.log(Level.INFO, "Updating DatasetView");
      // The view and the processor come from the same Plugin lookup that store uses. A missing
      // registration leads to a NullPointerException here, after the settings have already been
      // stored.
      DatasetView dataView = Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDatasetView();
      logger.log(Level.INFO, "Processing dataset");
      DatasetProcessor dataProcessor = Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDatasetProcessor();
      // Action listeners run on the Swing event dispatch thread, and process is called directly,
      // so the user interface does not respond until it returns.
      dataProcessor.process(d);
      // The view is updated after processing, so it shows the results.
      dataView.update(d);
    }

    // an exact motif width replaces the width range
    private void wTextFieldFocusGained(java.awt.event.FocusEvent evt) {
      // Only the range fields are changed. The exact width field keeps whatever enabled state it
      // already had.
      this.minwTextField.setEnabled(false);
      this.maxwTextField.setEnabled(false);
    }

    // an exact number of sites replaces the range
    private void nsitesTextFieldFocusGained(java.awt.event.FocusEvent evt) {
      // The field enables itself here so that its text is included by store from now on, while the
      // range fields are turned off.
      this.nsitesTextField.setEnabled(true);
      this.minsitesTextField.setEnabled(false);
      this.maxsitesTextField.setEnabled(false);
    }

    // an empty exact number of sites switches back to the range
    private void nsitesTextFieldFocusLost(java.awt.event.FocusEvent evt) {
      // The comparison is with the exact empty string. Text of a single space counts as an entry,
      // so the exact value stays active and the range stays off. Any non-empty text, even one that
      // does not parse, keeps the range disabled.
      if(this.nsitesTextField.getText().equals("")) {
        this.nsitesTextField.setEnabled(false);
        this.minsitesTextField.setEnabled(true);
        this.maxsitesTextField.setEnabled(true);
      }
    }

  /**
   * The dataset that Save and Save and Run act on. It is set only through updateDataset and stays
   * null until that is called.
   */
  private Dataset dataset;
  private javax.swing.ButtonGroup alphabetButtonGroup;
  private javax.swing.JLabel alphabetLabel;
  private javax.swing.JLabel bLabel;
  private javax.swing.JTextField bTextField;
  private javax.swing.JLabel bfactorLabel;
  private javax.swing.JTextField bfactorTextField;
  private javax.swing.JButton bfileButton;
  private javax.swing.JLabel bfileLabel;
  private javax.swing.JLabel consLabel;
  private javax.swing.JTextArea consTextArea;
  private javax.swing.JButton defaultsButton;
  private javax.swing.JLabel distanceLabel;
  private javax.swing.JTextField distanceTextField;
  private javax.swing.JRadioButton dnaRadioButton;
  private javax.swing.JLabel evtLabel;
  private javax.swing.JTextField evtTextField;
  private javax.swing.JLabel heapsizeLabel;
  private javax.swing.JTextField heapsizeTextField;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JLabel maxiterLabel;
  private javax.swing.JTextField maxiterTextField;
  private javax.swing.JTextField maxsitesTextField;
  private javax.swing.JLabel maxwLabel1;
  private javax.swing.JTextField maxwTextField;
  private javax.swing.JLabel minsitesLabel;
  private javax.swing.JTextField minsitesTextField;
  private javax.swing.JLabel minwLabel;
  private javax.swing.JTextField minwTextField;
  private javax.swing.JComboBox modComboBox;
  private javax.swing.JLabel modLabel;
  private javax.swing.JLabel nmotifsLabel;
  private javax.swing.JTextField nmotifsTextField;
  private javax.swing.JCheckBox noendgapsCheckBox;
  private javax.swing.JLabel noendgapsLabel;
  private javax.swing.JCheckBox nomatrimCheckBox;
  private javax.swing.JLabel nomatrimLabel;
  private javax.swing.JLabel nsitesLabel;
  private javax.swing.JTextField nsitesTextField;
  private javax.swing.JCheckBox palCheckBox;
  private javax.swing.JLabel palLabel;
  private javax.swing.JButton plibButton;
  private javax.swing.JLabel plibLabel;
  private javax.swing.JComboBox priorComboBox;
  private javax.swing.JLabel priorLabel;
  private javax.swing.JRadioButton proteinRadioButton;
  private javax.swing.JButton pspButton;
  private javax.swing.JLabel pspLabel;
  private javax.swing.JLabel requiredLabel;
  private javax.swing.JSeparator requiredSeparator;
  private javax.swing.JCheckBox revcompCheckBox;
  private javax.swing.JLabel revcompLabel;
  private javax.swing.JButton saveAndRunButton;
  private javax.swing.JButton saveButton;
  private javax.swing.JLabel spfuzzLabel;
  private javax.swing.JTextField spfuzzTextField;
  private javax.swing.JComboBox spmapComboBox;
  private javax.swing.JLabel spmapLabel;
  private javax.swing.JLabel wLabel;
  private javax.swing.JTextField wTextField;
  private javax.swing.JLabel wgLabel;
  private javax.swing.JTextField wgTextField;
  private javax.swing.JLabel wnsitesLabel;
  private javax.swing.JTextField wnsitesTextField;
  private javax.swing.JLabel wsLabel;
  private javax.swing.JTextField wsTextField;
  private javax.swing.JCheckBox xbranchCheckBox;
  private javax.swing.JLabel xbranchLabel;
}
