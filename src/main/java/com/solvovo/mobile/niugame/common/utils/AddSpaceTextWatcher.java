/*
 * Regroups typed digits into blocks of four. After each edit, afterTextChanged strips all spaces,
 * rebuilds the grouped text and writes it back only when it differs, with the cursor moved to the
 * end. Nothing happens until setSpaceType is called with bankCardNumberType; while the type is
 * null, every change passes through untouched.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时自动加空格。构造时即挂到输入框上，并把长度限制为 maxLength（含空格）。
 */
public class AddSpaceTextWatcher implements TextWatcher {

	public enum SpaceType {
		// 银行卡号：每 4 位一个空格
		bankCardNumberType
	}

	private EditText editText;
	private SpaceType spaceType;
	private boolean isChanging;

	public AddSpaceTextWatcher(EditText editText, int maxLength) {
		this.editText = editText;
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		editText.addTextChangedListener(this);
	}

	public void setSpaceType(SpaceType spaceType) {
		this.spaceType = spaceType;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isChanging || spaceType != SpaceType.bankCardNumberType) {
			return;
		}
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		if (!sb.toString().equals(s.toString())) {
			// setText fires afterTextChanged again, and isChanging makes that nested call return
			// at once instead of recursing. Example: "12345" is rewritten as "1234 5".
			isChanging = true;
			editText.setText(sb.toString());
			editText.setSelection(editText.getText().length());
			isChanging = false;
		}
	}
}
