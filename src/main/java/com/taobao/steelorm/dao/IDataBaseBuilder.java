package com.taobao.steelorm.dao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

/**
 * Defines a database's schema: DBOpenHelper calls create on a new database and upgrade when the
 * version grows.
 */
public interface IDataBaseBuilder {

    void create(SQLiteDatabase db);

    void upgrade(SQLiteDatabase db, int from, int to);
}
