/*
 * Holds one plugin's stored result for a dataset: the plugin id, the dataset id, a timestamp and
 * an XML document. Every field except the document is fixed when the object is built.
 */
package org.soltetor.core.container;

import org.jdom.Document;

public class PluginData extends AbstractDataObject {

    protected final String pluginId;
    protected final int datasetId;
    protected Document xml;
    protected final long date;

    PluginData(PluginDataBuilder builder) {
        super(builder);
        datasetId = builder.datasetId;
        xml = builder.xml;
        pluginId = builder.pluginId;
        date = builder.date;
    }

    public final String getPluginId() {
        return pluginId;
    }

    public final int getDatasetId() {
        return datasetId;
    }

    public final Document getXML() {
        return xml;
    }

    public final long getDate() {
        return date;
    }

    /**
     * The document is the only field that can be replaced after construction.
     */
    public final void setXML(Document doc) {
        xml = doc;
    }
}
