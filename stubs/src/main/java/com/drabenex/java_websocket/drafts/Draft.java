package com.drabenex.java_websocket.drafts;

/**
 * Stand-in for the Draft (protocol version) of the Java-WebSocket library this package vendored:
 * the served library (org.java-websocket:Java-WebSocket) does the work; this only gives it the
 * vendored name.
 */
public abstract class Draft extends org.java_websocket.drafts.Draft {
}
