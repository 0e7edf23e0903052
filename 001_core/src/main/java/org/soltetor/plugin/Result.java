package org.soltetor.plugin;

/**
 * What a processor's result is: DISCARD means that the processor stored what it keeps itself.
 */
public enum Result {

    /**
     * Processors may return null as well; DISCARD is the only named value.
     */
    DISCARD
}
