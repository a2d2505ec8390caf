package com.drabenex.java_websocket;

/**
 * Stand-in for the WebSocket type of the Java-WebSocket library this package vendored: the served
 * library (org.java-websocket:Java-WebSocket) does the work; this only gives it the vendored name.
 */
public interface WebSocket extends org.java_websocket.WebSocket {
}
