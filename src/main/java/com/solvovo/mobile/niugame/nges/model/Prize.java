/*
 * A Serializable holder for one prize item, made of five String fields with plain getters and
 * setters.
 */
package com.solvovo.mobile.niugame.nges.model;

import java.io.Serializable;

/**
 * One item put up in a roll room; steam_item_id opens its detail.
 */
public class Prize implements Serializable {

	/**
	 * is_other is a text flag. Compare it as a string and expect null when it is missing.
	 */
	private String is_other;
	private String steam_item_id;
	private String icon_url;
	/**
	 * The price is text, so a room total built from prize prices has to parse each one first.
	 */
	private String price;
	private String market_name;

	public String getIs_other() {
		return is_other;
	}

	public void setIs_other(String is_other) {
		this.is_other = is_other;
	}

	public String getSteam_item_id() {
		return steam_item_id;
	}

	public void setSteam_item_id(String steam_item_id) {
		this.steam_item_id = steam_item_id;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}
}
