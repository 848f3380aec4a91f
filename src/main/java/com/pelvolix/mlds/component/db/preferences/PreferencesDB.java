package com.pelvolix.mlds.component.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.mlds.business.main.ZXYApplication;

public class PreferencesDB {

	private static final PreferencesDB INSTANCE = new PreferencesDB();

	public static PreferencesDB getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp() {
		return ZXYApplication.getContext().getSharedPreferences("mlds", Context.MODE_PRIVATE);
	}

	private String s(String key) {
		return sp().getString(key, "");
	}

	private void s(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	private void b(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public boolean getFirstOppen() {
		return sp().getBoolean("firstOpen", true);
	}

	public void setFirstOppen(boolean v) {
		b("firstOpen", v);
	}

	public boolean getIsAutoLogin() {
		return sp().getBoolean("autoLogin", false);
	}

	public void setIsAutoLogin(boolean v) {
		b("autoLogin", v);
	}

	public void setIsExitAPP(boolean v) {
		b("exitApp", v);
	}

	public boolean getIsUpdata() {
		return sp().getBoolean("updata", false);
	}

	public void setIsUpdata(boolean v) {
		b("updata", v);
	}

	public boolean getForceUpdate() {
		return sp().getBoolean("forceUpdate", false);
	}

	public void setForceUpdate(boolean v) {
		b("forceUpdate", v);
	}

	public String getServerUpdate() {
		return s("serverUpdate");
	}

	public void setServerUpdate(String v) {
		s("serverUpdate", v);
	}

	public String getMlds() {
		return s("mlds");
	}

	public void setMlds(String v) {
		s("mlds", v);
	}

	public String getAdapterUrl() {
		return s("adapterUrl");
	}

	public void setAdapterUrl(String v) {
		s("adapterUrl", v);
	}

	public String getType() {
		return s("type");
	}

	public void setType(String v) {
		s("type", v);
	}

	public String getServerQrUrl() {
		return s("qrUrl");
	}

	public void setServerQrUrl(String v) {
		s("qrUrl", v);
	}

	public String getServerVersion() {
		return s("version");
	}

	public void setServerVersion(String v) {
		s("version", v);
	}

	public void setServerDescription(String v) {
		s("description", v);
	}

	public String getServerDsite() {
		return s("dsite");
	}

	public void setServerDsite(String v) {
		s("dsite", v);
	}

	public String getServerDurl() {
		return s("durl");
	}

	public void setServerDurl(String v) {
		s("durl", v);
	}

	public String getServerVDesc() {
		return s("vdesc");
	}

	public void setServerVDesc(String v) {
		s("vdesc", v);
	}
}
