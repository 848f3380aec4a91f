/*
 * Deletes cached course and doc entries whose names match no saved OfflineCourseInfoBean
 * course_id. Both folders are checked against the same course_id set.
 */
package com.pelvolix.mlds.common.utils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.litepal.crud.DataSupport;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;

public class FileUtils {

	public static void cleanUnUseCourseFile() {
		clean(GlobalConstants.saveCourseCarchFileDir());
	}

	public static void cleanUnUseDocFile() {
		clean(GlobalConstants.saveDocCarchFileDir());
	}

	/** Deletes the files of the folder whose name up to the first '.' is no offline record's course_id. */
	private static void clean(String dir) {
		Set<String> keep = new HashSet<String>();
		for (OfflineCourseInfoBean bean : DataSupport.findAll(OfflineCourseInfoBean.class)) {
			keep.add(bean.getCourse_id());
		}
		// listFiles returns null when the folder is missing or unreadable, so nothing is deleted
		// then.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				// Compares the name up to its first dot: "123.zip" and "123" both match course_id
				// "123".
				if (!keep.contains(file.getName().split("\\.")[0])) {
					deleteFile(file);
				}
			}
		}
	}

	public static void deleteFile(File file) {
		// Deletes children first because a non-empty directory cannot be deleted; each delete's
		// result is ignored.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
