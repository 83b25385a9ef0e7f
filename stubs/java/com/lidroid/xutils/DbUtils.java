// Working replacement for xUtils' DbUtils: a table per bean class (its simple name), a column per plain field, "id" an INTEGER PRIMARY KEY AUTOINCREMENT.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (or creates) dbDir/dbName; the listener runs when an existing file has another version. */
	public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener listener) {
		File file = new File(dbDir, dbName);
		file.getParentFile().mkdirs();
		DbUtils dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
		int oldVersion = dbUtils.db.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(dbUtils, oldVersion, dbVersion);
			}
			dbUtils.db.setVersion(dbVersion);
		}
		return dbUtils;
	}

	/** Inserts a row; an "id" of 0 is left to the database and the new id set back on the bean. */
	public void save(Object entity) throws DbException {
		try {
			String table = table(entity.getClass());
			ContentValues values = new ContentValues();
			Field newId = null;
			for (Field f : columns(entity.getClass())) {
				if (isAutoId(f) && (f.get(entity) == null || ((Number) f.get(entity)).longValue() == 0)) {
					newId = f;
				} else {
					put(values, f, entity);
				}
			}
			long rowId = db.insertOrThrow(table, null, values);
			if (newId != null) {
				Class<?> t = newId.getType();
				// Here every save writes the database's new id back onto the bean, whereas xUtils'
				// save leaves the bean's id as it was and only saveBindingId sets it.
				newId.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the named columns (all but "id" when none are named) to the rows where matches. */
	public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		try {
			List<String> only = updateColumnNames == null ? null : Arrays.asList(updateColumnNames);
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				if (!isAutoId(f) && (only == null || only.isEmpty() || only.contains(f.getName()))) {
					put(values, f, entity);
				}
			}
			db.update(table(entity.getClass()), values, where == null ? null : where.getWhereSql(),
					where == null ? null : where.getWhereArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first matching row, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every matching row; an empty list when none. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			Class<?> type = selector.getEntityType();
			WhereBuilder where = selector.getWhere();
			Cursor c = db.query(table(type), null, where == null ? null : where.getWhereSql(),
					where == null ? null : where.getWhereArgs(), null, null, null, limit);
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				List<Field> columns = columns(type);
				while (c.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field f : columns) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					result.add((T) entity);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	private String table(Class<?> type) {
		// Tables are named by the bean class's simple name here; xUtils, when the class has no
		// @Table annotation, uses the full class name with dots turned into underscores.
		String name = type.getSimpleName();
		if (!tables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			for (Field f : columns(type)) {
				sql.append(f.getName()).append(' ')
						.append(isAutoId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType())).append(", ");
			}
			sql.setLength(sql.length() - 2);
			db.execSQL(sql.append(')').toString());
			tables.add(type);
		}
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
						&& sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isAutoId(Field f) {
		Class<?> t = f.getType();
		// Only a field named "id" counts as the key here, while xUtils also takes a field named
		// "_id" or one marked with its @Id annotation.
		return "id".equals(f.getName()) && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static void put(ContentValues values, Field f, Object entity) throws IllegalAccessException {
		Object v = f.get(entity);
		if (v == null) {
			values.putNull(f.getName());
		} else if (v instanceof Boolean) {
			values.put(f.getName(), (Boolean) v ? 1 : 0);
		} else {
			values.put(f.getName(), v.toString());
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}
}
