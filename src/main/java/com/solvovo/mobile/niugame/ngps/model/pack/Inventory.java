/*
 * Serializable holder of one backpack item's id, game_type, icon URL, price and market name, all
 * kept as text that read null until set.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;

/**
 * One backpack item.
 */
public class Inventory implements Serializable {

	private String id;
	private String game_type;
	private String icon_url;
	/**
	 * Price as text; parse it before summing several items, since joining "1.5" and "2" as strings
	 * gives "1.52".
	 */
	private String price;
	private String market_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGame_type() {
		return game_type;
	}

	public void setGame_type(String game_type) {
		this.game_type = game_type;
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
