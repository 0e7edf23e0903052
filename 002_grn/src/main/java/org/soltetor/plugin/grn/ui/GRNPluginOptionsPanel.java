/*
 * Shows the plugin's settings as Swing widgets in six titled sections (TRED, MSigDB, JASPAR, NCBI
 * sequence download, binding site, additional nodes) and copies them to and from GRNPluginOptions.
 * The constructor builds every widget through initComponents. After that, load fills the widgets
 * from a freshly created GRNPluginOptions, and store writes every widget back through another
 * fresh instance. Every listener attached here forwards to a handler that only calls
 * controller.changed(), so the controller hears of each edit but not which setting it touched.
 * Lists and the species combo are saved as their displayed row text, while load finds TRED quality
 * rows by index and JASPAR and species rows by text, so the row strings in initComponents form
 * part of what is stored.
 */
package org.soltetor.plugin.grn.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.soltetor.plugin.grn.database.JASPAR;
import org.soltetor.plugin.grn.database.TRED;
import org.soltetor.plugin.grn.options.GRNPluginOptions;
import org.soltetor.plugin.grn.options.GRNPluginOptionsPanelController;
import org.openide.util.NbBundle;

/**
 * Holds one Swing component per setting plus the labels, scroll panes and section panels around
 * them. The component fields are assigned only in initComponents, so they are null until the
 * constructor has run it.
 */
public class GRNPluginOptionsPanel extends JPanel {

    /**
     * Receives changed() from every handler at the end of the class; set once in the constructor
     * and never replaced.
     */
    private final GRNPluginOptionsPanelController controller;
    private JCheckBox addAdditionalTargetGenes;
    private JCheckBox addAdditionalTranscriptionFactors;
    private JPanel additionalNodesPanel;
    private JCheckBox allowRegulationsBetweenAdditionallyAddedNodes;
    private JLabel bindingSiteLabel;
    private JCheckBox bindingSiteMatchingForKnownRegulations;
    private JCheckBox bindingSiteMatchingForUnknownRegulations;
    private JPanel bindingSitePanel;
    private JCheckBox bindingSiteUseComplement;
    private JCheckBox jasparDownloadBeforeNextTaskRun;
    private JCheckBox jasparIsActive;
    private JPanel jasparPanel;
    /**
     * Multi-select list whose rows are "taxonomy id - species name" strings. Load matches rows by
     * that text, and store saves the selected rows' text.
     */
    private JList jasparTaxonomyId;
    private JLabel jasparTaxonomyIdLabel;
    private JScrollPane jasparTaxonomyIdScrollPane;
    private JCheckBox msigdbDownloadBeforeNextTaskRun;
    private JCheckBox msigdbDownloadMissingBindingMotifs;
    private JCheckBox msigdbIsActive;
    private JPanel msigdbPanel;
    private JCheckBox ncbiSequenceDownload;
    /**
     * Number spinner whose model allows 0 to 100000 in steps of 1; store reads its value as an
     * int.
     */
    private JSpinner ncbiSequenceDownloadDownstream;
    private JLabel ncbiSequenceDownloadDownstreamLabel;
    private JPanel ncbiSequenceDownloadPanel;
    private JSpinner ncbiSequenceDownloadUpstream;
    private JLabel ncbiSequenceDownloadUpstreamLabel;
    private JCheckBox onlyModifyExistingEdges;
    /**
     * Multi-select list of four quality rows. Load addresses them by position (toInt() - 1), while
     * store saves their text, so both the order and the spelling of the rows matter.
     */
    private JList tredBindingQuality;
    private JLabel tredBindingQualityLabel;
    private JScrollPane tredBindingQualityScrollPane;
    private JCheckBox tredDownloadBeforeNextTaskRun;
    private JCheckBox tredDownloadMissingBindingMotifs;
    private JCheckBox tredIsActive;
    private JPanel tredPanel;
    /**
     * Seven-row multi-select list, addressed and saved the same way as tredBindingQuality.
     */
    private JList tredPromoterQuality;
    private JLabel tredPromoterQualityLabel;
    private JScrollPane tredPromoterQualityScrollPane;
    /**
     * Single-choice combo of species strings; its model starts on the first entry until load or
     * the user picks another.
     */
    private JComboBox tredSpecies;
    private JLabel tredSpeciesLabel;

    /**
     * initComponents has to run before load or store, because both read the component fields it
     * creates. The constructor does not call load, so until load runs the widgets show the
     * defaults set in initComponents, such as 500 and 200 in the two spinners.
     */
    public GRNPluginOptionsPanel(GRNPluginOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
    }

