package com.drabenex.java_websocket.exceptions;

/**
 * Stand-in for the InvalidDataException of the Java-WebSocket library this package vendored: the
 * served library's exception (org.java-websocket:Java-WebSocket) under the vendored name, carrying
 * the close code the connection ends with.
 */
public class InvalidDataException extends org.java_websocket.exceptions.InvalidDataException {

	public InvalidDataException(int closeCode) {
		super(closeCode);
	}
}
