package com.drabenex.java_websocket.exceptions;

/**This exception will be thrown whenever the Websocket.send method is called on a unconnected websocket.*/
public class WebsocketNotConnectedException extends RuntimeException {}
