package com.drabenex.io.socket;

import org.json.JSONObject;

/**
 * This interface describes a socketio connection
 *
 */
public interface IOCallback {

    /**
     * Called when a Event is received from server.
     * @param event name of the emitted event
     * @param ack acknowledge function that can be null if no acknowledge is requested
     * @param args arguments attached with the event
     */
    public void on(String event, IOAcknowledge ack, Object... args);

    /**
     * Called when the socket connects successfully.
     */
    public void onConnect();

    /**
     * Called when the socket disconnects from server.
     */
    public void onDisconnect();

    /**
     * Called when a error occurred.
     * @param socketIOException the exception that holds the error message.
     */
    public void onError(SocketIOException socketIOException);

    /**
     * Called when the socket receives a message.
     * @param data the message content
     * @param ack acknowledge function that can be null if no acknowledge is requested
     */
    public void onMessage(String data, IOAcknowledge ack);

    /**
     * Called when the socket receives a message.
     * @param json the message content in JSON
     * @param ack acknowledge function that can be null if no acknowledge is requested
     */
    public void onMessage(JSONObject json, IOAcknowledge ack);
}
