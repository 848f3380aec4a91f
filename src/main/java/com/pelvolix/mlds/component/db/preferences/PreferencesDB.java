/*
 * Persists the app's launch flags (first open, auto-login, exit, update) and server-supplied
 * strings such as the site base URL, adapter URL, version and download details in the private
 * SharedPreferences file "mlds". The one shared instance holds no state of its own and reaches the
 * preferences through the application context on each call. Boolean reads fall back to a per-key
 * default, string reads to an empty string, and each setter commits before it returns.
 */
package com.pelvolix.mlds.component.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class PreferencesDB {

	/**
	 * Eagerly built singleton; because each call re-reads the preferences, it is usable from any
	 * caller once ZXYApplication has a context.
	 */
	private static final PreferencesDB INSTANCE = new PreferencesDB();

	public static PreferencesDB getInstance() {
		return INSTANCE;
	}

	/**
	 * Fetched on every call rather than cached, so the file name and MODE_PRIVATE live in one
	 * place.
	 */
	private SharedPreferences preferences() {
		return ZXYApplication.getContext().getSharedPreferences("mlds", Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		// A key that was never written reads as "", not null, so callers compare against the empty
		// string.
		return preferences().getString(key, "");
	}

	private void putString(String key, String value) {
		// commit writes synchronously, so a following get, including one on another thread, sees
		// the new value.
		preferences().edit().putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}

	public boolean getFirstOppen() {
		// Defaults to true, so a fresh install reads as a first open until setFirstOppen(false) is
		// stored.
		return preferences().getBoolean("firstOpen", true);
	}

	public void setFirstOppen(boolean value) {
		putBoolean("firstOpen", value);
	}

	public boolean getIsAutoLogin() {
		return preferences().getBoolean("autoLogin", false);
	}

	public void setIsAutoLogin(boolean value) {
		putBoolean("autoLogin", value);
	}

	public void setIsExitAPP(boolean value) {
		putBoolean("exitApp", value);
	}

	public boolean getIsUpdata() {
		return preferences().getBoolean("updata", false);
	}

	public void setIsUpdata(boolean value) {
		putBoolean("updata", value);
	}

	public boolean getForceUpdate() {
		return preferences().getBoolean("forceUpdate", false);
	}

	public void setForceUpdate(boolean value) {
		putBoolean("forceUpdate", value);
	}

	public String getServerUpdate() {
		return getString("serverUpdate");
	}

	public void setServerUpdate(String value) {
		putString("serverUpdate", value);
	}

	public String getMlds() {
		return getString("mlds");
	}

	public void setMlds(String value) {
		putString("mlds", value);
	}

	public String getAdapterUrl() {
		return getString("adapterUrl");
	}

	public void setAdapterUrl(String value) {
		putString("adapterUrl", value);
	}

	public String getType() {
		return getString("type");
	}

	public void setType(String value) {
		putString("type", value);
	}

	public void setServerQrUrl(String value) {
		putString("qrUrl", value);
	}

	public String getServerVersion() {
		return getString("version");
	}

	public void setServerVersion(String value) {
		putString("version", value);
	}

	public void setServerDescription(String value) {
		putString("description", value);
	}

	public String getServerDsite() {
		return getString("dsite");
	}

	public void setServerDsite(String value) {
		putString("dsite", value);
	}

	public String getServerDurl() {
		return getString("durl");
	}

	public void setServerDurl(String value) {
		putString("durl", value);
	}

	public String getServerVDesc() {
		return getString("vdesc");
	}

	public void setServerVDesc(String value) {
		putString("vdesc", value);
	}
}
