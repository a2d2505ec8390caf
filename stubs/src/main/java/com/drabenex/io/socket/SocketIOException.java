package com.drabenex.io.socket;

/**
 * Stand-in for the SocketIOException of the socket.io 0.9 Java client this package vendored: the
 * error SocketIO hands to IOCallback.onError, built from what io.socket:socket.io-client reports.
 */
public class SocketIOException extends Exception {

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
