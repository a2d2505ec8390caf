package com.drabenex.java_websocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLException;

/**
 * This byteChannel allows a nio2 websocket class to "wrap" a SSLEngine class. By implementing the same interface again
 * As the Channel classes we can avoid special handling code
 **/
public interface WrappedByteChannel extends ByteChannel {


	/**
	 * Determine if we need to write more data out.
	 * @return true if, and only if, writeMore can write more data
	 */
	boolean isNeedWrite();
	/**
	 * Method to be called to write more data out if needed
	 * implemented as noop if not needed
	 */
	public void writeMore() throws IOException;

	/**
	 * Method to do a blocking read once more data has been decoded and is available in the inAppBuffer
	 * @return still valid data read off the wire
	 * @throws SSLException
	 */
	public int readMore(ByteBuffer dst) throws SSLException;

	/**
	 * Method to decide if we have immediately data pending that can be read into a buffer outside of normal select() type
	 * method calls.
	 * @return true if, data is available to be read immediately, false otherwise
	 */
	public boolean isNeedRead();

	/**
	 * Reports whether the underlying channel works in blocking mode.
	 */
	public boolean isBlocking ();

}
