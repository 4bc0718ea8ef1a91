/*
 * Serializable holder of a backpack item's detail view and exchange values, all kept as text. The
 * description is not a list here but one JSON string, so a reader must parse desc into
 * DescripeMessageInfo entries itself, whereas SteamBean carries its descriptions already as a
 * list.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;

/**
 * Detail and exchange values of a backpack item; desc is a JSON array text of
 * DescripeMessageInfo, name_color a hex colour without "#".
 */
public class PackDetailInfo implements Serializable {

	/**
	 * JSON array text; for example [{"value":"a"},{"value":"b"}] parses into two
	 * DescripeMessageInfo entries with values "a" and "b"; null if unset.
	 */
	private String desc;
	private String icon_url;
	private String game_icon;
	private String game_name;
	private String type;
	private String price;
	private String market_name;
	/**
	 * Without "#", so Android's Color.parseColor needs it prepended: "ff0000" must become
	 * "#ff0000".
	 */
	private String name_color;
	/**
	 * money, lmoney and tmoney are separate text values; nothing here relates them to each other
	 * or parses them.
	 */
	private String money;
	private String lmoney;
	private String tmoney;
	private String last_exchange_record;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public void setGame_icon(String game_icon) {
		this.game_icon = game_icon;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getName_color() {
		return name_color;
	}

	public void setName_color(String name_color) {
		this.name_color = name_color;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getLmoney() {
		return lmoney;
	}

	public void setLmoney(String lmoney) {
		this.lmoney = lmoney;
	}

	public String getTmoney() {
		return tmoney;
	}

	public void setTmoney(String tmoney) {
		this.tmoney = tmoney;
	}

	public String getLast_exchange_record() {
		return last_exchange_record;
	}

	public void setLast_exchange_record(String last_exchange_record) {
		this.last_exchange_record = last_exchange_record;
	}
}
