package org.soltetor.plugin;

import org.soltetor.plugin.ui.DatasetView;

/**
 * A plugin works on datasets: its processor computes results that it stores through its data
 * interface, and its view shows them. Plugins are registered as services of this type.
 */
public interface Plugin {

    /**
     * @return the unique id of the plugin, its package name
     */
    public String getId();

    /**
     * The name need not be unique; lookups go by getId.
     */
    public String getName();

    public PluginDataInterface getDataInterface();

    public DatasetProcessor getDatasetProcessor();

    public DatasetView getDatasetView();
}
