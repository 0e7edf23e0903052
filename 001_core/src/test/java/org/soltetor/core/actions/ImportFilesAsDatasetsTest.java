package org.soltetor.core.actions;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.database.SequenceDataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ImportFilesAsDatasetsTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void openDatabase() {
        // The runtime takes its folder from this node, so the database is created in the temporary
        // folder.
        Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", home.getRoot().getPath());
        SoltetorRuntime.init();
        // startUp creates the tables in the new database.
        SoltetorRuntime.DB_LOADER().startUp();
    }

    @Test
    public void oneFileBecomesOneStoredDataset() throws Exception {
        Assume.assumeFalse("the file chooser needs a display", GraphicsEnvironment.isHeadless());
        final ImportFilesAsDatasets action = new ImportFilesAsDatasets();
        // The path is relative to the working directory, which is the module folder.
        action.jfc.setSelectedFiles(new File[]{new File("../samples/promoters.fasta").getAbsoluteFile()});
        // approves the chooser as soon as it shows, as a user's click on Open does
        Timer approve = new Timer(100, e -> {
            if (action.jfc.isShowing()) {
                action.jfc.approveSelection();
            }
        });
        approve.start();
        // Blocks until actionPerformed returns, which is after the timer approves the modal
        // chooser from the event thread.
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        approve.stop();

        // the import runs in the background; wait until all its sequences are in the database
        Dataset stored = null;
        // At most 300 tries 100 ms apart, about 30 seconds; stops once the dataset holds all 3
        // sequences.
        for (int i = 0; i < 300 && (stored == null || stored.size() < 3); i++) {
            Thread.sleep(100);
            // Flushes before each reload so the count includes what the import has handed over.
            SequenceDataModel.getInstance().flush();
            for (Dataset d : DatasetDataModel.getInstance().reloadDatasets()) {
                // The dataset takes the file name without its extension.
                if (d.getName().equals("promoters")) {
                    stored = d;
                }
            }
        }
        assertNotNull(stored);
        SequenceDataModel.getInstance().flush();
        List<Sequence> sequences = SequenceDataModel.getInstance().getSequences(stored);
        assertEquals(3, sequences.size());
        // Index 1 is the second record in the file.
        assertEquals("gal7 upstream region", sequences.get(1).getName());
        assertEquals("ATGACTGCTGAAGAATTTGATTTTTCTAGCCATTCCCATAGACGTTACAATCCACTAA", sequences.get(1).getSequence());
    }
}
