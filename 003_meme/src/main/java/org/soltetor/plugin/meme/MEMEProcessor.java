/*
 * Runs MEME on a dataset through a MemeWrapper and saves the result. process reads the dataset's
 * plugin data XML and turns any settings element into a Setting-to-text map for the wrapper. It
 * then points the wrapper at the dataset and a random directory number, and calls init, run,
 * processMemeOutputAndAttach, storePluginData and close in that order. One wrapper instance, made
 * in the constructor, serves every process call.
 */
package org.soltetor.plugin.meme;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jdom.Document;
import org.jdom.Element;
import org.soltetor.core.container.Dataset;
import org.soltetor.core.container.PluginData;
import org.soltetor.plugin.AbstractDatasetProcessor;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginDataInterface;
import org.soltetor.plugin.Result;
import org.soltetor.plugin.meme.components.Setting;
import org.soltetor.plugin.meme.wrapper.MemeWrapper;
import org.openide.util.lookup.Lookups;

public class MEMEProcessor extends AbstractDatasetProcessor {
    
    private final MemeWrapper wrapper;
    
    public MEMEProcessor(Plugin p) {
        super(p);
        this.wrapper = new MemeWrapper();
    }
    
    /**
     * Configures the wrapper from the stored settings, runs it on the dataset, stores its output
     * and always returns null.
     */
    @Override
    public Result process(Dataset d) {
        PluginDataInterface dataInterface =
              Lookups.forPath("org.soltetor.plugin.meme").lookup(Plugin.class).getDataInterface();
        PluginData pluginData = dataInterface.retrievePluginData(d);
        Document doc = pluginData.getXML();
        try {
            // getRootElement throws IllegalStateException when the document has no root. The empty
            // catch then leaves the wrapper's mapping as it was, and the run goes on.
            Element root = doc.getRootElement();
            Element settings = root.getChild("settings");

            /* configure settings; without stored ones MEME runs with its own defaults */
            wrapper.setMapping(settings == null ? new EnumMap<Setting, String>(Setting.class) : generateMapping(settings));
        } catch (IllegalStateException ex) {
        }
        
        wrapper.setDataset(d);
        Random rnd = new Random();
        // nextInt draws from the whole int range, so the number can be negative.
        wrapper.setDirectory(rnd.nextInt());
                
        // A failed init ends the run here, before MEME runs or its output replaces the stored one.
        try {
            wrapper.init();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        
        wrapper.run();
        wrapper.processMemeOutputAndAttach();
        dataInterface.storePluginData(pluginData);
        wrapper.close();
        
        return null;
    }
    
    /**
     * Each child of the settings element becomes one entry, keyed by the Setting for the child's
     * element name and holding the child's text. Because the map holds one value per Setting, a
     * name that repeats overwrites its earlier value.
     */
    private Map<Setting, String> generateMapping(Element settings) {
        List settingsList = settings.getChildren();
        Map<Setting, String> mapping = new EnumMap<Setting, String>(Setting.class);
        for (Object o : settingsList) {
            Element e = (Element)o;
            mapping.put(Setting.getSettingForString(e.getName()), e.getText());
        }
        return mapping;
    }
}
