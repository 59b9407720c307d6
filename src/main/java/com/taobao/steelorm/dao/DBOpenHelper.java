/*
 * Open helper that builds and upgrades the schema through an IDataBaseBuilder and, when asked,
 * sets a key built from a secret for encrypted or decrypted access. setDataBaseBuilder has to be
 * called before the database is created or upgraded, or those callbacks throw; DBHolder sets it
 * and the key right after construction.
 */
package com.taobao.steelorm.dao;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接辅助类，必须使用SQLiteOpenHelper进行数据库连接的开启
 * 不建议直接创建或者打开数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper{

    private static final String sTAG = "DBOpenHelper";

    private IDataBaseBuilder dbBuilder ;

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Schema creation is left entirely to the builder; with no builder set, it fails with
        // IllegalStateException.
        if(dbBuilder != null){
            dbBuilder.create(db);
        }else{
        	throw new IllegalStateException("DataBaseBuilder should not be null, please use setDataBaseBuilder() to init.");
        }
    }

    /**
     * 数据库版本升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    	if (dbBuilder != null) {
			// The builder gets both versions so it can decide which upgrade steps to run.
			dbBuilder.upgrade(db, oldVersion, newVersion);
			StringBuilder builder = new StringBuilder();
	    	builder.append("数据库版本升级，版本从[")
	    		.append(oldVersion)
	    		.append("]至[")
	    		.append(newVersion)
	    		.append("]");
	    	
		}else {
			throw new IllegalStateException("DataBaseBuilder should not be null.");
		}
    	

    }

    /**
     * 设置数据库连接解密
     */
    public void setDecrypt(Context context,String secretKey,boolean debugMode){

        // The key is built by the database library from the context and the secret, then passed to
        // setPassword.
        String key = SQLiteDatabase.buildKey(context, secretKey);
        if(debugMode){
            new StringBuilder().append("decrypt key: ").append(key);
        }
        setPassword(key);
    }

    /**
     * 设置数据库连接加密
     */

    public void setEncrypt(Context context,String secretKey,boolean debugMode){

        // Encryption mode also turns on write-ahead logging before the key is set; decryption mode
        // leaves that setting alone.
        setWriteAheadLoggingEnabled(true);

        String key = SQLiteDatabase.buildKey(context, secretKey);
        if(debugMode){
            new StringBuilder().append("encrypt key: ").append(key);
        }
        setPassword(key);

    }

    public DBOpenHelper(Context context, String name, int version) {

        // name is the database path, the same string DBHolder uses as its cache key.
        super(context, name, null, version);
    }

    public void setDataBaseBuilder(IDataBaseBuilder buidler){
        this.dbBuilder = buidler;
    }

}