    /**
     * Reads each value from a new GRNPluginOptions and pushes it into the matching widget.
     * JCheckBox.setSelected fires no ActionEvent, so the checkbox updates here never reach
     * controller.changed(). List selection changes, spinner values that differ from the current
     * one and a changed combo selection do fire their listeners, so load can still call
     * controller.changed() several times.
     */
    public void load() {
        Logger.getLogger(GRNPluginOptionsPanel.class.getName()).log(Level.INFO, "Loading options ... ");
        GRNPluginOptions options = new GRNPluginOptions();
        // TRED
        tredIsActive.setSelected(options.getTREDIsActive());
        tredDownloadMissingBindingMotifs.setSelected(options.getTREDDownloadMissingBindingSites());
        tredDownloadBeforeNextTaskRun.setSelected(options.getTREDUpdateBeforeNextTaskRun());
        // Both quality lists go through helpers that map each stored quality onto one row by its
        // toInt() value.
        setTREDSelectedBindingQuality(options.getTREDBindingQuality());
        setTREDSelectedPromoterQuality(options.getTREDPromoterQuality());
        // The species is matched against the combo entries by name. A name with no entry leaves
        // the combo on whatever it showed before.
        setTREDSelectedSpecies(options.getTREDSpeciesType());

        // MSigDB
        msigdbIsActive.setSelected(options.getMSigDBIsActive());
        msigdbDownloadMissingBindingMotifs.setSelected(options.getMSigDBDownloadMissingBindingSites());
        msigdbDownloadBeforeNextTaskRun.setSelected(options.getMSigDBUpdateBeforeNextTaskRun());

        // JASPAR
        jasparIsActive.setSelected(options.getJASPARIsActive());
        jasparDownloadBeforeNextTaskRun.setSelected(options.getJASPARUpdateBeforeNextTaskRun());
        // Unlike the TRED quality lists, JASPAR species are matched by rebuilt row text rather
        // than by index.
        setJASPARSelectedSpecies(options.getJASPARSpecies());

        // NCBI Sequence Download
        ncbiSequenceDownload.setSelected(options.getNCBISequenceDownloadIsActive());
        // SpinnerNumberModel.setValue does not enforce the 0 to 100000 bounds; those bounds only
        // limit arrow steps. A stored value outside them is therefore shown unchanged.
        ncbiSequenceDownloadUpstream.setValue(options.getNCBISequenceDownloadUpstream());
        ncbiSequenceDownloadDownstream.setValue(options.getNCBISequenceDownloadDownstream());

        // Binding Site
        onlyModifyExistingEdges.setSelected(options.getOnlyModifyExistingEdges());
        bindingSiteUseComplement.setSelected(options.getBindingSiteUseComplement());
        bindingSiteMatchingForKnownRegulations.setSelected(options.getBindingSiteMatchingForKnownRegulations());
        bindingSiteMatchingForUnknownRegulations.setSelected(options.getBindingSiteMatchingForUnknownRegulations());

        // Additional Nodes
        addAdditionalTranscriptionFactors.setSelected(options.getAddAdditionalTranscriptionFactors());
        addAdditionalTargetGenes.setSelected(options.getAddAdditionalTargetGenes());
        allowRegulationsBetweenAdditionallyAddedNodes.setSelected(options.getAllowRegulationsBetweenAdditionallyAddedNodes());
        
        Logger.getLogger(GRNPluginOptionsPanel.class.getName()).log(Level.INFO, "Finished loading options ... ");
    }

    private void setTREDSelectedBindingQuality(List<TRED.TREDBindingQuality> l) {
        // The earlier selection is cleared first, so only the stored qualities stay selected. An
        // empty list leaves none selected.
        tredBindingQuality.clearSelection();
        // Each quality selects row toInt() - 1. A quality whose toInt() is 1 selects row 0,
        // "known", and one whose toInt() is 4 selects row 3, "predicted". The mapping holds only
        // while the rows in initComponents keep that order.
        for (TRED.TREDBindingQuality quality : l) {
            // addSelectionInterval adds to the selection instead of replacing it, so every quality
            // in the list ends up selected together. Passing the same index twice selects just
            // that one row.
            tredBindingQuality.addSelectionInterval(quality.toInt() - 1, quality.toInt() - 1);
        }
    }

    /**
     * Uses the same index scheme as the binding-quality helper but over seven promoter rows: a
     * toInt() of 3 selects row 2, "predicted(refseq evidence)", and a toInt() of 7 selects row 6,
     * "predicted(other)". An empty list leaves nothing selected.
     */
    private void setTREDSelectedPromoterQuality(List<TRED.TREDPromoterQuality> l) {
        tredPromoterQuality.clearSelection();
        for (TRED.TREDPromoterQuality quality : l) {
            tredPromoterQuality.addSelectionInterval(quality.toInt() - 1, quality.toInt() - 1);
        }
    }

