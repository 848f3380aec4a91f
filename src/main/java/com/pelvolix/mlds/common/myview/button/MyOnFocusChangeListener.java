package com.pelvolix.mlds.common.myview.button;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the clear button only while its field has the focus and some text.
 */
public class MyOnFocusChangeListener implements View.OnFocusChangeListener {
	private ImageView clearButton;
	private EditText editText;

	public MyOnFocusChangeListener(ImageView clearButton, EditText editText) {
		this.clearButton = clearButton;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		clearButton.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
