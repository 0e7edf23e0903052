/*
 * Finds every Plugin registered with the default NetBeans Lookup, prints how many were found, then
 * has each plugin's dataset processor process a null argument.
 */
package org.soltetor.core.controller;

import java.util.Collection;

import org.soltetor.plugin.DatasetProcessor;
import org.soltetor.plugin.Plugin;
import org.openide.util.Lookup;

public class TaskProcessor {

   public static void lookupPlugins() {
      final Collection<? extends Plugin> plugins = Lookup.getDefault().lookupAll(Plugin.class);
      System.out.println(plugins.size());
      for (final Plugin p : plugins) {
         final DatasetProcessor pr = p.getDatasetProcessor();
         pr.process(null);
      }
   }
}
