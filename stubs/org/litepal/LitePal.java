// Stand-in for LitePal's entry point (org.litepal): opens the database DataSupport works on.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
	public static SQLiteDatabase db;

	public static void initialize(Context context) {
		if (db != null) {
			db.close();
		}
		db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
	}
}
