package org.soltetor.plugin.ui;

import org.openide.windows.Mode;
import org.openide.windows.WindowManager;

/**
 * Opens the plugin windows in the editor area of the main window.
 */
public final class PluginTopComponentManager {

    private PluginTopComponentManager() {
    }

    public static void addComponent(PluginTopComponent tc) {
        Mode editor = WindowManager.getDefault().findMode("editor");
        // Without an editor mode, the window opens wherever the window system puts it.
        if (editor != null) {
            editor.dockInto(tc);
        }
        tc.open();
    }
}
