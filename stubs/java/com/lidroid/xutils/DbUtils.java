/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils): a small replacement on
 * android.database.sqlite, own code written from the app's callers. One table per entity class,
 * made from its fields (String, int, long, short, double, float, boolean and their boxed types;
 * static, transient and other fields are skipped). A field named "id" is the key: a numeric one
 * is auto-increment, and save sets the new id back on the entity. Values go as SQL parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		// Each call opens a new database handle with its own cache of known tables, whereas xUtils
		// 2 keeps one instance per database name and returns it again.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public synchronized void save(Object entity) throws DbException {
		Table table = table(entity.getClass());
		createTableIfNotExist(table);
		try {
			long rowId = database.insertOrThrow(table.name, null, table.values(entity, !table.autoId));
			if (table.autoId) {
				// The new row id is set back on the entity here, whereas in xUtils 2 a plain save
				// leaves it unset and only saveBindingId sets it.
				table.setId(entity, rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Writes every column of the entity to the row with its id. */
	public synchronized void update(Object entity) throws DbException {
		Table table = table(entity.getClass());
		String id = table.idString(entity);
		if (tableIsExist(table)) {
			execUpdate(table, entity, table.idColumn() + " = ?", new String[] { id });
		}
	}

	/** Writes every column but the id to the rows that match the where clause. */
	public synchronized void update(Object entity, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entity.getClass());
		if (tableIsExist(table)) {
			execUpdate(table, entity, whereSql(whereBuilder), whereArgs(whereBuilder));
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		Table table = table(entity.getClass());
		String id = table.idString(entity);
		if (tableIsExist(table)) {
			execDelete(table, table.idColumn() + " = ?", new String[] { id });
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		if (tableIsExist(table)) {
			execDelete(table, whereSql(whereBuilder), whereArgs(whereBuilder));
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	/** Never null: an empty list when nothing matches or the table is not made yet. */
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// When the table does not exist yet, xUtils 2 returns null here, not an empty list.
		return query(selector, selector.getLimit());
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
		return tableIsExist(table(entityType));
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, int limit) throws DbException {
		Table table = table(selector.getEntityType());
		List<T> result = new ArrayList<T>();
		if (!tableIsExist(table)) {
			return result;
		}
		WhereBuilder where = selector.getWhere();
		Cursor cursor = null;
		try {
			cursor = database.query(table.name, null, whereSql(where), whereArgs(where), null, null,
					selector.getOrderBy(), limit < 0 ? null : String.valueOf(limit));
			while (cursor.moveToNext()) {
				result.add((T) table.read(cursor));
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void execUpdate(Table table, Object entity, String where, String[] args) throws DbException {
		try {
			database.update(table.name, table.values(entity, false), where, args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void execDelete(Table table, String where, String[] args) throws DbException {
		try {
			database.delete(table.name, where, args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String whereSql(WhereBuilder where) {
		return where == null ? null : where.getSql();
	}

	private static String[] whereArgs(WhereBuilder where) {
		return where == null ? null : where.getArgs();
	}

	private boolean tableIsExist(Table table) throws DbException {
		if (createdTables.contains(table.name)) {
			return true;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.name });
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				createdTables.add(table.name);
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void createTableIfNotExist(Table table) throws DbException {
		if (!tableIsExist(table)) {
			try {
				database.execSQL(table.createSql());
			} catch (Exception e) {
				throw new DbException(e);
			}
			createdTables.add(table.name);
		}
	}

	private static Table table(Class<?> type) throws DbException {
		synchronized (TABLES) {
			Table table = TABLES.get(type);
			if (table == null) {
				table = new Table(type);
				TABLES.put(type, table);
			}
			return table;
		}
	}

	/** What one entity class maps to: table name, id field and column fields. */
	private static class Table {
		final Class<?> type;
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		final boolean autoId;

		Table(Class<?> type) throws DbException {
			this.type = type;
			// Only the class name counts here, whereas xUtils 2 takes the table name from a @Table
			// annotation when one is present, and this stub ignores it.
			this.name = type.getName().replace('.', '_').replace('$', '_');
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Fields of other types, such as Date or byte[], are skipped here, while
					// xUtils 2 stores them through its column converters.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
							|| f.isSynthetic()) {
						continue;
					}
					f.setAccessible(true);
					// Only a field named id becomes the key here, whereas xUtils 2 also takes a
					// field with an @Id annotation or one named _id.
					if (f.getName().equals("id") && id == null) {
						id = f;
					} else {
						columns.add(f);
					}
				}
			}
			Class<?> idType = id == null ? null : id.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class
					|| idType == Long.class;
		}

		String idColumn() throws DbException {
			if (id == null) {
				throw new DbException(type.getName() + " has no id field");
			}
			return id.getName();
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			if (id != null) {
				sql.append(id.getName()).append(autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
			}
			for (Field f : columns) {
				if (sql.charAt(sql.length() - 1) != '(') {
					sql.append(", ");
				}
				sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
			}
			return sql.append(')').toString();
		}

		/** The id as a parameter; an entity without one (null or 0) cannot be updated or deleted. */
		String idString(Object entity) throws DbException {
			idColumn();
			Object value = get(id, entity);
			if (value == null || (autoId && ((Number) value).longValue() == 0)) {
				throw new DbException(type.getName() + " has no id value");
			}
			return value.toString();
		}

		void setId(Object entity, long rowId) throws DbException {
			Class<?> t = id.getType();
			try {
				if (t == int.class || t == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		ContentValues values(Object entity, boolean withId) throws DbException {
			ContentValues values = new ContentValues();
			if (withId && id != null) {
				put(values, id, get(id, entity));
			}
			for (Field f : columns) {
				put(values, f, get(f, entity));
			}
			return values;
		}

		Object read(Cursor cursor) throws DbException {
			Object entity;
			try {
				java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				entity = ctor.newInstance();
			} catch (Exception e) {
				throw new DbException(e);
			}
			if (id != null) {
				readField(cursor, id, entity);
			}
			for (Field f : columns) {
				readField(cursor, f, entity);
			}
			return entity;
		}

		private static Object get(Field f, Object entity) throws DbException {
			try {
				return f.get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		private static void put(ContentValues values, Field f, Object value) {
			String key = f.getName();
			if (value == null) {
				values.putNull(key);
			} else if (value instanceof String) {
				values.put(key, (String) value);
			} else if (value instanceof Boolean) {
				values.put(key, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(key, ((Number) value).doubleValue());
			} else {
				values.put(key, ((Number) value).longValue());
			}
		}

		private static void readField(Cursor cursor, Field f, Object entity) throws DbException {
			int index = cursor.getColumnIndex(f.getName());
			if (index < 0) {
				return;
			}
			Class<?> t = f.getType();
			Object value;
			if (cursor.isNull(index)) {
				if (t.isPrimitive()) {
					return;
				}
				value = null;
			} else if (t == String.class) {
				value = cursor.getString(index);
			} else if (t == int.class || t == Integer.class) {
				value = cursor.getInt(index);
			} else if (t == long.class || t == Long.class) {
				value = cursor.getLong(index);
			} else if (t == short.class || t == Short.class) {
				value = cursor.getShort(index);
			} else if (t == double.class || t == Double.class) {
				value = cursor.getDouble(index);
			} else if (t == float.class || t == Float.class) {
				value = cursor.getFloat(index);
			} else {
				value = cursor.getInt(index) != 0;
			}
			try {
				f.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		private static String sqlType(Class<?> t) {
			if (t == String.class) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
					|| t == Short.class || t == boolean.class || t == Boolean.class) {
				return "INTEGER";
			}
			if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
				return "REAL";
			}
			return null;
		}
	}
}
