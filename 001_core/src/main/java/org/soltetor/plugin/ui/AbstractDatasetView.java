package org.soltetor.plugin.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.soltetor.plugin.Plugin;

/**
 * Base of the dataset views: subclasses build their components into basePanel in init(), which
 * runs when the view is created, before its first update.
 */
public abstract class AbstractDatasetView implements DatasetView {

    protected final Plugin plugin;
    /**
     * Final, so init fills this one panel, and getRepresentation always returns it.
     */
    protected final JPanel basePanel = new JPanel();

    public AbstractDatasetView(Plugin plugin) {
        this.plugin = plugin;
        // init runs inside the base constructor, before subclass fields are initialized, so it
        // must not rely on them.
        init();
    }

    protected abstract void init();

    @Override
    public JComponent getRepresentation() {
        return basePanel;
    }
}
