/*
 * Collects values for a PluginData; if left unset, the document is empty, the date is the current
 * timestamp, the plugin id is null and the dataset id is 0.
 */
package org.soltetor.core.container;

import org.jdom.Document;
import org.soltetor.core.util.Time;

public class PluginDataBuilder extends AbstractDataObjectBuilder {

    protected Document xml = new Document();
    protected String pluginId;
    /**
     * The timestamp is taken when the builder is created, not when build is called.
     */
    protected long date = Time.timestamp();
    protected int datasetId;

    public PluginDataBuilder xml(Document val) {
        xml = val;
        return this;
    }

    public PluginDataBuilder pluginId(String val) {
        pluginId = val;
        return this;
    }

    public PluginDataBuilder datasetId(int val) {
        datasetId = val;
        return this;
    }

    public PluginDataBuilder date(long val) {
        date = val;
        return this;
    }

    @Override
    public PluginData build() {
        return new PluginData(this);
    }
}
