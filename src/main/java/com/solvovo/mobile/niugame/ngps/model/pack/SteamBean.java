/*
 * Serializable holder of one Steam inventory item: its assetid, icons, names, type and colour,
 * plus its description lines as a list of DescriptionsBean. All scalars are text that read null
 * until set, and the list getter returns the stored list object.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;
import java.util.List;

/**
 * One Steam inventory item; name_color is a hex colour without "#".
 */
public class SteamBean implements Serializable {

	private String assetid;
	private String icon_url;
	private String market_name;
	private String game_icon;
	private String game_name;
	private String type;
	/**
	 * Prepend "#" before Color.parseColor: "b0c3d9" becomes "#b0c3d9".
	 */
	private String name_color;
	/**
	 * Already a parsed list, unlike the JSON text held in PackDetailInfo.desc; it is null until
	 * set.
	 */
	private List<DescriptionsBean> descriptions;

	public String getAssetid() {
		return assetid;
	}

	public void setAssetid(String assetid) {
		this.assetid = assetid;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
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

	public String getName_color() {
		return name_color;
	}

	public void setName_color(String name_color) {
		this.name_color = name_color;
	}

	public List<DescriptionsBean> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<DescriptionsBean> descriptions) {
		this.descriptions = descriptions;
	}
}
