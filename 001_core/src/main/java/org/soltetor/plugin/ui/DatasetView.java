package org.soltetor.plugin.ui;

import javax.swing.JComponent;

import org.soltetor.core.container.Dataset;

/**
 * The view of a plugin on one dataset.
 */
public interface DatasetView {

    /**
     * Shows the plugin's data of the dataset; the dataset may be null.
     */
    public void update(Dataset d);

    public void reset();

    /**
     * A component has one parent, so showing it in one place removes it from the other.
     */
    public JComponent getRepresentation();
}
