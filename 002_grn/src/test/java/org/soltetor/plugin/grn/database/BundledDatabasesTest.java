package org.soltetor.plugin.grn.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openide.util.NbPreferences;
import org.soltetor.plugin.grn.GRNPlugin;
import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;

/**
 * With no database stored in the preferences, the manager reads the files shipped with the plugin.
 */
public class BundledDatabasesTest {

    @Test
    public void theBundledDatabasesNameFactorsWithSitesAndTargets() throws Exception {
        // Clearing the module preferences removes any stored database, so the manager falls back
        // to the files shipped with the plugin.
        NbPreferences.forModule(GRNPlugin.class).clear();
        RegulatoryDatabaseManager manager = new RegulatoryDatabaseManager();

        TranscriptionFactor tp53 = manager.getTRED().getTranscriptionFactor("TP53");
        assertTrue(tp53.isRegulatingGene("MDM2"));
        assertTrue(tp53.getBindingSites().contains("GAACATGTCCCAACATGTTG"));
        // The gene-to-regulator lookup must return the same factor that the name lookup gave.
        assertTrue(manager.getTRED().getGeneRegulators("CDKN1A").contains(tp53));

        TranscriptionFactor myc = manager.getJASPAR().getTranscriptionFactor("MYC");
        assertTrue(myc.isRegulatingGene("CDK4"));
        // The bundled JASPAR file gives MYC exactly two binding sites.
        assertEquals(2, myc.getBindingSites().size());

        // "V$AP1_Q2" and "TGANTCA_V$AP1_C" are two sets of one factor, AP1; only the second names a site
        TranscriptionFactor ap1 = manager.getMSigDB().getTranscriptionFactor("AP1");
        assertTrue(ap1.isRegulatingGene("PLAU") && ap1.isRegulatingGene("FOSL1"));
        assertEquals("[TGANTCA]", ap1.getBindingSites().toString());
    }
}
