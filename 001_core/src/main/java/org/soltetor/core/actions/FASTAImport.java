/*
 * Imports one FASTA file chosen in a native file dialog into a new dataset. The file is parsed,
 * its folder is saved as LAST_DIRECTORY, and each sequence is logged at FINE level. If any
 * sequences were found, the user is asked for a dataset name; on OK a dataset stamped with the
 * current time is inserted, filled with the sequences, and the dataset browser table is refreshed.
 * An empty result shows an error dialog, and closing the file dialog without a file only sets a
 * status text.
 */
package org.soltetor.core.actions;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.DatasetBuilder;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.database.DatasetDataModel;
import org.soltetor.core.io.FASTAImporter;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.util.Time;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public final class FASTAImport implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        FileDialog fileDialog = new FileDialog(WindowManager.getDefault().getMainWindow());
        // Opens in the folder of the last import, or in the working directory "." when none is
        // stored.
        fileDialog.setDirectory(Preferences.userRoot().get("LAST_DIRECTORY", "."));
        fileDialog.setTitle(NbBundle.getMessage(FASTAImport.class, "FASTAImport_Title"));
        fileDialog.setMode(FileDialog.LOAD);
        fileDialog.setVisible(true);
        // getFile is null when the dialog closes without a file being chosen, which leads to the
        // final else branch.
        if (fileDialog.getFile() != null) {
            // The path is built by joining the directory and file name as plain strings.
            File fastaFile = new File(fileDialog.getDirectory() + fileDialog.getFile());
            Collection<Sequence> sequences = new FASTAImporter().parse(fastaFile);
            // Set the new last directory in the preferences.
            Preferences.userRoot().put("LAST_DIRECTORY", fileDialog.getDirectory());
            Logger.getLogger(FASTAImport.class.getName()).log(Level.INFO, "Importing file: {0}", fastaFile.getPath());
            for (Sequence s1 : sequences) {
                Logger.getLogger(FASTAImport.class.getName()).log(Level.FINE, "{0}|{1}", new Object[]{s1.getName(), s1.getSequence()});
            }

            if (!sequences.isEmpty()) {
                // The bundle message is a format pattern that receives the sequence count and the
                // file name, for example 12 and "reads.fa".
                NotifyDescriptor.InputLine importedDialog = new NotifyDescriptor.InputLine(String.format(NbBundle.getMessage(FASTAImport.class, "SEQUENCES_IMPORTED"), sequences.size(), fileDialog.getFile()), "Specify new dataset", NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
                // The suggested name is the file name up to its first dot: "reads.v2.fasta" splits
                // into "reads", "v2" and "fasta" and yields "reads".
                importedDialog.setInputText(fileDialog.getFile().split("\\.")[0]);
                if (DialogDisplayer.getDefault().notify(importedDialog).equals(NotifyDescriptor.OK_OPTION)) {
                    Logger.getLogger(FASTAImport.class.getName()).log(Level.FINE, "Confirmed import");
                    // insertDataset returns the dataset object, so the dataset is inserted first
                    // and the sequences are attached to the returned instance.
                    Dataset d = DatasetDataModel.getInstance().insertDataset(new DatasetBuilder().date(Time.timestamp())
                            .name(importedDialog.getInputText()).build());
                    d.addAllSequences(sequences);
                    DatasetBrowserTopComponent.findInstance().updateTable();

                } else {
                    Logger.getLogger(FASTAImport.class.getName()).log(Level.FINE, "Cancelled import");
                }
            } else {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor("No sequences found in file: " + fileDialog.getFile(), "Error",
                        NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.ERROR_MESSAGE, null, null));
            }
        } else {
            // Reached when the file dialog closed without a file; nothing is parsed and no
            // preference is changed.
            StatusDisplayer.getDefault().setStatusText("Cancelled import");
            Logger.getLogger(FASTAImport.class.getName()).log(Level.INFO, "Cancelled import because of empty file");
        }// end if
    }
}
