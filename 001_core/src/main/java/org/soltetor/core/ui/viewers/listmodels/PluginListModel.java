/*
 * Presents plugin IDs as a Swing list, looking each ID up through PluginManager on every element
 * request.
 */
package org.soltetor.core.ui.viewers.listmodels;

import java.util.List;

import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.PluginNotFoundException;

/**
 * A list model for plugins.
 *
 */
public class PluginListModel extends AbstractConnectedListModel<String> {

    public PluginListModel(List<String> ids) {
        super(ids);
    }

    @Override
    public Object getElementAt(int index) {
        try {
            return PluginManager.getPlugin(ids.get(index));
        } catch (PluginNotFoundException ex) {
            // An ID with no matching plugin appears as a null element instead of throwing.
            return null;
        }
    }
}
