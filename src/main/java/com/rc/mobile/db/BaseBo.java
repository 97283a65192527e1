package com.rc.mobile.db;

import android.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：对实体对象相关操作的接口：如插入、删除记录，更新
 */
public class BaseBo {
	private Context context = null;

	/**
	 * The context is kept so each call can fetch DBBase through its application context rather
	 * than the caller's own context.
	 */
	public BaseBo(Context context) {
		this.context = context;
	}

	/**
	 * map对象转换ContentValues对象
	 * @param map
	 * @return
	 */
	public ContentValues MapToContentValues(Map map) {
		ContentValues values = new ContentValues();
		if (map != null) {
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				// Keys must be Strings or the cast throws. Every value is stored as text, e.g.
				// Integer 5 becomes "5", and a null value becomes "".
				String key = (String) it.next();
				Object value = map.get(key);

				if (value == null) {
					values.put(key, "");
				} else {
					values.put(key, value.toString());
				}
			}
		}
		return values;
	}

	/**
	 * 根据条件删除数据库中对应的表的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 */
	public void delete(Class<?> clazz, ContentValues values) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		// The table name is the entity's simple class name, so renaming the class changes which
		// table is used.
		db.delete(clazz.getSimpleName(), values);
	}
	
	/**
	 * 根据条件删除数据库中对应的表的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 */
	public void delete(Class<?> clazz, Map map) {
		ContentValues values = MapToContentValues(map);
		this.delete(clazz, values);

	}

	/**
	 * 根据实体对象的Class对象删除其对应的数据库表的全部记录
	 * 
	 * @param clazz
	 *            实体类对应的Class实例
	 */
	public void delete(Class<?> clazz) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		// Passing null conditions removes every row of the table.
		db.delete(clazz.getSimpleName(), null);
	}

	/**
	 * 更新对象
	 * 
	 * @param object
	 */
	public void update(Object object) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		ContentValues values = BeanConversionContentValues(object);
		db.update(object.getClass().getSimpleName(), values);
	}

	/**
	 * 新增对象到数据库
	 * 
	 * @param object
	 */
	public void insert(Object object) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		ContentValues values = BeanConversionContentValues(object);
		db.insert(object.getClass().getSimpleName(), values);
	}

	/**
	 * 更新数据列正
	 * 
	 * @param beanList
	 *            存放bean的数据列正
	 */
	public synchronized void updateList(List<?> beanList) {
		DBBase dbBase = DBBase.getDBBase(this.context.getApplicationContext());
		SQLiteDatabase db = dbBase.getWritableDatabase();
		// Both list methods are synchronized on this BaseBo instance only, not across instances.
		db.beginTransaction();
		try {
			// A null or empty list still commits an empty transaction. Null elements are skipped.
			if (beanList != null && beanList.size() > 0) {
				for (Object bean : beanList) {
					if (bean != null) {
						update(bean);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends the transaction after a failure too, which rolls it back and frees the database.
			db.endTransaction();
		}
	}

	/**
	 * 保存数据列正到数据库中
	 * 
	 * @param beanList
	 *            存放bean的数据列正
	 */
	public synchronized void saveList(List<?> beanList) {
		DBBase dbBase = DBBase.getDBBase(this.context.getApplicationContext());
		SQLiteDatabase db = dbBase.getWritableDatabase();
		db.beginTransaction();
		try {
			if (beanList != null && beanList.size() > 0) {
				for (Object bean : beanList) {
					if (bean != null) {
						insert(bean);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends the transaction after a failure too, which rolls it back and frees the database.
			db.endTransaction();
		}
	}
	
	/**
	 * 保存数据列正到数据库中（不使用事务）
	 * 
	 * @param beanList
	 *            存放bean的数据列正
	 */
	public void saveListNoTransaction(List<?> beanList) {
		// Each element is written by its own insert call with no enclosing transaction. Null
		// elements are skipped.
		if (beanList != null && beanList.size() > 0) {
			for (Object bean : beanList) {
				if (bean != null) {
					insert(bean);
				}
			}
		}
	}
	
	/**
	 * 根据条件搜索出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 * @return
	 */
	public List<?> search(Class<?> clazz, ContentValues values, String groupby,
	        String orderby) {
	        DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
	        // 获取数据库游标
	        Cursor cursor = db.search(clazz.getSimpleName(), values, groupby,
	                orderby);
	        // 游标转换成对应的实体类所组成的列表
	        List<?> list = cursorConversionListBean(cursor, clazz);
	        // 关闭游标
	        cursor.close();
	        // The cursor is closed only after the conversion has read every row, so the two steps
	        // must stay in this order.
	        return list;
	    }

	/**
	 * 根据条件搜索出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public List<?> search(Class<?> clazz, Map map, String groupby, String orderby) {
		ContentValues values = MapToContentValues(map);
		return search(clazz, values, groupby, orderby);
	}
	
	/**
	 * 根据自定义条件搜索出相应的记录(return 返回 List<?>)  自己保证自定义条件的正确性
	 * 条件 where 时要写 列名='号码'
	 * @param      clazz 实体类的Class实例
	 * @param       String where  原样输入查询条件  自己保证自定义条件的正确性
	 * @param       String groupby, 给结果分组
	 * @param       String orderby  给结果排序
	 * @return
	 */
	public List<?> customWhereSearchReturnList(Class<?> clazz, String where,
			String groupby, String orderby) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		// 获取数据库游标
		Cursor cursor = db.customWhereSearch(clazz.getSimpleName(), where, groupby, orderby);
		// 游标转换成对应的实体类所组成的列表
		List<?> list = cursorConversionListBean(cursor, clazz);
		// 关闭游标
		cursor.close();
		return list;
	}
	
	/**
	 * 根据自定义条件搜索出相应的记录(return 返回一个实体类的值)  自己保证自定义条件的正确性
	 * 条件 where 时要写 列名='号码'
	 * @param      clazz 实体类的Class实例
	 * @param       String where  原样输入查询条件  自己保证自定义条件的正确性
	 * @param       String groupby, 给结果分组
	 * @param       String orderby  给结果排序
	 * @return
	 */
	public Object customWhereSearchReturnEntity(Class<?> clazz, String where,
			String groupby, String orderby) {
		DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
		// 获取数据库游标
		Cursor cursor = db.customWhereSearch(clazz.getSimpleName(), where, groupby, orderby);
		// 游标转换成对应的实体类
		Object object = cursorConversionBean(cursor, clazz);
		// 关闭游标
		cursor.close();
		return object;
	}

	/**
	 * 根据条件模糊搜索出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 * @return
	 */
	public List<?> fuzzySearch(Class<?> clazz, ContentValues values,
	        String groupby, String orderby) {
	        DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
	        // 获取数据库游标
	        Cursor cursor = db.fuzzySearch(clazz.getSimpleName(), values,
	                groupby, orderby);
	        // 游标转换成对应的实体类所组成的列表
	        List<?> list = cursorConversionListBean(cursor, clazz);
	        // 关闭游标
	        cursor.close();
	        return list;
	    }

	/**
	 * 根据条件模糊搜出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public List<?> fuzzySearch(Class<?> clazz, Map map, String groupby,
	        String orderby) {
	        ContentValues values = MapToContentValues(map);
	        return fuzzySearch(clazz, values, groupby, orderby);
	    }

	/**
	 * 根据实体对象的Class对象查询其对应的数据库表入的全部记录
	 * 
	 * @param clazz
	 *            实体类对应的Class实例 如果条数大于10W条记录，慎用此方法所以在使用过程中需要慎重，尽量减少使用此方法
	 * @return
	 */
	public List<?> search(Class<?> clazz, String groupby, String orderby) {
			// Null conditions select every row of the table.
			ContentValues values = null;
			return search(clazz, values, groupby, orderby);
		}

	/**
	 * 根据条件搜索出相应的记录(return 返回一个实体类的值)
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 * @return
	 */
	public Object searchByClass(Class<?> clazz, ContentValues values) {
	        DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
	        // 获取数据库游标
	        Cursor cursor = db.search(clazz.getSimpleName(), values, null, null);
	        // 游标转换成对应的实体类
	        Object object = cursorConversionBean(cursor, clazz);
	        // 关闭游标
	        cursor.close();
	        return object;
	    }

	/**
	 * 根据条件搜索出相应的记录(return 返回一个实体类的值)
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public Object searchByClass(Class<?> clazz, Map map) {
		ContentValues values = MapToContentValues(map);
		return searchByClass(clazz, values);
	}

	/**
	 * 根据条件搜索出相应的记录(return 返回一个实体类的值)
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 * @return
	 */
	public Object searchByClass(Class<?> clazz, ContentValues values,
	        String groupby, String orderby) {
	        DBBase db = DBBase.getDBBase(this.context.getApplicationContext());
	        // 获取数据库游标
	        Cursor cursor = db
	                .search(clazz.getSimpleName(), values, groupby, orderby);
	        // 游标转换成对应的实体类
	        Object object = cursorConversionBean(cursor, clazz);
	        // 关闭游标
	        cursor.close();
	        return object;
	    }

	/**
	 * 根据条件搜索出相应的记录(return 返回一个实体类的值)
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public Object searchByClass(Class<?> clazz, Map map, String groupby,
	        String orderby) {
	        ContentValues values = MapToContentValues(map);
	        return searchByClass(clazz, values, groupby, orderby);
	    }

	/**
	 * 根据实体对象的Class对象查询其对应的数据库表入的全部记录 如果条数大于10W条记录，慎用此方法所以在使用过程中需要慎重，尽量减少使用此方法
	 * 
	 * @param clazz
	 * @return
	 */
	public List<?> search(Class<?> clazz) {
		ContentValues values = null;
		return search(clazz, values, null, null);
	}
	
	/**
	 * 根据条件搜索出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param values
	 *            条件集合
	 * @return
	 */
	public List<?> search(Class<?> clazz, ContentValues values) {
		return search(clazz, values, null, null);
	}
	/**
	 * 根据条件搜索出相应的记录
	 * 
	 * @param clazz
	 *            实体类的Class实例
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public List<?> search(Class<?> clazz, Map map) {
		ContentValues values = MapToContentValues(map);
		return search(clazz, values);
	}

	/**
	 * 根据请条件搜索匹配对应的记录个数
	 * 
	 * @param clazz
	 *            实体对象的Class对象
	 * @param values
	 *            list条件集合
	 * @return
	 */
	public int count(Class<?> clazz, ContentValues values) {
		// Counting loads and maps every matching row into objects, so the cost grows with the
		// number of rows.
		List<?> list = search(clazz, values, null, null);
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * 根据请条件搜索匹配对应的记录个数
	 * 
	 * @param clazz
	 *            实体对象的Class对象
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public int count(Class<?> clazz, Map map) {
		ContentValues values = MapToContentValues(map);
		return this.count(clazz, values);

	}

	/**
	 * 根据实体对象的Class对象查询其对应的数据库表入的全部记录个数 如果条数大于10W条记录，慎用此方法所以在使用过程中需要慎重，尽量减少使用此方法
	 * 
	 * @param clazz
	 * @return
	 */
	public int count(Class<?> clazz) {
		ContentValues values = null;
		List<?> list = search(clazz, values, null, null);
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * 根据请条件搜索匹配对应的记录个数
	 * 
	 * @param clazz
	 *            实体对象的Class对象
	 * @param values
	 *            list条件集合
	 * @return
	 */
	public int count(Class<?> clazz, ContentValues values, String groupby,
	        String orderby) {
	        // With groupby set, the count is the number of groups returned, not the number of
	        // underlying rows.
	        List<?> list = search(clazz, values, groupby, orderby);
	        if (list != null) {
	            return list.size();
	        } else {
	            return 0;
	        }
	    }

	/**
	 * 根据请条件搜索匹配对应的记录个数
	 * 
	 * @param clazz
	 *            实体对象的Class对象
	 * @param map
	 *            条件集合，map集合对象
	 * @return
	 */
	public int count(Class<?> clazz, Map map, String groupby, String orderby) {
	        ContentValues values = MapToContentValues(map);
	        return this.count(clazz, values, groupby, orderby);

	    }

	/**
	 * 游标数据集转换为实体类
	 * 
	 * @param cursor
	 * @param clazz
	 *            实体类实例
	 * @return
	 */
	public Object cursorConversionBean(Cursor cursor, Class<?> clazz) {
		// Every row is mapped into a new object and overwrites the previous one, so the result is
		// built from the last row. It is null when the cursor has no rows.
		Object obj = null;
		while (cursor.moveToNext()) {

			// If the class cannot be created without arguments, obj stays null and the field loop
			// below throws and is caught.
			try {
				// 动态获取clazz的实例对象
				obj = clazz.newInstance();
			} catch (Exception e) {
			}
			// 检查游标是否已经初始化，否则初始化游标位置
			if (cursor.isBeforeFirst()) {
				cursor.moveToFirst();
			}
			// 获取clazz的字段
			Field[] arrField = clazz.getDeclaredFields();
			int idx = 0;
			try {
				for (Field field : arrField) {
					// 获取clazz的字段名
					String fieldName = field.getName();
					// 获取游标的列索引
					idx = cursor.getColumnIndex(fieldName);

					// A column is copied only when its name equals the Java field name exactly.
					// Unmatched columns are ignored, and fields of types not listed below keep
					// their default value.
					if (idx != -1) {
						// 获取赋值对象的Field对象
						Field fieldBean = obj.getClass().getDeclaredField(fieldName);
						fieldBean.setAccessible(true);

						// 获取clazz字段的类型
						Class<?> fieldClazz = field.getType();
						if (fieldClazz == Byte.class
								|| fieldClazz == byte.class) {
							// 字节类型
							fieldBean.set(obj, (byte) cursor.getShort(idx));

						} else if (fieldClazz == Short.class
								|| fieldClazz == short.class) {
							// 短整型类型
							fieldBean.set(obj, cursor.getShort(idx));

						} else if (fieldClazz == Integer.class
								|| fieldClazz == int.class) {
							// 整型类型
							fieldBean.set(obj, cursor.getInt(idx));

						} else if (fieldClazz == Long.class
								|| fieldClazz == long.class) {
							// 长整型类型
							fieldBean.set(obj, cursor.getLong(idx));

						} else if (fieldClazz == String.class
								|| fieldClazz == R.string.class) {
							// 字符串类型
							fieldBean.set(obj, cursor.getString(idx));

						} else if (fieldClazz == Byte[].class
								|| fieldClazz == byte[].class) {
							// 字节类型数组
							fieldBean.set(obj, cursor.getBlob(idx));

						} else if (fieldClazz == Boolean.class
								|| fieldClazz == boolean.class) {
							// 布尔类型
							fieldBean.set(obj, (cursor.getInt(idx) == 1) ? true
									: false);

						} else if (fieldClazz == Float.class
								|| fieldClazz == float.class) {
							// 浮点类型
							fieldBean.set(obj, cursor.getFloat(idx));

						} else if (fieldClazz == Double.class
								|| fieldClazz == double.class) {
							fieldBean.set(obj, cursor.getDouble(idx));
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return obj;

	}

	/**
	 * 游标数据集转列表
	 * 
	 * @param cursor
	 * @return
	 */
	public List<?> cursorConversionListBean(Cursor cursor, Class<?> clazz) {
		// The result is always a new list, empty when the cursor has no rows, never null.
		List<Object> valuesList = new ArrayList<Object>();
		// 遍历游标的所有记录
		while (cursor.moveToNext()) {
			// A failed instantiation leaves obj null, and that null is still added to the list for
			// this row.
			Object obj = null;
			try {
				// 动态获取clazz的实例对象
				obj = clazz.newInstance();
			} catch (Exception e) {
				System.out.println("cursorConversionListBean(Cursor cursor,Class<?> clazz)-报错");
			}
			// 检查游标是否已经初始化，否则初始化游标位置
			if (cursor.isBeforeFirst()) {
				cursor.moveToFirst();
			}
			// 获取clazz的字段
			Field[] arrField = clazz.getDeclaredFields();
			// 字段索引
			int idx = 0;
			// 异常捕获
			try {
				// 遍历实体类的所有字段对象
				for (Field field : arrField) {
					// 获取字段的变量名称
					String fieldName = field.getName();
					// 根据实体类字段的变量名称匹配游标中对应的字段索引号
					idx = cursor.getColumnIndex(fieldName);
					// 判断是否成功匹配
					if (idx != -1) {
						// 匹配成功
						// 根据匹配的字段变量名和实体对象获取对应的Field对象
						Field fieldBean = obj.getClass().getDeclaredField(fieldName);
						fieldBean.setAccessible(true);

						// 获取clazz字段的类型
						Class<?> fieldClazz = field.getType();
						if (fieldClazz == Byte.class
								|| fieldClazz == byte.class) {
							// 字节类型
							fieldBean.set(obj, (byte) cursor.getShort(idx));

						} else if (fieldClazz == Short.class
								|| fieldClazz == short.class) {
							// 短整型类型
							fieldBean.set(obj, cursor.getShort(idx));

						} else if (fieldClazz == Integer.class
								|| fieldClazz == int.class) {
							// 整型类型
							fieldBean.set(obj, cursor.getInt(idx));

						} else if (fieldClazz == Long.class
								|| fieldClazz == long.class) {
							// 长整型类型
							fieldBean.set(obj, cursor.getLong(idx));

						} else if (fieldClazz == String.class
								|| fieldClazz == R.string.class) {
							// 字符串类型
							fieldBean.set(obj, cursor.getString(idx));

						} else if (fieldClazz == Byte[].class
								|| fieldClazz == byte[].class) {
							// 字节类型数组
							fieldBean.set(obj, cursor.getBlob(idx));
						} else if (fieldClazz == Boolean.class
								|| fieldClazz == boolean.class) {
							// 布尔类型
							fieldBean.set(obj, (cursor.getInt(idx) == 1) ? true
									: false);

						} else if (fieldClazz == Float.class
								|| fieldClazz == float.class) {
							// 浮点类型
							fieldBean.set(obj, cursor.getFloat(idx));

						} else if (fieldClazz == Double.class
								|| fieldClazz == double.class) {
							fieldBean.set(obj, cursor.getDouble(idx));
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			// 把此条记录放入结果列表中
			valuesList.add(obj);
		}
		return valuesList;
	}

	/**
	 * 把实体类对象转换程contentValues集合 注意：只能转换基本类型的数据，不支持其它类型的对象的转换
	 * 
	 * @param obj
	 *            实体类对象
	 * @return
	 */
	public ContentValues BeanConversionContentValues(Object obj) {
		ContentValues values = new ContentValues();
		// 获取实体类的所有字段组
		Field[] arrField = obj.getClass().getDeclaredFields();
		// Any reflection failure ends the loop silently, and the columns gathered up to that point
		// are still returned.
		try {
			for (Field field : arrField) {
				//设置访问权限
				if(!field.isAccessible()){
					// Private fields are made accessible so their values can be read.
					field.setAccessible(true);
				}
				// 获取字段的变量名称
				String fieldName = field.getName();
				// 获取字段对应的值
				Object fieldValue = field.get(obj);
				// 获取字段的类型
				Class<?> fieldClazz = field.getType();

				// A boxed field holding null matches no branch and is left out of the values,
				// while a primitive field is always written. Only fields declared on the object's
				// own class are read, not inherited ones.
				if (fieldValue instanceof Byte || fieldClazz == byte.class) {

					// 字节类型
					values.put(fieldName, (Byte) fieldValue);
				} else if (fieldValue instanceof Short || fieldClazz == short.class) {
					// 短整型类型
					values.put(fieldName, (Short) fieldValue);
				} else if (fieldValue instanceof Integer || fieldClazz == int.class) {
					// 整型类型
					values.put(fieldName, (Integer) fieldValue);
				} else if (fieldValue instanceof Long || fieldClazz == long.class) {
					// 长整型类型
					values.put(fieldName, (Long) fieldValue);
				} else if (fieldValue instanceof String) {
					// 字符串类型
					values.put(fieldName, (String) fieldValue);

				} else if (fieldValue instanceof byte[]) {
					// 字节类型数组
					values.put(fieldName, (byte[]) fieldValue);
				} else if (fieldValue instanceof Boolean || fieldClazz == boolean.class) {
					// 布尔类型
					values.put(fieldName, (Boolean) fieldValue);
				} else if (fieldValue instanceof Float || fieldClazz == float.class) {
					// 浮点类型
					values.put(fieldName, (Float) fieldValue);
				} else if (fieldValue instanceof Double || fieldClazz == double.class) {
					// ContentValues keeps the boxed type, so SQLite receives a number; booleans
					// are stored as 1 or 0, which matches the read side.
					values.put(fieldName, (Double) fieldValue);
				}
			}
		} catch (Exception e) {
			

		}
		
		return values;
	}

}
