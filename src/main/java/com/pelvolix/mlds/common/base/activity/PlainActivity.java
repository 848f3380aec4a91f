/*
 * Screens built on this class use the common_plain_activity layout and have no controller.
 * initEvent wires the back button and fills the title and text views from title() and content(),
 * which subclasses override.
 */
package com.pelvolix.mlds.common.base.activity;

import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * Base of the screens that only show a title and what they are handed.
 */
public class PlainActivity extends SimpleActivity {

	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		((TextView) findViewById(R.id.common_activity_title_textview)).setText(title());
		((TextView) findViewById(R.id.plain_text)).setText(content());
	}

	protected String title() {
		// A non-empty titleShowName extra wins; otherwise the activity's own title is used.
		return StringUtils.isEmpty(titleShowName) ? String.valueOf(getTitle()) : titleShowName;
	}

	protected String content() {
		Object bean = getIntent().getSerializableExtra("serializeEntity");
		if (bean == null) {
			return "";
		}
		try {
			// Any bean with a public getName shows its name, for example an HTMLParamsBean shows
			// its name field; a bean without that method falls to toString, and a null name prints
			// "null".
			return String.valueOf(bean.getClass().getMethod("getName").invoke(bean));
		} catch (Exception e) {
			return bean.toString();
		}
	}

	@Override
	public int getLayout() {
		return R.layout.common_plain_activity;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
