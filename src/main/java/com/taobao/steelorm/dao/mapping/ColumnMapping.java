package com.taobao.steelorm.dao.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 列字段，实体属性映射
 *
 */
public class ColumnMapping {

	/** 字段 **/
	private Field field;

	/** 读操作 **/
	private Method readMethod;

	/** 写操作 **/
	private Method writeMethod;

	/** 字段名称 **/
	private String column;

	/** 主键 **/
	private boolean primaryKey;

	/** 要求唯一键 **/
	private boolean unique;

	/**
	 * @return the field
	 */
	public Field getField() {
		// Its type selects the conversion in ConvertUtils. The getter and setter are what get
		// called, not the field itself.
		return field;
	}

	/**
	 * @return the readMethod
	 */
	public Method getReadMethod() {
		// Null when no getter was found. The column is then left out of ContentValues.
		return readMethod;
	}

	/**
	 * @return the writeMethod
	 */
	public Method getWriteMethod() {
		// Null when no setter takes the exact field type. The column is then never filled from a
		// cursor.
		return writeMethod;
	}

	/**
	 * @return the column
	 */
	public String getColumn() {
		// This is also the map key in MappingConfig, matched case-sensitively against cursor
		// column names.
		return column;
	}

	/**
	 * @return the primaryKey
	 */
	public boolean isPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @return the unique
	 */
	public boolean isUnique() {
		return unique;
	}

	/**
	 * @param field
	 *            the field to set
	 */
	public void setField(Field field) {
		this.field = field;
	}

	/**
	 * @param readMethod
	 *            the readMethod to set
	 */
	public void setReadMethod(Method readMethod) {
		this.readMethod = readMethod;
	}

	/**
	 * @param writeMethod
	 *            the writeMethod to set
	 */
	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(String column) {
		this.column = column;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * @param unique
	 *            the unique to set
	 */
	public void setUnique(boolean unique) {
		this.unique = unique;
	}

}
