/*
 * An Application subclass that, on creation, records itself as the static context, starts LitePal
 * and initialises the shared ImageLoader with a default configuration. The static fields hold
 * app-wide login state: LoginHandler fills org_name and user_id after a successful login, and the
 * getters read them back.
 */
package com.pelvolix.mlds.business.main;

import org.litepal.LitePal;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ZXYApplication extends Application {

	/**
	 * Null until onCreate runs, so getContext returns null before the application is created.
	 */
	private static Context context;

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	public static boolean isCanNotEditOrg, isDefineAbout, isHideIndex, isHideShare;

	public static String org_name, user_id;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		LitePal.initialize(this);
		// each new Application (as in tests) gets a loader on its own context
		if (imageLoader.isInited())
			imageLoader.destroy();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}

	public static String getLogin_Org() {
		return org_name;
	}

	public static String getUser_id() {
		return user_id;
	}
}
