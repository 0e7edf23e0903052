package org.soltetor.plugin;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.core.database.PluginDataModel;

/**
 * The access of one plugin to its data of each dataset.
 */
public class PluginDataInterface {

    /**
     * Every call is scoped to this id, so two instances with one id share the same data.
     */
    private final String pluginId;

    public PluginDataInterface(String pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * @return the plugin's data of the dataset, created empty where there is none
     */
    public PluginData retrievePluginData(Dataset d) {
        return PluginDataModel.getInstance().fetch(d, pluginId);
    }

    public PluginData storePluginData(PluginData data) {
        return PluginDataModel.getInstance().updatePluginData(data);
    }

    /**
     * Needs a dataset that is not null, since its id is read.
     */
    public boolean isPluginDataAvailable(Dataset d) {
        return PluginDataModel.getInstance().isDataAvailable(d.getId(), pluginId);
    }
}
