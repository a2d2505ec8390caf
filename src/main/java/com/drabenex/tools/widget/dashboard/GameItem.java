/*
 * Holds one game entry: a string prefix that MoreFreeGamesView passes to runOrGoToMarket, plus
 * icon and name resource ids. All three fields can be changed through setters.
 */
package com.drabenex.tools.widget.dashboard;

public class GameItem {

	private String gamePrefix;
	private int iconResource;
	private int nameResource;

	public GameItem(String gamePrefix, int iconResource, int nameResource) {
		super();
		this.gamePrefix = gamePrefix;
		this.iconResource = iconResource;
		this.nameResource = nameResource;
	}

	public String getGamePrefix() {
		return gamePrefix;
	}

	/**
	 * Writes gamePrefix, the same field that getGamePrefix returns.
	 */
	public void setPackageName(String gamePrefix) {
		this.gamePrefix = gamePrefix;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	public int getNameResource() {
		return nameResource;
	}

	public void setNameResource(int nameResource) {
		this.nameResource = nameResource;
	}

}
