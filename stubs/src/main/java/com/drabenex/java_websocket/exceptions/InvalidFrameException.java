package com.drabenex.java_websocket.exceptions;

import org.java_websocket.framing.CloseFrame;

/**
 * Stand-in for the InvalidFrameException of the Java-WebSocket library this package vendored: an
 * InvalidDataException whose close code is the served library's protocol error
 * (org.java-websocket:Java-WebSocket).
 */
public class InvalidFrameException extends InvalidDataException {

	public InvalidFrameException() {
		super(CloseFrame.PROTOCOL_ERROR);
	}
}
