/*
 * Builds and caches a MappingConfig for an entity class from its Table and Column annotations.
 * getMappingConfig returns the cached config if present; otherwise it reads the table name, makes
 * one ColumnMapping per annotated field with its getter and setter found by name, and stores the
 * result in MAPPING_STORE for later calls.
 */
package com.taobao.steelorm.dao.mapping;

import android.text.TextUtils;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;
import com.taobao.steelorm.dao.utils.ProviderUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类映射解析
 * <li>单例模式</li>
 * <li>会解析类型，生成解析配置存放缓存中</li>
 */
public class MappingParser {
	/** 类映射缓存 **/
	static final ConcurrentHashMap<Class<?>, MappingConfig> MAPPING_STORE = new ConcurrentHashMap<Class<?>, MappingConfig>();

	private static MappingParser instance = new MappingParser();

	private MappingParser() {
	}

	public static MappingParser getInstance() {
		return instance;
	}

	/**
	 * get方法名称
	 * 
	 * @param clazz
	 * @param field
	 * @return
	 */
	private Method getReadMethod(Class<?> clazz, Field field) {
		String name = field.getName();
		// makeHumpName upper-cases only the first letter, so the field userName gives getUserName.
		String methodName = makeHumpName("get", name);
		Method method = ProviderUtils.getMethod(clazz, methodName);
		// boolean类型要特殊处理
		if (method == null) {
			// Only when no getter is found for a boolean or Boolean field, such as enabled, is
			// isEnabled tried.
			boolean isBoolean = (boolean.class == field.getType())
					|| (Boolean.class == field.getType());
			if (isBoolean) {
				methodName = makeHumpName("is", name);
				method = ProviderUtils.getMethod(clazz, methodName);
			}
		}
		return method;
	}

	/**
	 * set方法名称
	 * 
	 * @param clazz
	 * @param field
	 * @return
	 */
	private Method getWriteMethod(Class<?> clazz, Field field) {
		String name = field.getName();
		String methodName = makeHumpName("set", name);
		// The setter is looked up with the field's own type as its parameter, for example
		// setAge(int) for an int field age.
		Method method = ProviderUtils.getMethod(clazz, methodName,
				field.getType());
		return method;
	}

	/**
	 * 解析类配置
	 * 
	 * @param clazz
	 * @return
	 */
	public MappingConfig getMappingConfig(Class<?> clazz) {
		MappingConfig config = MAPPING_STORE.get(clazz);
		// Concurrent first calls for one class may each build a config; the later put replaces the
		// earlier one.
		if (config != null) {
			return config;
		}
		// A class without a Table annotation, with an empty table name or without declared fields
		// is rejected before any mapping is built.
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			throw new IllegalArgumentException(
					"There are no annotation with @Table in class:"
							+ clazz.getName());
		}
		String tableName = table.value();
		if (TextUtils.isEmpty(tableName)) {
			throw new IllegalArgumentException(
					"entityClass can't found table name in @Table");
		}
		Field[] fields = ProviderUtils.getDeclaredFields(clazz);
		if (ProviderUtils.isEmpty(fields)) {
			throw new IllegalArgumentException("There are no fields in class:"
					+ clazz.getName());
		}
		Map<String, ColumnMapping> columnMappingMap = new HashMap<String, ColumnMapping>();
		for (Field field : fields) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				ColumnMapping columnMapping = new ColumnMapping();
				columnMapping.setColumn(column.value());
				columnMapping.setPrimaryKey(column.primaryKey());
				columnMapping.setUnique(column.unique());
				columnMapping.setField(field);
				columnMapping.setReadMethod(this.getReadMethod(clazz, field));
				columnMapping
						.setWriteMethod(this.getWriteMethod(clazz, field));
				// Fields without Column are ignored, and two fields with the same column value
				// keep only the later one in the map.
				columnMappingMap.put(column.value(), columnMapping);
			}
		}
		MappingConfig mappingConfig = new MappingConfig();
		mappingConfig.setColumnMappingMap(columnMappingMap);
		mappingConfig.setEntity(clazz);
		mappingConfig.setTableName(tableName);
		MAPPING_STORE.put(clazz, mappingConfig);
		return mappingConfig;
	}

	private String makeHumpName(String prefix, String name) {
		return prefix + name.substring(0, 1).toUpperCase()
				+ name.substring(1);
	}
}
