package org.soltetor.plugin;

import org.soltetor.core.container.Dataset;

/**
 * Computes a plugin's results for one dataset.
 */
public interface DatasetProcessor {

    /**
     * @return what becomes of the result; may be null
     */
    public Result process(Dataset d);
}
