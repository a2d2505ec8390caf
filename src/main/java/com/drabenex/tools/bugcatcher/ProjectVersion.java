package com.drabenex.tools.bugcatcher;

/**
 * A version of the JIRA project; its name is what the version lists show.
 */
public class ProjectVersion {

	private String versionId;
	private String versionName;
	private boolean released;

	public ProjectVersion(String versionId, String versionName, boolean released) {
		this.versionId = versionId;
		this.versionName = versionName;
		this.released = released;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean wasReleased() {
		return released;
	}

	@Override
	public String toString() {
		return versionName;
	}
}
