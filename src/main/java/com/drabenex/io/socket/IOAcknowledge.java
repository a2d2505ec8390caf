package com.drabenex.io.socket;

/**
 * This interface represents a function that knows how to acknowledge message arguments.
 * The callback is defined within an argument.
 *
 */
public interface IOAcknowledge {

    /**
     * Acknowledge the arguments.
     * @param args the arguments to acknowledge
     */
    public void ack(Object... args);
}
