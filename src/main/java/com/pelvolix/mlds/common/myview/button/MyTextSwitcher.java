/*
 * Shows the clear button after each edit when the text holds at least one character, and hides it
 * when the text is empty. The two other TextWatcher callbacks do nothing. The button's visibility
 * is left untouched until the first edit.
 */
package com.pelvolix.mlds.common.myview.button;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the clear button only while the watched field holds text.
 */
public class MyTextSwitcher implements TextWatcher {
	private ImageView clearButton;

	public MyTextSwitcher(ImageView clearButton, EditText editText) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
