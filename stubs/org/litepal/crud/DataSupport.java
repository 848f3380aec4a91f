// Stand-in for LitePal's DataSupport (org.litepal.crud): a table per bean class, named after it in lower case,
// with a column per field and an auto id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {
	private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, long.class, double.class,
			float.class, boolean.class);

	/**
	 * save always inserts a new row, lets AUTOINCREMENT pick the id and writes it back to a field
	 * named id. LitePal instead updates the existing row when the model has already been saved.
	 */
	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(getClass())) {
				if (!field.getName().equals("id")) {
					values.putObject(field.getName(), field.get(this));
				}
			}
			long id = database(getClass()).insert(table(getClass()), null, values);
			for (Field field : fields(getClass())) {
				if (field.getName().equals("id")) {
					field.set(this, id);
				}
			}
			return id != -1;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends DataSupport> void saveAll(Collection<T> beans) {
		for (T bean : beans) {
			bean.save();
		}
	}

	public static <T> T findLast(Class<T> cls) {
		List<T> list = query(cls, null, "id desc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T> List<T> findAll(Class<T> cls) {
		return query(cls, null, null, null);
	}

	public static int deleteAll(Class<?> cls, String... conditions) {
		return database(cls).delete(table(cls), clause(conditions), args(conditions));
	}

	public static int delete(Class<?> cls, long id) {
		return database(cls).delete(table(cls), "id = ?", new String[] { String.valueOf(id) });
	}

	public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
		return database(cls).update(table(cls), values, clause(conditions), args(conditions));
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String order) {
		return new ClusterQuery().order(order);
	}

	static <T> List<T> query(Class<T> cls, String[] conditions, String order, String limit) {
		List<T> list = new ArrayList<T>();
		try (Cursor cursor = database(cls).query(table(cls), null, clause(conditions), args(conditions), null, null, order,
				limit)) {
			while (cursor.moveToNext()) {
				T bean = cls.getDeclaredConstructor().newInstance();
				for (Field field : fields(cls)) {
					int column = cursor.getColumnIndex(field.getName());
					Class<?> type = field.getType();
					field.set(bean, type == String.class ? cursor.getString(column)
							: type == int.class ? (Object) cursor.getInt(column)
							: type == long.class ? (Object) cursor.getLong(column)
							: type == double.class ? (Object) cursor.getDouble(column)
							: type == float.class ? (Object) cursor.getFloat(column) : (Object) (cursor.getInt(column) != 0));
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			// Only non-static, non-transient fields of String or the five primitive types in TYPES
			// become columns. LitePal also maps other types, such as boxed numbers and Date, which
			// this stub skips.
			if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && TYPES.contains(field.getType())) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}

	private static String table(Class<?> cls) {
		return cls.getSimpleName().toLowerCase();
	}

	private static SQLiteDatabase database(Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(cls)
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(cls)) {
			Class<?> type = field.getType();
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
						: type == double.class || type == float.class ? " REAL" : " INTEGER");
			}
		}
		LitePal.db.execSQL(sql.append(")").toString());
		return LitePal.db;
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}
}
