/*
 * Inflates common_center_popup into a popup sized to four fifths of the screen width, with
 * wrap-content height, and centres it on the activity window. Each view getter looks its view up
 * by id on every call. The dismiss listener installed here forwards to DismissControll when one is
 * set, so a caller's own setOnDismissListener would replace this forwarding.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;

/**
 * A dialog-like popup in the middle of the screen: title, content and a left and a right button.
 */
public class CenterPopupWindow extends PopupWindow {
	private Activity activity;
	private DismissControll dismissControll;

	public CenterPopupWindow(Activity activity, boolean focusable) {
		this(activity, focusable, false);
	}

	/**
	 * @param onlyRight shows the right button alone
	 */
	public CenterPopupWindow(Activity activity, boolean focusable, boolean onlyRight) {
		super(View.inflate(activity, R.layout.common_center_popup, null),
				activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, -2, focusable);
		this.activity = activity;
		getLeftBtn().setVisibility(onlyRight ? View.GONE : View.VISIBLE);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissControll != null) {
					// The dismiss control may never be set, so it is checked for null on each
					// dismiss.
					dismissControll.controllHandler();
				}
			}
		});
	}

	public void showPopup(View view) {
		// Always anchors on the activity's decor view with a zero offset, so the popup sits at the
		// window's centre.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public TextView getTitle() {
		return (TextView) getContentView().findViewById(R.id.popup_title);
	}

	public TextView getContent() {
		return (TextView) getContentView().findViewById(R.id.popup_content);
	}

	public TextView getLeftBtn() {
		return (TextView) getContentView().findViewById(R.id.leftBtn);
	}

	public TextView getRightBtn() {
		return (TextView) getContentView().findViewById(R.id.rightBtn);
	}

	/**
	 * Sets a minimum, so short content still occupies that many lines while longer text can grow.
	 */
	public void setContentLines(int lines) {
		getContent().setMinLines(lines);
	}

	public void setDismissControll(DismissControll dismissControll) {
		this.dismissControll = dismissControll;
	}

	public interface DismissControll {
		void controllHandler();
	}
}
