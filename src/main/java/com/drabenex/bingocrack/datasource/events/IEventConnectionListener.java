/*
 * Callbacks a socket connection uses to report port success, port failure and received events.
 */
package com.drabenex.bingocrack.datasource.events;

public interface IEventConnectionListener {
	public  void onConnected(int port);

	public  void onConnectFailed(int port);

	public  void onEvent(String eventName, Object[] arguments);
}
