/*
 * Lets the user pick or name a database file, records its folder and name in the options
 * preferences, prints its path details to a "Database" output tab and restarts the runtime. The
 * connector is shut down and the runtime reinitialised after the dialog whether or not a file was
 * approved. Both browsers are then refreshed on the event thread.
 */
package org.soltetor.core.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.soltetor.core.config.Constants;
import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.ui.viewers.DatasetBrowserTopComponent;
import org.soltetor.core.ui.viewers.TaskBrowserTopComponent;
import org.openide.windows.IOProvider;
import org.openide.windows.WindowManager;

public final class SwitchDatabase implements ActionListener {

    protected JFileChooser jfc = new JFileChooser();

    public SwitchDatabase() {
        // Starts in the folder stored in the options node, or in Constants.DEFAULT_HOME_FOLDER
        // when none is stored.
        String folder = Preferences.userRoot().node("org/soltetor/core/ui/options").get("SELECTED_FOLDER", Constants.DEFAULT_HOME_FOLDER);
        jfc.setCurrentDirectory(new java.io.File(folder));

        // Set multi-selection
        jfc.setMultiSelectionEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {

        if (open()) {
            File db = jfc.getSelectedFile();
            // Folder and file name are stored as separate keys and are written before the runtime
            // restart below.
            Preferences.userRoot().node("org/soltetor/core/ui/options").put("SELECTED_FOLDER", db.getParent());
            Preferences.userRoot().node("org/soltetor/core/ui/options").put("DATABASE_NAME", db.getName());
            // getIO with false reuses an existing "Database" tab instead of opening a new one.
            IOProvider.getDefault().getIO("Database", false).getOut().
                    println(new StringBuilder().
                            append("Name\t").append(db.getName()).append("\n").
                            append("Path\t").append(db.getPath()).append("\n").
                            append("Parent\t").append(db.getParent()).append("\n").
                            append("AbsolutePath\t").append(db.getAbsolutePath()).append("\n").
                            toString());
        }
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        // reinitialize for new database
        SoltetorRuntime.init();
        // the browsers list the rows of the new database
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DatasetBrowserTopComponent.findInstance().updateTable();
                TaskBrowserTopComponent.findInstance().contentsChanged();
            }
        });
    }

    protected boolean open() {
        // A save dialog lets the user type the name of a file that does not exist yet; returns
        // true only on approval.
        return JFileChooser.APPROVE_OPTION == jfc.showSaveDialog(WindowManager.getDefault().getMainWindow());
    }
}
