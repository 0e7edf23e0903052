/*
 * Base for actions that let the user pick several sequence files in one shared JFileChooser;
 * subclasses call open() and then read jfc's selection.
 */
package org.soltetor.core.actions;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import org.soltetor.core.io.SequenceFileFilter;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public abstract class AbstractFileChooserAction {

    protected JFileChooser jfc = new JFileChooser();

    public AbstractFileChooserAction() {

        // Starts in the folder stored under LAST_DIRECTORY, or in the working directory "." when
        // none is stored.
        jfc.setCurrentDirectory(new java.io.File(Preferences.userRoot().get("LAST_DIRECTORY", ".")));
        // Set multi-selection
        jfc.setMultiSelectionEnabled(true);

        // Set dialog title
        jfc.setDialogTitle(NbBundle.getMessage(FASTAImport.class, "ImportFiles_DialogTitle.text"));

        // Set file filter
        jfc.setFileFilter(new SequenceFileFilter());
    }

    protected boolean open() {
        // True only when the user approves; cancelling or closing the dialog gives false.
        return JFileChooser.APPROVE_OPTION == jfc.showOpenDialog(WindowManager.getDefault().getMainWindow());
    }
}
