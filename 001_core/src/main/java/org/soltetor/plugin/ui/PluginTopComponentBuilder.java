package org.soltetor.plugin.ui;

import java.awt.Image;

/**
 * Builds the window of a plugin.
 */
public class PluginTopComponentBuilder {

    /**
     * PluginTopComponent's constructor reads these fields directly; any that are not set stay
     * null.
     */
    String id;
    String name;
    Image icon;

    /**
     * @param val the id of the plugin whose view the window shows
     */
    public PluginTopComponentBuilder id(String val) {
        id = val;
        return this;
    }

    public PluginTopComponentBuilder name(String val) {
        name = val;
        return this;
    }

    public PluginTopComponentBuilder icon(Image val) {
        icon = val;
        return this;
    }

    /**
     * Each call creates a new window.
     */
    public PluginTopComponent build() {
        return new PluginTopComponent(this);
    }
}
