/*
 * Serializable holder of the promotion page values; the counts are kept as text rather than
 * numbers, so a caller must parse them before comparing or adding, and an unset field reads null.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * The user's promotion page: counts, link, tips and QR code image URL.
 */
public class Promotion implements Serializable {

	/**
	 * Both counts are text; an unset count is null rather than zero, so it must be checked before
	 * parsing.
	 */
	private String registerCount;
	private String depositCount;
	private String seoUrl;
	private String seo_top_tips;
	private String showQrcode;

	public String getRegisterCount() {
		return registerCount;
	}

	public void setRegisterCount(String registerCount) {
		this.registerCount = registerCount;
	}

	public String getDepositCount() {
		return depositCount;
	}

	public void setDepositCount(String depositCount) {
		this.depositCount = depositCount;
	}

	public String getSeoUrl() {
		return seoUrl;
	}

	public void setSeoUrl(String seoUrl) {
		this.seoUrl = seoUrl;
	}

	public String getSeo_top_tips() {
		return seo_top_tips;
	}

	public void setSeo_top_tips(String seo_top_tips) {
		this.seo_top_tips = seo_top_tips;
	}

	public String getShowQrcode() {
		return showQrcode;
	}

	public void setShowQrcode(String showQrcode) {
		this.showQrcode = showQrcode;
	}
}
