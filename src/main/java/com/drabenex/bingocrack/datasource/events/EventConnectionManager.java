package com.drabenex.bingocrack.datasource.events;

import com.drabenex.io.socket.IOAcknowledge;
import com.drabenex.io.socket.IOCallback;
import com.drabenex.io.socket.SocketIO;
import com.drabenex.io.socket.SocketIOException;
import com.drabenex.utils.Logger;

import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class connect to events server and manage events
 */
public class EventConnectionManager {
	private static final String TAG = "EventConnectionManager";

	private SocketIO mSocket;

	public EventConnectionManager() {
		// Process-wide properties, set again on every construction, making Java networking prefer
		// IPv4.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
	}

	/**
	 * Connects to the game server
	 * @param serverUrl url of the server without port and protocol part
	 * @param channelName name of the channell to connect
	 * @param ports ArrayList of ports (any order)
	 * @param portIndex index of the port to try; on error the next one is tried
	 * @param listener
	 */
	public void connect(final String serverUrl, final String channelName, final List<Integer> ports, final int portIndex, final IEventConnectionListener listener) {
		String url = "http://"+serverUrl+":"+ports.get(portIndex)+"/"+channelName;
		mSocket = new SocketIO();
		
		
		IOCallback callback = new IOCallback() {
			
			@Override
			public void onMessage(JSONObject json, IOAcknowledge ack) {
				try {
					Logger.d(TAG, "Server said json:" + json.toString(2));
				} catch (JSONException e) {
						e.printStackTrace();
				}								
			}
			
			@Override
			public void onMessage(String data, IOAcknowledge ack) {
				Logger.d(TAG, "Server said string: " + data);
			}
			
			@Override
			public void onError(SocketIOException socketIOException) {
				Logger.e(TAG,"Error: "+socketIOException.getMessage());
				
				// While not connected and ports remain, the failed port is reported and the next
				// is tried. On the last port, or once connected, the listener gets an "error"
				// event with null arguments instead.
				if(!isConnected() && portIndex != (ports.size()-1)){
					listener.onConnectFailed(ports.get(portIndex));
					// The retry replaces mSocket with a new socket.
					connect(serverUrl, channelName, ports, portIndex+1, listener);
				}else{
					listener.onEvent("error", null);
				}
				
			}
			
			@Override
			public void onDisconnect() {
				Logger.d(TAG, "Connection terminated.");
			}
			
			@Override
			public void onConnect() {
				Logger.d(TAG, "Connection established on port: "+ports.get(portIndex)+" (index: "+portIndex+")");
				listener.onConnected(ports.get(portIndex));
			}
			
			@Override
			public void on(String event, IOAcknowledge ack, Object... args) {
				// Every named server event goes to the listener unparsed.
				listener.onEvent(event, args);
			}
		};		
		
		try {
			mSocket.connect(url, callback);
		} catch (MalformedURLException ex) {
			Logger.e(TAG,"MalformedURLException: "+ex.getMessage());
		}
	}
	
	/**
	 * Returns whether the event was emitted.
	 */
	public boolean sendEvent(String name, Object ...args){		
		boolean sent = false;
		
		if(!isConnected()){

		} else {
			mSocket.emit(name, args);
			sent = true;
		}
		
		return sent;
	}
	
	public boolean isConnected() {
		
		return mSocket != null && mSocket.isConnected(); 		
	}
	
	public void disconnect() {

		if(mSocket != null) {
			mSocket.disconnect();
		}
	}
}
