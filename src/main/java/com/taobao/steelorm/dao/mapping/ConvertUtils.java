/*
 * Converts between database rows and entity objects using the column-to-field mappings in a
 * MappingConfig. convert fills one new entity from the cursor's current row, reading every column
 * as a string and parsing it into the field's type before calling the setter; convertCursorToList
 * and convertCursorToObject check their arguments and step the cursor for it.
 * convertEntityToContentValues goes the other way, calling each getter and putting the value under
 * its column name.
 */
package com.taobao.steelorm.dao.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import com.taobao.steelorm.dao.exception.DataAccessException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 工具类，用来数据类型的转换
 * 
 */
public class ConvertUtils {
	/**
	 * 从游标cursor中转换结果，并将结果设置到对象T的属性中去
	 * 
	 * @param clazz
	 * @param cursor
	 * @param config
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T convert(Class<T> clazz, Cursor cursor,
			MappingConfig config) {
		try {
			// Needs a no-argument constructor that can be reached; failures here, like setter
			// errors, are wrapped in DataAccessException.
			Object obj = clazz.newInstance();
			int columnCount = cursor.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				String columnName = cursor.getColumnName(i);
				String val = cursor.getString(i);
				// Lookup uses the exact cursor column name, so result columns with no mapping are
				// skipped.
				ColumnMapping mappingObj = config.getColumnMappingMap().get(
						columnName);
				if (mappingObj == null) {
					continue;
				}
				Method method = mappingObj.getWriteMethod();
				Field field = mappingObj.getField();
				if (method == null) {
					continue;
				}
				// A value that does not parse, such as "abc" for an int field, throws
				// NumberFormatException, which is not caught here.
				Class<?> fieldType = field.getType();
				Object paramValue = null;
				if (fieldType == String.class) {
					paramValue = (val == null) ? null : val;
				} else if (fieldType == int.class || fieldType == Integer.class) {
					if (val != null) {
						paramValue = Integer.parseInt(val);
					}
				} else if (fieldType == float.class || fieldType == Float.class) {
					if (val != null) {
						paramValue = Float.parseFloat(val);
					}
				} else if (fieldType == double.class
						|| fieldType == Double.class) {
					if (val != null) {
						paramValue = Double.parseDouble(val);
					}
				} else if (fieldType == long.class || fieldType == Long.class) {
					if (val != null) {
						paramValue = Long.parseLong(val);
					}
				} else if (fieldType == Date.class) {
					if (val != null) {
						// Dates are read as epoch milliseconds, matching the getTime value written
						// by convertEntityToContentValues: "1000" becomes new Date(1000).
						paramValue = new Date(Long.parseLong(val));
					}
				} else if (fieldType == boolean.class
						|| fieldType == Boolean.class) {
					if (val != null) {
						// True only for the integer 1: "1" gives true, while "0" or "2" gives
						// false.
						paramValue = Integer.parseInt(val) == 1;
					}
				}
				// A null column value or an unsupported field type leaves paramValue null, so the
				// setter is skipped and the field keeps its constructor default.
				if (paramValue != null) {
					method.invoke(obj, paramValue);
				}
			}
			return (T) obj;
		} catch (InstantiationException e) {
			throw new DataAccessException(e);
		} catch (IllegalAccessException e) {
			throw new DataAccessException(e);
		} catch (InvocationTargetException e) {
			throw new DataAccessException(e);
		}
	}

	public static <T> List<T> convertCursorToList(Class<T> clazz,
			Cursor cursor, MappingConfig config) {
		if (cursor == null) {
			throw new IllegalArgumentException("cursor must not null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}
		List<T> result = new ArrayList<T>();
		// Reads from the cursor's current position to its end, one entity per row.
		while (cursor.moveToNext()) {
			T object = convert(clazz, cursor, config);
			if (object != null) {
				result.add(object);
			}
		}
		return result;
	}

	public static <T> T convertCursorToObject(Class<T> clazz, Cursor cursor,
			MappingConfig config) {
		if (cursor == null) {
			throw new IllegalArgumentException("cursor must not null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}
		// More than one row is an error; zero rows returns null, and the cursor must sit before
		// its first row for moveToNext to reach it.
		if (cursor.getCount() > 1) {
			throw new DataAccessException(
					"result set row number is greater than 1.");
		}
		if (cursor.moveToNext()) {
			return convert(clazz, cursor, config);
		}
		return null;
	}

	public static ContentValues convertEntityToContentValues(Object entity,
			MappingConfig config) {
		if (entity == null) {
			throw new IllegalArgumentException("entity must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}
		ContentValues dest = new ContentValues();
		Map<String, ColumnMapping> maps = config.getColumnMappingMap();
		if (maps == null) {
			return dest;
		}
		// Each mapping with a column name, a getter and a field adds one entry; fields of types
		// not listed below are left out.
		for (Map.Entry<String, ColumnMapping> entry : maps.entrySet()) {
			ColumnMapping mappingColumn = entry.getValue();
			String name = mappingColumn.getColumn();
			Method method = mappingColumn.getReadMethod();
			Field field = mappingColumn.getField();
			if (name == null || method == null || field == null) {
				continue;
			}
			try {
				Object value = method.invoke(entity);
				Class<?> fieldType = field.getType();
				if (fieldType == String.class) {
					dest.put(name, value == null ? null : value.toString());
				} else if (fieldType == int.class || fieldType == Integer.class) {
					// Numbers pass through toString and are parsed back, so a getter value of 5 is
					// stored as Integer 5.
					dest.put(name,
							value == null ? null : Integer.parseInt(value
									.toString()));
				} else if (fieldType == float.class || fieldType == Float.class) {
					dest.put(name,
							value == null ? null : Float.parseFloat(value
									.toString()));
				} else if (fieldType == double.class
						|| fieldType == Double.class) {
					dest.put(name,
							value == null ? null : Double.parseDouble(value
									.toString()));
				} else if (fieldType == long.class || fieldType == Long.class) {
					dest.put(name,
							value == null ? null : Long.parseLong(value
									.toString()));
				} else if (fieldType == Date.class) {
					dest.put(name,
							value == null ? null : ((Date) value).getTime());
				} else if (fieldType == boolean.class
						|| fieldType == Boolean.class) {
					// Stored as a Boolean parsed from the text "true" or "false", while convert
					// reads the column back as true only when it equals 1.
					dest.put(name,
							value == null ? null : Boolean.parseBoolean(value
									.toString()));
				}
			} catch (IllegalAccessException e) {
				throw new DataAccessException(e);
			} catch (InvocationTargetException e) {
				throw new DataAccessException(e);
			}
		}
		return dest;
	}
}
