/*
 * Holds database and provider settings as public mutable fields; isValid reports whether
 * authority, database name and builder are all set.
 */
package com.taobao.steelorm.dao;

public class DaoOptions {
	public boolean DECRYPT_MODE = false;
	public IDataBaseBuilder DB_BUILDER;
	public String AUTHORITY;
	public int VERSION;
	public boolean DEBUG = false;
	public String PASSWORD;

	/** 名字 */
	public String DB_NAME;

	/**
	 * 是否可以执行
	 */
	public boolean isValid() {
		return AUTHORITY != null && DB_NAME != null && DB_BUILDER != null;
	}
}
