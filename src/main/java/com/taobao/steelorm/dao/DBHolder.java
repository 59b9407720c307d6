/*
 * Hands out readable and writable database connections, creating and caching one open helper per
 * database path. Each helper is set up once, when it is created, from the DaoOptions given to
 * setOptions: version, schema builder and, when a password is set, either decryption or
 * encryption.
 */
package com.taobao.steelorm.dao;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * 数据库容器，管理所持有的所有数据库连接
 */
public class DBHolder {


    /** 数据库持有者映射表 */
    private HashMap<String, DBOpenHelper> openHelperMap;
	
	private Context context;
	
	private DaoOptions options;
	
	/**
	 * 构造器
	 * @param context 应用程序上下文
	 */
	public DBHolder(Context context) {

        this.context  = context;
		//数据库持有者映射表
		openHelperMap = new HashMap<String, DBOpenHelper>(5);
	}

    /**
     * 取一个数据库连接的辅助工具类
     * @param database_path    数据库连接路径
     * @return    控制数据库连接的辅助工具
     */
    private DBOpenHelper getOpenHelper(String database_path){
        // Locking this makes lookup and insertion one step, so two threads asking for the same new
        // path share one helper.
        synchronized (this){

            //从映射表中取出一个DataBaseOpenHelper对象，该对象用于开启/关闭数据库
            DBOpenHelper openHelper = openHelperMap.get(database_path);

            // 如果没有发现映射，则开启新的映射
            if (openHelper ==null){
                // options must be set before the first request for an uncached path, or this
                // dereference fails; options changed later do not reach helpers already cached.
                openHelper = new DBOpenHelper(context, database_path, options.VERSION);
                openHelper.setDataBaseBuilder(this.options.DB_BUILDER);
                if(options.PASSWORD != null){
                    // DECRYPT_MODE chooses which key setup the helper gets; without a password
                    // neither is applied.
                    if(options.DECRYPT_MODE){
                        openHelper.setDecrypt(context, options.PASSWORD, options.DEBUG);
                    }else{
                        openHelper.setEncrypt(context, options.PASSWORD, options.DEBUG);
                    }
                }
                // 缓存这个新映射
                openHelperMap.put(database_path, openHelper);
            }

            return openHelper;
        }
    }
	
	/**
	 * 可读的数据库连接
	 */
	public SQLiteDatabase getReadableDatabase(String database_path) {

		DBOpenHelper openHelper  = getOpenHelper(database_path);
		return openHelper.getReadableDatabase();

	}
	
	/**
	 * 可写的数据库连接
	 */
	public SQLiteDatabase getWritableDatabase(String database_path) {
		DBOpenHelper openHelper = getOpenHelper(database_path) ;
		return openHelper.getWritableDatabase();
	}

	public void setOptions(DaoOptions options) {
		this.options = options;
	}
}
