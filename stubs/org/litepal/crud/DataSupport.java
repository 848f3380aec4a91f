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

	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(getClass())) {
				if (!f.getName().equals("id")) {
					values.putObject(f.getName(), f.get(this));
				}
			}
			long id = db(getClass()).insert(table(getClass()), null, values);
			for (Field f : fields(getClass())) {
				if (f.getName().equals("id")) {
					f.set(this, id);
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
		return db(cls).delete(table(cls), clause(conditions), args(conditions));
	}

	public static int delete(Class<?> cls, long id) {
		return db(cls).delete(table(cls), "id = ?", new String[] { String.valueOf(id) });
	}

	public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
		return db(cls).update(table(cls), values, clause(conditions), args(conditions));
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String order) {
		return new ClusterQuery().order(order);
	}

	static <T> List<T> query(Class<T> cls, String[] conditions, String order, String limit) {
		List<T> list = new ArrayList<T>();
		try (Cursor c = db(cls).query(table(cls), null, clause(conditions), args(conditions), null, null, order, limit)) {
			while (c.moveToNext()) {
				T bean = cls.getDeclaredConstructor().newInstance();
				for (Field f : fields(cls)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					f.set(bean, t == String.class ? c.getString(i) : t == int.class ? (Object) c.getInt(i)
							: t == long.class ? (Object) c.getLong(i) : t == double.class ? (Object) c.getDouble(i)
							: t == float.class ? (Object) c.getFloat(i) : (Object) (c.getInt(i) != 0));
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
		for (Field f : cls.getDeclaredFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && TYPES.contains(f.getType())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String table(Class<?> cls) {
		return cls.getSimpleName().toLowerCase();
	}

	private static SQLiteDatabase db(Class<?> cls) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(cls)
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(cls)) {
			Class<?> t = f.getType();
			if (!f.getName().equals("id")) {
				sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
						: t == double.class || t == float.class ? " REAL" : " INTEGER");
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
