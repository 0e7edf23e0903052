/*
 * Sets stored options through GRNPluginOptions, lets the controller load them into the panel with
 * update() and write them back with applyChanges(), then reads them through GRNPluginOptions
 * again. The first test wipes the preferences between load and store, so each value it reads must
 * have been written by applyChanges(); the second checks that list selections made before cancel()
 * do not survive the next load.
 */
package org.soltetor.plugin.grn.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbPreferences;
import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.database.JASPAR.JASPARSpecies;
import org.soltetor.plugin.grn.database.TRED.TREDBindingQuality;
import org.soltetor.plugin.grn.database.TRED.TREDPromoterQuality;
import org.soltetor.plugin.grn.database.TRED.TREDSpeciesType;

/**
 * The options panel as Tools > Options drives it: update() loads the stored options into the
 * panel, applyChanges() stores the panel back through GRNPluginOptions.
 */
public class GRNPluginOptionsTest {

    @Test
    public void eachSectionIsLoadedIntoThePanelAndStoredBack() throws Exception {
        GRNPluginOptions o = new GRNPluginOptions();
        // one value off its default in each of the six sections
        o.setTREDIsActive(false);
        o.setTREDSpeciesType("Mouse");
        o.setTREDBindingQuality(Arrays.asList("known", "maybe"));
        o.setTREDPromoterQuality(Arrays.asList("known(pipeline)"));
        o.setMSigDBDownloadMissingBindingSites(true);
        o.setJASPARSpecies(Arrays.asList("9606 - Homo sapiens", "10090 - Mus musculus"));
        o.setNCBISequenceDownloadUpstream(1500);
        o.setBindingSiteMatchingForUnknownRegulations(true);
        o.setAllowRegulationsBetweenAdditionallyAddedNodes(true);

        GRNPluginOptionsPanelController controller = new GRNPluginOptionsPanelController();
        // The panel is built here before update(); the second test calls update() first, so both
        // orders are used.
        controller.getComponent(Lookup.EMPTY);
        controller.update();
        assertTrue(controller.isValid());
        // With the store wiped between load and store, any value that applyChanges() failed to
        // write would not read back and would fail below.
        NbPreferences.forModule(GRNPlugin.class).clear();
        controller.applyChanges();

        assertFalse(controller.isChanged());
        assertFalse(o.getTREDIsActive());
        // Stored strings come back as enums: "Mouse" as MOUSE, "known(pipeline)" as
        // KNOWN_PIPELINE, "9606 - Homo sapiens" as HOMO_SAPIENS.
        assertEquals(TREDSpeciesType.MOUSE, o.getTREDSpeciesType());
        assertEquals(Arrays.asList(TREDBindingQuality.KNOWN, TREDBindingQuality.MAYBE), o.getTREDBindingQuality());
        assertEquals(Arrays.asList(TREDPromoterQuality.KNOWN_PIPELINE), o.getTREDPromoterQuality());
        assertTrue(o.getMSigDBDownloadMissingBindingSites());
        assertEquals(Arrays.asList(JASPARSpecies.HOMO_SAPIENS, JASPARSpecies.MUS_MUSCULUS), o.getJASPARSpecies());
        assertEquals(1500, o.getNCBISequenceDownloadUpstream());
        assertTrue(o.getBindingSiteMatchingForUnknownRegulations());
        assertTrue(o.getAllowRegulationsBetweenAdditionallyAddedNodes());
    }

    /**
     * Walks the whole component tree and selects every row of each JList it meets, so every list
     * in the panel differs from the stored options.
     */
    private static void selectAllRowsOfEachList(Component c) {
        if (c instanceof JList) {
            ((JList<?>) c).setSelectionInterval(0, ((JList<?>) c).getModel().getSize() - 1);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                selectAllRowsOfEachList(child);
            }
        }
    }

    @Test
    public void selectionsCancelledInTheListsAreGoneWhenThePanelIsLoadedAgain() throws Exception {
        // Starts from an empty store, so promoter quality has no stored value.
        NbPreferences.forModule(GRNPlugin.class).clear();
        GRNPluginOptions o = new GRNPluginOptions();
        o.setTREDBindingQuality(Arrays.asList("likely"));
        o.setJASPARSpecies(Arrays.asList("9606 - Homo sapiens"));
        GRNPluginOptionsPanelController controller = new GRNPluginOptionsPanelController();
        controller.update();
        selectAllRowsOfEachList(controller.getComponent(Lookup.EMPTY));
        // cancel() follows edits that were never applied; the update() below must reload the
        // stored values over them.
        controller.cancel();

        controller.update();
        controller.applyChanges();

        assertEquals(Arrays.asList(TREDBindingQuality.LIKELY), o.getTREDBindingQuality());
        // Promoter quality was never set, so any rows selected before cancel() would show up here
        // instead of the empty list.
        assertEquals(List.of(), o.getTREDPromoterQuality());
        assertEquals(Arrays.asList(JASPARSpecies.HOMO_SAPIENS), o.getJASPARSpecies());
    }
}
