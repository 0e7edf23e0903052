package org.soltetor.core.util;

/**
 * Measures the time between start and stop.
 */
public class Timer {

    private long start;
    private long stop;

    public void start() {
        // nanoTime gives only differences, not clock times.
        start = System.nanoTime();
    }

    public void stop() {
        stop = System.nanoTime();
    }

    /**
     * @return the seconds between start and stop
     */
    public double seconds() {
        // Called before stop, this gives a negative or old value.
        return (stop - start) / 1e9;
    }
}
