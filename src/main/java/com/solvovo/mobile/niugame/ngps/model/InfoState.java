/*
 * Serializable set of four string fields, one for each account safety item, each read only as
 * empty or non-empty.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * Account safety state: empty means not set (passwords, question) or not bound (tel).
 */
public class InfoState implements Serializable {

	/**
	 * TextUtils.isEmpty treats null and "" the same way, so one check covers both an unset field
	 * and an empty value.
	 */
	private String loginpwd;
	private String securitypwd;
	private String setquestion;
	private String tel;

	public String getLoginpwd() {
		return loginpwd;
	}

	public void setLoginpwd(String loginpwd) {
		this.loginpwd = loginpwd;
	}

	public String getSecuritypwd() {
		return securitypwd;
	}

	public void setSecuritypwd(String securitypwd) {
		this.securitypwd = securitypwd;
	}

	public String getSetquestion() {
		return setquestion;
	}

	public void setSetquestion(String setquestion) {
		this.setquestion = setquestion;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
