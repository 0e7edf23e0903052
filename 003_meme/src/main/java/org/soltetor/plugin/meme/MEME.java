/*
 * Ties the MEME plugin's parts together: the constructor makes one processor and one view, each
 * given this plugin, and both getters return those same instances.
 */
package org.soltetor.plugin.meme;

import org.soltetor.plugin.AbstractPlugin;
import org.soltetor.plugin.DatasetProcessor;
import org.soltetor.plugin.ui.DatasetView;

public class MEME extends AbstractPlugin {
    
    public MEME() {
        this.processor = new MEMEProcessor(this);
        this.view = new MEMEView(this);
    }
    
    @Override
    public DatasetProcessor getDatasetProcessor() {
        return this.processor;
    }
    
    @Override
    public DatasetView getDatasetView() {
        return this.view;
    }
}
