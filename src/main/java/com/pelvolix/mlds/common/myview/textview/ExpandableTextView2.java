/*
 * A LinearLayout wrapping a single TextView created in code; setText passes the content straight
 * to that TextView.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView2 extends LinearLayout {
	private TextView text;

	public ExpandableTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = new TextView(context);
		addView(text);
	}

	public void setText(CharSequence content) {
		text.setText(content);
	}
}
