/*
 * Serializable holder of a wallet's display name, icon text and gameCode, all read back as set and
 * null when unset; nothing here checks that gameCode is present.
 */
package com.solvovo.mobile.niugame.ngps.model.account;

import java.io.Serializable;

/**
 * A game wallet money can be moved to and from.
 */
public class WalletType implements Serializable {

	private String name;
	private String icon;
	private String gameCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
