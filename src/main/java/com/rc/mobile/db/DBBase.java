/*
 * Wraps one SQLite file as a per-application singleton and maps entity classes to tables by
 * reflection. createTable must run for a class before its table is used. insert and update take
 * ready ContentValues, while delete, search and fuzzySearch build a parameterised where clause
 * from ContentValues through getWhere. The search methods return open cursors that the caller must
 * close.
 */
package com.rc.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本地 SQLite 数据库。每个实体类一张表，表名为类的简单名，
 * 列为类自身声明的基本类型字段（与 BaseBo 的转换一致），第一列（第一个字段）作为更新时的主键。
 */
public class DBBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "rcmobile.db";
	private static final int DB_VERSION = 1;

	/**
	 * Shared instance, guarded by the synchronized getDBBase.
	 */
	private static DBBase dbBase = null;

	private Context context = null;

	private DBBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 取得应用的数据库实例（每个 Application 一个，Application 换了时关掉旧的）
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized DBBase getDBBase(Context context) {
		Context appContext = context.getApplicationContext();
		// The check uses the application context, so all activities of one app share a single
		// helper; a different application context closes the old helper and opens a new one.
		if (dbBase == null || dbBase.context != appContext) {
			if (dbBase != null) {
				dbBase.close();
			}
			dbBase = new DBBase(appContext);
		}
		return dbBase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 表由 createTable 按实体类建立
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 按实体类建表（已存在的表不变）
	 * 
	 * @param clsList
	 *            实体类的Class实例
	 */
	public void createTable(List<Class<?>> clsList) {
		SQLiteDatabase db = getWritableDatabase();
		for (Class<?> cls : clsList) {
			StringBuffer columns = new StringBuffer();
			// Example: fields String objid, int sortno and a List give "objid text, sortno
			// integer", and the List gets no column.
			for (Field field : cls.getDeclaredFields()) {
				String type = getColumnType(field.getType());
				if (type != null) {
					if (columns.length() > 0) {
						columns.append(", ");
					}
					columns.append(field.getName()).append(" ").append(type);
				}
			}
			// "if not exists" leaves an existing table as it is, so a field added to a class later
			// gets no new column.
			db.execSQL("create table if not exists " + cls.getSimpleName() + " (" + columns + ")");
		}
	}

	/**
	 * 字段类型对应的列类型，BaseBo 不转换的类型返回 null
	 */
	private static String getColumnType(Class<?> fieldClazz) {
		// Primitive and boxed forms of a type map to the same column type.
		if (fieldClazz == String.class) {
			return "text";
		} else if (fieldClazz == byte.class || fieldClazz == Byte.class
				|| fieldClazz == short.class || fieldClazz == Short.class
				|| fieldClazz == int.class || fieldClazz == Integer.class
				|| fieldClazz == long.class || fieldClazz == Long.class
				|| fieldClazz == boolean.class || fieldClazz == Boolean.class) {
			return "integer";
		} else if (fieldClazz == float.class || fieldClazz == Float.class
				|| fieldClazz == double.class || fieldClazz == Double.class) {
			return "real";
		} else if (fieldClazz == byte[].class) {
			return "blob";
		}
		return null;
	}

	/**
	 * 表是否存在
	 * 
	 * @param tabName
	 *            表名
	 * @return
	 */
	public boolean tabIsExist(String tabName) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type = ? and name = ?",
				new String[] { "table", tabName });
		// count(*) always yields one row; moveToFirst guards the read, and a count above zero
		// means the table exists.
		boolean exist = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		return exist;
	}

	public void insert(String table, ContentValues values) {
		getWritableDatabase().insert(table, null, values);
	}

	/**
	 * 按第一列（实体类的第一个字段）的值更新记录
	 * 
	 * @param table
	 *            表名
	 * @param values
	 *            记录的全部字段
	 */
	public void update(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// A query limited to 0 rows returns no data but still carries the column names, which is
		// how the key column is found.
		Cursor cursor = db.query(table, null, null, null, null, null, null, "0");
		String key = cursor.getColumnName(0);
		cursor.close();
		// The key value is taken from values itself, so values must contain the first column, and
		// every row holding that value is updated.
		db.update(table, values, key + " = ?", new String[] { values.getAsString(key) });
	}

	/**
	 * 按条件删除记录，条件为 null 时删除全部记录
	 */
	public void delete(String table, ContentValues values) {
		List<String> args = new ArrayList<String>();
		String where = getWhere(values, false, args);
		// With no conditions the where clause is null and the argument array is empty, which
		// deletes every row of the table.
		getWritableDatabase().delete(table, where, args.toArray(new String[args.size()]));
	}

	/**
	 * 按条件（各列相等）查询，条件为 null 时查询全部记录
	 */
	public Cursor search(String table, ContentValues values, String groupby, String orderby) {
		List<String> args = new ArrayList<String>();
		String where = getWhere(values, false, args);
		return getReadableDatabase().query(table, null, where,
				args.toArray(new String[args.size()]), groupby, null, orderby);
	}

	/**
	 * 按条件（各列包含给定的值）模糊查询
	 */
	public Cursor fuzzySearch(String table, ContentValues values, String groupby, String orderby) {
		List<String> args = new ArrayList<String>();
		String where = getWhere(values, true, args);
		return getReadableDatabase().query(table, null, where,
				args.toArray(new String[args.size()]), groupby, null, orderby);
	}

	/**
	 * 按调用者给的 where 条件原样查询
	 */
	public Cursor customWhereSearch(String table, String where, String groupby, String orderby) {
		return getReadableDatabase().query(table, null, where, null, groupby, null, orderby);
	}

	/**
	 * 由条件集合拼出 where 子句，值作为参数放入 args；没有条件时返回 null
	 */
	private String getWhere(ContentValues values, boolean fuzzy, List<String> args) {
		if (values == null || values.size() == 0) {
			return null;
		}
		StringBuffer where = new StringBuffer();
		// Example: {name=a, city=b} gives "name = ? and city = ?" with args [a, b], and fuzzy
		// gives "name like ? and city like ?" with [%a%, %b%]. The order follows the ContentValues
		// key set.
		for (String key : values.keySet()) {
			if (where.length() > 0) {
				where.append(" and ");
			}
			if (fuzzy) {
				where.append(key).append(" like ?");
				args.add("%" + values.getAsString(key) + "%");
			} else {
				where.append(key).append(" = ?");
				args.add(values.getAsString(key));
			}
		}
		return where.toString();
	}
}
