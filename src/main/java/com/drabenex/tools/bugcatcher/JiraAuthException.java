package com.drabenex.tools.bugcatcher;

/**
 * JIRA refused the stored session.
 */
public class JiraAuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public JiraAuthException() {
		super("JIRA session not valid");
	}
}
