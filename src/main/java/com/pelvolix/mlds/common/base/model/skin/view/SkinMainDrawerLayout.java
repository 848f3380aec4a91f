/*
 * Each instance attaches itself to ChangeSkinObservedSubject when it is built, so notifySkinChange
 * reaches it. viewSkinChange reads bg.png from the active skin zip and makes it the background.
 * With no active skin or no bg.png, the current background stays as it is.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.pelvolix.mlds.common.base.model.skin.ChangeSkinObservedSubject;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A DrawerLayout whose background is the bg.png of the active skin package.
 */
public class SkinMainDrawerLayout extends DrawerLayout {

	public SkinMainDrawerLayout(Context context) {
		// Each constructor chains to the three-argument one, so every instance gets attached.
		this(context, null);
	}

	public SkinMainDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkinMainDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ChangeSkinObservedSubject.getInstance().attach(this);
	}

	public void viewSkinChange() {
		File skin = LoadSkinManager.getSkinFile();
		if (skin == null) {
			return;
		}
		// try-with-resources closes the zip, and the bitmap is decoded from the entry's stream
		// before the zip closes.
		try (ZipFile zip = new ZipFile(skin)) {
			ZipEntry entry = zip.getEntry("bg.png");
			if (entry != null) {
				setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(zip.getInputStream(entry))));
			}
		} catch (Exception e) {
			// Any read or decode failure is only printed, and the background stays unchanged.
			e.printStackTrace();
		}
	}
}
