package com.drabenex.java_websocket.framing;

import com.drabenex.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

/**
 * Writable counterpart of Framedata, used to fill in fin, mask, payload and opcode while a frame
 * is assembled; setPayload may reject the data with InvalidDataException.
 */
public interface FrameBuilder extends Framedata {
	/**
	 * sets the value if the current frame is a fin frame ( last frame )
	 * @param fin
	 */
	public void setFin( boolean fin );
	/**
	 * setter of the transferemasked value
	 * @param transferemasked
	 */
	public void setTransferemasked( boolean transferemasked );
	/**
	 * setter for the framedata
	 * @param payload
	 * @throws InvalidDataException 
	 */
	public void setPayload( ByteBuffer payload ) throws InvalidDataException;
	/**
	 * setter for the opcode of a frame 
	 * @param optcode - the optcode the frame indicates
	 */
	public void setOptcode( Opcode optcode );
}
