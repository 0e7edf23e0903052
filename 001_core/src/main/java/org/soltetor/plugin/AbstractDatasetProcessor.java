package org.soltetor.plugin;

/**
 * Base of the dataset processors; it keeps the plugin that the processor belongs to.
 */
public abstract class AbstractDatasetProcessor implements DatasetProcessor {

    /**
     * Set once in the constructor and never replaced.
     */
    protected final Plugin plugin;

    public AbstractDatasetProcessor(Plugin plugin) {
        this.plugin = plugin;
    }
}
