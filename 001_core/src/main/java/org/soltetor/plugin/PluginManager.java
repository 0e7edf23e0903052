package org.soltetor.plugin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;

/**
 * Finds the plugins registered as services of {@link Plugin}.
 */
public final class PluginManager {

    private static final Logger logger = Logger.getLogger(PluginManager.class.getName());

    private PluginManager() {
    }

    /**
     * @return the registered plugins, each instance once
     */
    public static List<Plugin> getPlugins() {
        // The lookup runs on every call, and getPlugin and size repeat it; the LinkedHashSet drops
        // repeated instances but keeps the lookup order.
        List<Plugin> plugins = new ArrayList<Plugin>(new LinkedHashSet<Plugin>(Lookup.getDefault().lookupAll(Plugin.class)));
        logger.log(Level.FINE, "Found {0} plugins", plugins.size());
        return plugins;
    }

    /**
     * Returns the first match in lookup order; a null or unknown id ends in the exception.
     */
    public static Plugin getPlugin(String id) throws PluginNotFoundException {
        for (Plugin p : getPlugins()) {
            if (p.getId().equals(id)) {
                return p;
            }
        }
        // The message is the id itself.
        throw new PluginNotFoundException(id);
    }

    public static int size() {
        return getPlugins().size();
    }
}
