/*
 * Holds the result of mapping one entity class: its table name, the class itself and the column
 * mappings that ConvertUtils uses.
 */
package com.taobao.steelorm.dao.mapping;

import java.util.Map;

/**
 * 
 * 表格映射配置类
 * <br>注意：
 * <li>暂时该类只能映射一个表，不能同时映射两个及以上的表格</li>
 */
public class MappingConfig {
	/** 类对应表名 **/
	private String tableName;
	/** 实体类 **/
	private Class<?> entity;
	/** 列映射集合 **/
	private Map<String, ColumnMapping> columnMappingMap;

	/**
	 * Keyed by column name, which ConvertUtils matches against cursor column names.
	 */
	public Map<String, ColumnMapping> getColumnMappingMap() {
		return columnMappingMap;
	}

	public Class<?> getEntity() {
		return entity;
	}

	public String getTableName() {
		return tableName;
	}

	public void setColumnMappingMap(Map<String, ColumnMapping> columnMappingMap) {
		this.columnMappingMap = columnMappingMap;
	}

	public void setEntity(Class<?> entity) {
		this.entity = entity;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
