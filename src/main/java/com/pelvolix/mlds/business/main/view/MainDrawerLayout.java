/*
 * Main-screen drawer that keeps a transparent scrim and, once initDrawerLayout is called, animates
 * the content as a drawer slides: the content shrinks toward 0.7 scale and moves aside, and for
 * the left drawer, the drawer itself grows and fades in.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pelvolix.mlds.common.base.model.skin.view.SkinMainDrawerLayout;
import com.nineoldandroids.view.ViewHelper;

public class MainDrawerLayout extends SkinMainDrawerLayout {

	public MainDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A transparent scrim means no dim overlay while a drawer is open, which leaves the scaled
		// content fully visible; the other two constructors chain here.
		this.setScrimColor(Color.TRANSPARENT);
		viewSkinChange();
	}

	public MainDrawerLayout(Context context) {
		this(context, null);
	}

	public MainDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void initDrawerLayout() {
		this.setDrawerListener(new DrawerLayout.DrawerListener() {
			// First child, the background layer: it fades as the left drawer slides, is hidden
			// when a drawer is open and is shown again when one closes.
			View backGroundBg = MainDrawerLayout.this.getChildAt(0);

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View contentView = getChildAt(1);
				float offset = 1.0F - slideOffset;
				// Content scale runs from 1.0 when closed to 0.7 when fully open; at slideOffset
				// 0.5, offset is 0.5 and the scale is 0.85.
				float width_offset = 0.7F + offset * 0.3F;
				// Each drawer view needs a tag; any tag other than "LEFT" takes the right-side
				// branch, which moves the content left and scales it about its right edge.
				if (drawerView.getTag().equals("LEFT")) {
					ViewHelper.setScaleX(drawerView,1.0F - 0.5F * offset);
					ViewHelper.setScaleY(drawerView,1.0F - 0.5F * offset);
					ViewHelper.setAlpha(drawerView,1.0F - offset);
					ViewHelper.setAlpha(backGroundBg,offset);
					ViewHelper.setTranslationX(contentView,drawerView.getMeasuredWidth() * (1 - offset));
					ViewHelper.setPivotX(contentView,0.0f);
					ViewHelper.setPivotY(contentView,contentView.getMeasuredHeight() / 2);
					contentView.invalidate();
					ViewHelper.setScaleX(contentView,width_offset);
					ViewHelper.setScaleY(contentView,width_offset);
				} else {
					ViewHelper.setTranslationX(contentView,-drawerView.getMeasuredWidth() * slideOffset);
					ViewHelper.setPivotX(contentView,contentView.getMeasuredWidth());
					ViewHelper.setPivotY(contentView,contentView.getMeasuredHeight() / 2);
					contentView.invalidate();
					ViewHelper.setScaleX(contentView,width_offset);
					ViewHelper.setScaleY(contentView,width_offset);
				}

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				backGroundBg.setVisibility(View.GONE);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				backGroundBg.setVisibility(View.VISIBLE);
				// Each close locks the right-gravity drawer closed, so swipe gestures no longer
				// open it.
				MainDrawerLayout.this
						.setDrawerLockMode(
								DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
								Gravity.RIGHT);
			}
		});
	}
}
