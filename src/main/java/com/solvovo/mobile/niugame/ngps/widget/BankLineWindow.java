/*
 * A QuestionWindow whose items are bank names. addItem maps each BanksBean to its name, keeps the
 * order, and hands the names to the parent's addItem.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;

import com.solvovo.mobile.niugame.ngps.model.account.BanksBean;

import java.util.ArrayList;

/**
 * 网银支付选银行的底部弹窗，列出各银行的名称
 */
public class BankLineWindow extends QuestionWindow {

	public BankLineWindow(Context context, String title) {
		super(context, title);
	}

	public void addItem(ArrayList<BanksBean> banks) {
		ArrayList<String> names = new ArrayList<String>();
		for (BanksBean bank : banks) {
			names.add(bank.getName());
		}
		super.addItem(names);
	}
}