    /**
     * Looks through the combo entries for one equal to species.getSpeciesName(), ignoring case, so
     * a name spelled "human" still selects "Human". Only the first matching entry is used. With no
     * match, the method returns without touching the model, and the combo keeps its prior item,
     * which right after construction is "Any".
     */
    private void setTREDSelectedSpecies(TRED.TREDSpeciesType species) {
        ComboBoxModel model = tredSpecies.getModel();

        for (int i = 0; i < model.getSize(); i++) {
            if (((String) model.getElementAt(i)).equalsIgnoreCase(species.getSpeciesName())) {
                // Setting the item on the model rather than on the combo still notifies the combo.
                // The combo fires tredSpeciesActionPerformed when the selected item actually
                // changes.
                model.setSelectedItem(model.getElementAt(i));
                break;
            }
        }
    }

    /**
     * Selects every JASPAR list row that matches a configured species, and only those.
     */
    private void setJASPARSelectedSpecies(List<JASPAR.JASPARSpecies> l) {
        // Rows are found by text, not by position, so reordering the row strings does not disturb
        // loading. Each row must still keep the exact "id - name" shape.
        ListModel model = jasparTaxonomyId.getModel();
        // Clearing first means species no longer configured lose their selection, and an empty
        // list leaves no row selected.
        jasparTaxonomyId.clearSelection();

        for (int i = 0; i < model.getSize(); i++) {
            for (JASPAR.JASPARSpecies species : l) {
                // The row text is rebuilt as taxonomy id, " - ", species name. For example, id
                // 9606 with name "Homo sapiens" gives "9606 - Homo sapiens", which selects row 4.
                // The comparison ignores case, and a species with no matching row is passed over
                // silently.
                if (((String) model.getElementAt(i)).equalsIgnoreCase(species.getTaxonomyId() + " - " + species.getSpeciesName())) {
                    jasparTaxonomyId.addSelectionInterval(i, i);
                    // Stops at the first species that matches this row, since any further match
                    // would only select the same row again.
                    break;
                }
            }
        }
    }

    /**
     * Writes each widget's state into a fresh GRNPluginOptions through its setters, one call per
     * setting. The panel keeps no copy of what it wrote. Lists and the combo are saved as
     * displayed text, so the strings defined in initComponents are what reach the options, not row
     * indices.
     */
    public void store() {
        Logger.getLogger(GRNPluginOptionsPanel.class.getName()).log(Level.INFO, "Saving options ... ");

        GRNPluginOptions options = new GRNPluginOptions();
        // TRED
        options.setTREDIsActive(tredIsActive.isSelected());
        options.setTREDDownloadMissingBindingSites(tredDownloadMissingBindingMotifs.isSelected());
        options.setTREDUpdateBeforeNextTaskRun(tredDownloadBeforeNextTaskRun.isSelected());
        // Saved as row text, so selecting rows 0 and 2 passes ["known", "maybe"]. Load maps
        // qualities back by toInt() - 1, so the row text and the row order must agree for a value
        // to survive a store followed by a load.
        options.setTREDBindingQuality(getSelectedValuesList(tredBindingQuality));
        options.setTREDPromoterQuality(getSelectedValuesList(tredPromoterQuality));
        // getSelectedItem returns the displayed string, such as "Mouse". Load later matches that
        // kind of string against getSpeciesName(), ignoring case.
        options.setTREDSpeciesType((String) tredSpecies.getSelectedItem());

        // MSigDB
        options.setMSigDBIsActive(msigdbIsActive.isSelected());
        options.setMSigDBDownloadMissingBindingSites(msigdbDownloadMissingBindingMotifs.isSelected());
        options.setMSigDBUpdateBeforeNextTaskRun(msigdbDownloadBeforeNextTaskRun.isSelected());

        // JASPAR
        options.setJASPARIsActive(jasparIsActive.isSelected());
        options.setJASPARUpdateBeforeNextTaskRun(jasparDownloadBeforeNextTaskRun.isSelected());
        // Each entry is the full row text, for example "10090 - Mus musculus", the same form
        // setJASPARSelectedSpecies rebuilds when loading.
        options.setJASPARSpecies(getSelectedValuesList(jasparTaxonomyId));

        // NCBI Sequence Downloader
        options.setNCBISequenceDownloadIsActive(ncbiSequenceDownload.isSelected());
        // Reads the model's current number and narrows it to int. Text typed into the spinner
        // editor counts only once the spinner has committed it to the model.
        options.setNCBISequenceDownloadUpstream(((SpinnerNumberModel) ncbiSequenceDownloadUpstream.getModel()).getNumber().intValue());
        options.setNCBISequenceDownloadDownstream(((SpinnerNumberModel) ncbiSequenceDownloadDownstream.getModel()).getNumber().intValue());

        // Binding Site
        options.setOnlyModifyExistingEdges(onlyModifyExistingEdges.isSelected());
        options.setBindingSiteUseComplement(bindingSiteUseComplement.isSelected());
        options.setBindingSiteMatchingForKnownRegulations(bindingSiteMatchingForKnownRegulations.isSelected());
        options.setBindingSiteMatchingForUnknownRegulations(bindingSiteMatchingForUnknownRegulations.isSelected());

        // Additional Nodes
        options.setAddAdditionalTranscriptionFactors(addAdditionalTranscriptionFactors.isSelected());
        options.setAddAdditionalTargetGenes(addAdditionalTargetGenes.isSelected());
        options.setAllowRegulationsBetweenAdditionallyAddedNodes(allowRegulationsBetweenAdditionallyAddedNodes.isSelected());

        Logger.getLogger(GRNPluginOptionsPanel.class.getName()).log(Level.INFO, "Finished saving options ... ");
    }

