/*
 * Starts and stops the core module's runtime inside the NetBeans module lifecycle. On restore it
 * sets logger levels, initialises the runtime and starts the database loader. Once the main window
 * is ready, it builds one top component for each plugin that PluginManager reports and registers
 * it. On closing it logs the event, shuts down the database connector and lets the shutdown
 * continue.
 */
package org.soltetor.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.soltetor.core.config.SoltetorRuntime;
import org.soltetor.core.util.Streams;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.ui.PluginTopComponent;
import org.soltetor.plugin.ui.PluginTopComponentBuilder;
import org.soltetor.plugin.ui.PluginTopComponentManager;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        // Logger levels are given as "<logger name>.level" system properties and are set first, so
        // they are in place before the runtime and plugin code below start logging.
        System.setProperty("org.soltetor.plugin.PluginManager.level", "INFO");
        System.setProperty("org.soltetor.core.ui.viewers.DatasetBrowserTopComponent.level", "FINE");
        // ensure data directory is ok
        SoltetorRuntime.init();
        // startUp is called only after init has prepared the runtime that DB_LOADER belongs to.
        SoltetorRuntime.DB_LOADER().startUp();
        // Building the plugin components waits until the window system is ready, because each
        // component is handed to the top component manager.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                for (Plugin p : PluginManager.getPlugins()) {
                    PluginTopComponent tc = new PluginTopComponentBuilder().id(p.getId()).name(p.getName()).
                            icon(null).build();
                    // The component name carries the plugin id, while the visible title carries
                    // the plugin name.
                    tc.setName(p.getId());
                    tc.setDisplayName(p.getName());
                    PluginTopComponentManager.addComponent(tc);
                }
            }
        });
    }

    private void initLogger() {
        System.out.println("Initializing logger");
        LogManager lm = LogManager.getLogManager();
        try {
            InputStream logstream = this.getClass().getResourceAsStream("logging.properties");
            System.out.println("Logfile:" + Streams.convertToString(logstream));
            logstream.close();
            logstream = this.getClass().getResourceAsStream("logging.properties");
            lm.readConfiguration(logstream);
            logstream.close();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public boolean closing() {
        Logger.getLogger(Installer.class.getName()).log(Level.INFO, "Closing the core module");
        SoltetorRuntime.DB_CONNECTOR().shutdown();
        // Returning true lets the application finish closing; false would stop it.
        return true;
    }
}
