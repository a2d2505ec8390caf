package com.drabenex.java_websocket;

/**
 * Stand-in for the WebSocketAdapter of the Java-WebSocket library this package vendored: the
 * served library (org.java-websocket:Java-WebSocket) does the work; this only gives it the
 * vendored name.
 */
public abstract class WebSocketAdapter extends org.java_websocket.WebSocketAdapter {
}
