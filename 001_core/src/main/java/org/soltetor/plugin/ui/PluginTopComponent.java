package org.soltetor.plugin.ui;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.PluginNotFoundException;
import org.openide.windows.TopComponent;

/**
 * The window of a plugin: it shows the plugin's dataset view. A component has one parent, so the
 * view is taken back into this window whenever the window is shown.
 */
public final class PluginTopComponent extends TopComponent {

    private final String pluginId;

    PluginTopComponent(PluginTopComponentBuilder builder) {
        // Must match a registered plugin's id; otherwise the window stays empty and a warning is
        // logged.
        pluginId = builder.id;
        setName(builder.name);
        setDisplayName(builder.name);
        setIcon(builder.icon);
        setLayout(new BorderLayout());
    }

    @Override
    protected void componentShowing() {
        try {
            // Adding the component takes it out of any container it is in now, which is how the
            // view moves into this window.
            add(PluginManager.getPlugin(pluginId).getDatasetView().getRepresentation(), BorderLayout.CENTER);
            // The view is added while the window is already showing, so layout and painting have
            // to be redone.
            revalidate();
            repaint();
        } catch (PluginNotFoundException ex) {
            Logger.getLogger(PluginTopComponent.class.getName()).log(Level.WARNING, "Plugin not found: {0}", pluginId);
        }
    }

    @Override
    public int getPersistenceType() {
        // The window is never saved with the window layout, so it does not come back after a
        // restart.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        // The window id is the plugin id.
        return pluginId;
    }
}
