/*
 * A process-wide singleton list of SkinMainDrawerLayouts, each attached when it is constructed.
 * notifySkinChange asks each one to reload its background, and detachAll empties the list.
 */
package com.pelvolix.mlds.common.base.model.skin;

import com.pelvolix.mlds.common.base.model.skin.view.SkinMainDrawerLayout;

import java.util.ArrayList;
import java.util.List;

public class ChangeSkinObservedSubject {
	private static final ChangeSkinObservedSubject instance = new ChangeSkinObservedSubject();
	/**
	 * Holds each attached view until detachAll is called.
	 */
	private List<SkinMainDrawerLayout> observers = new ArrayList<SkinMainDrawerLayout>();

	public static ChangeSkinObservedSubject getInstance() {
		return instance;
	}

	public void attach(SkinMainDrawerLayout observer) {
		observers.add(observer);
	}

	public void detachAll() {
		observers.clear();
	}

	public void notifySkinChange() {
		for (SkinMainDrawerLayout observer : observers) {
			observer.viewSkinChange();
		}
	}
}
