/*
 * filtEmojiEditText keeps the field's existing filters and appends this one. The filter removes
 * every surrogate character, so each character outside the basic plane is dropped whole.
 */
package com.pelvolix.mlds.common.myview.view;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Drops emoji (characters outside the basic plane) from typed text.
 */
public class EmojiFilter implements InputFilter {

	public static void filtEmojiEditText(Activity activity, EditText editText) {
		InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
		filters[filters.length - 1] = new EmojiFilter();
		editText.setFilters(filters);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (!Character.isSurrogate(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		// Null accepts the input unchanged. Example: "a", a surrogate pair and "b" is 4 chars,
		// only 2 are kept, and "ab" is returned without the source's spans.
		return kept.length() == end - start ? null : kept;
	}
}