    /**
     * Collects the model text of every selected row in ascending index order, because
     * getSelectedIndices returns sorted indices. Selecting rows 3 and 1 of tredBindingQuality
     * gives ["likely", "predicted"], and with nothing selected the result is empty. The cast to
     * String holds for every list in this panel, since each model returns entries from a String
     * array.
     */
    public List<String> getSelectedValuesList(JList list) {
        ArrayList<String> l = new ArrayList<>();
        int[] selectedItems = list.getSelectedIndices();
        for (int i = 0; i < selectedItems.length; i++) {
            l.add((String) list.getModel().getElementAt(selectedItems[i]));
        }
        return l;
    }

    /**
     * Always reports the panel as valid, whatever the widgets hold, so the controller never
     * receives false from here.
     */
    public boolean valid() {
        return true;
    }

    /**
     * Builds every widget and sets its text from the NbBundle resource keyed by this class and the
     * field name. It then attaches a listener that forwards to a handler method and lays out the
     * six titled section panels with GroupLayout. The list rows and combo entries defined here are
     * the exact values that load matches and store saves.
     */
    private void initComponents() {

        // Every component is created before any is configured, because the layout code further
        // down refers to all of them.
        tredPanel = new JPanel();
        tredIsActive = new JCheckBox();
        tredDownloadBeforeNextTaskRun = new JCheckBox();
        tredDownloadMissingBindingMotifs = new JCheckBox();
        tredBindingQualityScrollPane = new JScrollPane();
        tredBindingQuality = new JList<>();
        tredBindingQualityLabel = new JLabel();
        tredPromoterQualityLabel = new JLabel();
        tredPromoterQualityScrollPane = new JScrollPane();
        tredPromoterQuality = new JList<>();
        tredSpeciesLabel = new JLabel();
        tredSpecies = new JComboBox<>();
        msigdbPanel = new JPanel();
        msigdbIsActive = new JCheckBox();
        msigdbDownloadBeforeNextTaskRun = new JCheckBox();
        msigdbDownloadMissingBindingMotifs = new JCheckBox();
        bindingSitePanel = new JPanel();
        bindingSiteLabel = new JLabel();
        onlyModifyExistingEdges = new JCheckBox();
        bindingSiteMatchingForKnownRegulations = new JCheckBox();
        bindingSiteMatchingForUnknownRegulations = new JCheckBox();
        bindingSiteUseComplement = new JCheckBox();
        ncbiSequenceDownloadPanel = new JPanel();
        ncbiSequenceDownload = new JCheckBox();
        ncbiSequenceDownloadUpstream = new JSpinner();
        ncbiSequenceDownloadUpstreamLabel = new JLabel();
        ncbiSequenceDownloadDownstream = new JSpinner();
        ncbiSequenceDownloadDownstreamLabel = new JLabel();
        jasparPanel = new JPanel();
        jasparDownloadBeforeNextTaskRun = new JCheckBox();
        jasparIsActive = new JCheckBox();
        jasparTaxonomyIdLabel = new JLabel();
        jasparTaxonomyIdScrollPane = new JScrollPane();
        jasparTaxonomyId = new JList<>();
        additionalNodesPanel = new JPanel();
        addAdditionalTranscriptionFactors = new JCheckBox();
        addAdditionalTargetGenes = new JCheckBox();
        allowRegulationsBetweenAdditionallyAddedNodes = new JCheckBox();

        // Each section panel gets a titled border in bold 11-point Tahoma, with the title text
        // taken from the bundle key.
        tredPanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        tredIsActive.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredIsActive.text")); // NOI18N
        // Checkbox action listeners react to user clicks. The setSelected calls in load fire no
        // ActionEvent and so never reach these handlers.
        tredIsActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tredIsActiveActionPerformed(evt);
            }
        });

        tredDownloadBeforeNextTaskRun.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredDownloadBeforeNextTaskRun.text")); // NOI18N
        tredDownloadBeforeNextTaskRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tredDownloadBeforeNextTaskRunActionPerformed(evt);
            }
        });

        tredDownloadMissingBindingMotifs.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredDownloadMissingBindingMotifs.text")); // NOI18N
        tredDownloadMissingBindingMotifs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tredDownloadMissingBindingMotifsActionPerformed(evt);
            }
        });

        // The scroll pane is fixed at 70 by 70 for both minimum and preferred size, and the layout
        // below places it at its preferred size.
        tredBindingQualityScrollPane.setMinimumSize(new Dimension(70, 70));
        tredBindingQualityScrollPane.setPreferredSize(new Dimension(70, 70));

        // Four rows. Load picks them by toInt() - 1 and store saves their text, so adding,
        // removing or reordering rows changes both paths.
        tredBindingQuality.setModel(new AbstractListModel() {
            String[] strings = {"known", "likely", "maybe", "predicted"};
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        // The list itself is held at 55 by 64 inside the 70 by 70 scroll pane.
        tredBindingQuality.setMaximumSize(new Dimension(55, 64));
        tredBindingQuality.setMinimumSize(new Dimension(55, 64));
        // Selection listeners fire on user clicks and also on the clearSelection and
        // addSelectionInterval calls load makes, whenever those calls change the selection.
        tredBindingQuality.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                tredBindingQualityValueChanged(evt);
            }
        });
        tredBindingQualityScrollPane.setViewportView(tredBindingQuality);

        tredBindingQualityLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredBindingQualityLabel.text")); // NOI18N

        tredPromoterQualityLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredPromoterQualityLabel.text")); // NOI18N

        tredPromoterQualityScrollPane.setMinimumSize(new Dimension(180, 130));
        tredPromoterQualityScrollPane.setPreferredSize(new Dimension(180, 130));

        // Seven rows, addressed by load through toInt() - 1 and saved by store as text, like the
        // binding-quality list.
        tredPromoterQuality.setModel(new AbstractListModel() {
            String[] strings = {"known(curated)", "known(pipeline)", "predicted(refseq evidence)", "predicted(refseq putative)", "predicted(with mRNA evidence)", "predicted(with EST evidence)", "predicted(other)"};
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        tredPromoterQuality.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                tredPromoterQualityValueChanged(evt);
            }
        });
        tredPromoterQualityScrollPane.setViewportView(tredPromoterQuality);

        tredSpeciesLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.tredSpeciesLabel.text")); // NOI18N

        // A DefaultComboBoxModel built from an array starts with its first entry, "Any", selected.
        // setTREDSelectedSpecies compares these strings to species names ignoring case, and store
        // saves the chosen string.
        tredSpecies.setModel(new DefaultComboBoxModel<>(new String[]{"Any", "Human", "Mouse", "Rat"}));
        // JComboBox fires this ActionEvent when the user picks an entry and also when code changes
        // the model's selected item, as setTREDSelectedSpecies does.
        tredSpecies.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tredSpeciesActionPerformed(evt);
            }
        });

        // In the layout calls, the size triple -2, -1, -2 means PREFERRED_SIZE, DEFAULT_SIZE,
        // PREFERRED_SIZE, which pins a component at its preferred size. A gap such as
        // addContainerGap(698, Short.MAX_VALUE) prefers 698 pixels and can grow without limit,
        // which keeps the widgets pushed to the left.
        GroupLayout tredPanelLayout = new GroupLayout(tredPanel);
        tredPanel.setLayout(tredPanelLayout);
        tredPanelLayout.setHorizontalGroup(
            tredPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(tredPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(tredPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tredIsActive)
                    .addComponent(tredDownloadBeforeNextTaskRun)
                    .addGroup(tredPanelLayout.createSequentialGroup()
                        .addGroup(tredPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                            .addGroup(Alignment.LEADING, tredPanelLayout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(tredBindingQualityLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(Alignment.LEADING, tredPanelLayout.createSequentialGroup()
                                .addGap(31, 31, 31)
                                .addComponent(tredBindingQualityScrollPane, -2, -1, -2)))
                        .addGroup(tredPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addGroup(tredPanelLayout.createSequentialGroup()
                                .addGap(28, 28, 28)
                                .addComponent(tredPromoterQualityScrollPane, -2, -1, -2))
                            .addGroup(tredPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(tredPromoterQualityLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(18, 18, 18)
                        .addGroup(tredPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(tredPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(tredSpecies, -2, -1, -2)
                                .addContainerGap())
                            .addComponent(tredSpeciesLabel, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)))
                    .addGroup(tredPanelLayout.createSequentialGroup()
                        .addComponent(tredDownloadMissingBindingMotifs)
                        .addContainerGap(698, Short.MAX_VALUE)))
                )
        );
        // Vertically, the three labels share one baseline above the row holding both quality lists
        // and the species combo, with the missing-motifs checkbox beneath them.
        tredPanelLayout.setVerticalGroup(
            tredPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(tredPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tredIsActive)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tredDownloadBeforeNextTaskRun)
                .addGap(7, 7, 7)
                .addGroup(tredPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(tredBindingQualityLabel)
                    .addComponent(tredPromoterQualityLabel)
                    .addComponent(tredSpeciesLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(tredPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tredBindingQualityScrollPane, -2, -1, -2)
                    .addComponent(tredPromoterQualityScrollPane, -2, -1, -2)
                    .addComponent(tredSpecies, -2, -1, -2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tredDownloadMissingBindingMotifs)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        msigdbPanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.msigdbPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        msigdbIsActive.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.msigdbIsActive.text")); // NOI18N
        msigdbIsActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                msigdbIsActiveActionPerformed(evt);
            }
        });

        msigdbDownloadBeforeNextTaskRun.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.msigdbDownloadBeforeNextTaskRun.text")); // NOI18N
        msigdbDownloadBeforeNextTaskRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                msigdbDownloadBeforeNextTaskRunActionPerformed(evt);
            }
        });

        msigdbDownloadMissingBindingMotifs.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.msigdbDownloadMissingBindingMotifs.text")); // NOI18N
        msigdbDownloadMissingBindingMotifs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                msigdbDownloadMissingBindingMotifsActionPerformed(evt);
            }
        });

        GroupLayout msigdbPanelLayout = new GroupLayout(msigdbPanel);
        msigdbPanel.setLayout(msigdbPanelLayout);
        // The three checkboxes stand in one column, and the trailing gap, preferring 606, absorbs
        // spare width.
        msigdbPanelLayout.setHorizontalGroup(
            msigdbPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(msigdbPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(msigdbPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(msigdbIsActive)
                    .addComponent(msigdbDownloadBeforeNextTaskRun)
                    .addComponent(msigdbDownloadMissingBindingMotifs))
                .addContainerGap(606, Short.MAX_VALUE))
        );
        msigdbPanelLayout.setVerticalGroup(
            msigdbPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(msigdbPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(msigdbIsActive)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(msigdbDownloadBeforeNextTaskRun)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(msigdbDownloadMissingBindingMotifs)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        bindingSitePanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.bindingSitePanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        bindingSiteLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.bindingSiteLabel.text")); // NOI18N

        onlyModifyExistingEdges.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.onlyModifyExistingEdges.text")); // NOI18N
        onlyModifyExistingEdges.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onlyModifyExistingEdgesActionPerformed(evt);
            }
        });

        bindingSiteMatchingForKnownRegulations.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.bindingSiteMatchingForKnownRegulations.text")); // NOI18N
        bindingSiteMatchingForKnownRegulations.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bindingSiteMatchingForKnownRegulationsActionPerformed(evt);
            }
        });

        bindingSiteMatchingForUnknownRegulations.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.bindingSiteMatchingForUnknownRegulations.text")); // NOI18N
        bindingSiteMatchingForUnknownRegulations.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bindingSiteMatchingForUnknownRegulationsActionPerformed(evt);
            }
        });

        bindingSiteUseComplement.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.bindingSiteUseComplement.text")); // NOI18N
        bindingSiteUseComplement.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bindingSiteUseComplementActionPerformed(evt);
            }
        });

        GroupLayout bindingSitePanelLayout = new GroupLayout(bindingSitePanel);
        bindingSitePanel.setLayout(bindingSitePanelLayout);
        // The four checkboxes prefer a width of 967 and may stretch to Short.MAX_VALUE, so long
        // texts get the full row.
        bindingSitePanelLayout.setHorizontalGroup(
            bindingSitePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(bindingSitePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bindingSitePanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(bindingSiteLabel)
                    .addComponent(onlyModifyExistingEdges, GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE)
                    .addComponent(bindingSiteMatchingForKnownRegulations, GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE)
                    .addComponent(bindingSiteMatchingForUnknownRegulations, GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE)
                    .addComponent(bindingSiteUseComplement, GroupLayout.DEFAULT_SIZE, 967, Short.MAX_VALUE))
                .addContainerGap())
        );
        bindingSitePanelLayout.setVerticalGroup(
            bindingSitePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(bindingSitePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bindingSiteLabel)
                .addGap(18, 18, 18)
                .addComponent(onlyModifyExistingEdges)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(bindingSiteMatchingForKnownRegulations)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(bindingSiteMatchingForUnknownRegulations)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(bindingSiteUseComplement)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        ncbiSequenceDownloadPanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.ncbiSequenceDownloadPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        ncbiSequenceDownload.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.ncbiSequenceDownload.text")); // NOI18N
        ncbiSequenceDownload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ncbiSequenceDownloadActionPerformed(evt);
            }
        });

        // Upstream starts at 500 and downstream at 200, both within 0 to 100000 in steps of 1.
        // These starting values show only until load replaces them with stored ones.
        ncbiSequenceDownloadUpstream.setModel(new SpinnerNumberModel(500, 0, 100000, 1));
        ncbiSequenceDownloadUpstream.setMinimumSize(new Dimension(30, 20));
        ncbiSequenceDownloadUpstream.setPreferredSize(new Dimension(30, 20));
        // Change listeners fire on arrow steps, committed edits and any setValue that changes the
        // value, including the calls in load.
        ncbiSequenceDownloadUpstream.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ncbiSequenceDownloadUpstreamStateChanged(evt);
            }
        });

        ncbiSequenceDownloadUpstreamLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.ncbiSequenceDownloadUpstreamLabel.text")); // NOI18N

        ncbiSequenceDownloadDownstream.setModel(new SpinnerNumberModel(200, 0, 100000, 1));
        ncbiSequenceDownloadDownstream.setMinimumSize(new Dimension(30, 20));
        ncbiSequenceDownloadDownstream.setPreferredSize(new Dimension(30, 20));
        ncbiSequenceDownloadDownstream.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ncbiSequenceDownloadDownstreamStateChanged(evt);
            }
        });

        ncbiSequenceDownloadDownstreamLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.ncbiSequenceDownloadDownstreamLabel.text")); // NOI18N

        GroupLayout ncbiSequenceDownloadPanelLayout = new GroupLayout(ncbiSequenceDownloadPanel);
        ncbiSequenceDownloadPanel.setLayout(ncbiSequenceDownloadPanelLayout);
        ncbiSequenceDownloadPanelLayout.setHorizontalGroup(
            ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(ncbiSequenceDownloadPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ncbiSequenceDownload)
                    .addGroup(ncbiSequenceDownloadPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(ncbiSequenceDownloadDownstream, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(ncbiSequenceDownloadUpstream, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(ncbiSequenceDownloadDownstreamLabel)
                            .addComponent(ncbiSequenceDownloadUpstreamLabel))))
                .addContainerGap(576, Short.MAX_VALUE))
        );
        ncbiSequenceDownloadPanelLayout.setVerticalGroup(
            ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(ncbiSequenceDownloadPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ncbiSequenceDownload)
                .addGap(2, 2, 2)
                .addGroup(ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(ncbiSequenceDownloadUpstream, -2, -1, -2)
                    .addComponent(ncbiSequenceDownloadUpstreamLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ncbiSequenceDownloadPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(ncbiSequenceDownloadDownstream, -2, -1, -2)
                    .addComponent(ncbiSequenceDownloadDownstreamLabel))
                .addContainerGap())
        );

        jasparPanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.jasparPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        jasparDownloadBeforeNextTaskRun.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.jasparDownloadBeforeNextTaskRun.text")); // NOI18N
        jasparDownloadBeforeNextTaskRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jasparDownloadBeforeNextTaskRunActionPerformed(evt);
            }
        });

        jasparIsActive.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.jasparIsActive.text")); // NOI18N
        jasparIsActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jasparIsActiveActionPerformed(evt);
            }
        });

        jasparTaxonomyIdLabel.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.jasparTaxonomyIdLabel.text")); // NOI18N

        jasparTaxonomyIdScrollPane.setPreferredSize(new Dimension(200, 180));

        // Ten rows in "taxonomy id - species name" form. setJASPARSelectedSpecies rebuilds exactly
        // this form from each stored species, and store saves the row text as it is, so the " - "
        // separator must stay unchanged.
        jasparTaxonomyId.setModel(new AbstractListModel() {
            String[] strings = {"8022 - Oncorhynchus mykiss", "8355 - Xenopus laevis", "8364 - Xenopus (Silurana) tropicalis", "9031 - Gallus gallus", "9606 - Homo sapiens", "9913 - Bos taurus", "9986 - Oryctolagus cuniculus", "10090 - Mus musculus", "10116 - Rattus norvegicus", "10117 - Rattus rattus"};
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Fires on user clicks and on the clear and add calls setJASPARSelectedSpecies makes
        // during load.
        jasparTaxonomyId.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                jasparTaxonomyIdValueChanged(evt);
            }
        });
        jasparTaxonomyIdScrollPane.setViewportView(jasparTaxonomyId);

        GroupLayout jasparPanelLayout = new GroupLayout(jasparPanel);
        jasparPanel.setLayout(jasparPanelLayout);
        jasparPanelLayout.setHorizontalGroup(
            jasparPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jasparPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jasparPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jasparPanelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jasparTaxonomyIdScrollPane, -2, -1, -2)
                        .addGap(18, 18, 18)
                        .addComponent(jasparTaxonomyIdLabel))
                    .addComponent(jasparIsActive)
                    .addComponent(jasparDownloadBeforeNextTaskRun))
                .addContainerGap(426, Short.MAX_VALUE))
        );
        jasparPanelLayout.setVerticalGroup(
            jasparPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jasparPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jasparIsActive)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jasparDownloadBeforeNextTaskRun)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jasparPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jasparTaxonomyIdScrollPane, -2, -1, -2)
                    .addComponent(jasparTaxonomyIdLabel))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        additionalNodesPanel.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.additionalNodesPanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11))); // NOI18N

        addAdditionalTranscriptionFactors.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.addAdditionalTranscriptionFactors.text")); // NOI18N
        addAdditionalTranscriptionFactors.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addAdditionalTranscriptionFactorsActionPerformed(evt);
            }
        });

        addAdditionalTargetGenes.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.addAdditionalTargetGenes.text")); // NOI18N
        addAdditionalTargetGenes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addAdditionalTargetGenesActionPerformed(evt);
            }
        });

        allowRegulationsBetweenAdditionallyAddedNodes.setText(NbBundle.getMessage(GRNPluginOptionsPanel.class, "GRNPluginOptionsPanel.allowRegulationsBetweenAdditionallyAddedNodes.text")); // NOI18N
        allowRegulationsBetweenAdditionallyAddedNodes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                allowRegulationsBetweenAdditionallyAddedNodesActionPerformed(evt);
            }
        });

        GroupLayout additionalNodesPanelLayout = new GroupLayout(additionalNodesPanel);
        additionalNodesPanel.setLayout(additionalNodesPanelLayout);
        additionalNodesPanelLayout.setHorizontalGroup(
            additionalNodesPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(additionalNodesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(additionalNodesPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(addAdditionalTranscriptionFactors, GroupLayout.DEFAULT_SIZE, 971, Short.MAX_VALUE)
                    .addComponent(addAdditionalTargetGenes, GroupLayout.DEFAULT_SIZE, 971, Short.MAX_VALUE)
                    .addComponent(allowRegulationsBetweenAdditionallyAddedNodes, GroupLayout.DEFAULT_SIZE, 971, Short.MAX_VALUE))
                .addContainerGap())
        );
        additionalNodesPanelLayout.setVerticalGroup(
            additionalNodesPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(additionalNodesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(addAdditionalTranscriptionFactors)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(addAdditionalTargetGenes)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(allowRegulationsBetweenAdditionallyAddedNodes)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Stacks the six section panels, each at its preferred height, in the order TRED, MSigDB,
        // JASPAR, NCBI, binding site, additional nodes, with 18-pixel gaps between them.
        // Horizontally each panel stretches to the full width of this panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(additionalNodesPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bindingSitePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ncbiSequenceDownloadPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jasparPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(msigdbPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tredPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tredPanel, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(msigdbPanel, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(jasparPanel, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(ncbiSequenceDownloadPanel, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(bindingSitePanel, -2, -1, -2)
                .addGap(18, 18, 18)
                .addComponent(additionalNodesPanel, -2, -1, -2)
                .addContainerGap(23, Short.MAX_VALUE))
        );

    }

    /**
     * Every handler from here on only calls controller.changed(), whichever widget fired, and the
     * call carries no detail about which setting moved.
     */
    private void tredDownloadBeforeNextTaskRunActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void bindingSiteMatchingForKnownRegulationsActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void tredIsActiveActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void tredDownloadMissingBindingMotifsActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void msigdbIsActiveActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void msigdbDownloadBeforeNextTaskRunActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void msigdbDownloadMissingBindingMotifsActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void ncbiSequenceDownloadActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    /**
     * Runs on each value change, so every arrow step while the button is held calls changed()
     * again.
     */
    private void ncbiSequenceDownloadUpstreamStateChanged(ChangeEvent evt) {
        controller.changed();
    }

    private void ncbiSequenceDownloadDownstreamStateChanged(ChangeEvent evt) {
        controller.changed();
    }

    /**
     * Selection events also arrive while a drag or shift-click is still adjusting. The adjusting
     * flag is not checked, so one gesture can call changed() several times.
     */
    private void tredBindingQualityValueChanged(ListSelectionEvent evt) {
        controller.changed();
    }

    private void tredPromoterQualityValueChanged(ListSelectionEvent evt) {
        controller.changed();
    }

    private void bindingSiteMatchingForUnknownRegulationsActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void bindingSiteUseComplementActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void jasparDownloadBeforeNextTaskRunActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void jasparIsActiveActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    /**
     * Runs when the user picks an entry and when setTREDSelectedSpecies changes the model's item
     * during load.
     */
    private void tredSpeciesActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    /**
     * Runs on user clicks and on the selection changes made while loading JASPAR species.
     */
    private void jasparTaxonomyIdValueChanged(ListSelectionEvent evt) {
        controller.changed();
    }

    private void onlyModifyExistingEdgesActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void addAdditionalTranscriptionFactorsActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void addAdditionalTargetGenesActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void allowRegulationsBetweenAdditionallyAddedNodesActionPerformed(ActionEvent evt) {
        // The last forwarding handler. A widget added to initComponents needs its own listener
        // calling a handler like these, or edits to it never reach controller.changed().
        controller.changed();
    }
}
