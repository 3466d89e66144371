/*
 * Minimal contract for something that can be asked to stop and asked whether it has stopped.
 */
package com.brarano.listener;

public interface Stoppable {
    boolean isStopped();
    void stop();
}
