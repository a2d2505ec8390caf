package com.drabenex.java_websocket.framing;

import com.drabenex.java_websocket.exceptions.InvalidFrameException;

import java.nio.ByteBuffer;

/**
 * Read-only view of one websocket frame; append merges a later fragment of the same message into
 * this one.
 */
public interface Framedata {

	/**
	 * Defines the interpretation of the EXT_DATA.
	 */
	public enum Opcode {
		/**
		 * CONTINUOUS marks a fragment that continues an earlier TEXT or BINARY message; PING, PONG
		 * and CLOSING are control frames.
		 */
		CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
	}
	
	/**
	 * Indicates that this is the final fragment in a message. The first fragment MAY also be the final fragment.
	 * @return true, if this frame is the final fragment
	 */
	public boolean isFin();

	/**
	 * Indicates whether the payloaddata of this frame is masked with the key supplied by the framedata.
	 * @return true, is this frame is masked
	 */
	public boolean getTransfereMasked();

	/**
	 * Defines the interpretation of the payloaddata.
	 * @return the interpretation of the payloaddata
	 */
	public Opcode getOpcode();

	/**
	 * The payload contains the actual message. The interpretation of this data depends on opcode.
	 * @return the payload data
	 */
	public ByteBuffer getPayloadData();

	/**
	 * sets this frame as the fragmented frame(in other words: append) to this frame.
	 * <code>frame.isFin()</code> must return <code>true</code> in order for the <code>frame</code> param to be accepted
	 * to this method.
	 *
	 * @param frame
	 *            the frame to append.
	 * @throws InvalidFrameException
	 *             thrown in case of validation errors of the frame
	 */
	public void append( Framedata frame ) throws InvalidFrameException;

}
