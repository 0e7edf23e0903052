/*
 * Imports several sequence files picked in the inherited chooser and turns them into datasets on a
 * background thread. A runnable parses each file into a map keyed by file name, in selection
 * order. For more than one file it then asks whether to merge all sequences into one dataset named
 * "Merged files" or to create one dataset per file; a single file becomes one dataset without
 * asking. Progress handles report parsing and dataset creation, and when the work ends the dataset
 * browser table is refreshed on the Swing event thread.
 */
package org.soltetor.core.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.io.SequenceImporter;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.StringHelper;
import org.soltetor.core.util.Time;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

public final class ImportFilesAsDatasets extends AbstractFileChooserAction implements ActionListener {

    /**
     * Descriptor of the most recent storage dialog; after notify, its value is the button the user
     * clicked.
     */
    private NotifyDescriptor datasetStorageOption;
    private static final Logger logger = Logger.getLogger(ImportFilesAsDatasets.class.getName());
    /**
     * The three buttons are kept as fields so run() can compare the dialog's value against the
     * same instances.
     */
    private JButton cancelButton = new JButton();
    private JButton singleDatasetButton = new JButton();
    private JButton multipleDatasetsButton = new JButton();

    public ImportFilesAsDatasets() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (open()) {
            // Saved so that file choosers created later start in the folder used now.
            Preferences.userRoot().put("LAST_DIRECTORY", jfc.getCurrentDirectory().getAbsolutePath());
            parseFiles();
            // Runs right after parseFiles has handed the work to the background thread, so this
            // refresh comes before the import ends; the runnable refreshes again when it finishes.
            updateDatasetBrowser();
        }
    }

    private static void updateDatasetBrowser() {
        DatasetBrowserTopComponent.findInstance().updateTable();
    }

    private Map<String, Collection<Sequence>> parseFiles() {
        File[] files = jfc.getSelectedFiles();
        LinkedHashMap<String, Collection<Sequence>> datasets = new LinkedHashMap<String, Collection<Sequence>>();
        logger.log(Level.INFO, String.format("Import %d files", files.length));

        // Invoke importer in a background thread
        Runnable run = new ImporterRunnable(files, datasets);
        // A single-thread executor runs the import off the event thread; shutdown lets that one
        // job finish and then ends the thread without waiting here.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(run);
        executor.shutdown();
        // The background thread fills this map after the method returns, so callers may see it
        // empty or partly filled.
        return datasets;
    }

    private Object displaySelectDatasetStorageDialog() {

        cancelButton.setText("Cancel");
        cancelButton.setName("Cancel");
        singleDatasetButton.setText("Create single dataset");
        singleDatasetButton.setName("single");
        multipleDatasetsButton.setText("Create multiple datasets");
        multipleDatasetsButton.setName("multiple");
        // The message pattern receives the number of selected files; the multiple-datasets button
        // is the initial choice.
        datasetStorageOption = new NotifyDescriptor(String.format(NbBundle.getMessage(ImportFilesAsDatasets.class, "ImportDialog.text"), jfc.getSelectedFiles().length),
                NbBundle.getMessage(ImportFilesAsDatasets.class, "ImportDialog.title"),
                NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.QUESTION_MESSAGE,
                new Object[]{cancelButton, singleDatasetButton, multipleDatasetsButton},
                multipleDatasetsButton);

        DialogDisplayer.getDefault().notify(datasetStorageOption);
        return datasetStorageOption.getValue();
    }

    private class ImporterRunnable implements Runnable {

        private final File[] files;
        private final LinkedHashMap<String, Collection<Sequence>> datasets;
        /**
         * Sequence total across the files of this import, used in the progress titles.
         */
        private int amountSequences = 0;

        public ImporterRunnable(File[] files, LinkedHashMap<String, Collection<Sequence>> datasets) {
            this.files = files;
            this.datasets = datasets;
        }

        /**
         * Parses the files in order, stores each result under its file name and adds its size to
         * amountSequences, while a determinate handle of files.length units advances: with 3 files
         * it reports 1, 2 and 3 and then finishes. Two files with the same name share one key, and
         * the later result replaces the earlier one.
         */
        private void startParsing(ProgressHandle p) {
            p.setDisplayName(String.format("Import %d files", files.length));
            p.start(files.length);
            ImportFilesAsDatasets.logger.log(Level.INFO, "Invoking import files");
            int amountFiles = 0;
            for (File file : files) {
                ImportFilesAsDatasets.logger.log(Level.FINE, "Importing file {0}", file.getName());
                Collection<Sequence> sequences = SequenceImporter.parse(file);
                datasets.put(file.getName(), sequences);
                amountSequences += sequences.size();
                p.progress(file.getName(), ++amountFiles);
            }
            p.finish();
        }

        @Override
        public void run() {
            ProgressHandle p = ProgressHandleFactory.createHandle("Import Files");
            if (files.length > 1) { // only show dialog if multiple files are selected                
                // The storage choice is asked before any file is parsed.
                Object option = displaySelectDatasetStorageDialog();
                // start parsing files
                startParsing(p);

                // create datasets
                Dataset d = null;
                int progress = 0;
                // A second handle covers dataset creation and is sized to the number of map
                // entries, one for each distinct file name.
                p = ProgressHandleFactory.createHandle("Creating datasets");
                p.start(datasets.values().size());
                // The comparison matches because the descriptor value is the clicked button
                // itself; the cancel button matches neither branch, so the parsed sequences are
                // not stored.
                if (option.equals(singleDatasetButton)) { // create one single dataset
                    p.setDisplayName(String.format("Merging %d sequences into single dataset", amountSequences));
                    d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name("Merged files").build());
                    for (Map.Entry<String, Collection<Sequence>> entry : datasets.entrySet()) {
                        // progress++ reports before it increments, so three entries report 0, 1
                        // and 2.
                        p.progress("Merging " + entry.getKey(), progress++);
                        d.addAllSequences(entry.getValue()); // add all sequences for each file
                    }
                    p.finish();
                } else if (option.equals(multipleDatasetsButton)) {
                    // add datasets to database
                    p.setDisplayName(String.format("Creating %d datasets from %d sequences", datasets.size(), amountSequences));

                    for (Map.Entry<String, Collection<Sequence>> entry : datasets.entrySet()) {
                        p.progress("Creating " + entry.getKey(), progress++);
                        // Each dataset takes its file name passed through StringHelper.trim and is
                        // stamped with the current time.
                        d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name(StringHelper.trim(entry.getKey())).build());
                        d.addAllSequences(entry.getValue()); // add all sequences for each file
                    }
                }
                p.finish();
            } else if (files.length == 1) {  // create one dataset from single file without dialog
                startParsing(p);
                // add datasets to database
                Dataset d;
                for (Map.Entry<String, Collection<Sequence>> entry : datasets.entrySet()) {
                    d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp()).name(StringHelper.trim(entry.getKey())).build());
                    d.addAllSequences(entry.getValue()); // add all sequences for each file
                }
            }
            // The refresh is posted to the Swing event thread because this code runs on the
            // executor's thread.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ImportFilesAsDatasets.updateDatasetBrowser();
                }
            });
        }
    }
}
