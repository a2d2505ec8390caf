/*
 * Creates a WebSocket for an adapter and a connected Socket, given either a single Draft or a list
 * of Drafts.
 */
package com.drabenex.java_websocket;

import com.drabenex.java_websocket.drafts.Draft;

import java.net.Socket;
import java.util.List;

public interface WebSocketFactory {

    public WebSocket createWebSocket( WebSocketAdapter adapter, Draft draft, Socket socket );

    public WebSocket createWebSocket( WebSocketAdapter adapter, List<Draft> drafts, Socket socket );

}
