/*
 * Lets one listener see every touch before the children do. If it returns true, the event is
 * consumed and the children never receive it. A second listener is told on each height change
 * whether the layout shrank, which is reported as input open, or grew.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Reports every touch inside it, children included, and the soft keyboard opening (the layout gets shorter) or
 * closing.
 */
public class HiddenKeyBookLayout extends LinearLayout {
	private MyOnTouchListener touchListener;
	private InputListener inputListener;

	public HiddenKeyBookLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads View.setOnTouchListener with another parameter type, so the standard touch
	 * listener is unaffected.
	 */
	public void setOnTouchListener(MyOnTouchListener listener) {
		touchListener = listener;
	}

	public void setOnResizeListener(InputListener listener) {
		inputListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first sizing, which is not reported. Width-only changes are ignored
		// too.
		if (inputListener != null && oldh != 0 && h != oldh) {
			inputListener.OnInputListener(h < oldh);
		}
	}

	public interface MyOnTouchListener {
		boolean onTouch(View v, MotionEvent event);
	}

	public interface InputListener {
		void OnInputListener(boolean isOpen);
	}
}
