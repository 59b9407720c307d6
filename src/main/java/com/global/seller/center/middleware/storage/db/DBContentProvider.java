/*
 * Supplies the ORM's database settings: the authority and name from DbConfig, an XMLBuilder made
 * on the provider's context, and schema version 2. Each call builds a fresh DaoOptions, and the
 * String overload ignores its argument.
 */
package com.global.seller.center.middleware.storage.db;

import com.taobao.steelorm.dao.AbsContentProvider;
import com.taobao.steelorm.dao.DaoOptions;
import com.taobao.steelorm.dao.XMLBuilder;

import database.DbConfig;

public class DBContentProvider extends AbsContentProvider {

    @Override
    public DaoOptions getDaoOptions() {
        DaoOptions daoOptions = new DaoOptions();
        daoOptions.AUTHORITY = DbConfig.authority;
        daoOptions.DB_NAME = DbConfig.dbName;
        daoOptions.DB_BUILDER = new XMLBuilder(getContext());
        daoOptions.VERSION = 2;
        return daoOptions;
    }

    @Override
    public DaoOptions getDaoOptions(String s) {
        return getDaoOptions();
    }
}
