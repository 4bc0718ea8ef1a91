/*
 * Carries four string values for one trade order: tradeofferid, account, robot_img and safe_code,
 * each null until its setter runs. PackOderBean keeps a list of these and prints each one through
 * the toString here.
 */
package com.solvovo.mobile.niugame.ngps.model.pack;

import java.io.Serializable;

public class TradeOrderBean implements Serializable{
	private String tradeofferid;
	private String account;
	private String robot_img;
	private String safe_code;
	
	
	public String getTradeofferid() {
		return tradeofferid;
	}
	public void setTradeofferid(String tradeofferid) {
		this.tradeofferid = tradeofferid;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getRobot_img() {
		return robot_img;
	}
	public void setRobot_img(String robot_img) {
		this.robot_img = robot_img;
	}
	public String getSafe_code() {
		return safe_code;
	}
	public void setSafe_code(String safe_code) {
		this.safe_code = safe_code;
	}
	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an unset field prints as 'null' inside the
		// quotes.
		return "TradeOrderBean{tradeofferid='" + tradeofferid + "', account='"
				+ account + "', rebot_img='" + robot_img + "', safe_code='"
				+ safe_code + "'}";
	}
	
	
	
	
}
