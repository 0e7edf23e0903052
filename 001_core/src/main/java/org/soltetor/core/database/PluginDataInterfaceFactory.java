/*
 * Hands out one PluginDataInterface per plugin id, created on first request and kept in an
 * insertion-ordered map sized from PluginManager.size() when the class loads.
 */
package org.soltetor.core.database;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.soltetor.plugin.PluginDataInterface;
import org.soltetor.plugin.PluginManager;

public abstract class PluginDataInterfaceFactory {

   private final static Map<String, PluginDataInterface> map = Collections.synchronizedMap(new LinkedHashMap<String, PluginDataInterface>(PluginManager.size()));

   public final static synchronized PluginDataInterface getDataInterfaceFor(String plugin_id) {
      // Synchronized, so the check and the put make one instance per plugin id.
      if (!map.containsKey(plugin_id)) {
         final PluginDataInterface newInstance = new PluginDataInterface(plugin_id);
         map.put(plugin_id, newInstance);
      }
      // Repeated calls with the same id return the same instance.
      return map.get(plugin_id);
   }
}
