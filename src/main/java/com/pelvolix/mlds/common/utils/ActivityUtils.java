/*
 * Routes every start through startActivity(Context, Intent), which adds NEW_TASK when the context
 * is not an Activity. The bean variants store the bean under "serializeEntity". The map variant
 * copies entries into extras.
 */
package com.pelvolix.mlds.common.utils;

import java.io.Serializable;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.PhotoViewActivity;

public class ActivityUtils {

	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	public static void startActivity(Context context, Class<?> cls, Map<String, Object> map) {
		startActivity(context, setIntent(context, cls, map));
	}

	public static void startActivity(Context context, Class<?> cls, Object bean) {
		// The bean must implement Serializable, or this cast throws ClassCastException.
		startActivity(context, new Intent(context, cls).putExtra("serializeEntity", (Serializable) bean));
	}

	public static Intent setIntent(Context context, Class<?> cls, Map<String, Object> map) {
		Intent intent = new Intent(context, cls);
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// Non-serializable values, nulls included, are dropped silently rather than
				// failing.
				if (entry.getValue() instanceof Serializable) {
					intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
				}
			}
		}
		return intent;
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		// Only an Activity can receive the result, so this takes no plain Context.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finishActivity(Context context) {
		// Non-activity contexts are left alone.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static void startExamActivity(Context context, ExamDetailBean bean, Class<?> cls) {
		startActivity(context, cls, bean);
	}

	public static void startCourseActivity(Activity activity, ScormCategoryBean bean, int type) {
		startActivity(activity, CourseDetailActivity.class, bean);
	}

	public static void startDocActivity(Activity activity, DocDetailBean bean) {
		startActivity(activity, DocDetailActivity.class, bean);
	}

	public static void startPathDetailActivity(Activity activity, PathDetailBean bean) {
		startActivity(activity, PathDetailActivity.class, bean);
	}

	public static void startActivityByClassName(Activity activity, String className) {
		try {
			// Needs a fully qualified class name. An unknown name prints a stack trace, and
			// nothing starts.
			startActivity(activity, Class.forName(className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void startSimplePhotoViewActivity(Activity activity, int placeholder, String url) {
		// The viewer reads the image URL under "url" and the placeholder resource under
		// "placeholder".
		startActivity(activity, new Intent(activity, PhotoViewActivity.class).putExtra("url", url)
				.putExtra("placeholder", placeholder));
	}
}
