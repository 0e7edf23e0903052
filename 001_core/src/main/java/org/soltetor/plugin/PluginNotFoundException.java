package org.soltetor.plugin;

/**
 * Thrown where no registered plugin has the requested id.
 */
public class PluginNotFoundException extends Exception {

    /**
     * PluginManager passes the missing id as the message.
     */
    public PluginNotFoundException(String message) {
        super(message);
    }
}
