/*
 * Builds a back image and a title text in code and gives both fixed ids, so other code can find
 * them by id. The back image does nothing until setTitleAndBackEvent is called. That method then
 * finishes the hosting activity on a click.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;

/**
 * A title bar: back button and title.
 */
public class TitleView extends LinearLayout {
	private ImageView back;
	private TextView title;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		back = new ImageView(context);
		back.setId(R.id.common_activity_backImage);
		back.setImageResource(android.R.drawable.ic_media_previous);
		addView(back);
		title = new TextView(context);
		title.setId(R.id.common_activity_title_textview);
		// The single-argument setTextSize uses sp units.
		title.setTextSize(18);
		addView(title);
	}

	public void setTitleAndBackEvent(String text) {
		title.setText(text);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
}
