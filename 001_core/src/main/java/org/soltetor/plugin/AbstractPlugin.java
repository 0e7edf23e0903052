package org.soltetor.plugin;

import org.soltetor.core.database.PluginDataInterfaceFactory;
import org.soltetor.plugin.ui.DatasetView;

/**
 * Base of the plugins: subclasses set the processor and the view in their constructor.
 */
public abstract class AbstractPlugin implements Plugin {

    /**
     * These stay null until a subclass constructor sets them.
     */
    protected DatasetProcessor processor;
    protected DatasetView view;

    public AbstractPlugin() {
    }

    /**
     * @return the package name of the plugin class
     */
    @Override
    public String getId() {
        // Two plugin classes in one package get the same id, and getPlugin returns the first of
        // them.
        return getClass().getPackage().getName();
    }

    /**
     * @return the simple name of the plugin class
     */
    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public PluginDataInterface getDataInterface() {
        // The data interface is looked up again on every call.
        return PluginDataInterfaceFactory.getDataInterfaceFor(getId());
    }
}
