package com.drabenex.io.socket;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.parser.Packet;
import io.socket.parser.Parser;

/**
 * Stand-in for the SocketIO connection of the socket.io 0.9 Java client this package vendored. It
 * hands the work on to io.socket:socket.io-client: the path of the URL given to connect is the
 * socket.io namespace ("http://host:port/channel"), every event the server sends goes to
 * IOCallback.on with its arguments as org.json values, and objects given to emit that are not
 * JSON values already are turned into JSON with Gson. No reconnection: a failed or lost connection
 * is reported to the callback (onError, onDisconnect) and left to its owner.
 */
public class SocketIO {

	private static final Gson GSON = new Gson();

	private Socket mSocket;

	public void connect(String url, final IOCallback callback) throws MalformedURLException {
		URL parsed = new URL(url);
		IO.Options options = new IO.Options();
		options.forceNew = true;
		options.reconnection = false;
		final Socket socket;
		try {
			socket = IO.socket(url, options);
		} catch (URISyntaxException e) {
			throw new MalformedURLException(e.getMessage());
		}
		mSocket = socket;

		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback.onConnect();
			}
		});
		socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback.onDisconnect();
			}
		});
		Emitter.Listener errorListener = new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Object error = args.length > 0 ? args[0] : null;
				String message = error instanceof Throwable ? ((Throwable) error).getMessage() : String.valueOf(error);
				callback.onError(new SocketIOException(message, error instanceof Throwable ? (Throwable) error : null));
			}
		};
		socket.on(Socket.EVENT_CONNECT_ERROR, errorListener);
		socket.on(Socket.EVENT_CONNECT_TIMEOUT, errorListener);
		socket.on(Socket.EVENT_ERROR, errorListener);

		// socket.io-client only delivers events by name, and the callback wants all of them: each
		// incoming event packet of this namespace is seen here first (this listener is registered
		// before the socket opens, so before the socket's own), and its name gets a listener before
		// the socket dispatches it. Events that come before the namespace is connected are held by
		// the socket and handed out after onConnect, in order, with the event name left in front of
		// their arguments: the queue notes which ones those are.
		final String namespace = parsed.getPath().length() > 0 ? parsed.getPath() : "/";
		final Set<String> subscribed = new HashSet<String>();
		final Queue<Boolean> heldBack = new ConcurrentLinkedQueue<Boolean>();
		socket.io().on(Manager.EVENT_PACKET, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Packet<?> packet = (Packet<?>) args[0];
				if (!namespace.equals(packet.nsp) || (packet.type != Parser.EVENT && packet.type != Parser.BINARY_EVENT)
						|| !(packet.data instanceof JSONArray)) {
					return;
				}
				final String event = ((JSONArray) packet.data).optString(0);
				heldBack.add(!socket.connected());
				if (subscribed.add(event)) {
					socket.on(event, new Emitter.Listener() {
						@Override
						public void call(Object... eventArgs) {
							if (Boolean.TRUE.equals(heldBack.poll()) && eventArgs.length > 0) {
								eventArgs = Arrays.copyOfRange(eventArgs, 1, eventArgs.length);
							}
							IOAcknowledge acknowledge = null;
							if (eventArgs.length > 0 && eventArgs[eventArgs.length - 1] instanceof Ack) {
								final Ack ack = (Ack) eventArgs[eventArgs.length - 1];
								eventArgs = Arrays.copyOf(eventArgs, eventArgs.length - 1);
								acknowledge = new IOAcknowledge() {
									@Override
									public void ack(Object... ackArgs) {
										ack.call(toJson(ackArgs));
									}
								};
							}
							callback.on(event, acknowledge, eventArgs);
						}
					});
				}
			}
		});
		socket.connect();
	}

	public void emit(String event, Object... args) {
		mSocket.emit(event, toJson(args));
	}

	public boolean isConnected() {
		return mSocket != null && mSocket.connected();
	}

	public void disconnect() {
		if (mSocket != null) {
			mSocket.disconnect();
		}
	}

	private static Object[] toJson(Object[] args) {
		Object[] json = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg == null || arg instanceof JSONObject || arg instanceof JSONArray || arg instanceof String
					|| arg instanceof Number || arg instanceof Boolean || arg instanceof byte[]) {
				json[i] = arg;
			} else {
				try {
					json[i] = new JSONTokener(GSON.toJson(arg)).nextValue();
				} catch (JSONException e) {
					throw new IllegalArgumentException("Cannot send " + arg.getClass().getName() + " as JSON", e);
				}
			}
		}
		return json;
	}
}
