/*
 * Talks to JIRA over HttpURLConnection: every call goes through open, which joins the base URL and
 * path and attaches the stored session cookie; request or addAttachmentToIssue then writes the
 * body, and readResponse turns the status into a body, a JiraAuthException or an IOException.
 * login stores the session that later calls send, and relogin repeats it from the kept
 * credentials, clearing the session when that fails. The JSON answers are parsed with org.json.
 */
package com.drabenex.tools.bugcatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.drabenex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small client of the JIRA REST API. The server is the "JIRA_URL" setting in the JIRA_CONNECTOR
 * preferences, else the jira_url string. A login opens a session whose cookie, with the user and
 * password for a later relogin, is kept in those preferences.
 */
public class JiraConnector {

	private static final String PREFERENCES_FILE = "JIRA_CONNECTOR";
	private static final String URL_KEY = "JIRA_URL";
	private static final String USER_KEY = "USER";
	private static final String PASSWORD_KEY = "PASSWORD";
	private static final String SESSION_KEY = "SESSION";

	private SharedPreferences mPreferences;
	private String mBaseURL;

	public JiraConnector(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		// The base URL is read once here; a later change of the preference only takes effect in a
		// new JiraConnector.
		mBaseURL = mPreferences.getString(URL_KEY, context.getString(R.string.jira_url));
	}

	public boolean isLoggedIn() {
		// Only the presence of a session counts; it is not checked with the server, so the next
		// request can still throw JiraAuthException.
		return mPreferences.contains(SESSION_KEY);
	}

	public String getLoggedInUser() {
		return mPreferences.getString(USER_KEY, null);
	}

	public void login(String user, String password) throws IOException, JSONException, JiraAuthException {
		JSONObject credentials = new JSONObject().put("username", user).put("password", password);
		// The answer's session object holds the cookie name and value; name X and value Y give the
		// header "X=Y". A kept session cookie is sent with this request too.
		JSONObject session = new JSONObject(request("POST", "/rest/auth/1/session", credentials.toString())).getJSONObject("session");
		// Nothing is stored unless the server accepted the login and the answer parsed, so a
		// failed login leaves the previous values in place.
		mPreferences.edit().putString(USER_KEY, user).putString(PASSWORD_KEY, password)
				.putString(SESSION_KEY, session.getString("name") + "=" + session.getString("value")).commit();
	}

	/**
	 * Logs in again with the kept user and password.
	 */
	public boolean relogin() {
		try {
			// With nothing kept, empty user and password are sent; any failure, network, JSON or
			// authentication, lands in the catch.
			login(mPreferences.getString(USER_KEY, ""), mPreferences.getString(PASSWORD_KEY, ""));
			return true;
		} catch (Exception e) {
			// Dropping the session makes isLoggedIn false; the kept user and password stay.
			mPreferences.edit().remove(SESSION_KEY).commit();
			return false;
		}
	}

	/**
	 * The project's versions, newest first.
	 */
	public List<ProjectVersion> getVersions(String project) throws IOException, JSONException, JiraAuthException {
		// The project key goes into the path as given, without URL encoding.
		JSONArray array = new JSONArray(request("GET", "/rest/api/2/project/" + project + "/versions", null));
		List<ProjectVersion> versions = new ArrayList<ProjectVersion>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject version = array.getJSONObject(i);
			// A version without a released field counts as not released.
			versions.add(new ProjectVersion(version.getString("id"), version.getString("name"), version.optBoolean("released")));
		}
		// The server's order is reversed, not sorted by name or date.
		Collections.reverse(versions);
		return versions;
	}

	/**
	 * Files a bug and returns its id. A null affects version is left out.
	 */
	public String createIssue(String project, String summary, String description, String componentId, String fixVersionId,
			String affectsVersionId, int priorityId) throws IOException, JSONException, JiraAuthException {
		// The issue type is always Bug; component and fix version each go in as a one-element list
		// of ids, and the priority id is sent as a string, so 3 becomes "3".
		JSONObject fields = new JSONObject()
				.put("project", new JSONObject().put("key", project))
				.put("summary", summary)
				.put("description", description)
				.put("issuetype", new JSONObject().put("name", "Bug"))
				.put("components", new JSONArray().put(new JSONObject().put("id", componentId)))
				.put("fixVersions", new JSONArray().put(new JSONObject().put("id", fixVersionId)))
				.put("priority", new JSONObject().put("id", String.valueOf(priorityId)));
		if (affectsVersionId != null) {
			fields.put("versions", new JSONArray().put(new JSONObject().put("id", affectsVersionId)));
		}
		// The id field of the answer is returned; addAttachmentToIssue takes that value in its
		// path.
		String response = request("POST", "/rest/api/2/issue", new JSONObject().put("fields", fields).toString());
		return new JSONObject(response).getString("id");
	}

	public void addAttachmentToIssue(String issueId, String fileName, String base64Content) throws IOException, JiraAuthException {
		// The time suffix makes the boundary differ per call; it only has to be absent from the
		// file bytes.
		String boundary = "----JiraConnector" + System.currentTimeMillis();
		HttpURLConnection connection = open("POST", "/rest/api/2/issue/" + issueId + "/attachments");
		// JIRA needs this header on attachment uploads to pass its XSRF check.
		connection.setRequestProperty("X-Atlassian-Token", "no-check");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.setDoOutput(true);
		// One multipart part named file: its header lines, the raw bytes decoded from base64, then
		// the closing boundary with its trailing dashes; malformed base64 throws
		// IllegalArgumentException before anything is written.
		writeBody(connection, ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"),
				Base64.decode(base64Content, Base64.DEFAULT),
				("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// The upload's answer body is read and dropped; only its status matters.
		readResponse(connection);
	}

	/**
	 * Writes the parts in order and closes the stream; a failed write also disconnects.
	 */
	private static void writeBody(HttpURLConnection connection, byte[]... parts) throws IOException {
		try {
			OutputStream out = connection.getOutputStream();
			try {
				for (byte[] part : parts) {
					out.write(part);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Disconnect here because readResponse, which disconnects otherwise, is never reached
			// after a failed write.
			connection.disconnect();
			throw e;
		}
	}

	private String request(String method, String path, String json) throws IOException, JiraAuthException {
		HttpURLConnection connection = open(method, path);
		if (json != null) {
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			// Only calls with a body set Content-Type and write output; GET passes null and sends
			// none.
			writeBody(connection, json.getBytes("UTF-8"));
		}
		return readResponse(connection);
	}

	private HttpURLConnection open(String method, String path) throws IOException {
		// Base URL and path are joined as plain strings; every path passed in starts with a slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(mBaseURL + path).openConnection();
		connection.setRequestMethod(method);
		String session = mPreferences.getString(SESSION_KEY, null);
		if (session != null) {
			// Sent on every request once a session is kept, including login.
			connection.setRequestProperty("Cookie", session);
		}
		return connection;
	}

	/**
	 * The body of a successful answer; 401 means the session is not valid.
	 */
	private String readResponse(HttpURLConnection connection) throws IOException, JiraAuthException {
		try {
			// getResponseCode sends the request if it has not gone yet and waits for the status.
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new JiraAuthException();
			}
			// Any other status from 300 up becomes an IOException naming it, so 404 gives "JIRA
			// answered 404".
			if (status >= 300) {
				throw new IOException("JIRA answered " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8.
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, the throws above included, so each connection serves exactly one
			// request.
			connection.disconnect();
		}
	}
}
