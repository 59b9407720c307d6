package com.taobao.message.ripple.listener;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.Map;

/**
 * Told of the local store's database being made, dropped or upgraded, and given the chance to
 * add the sessions of its own tables to the store's connection.
 */
public interface RippleDatabaseChangeListener {

    void onCreate(SQLiteDatabase db);

    void onDrop(SQLiteDatabase db, int oldVersion, int newVersion);

    void onChange(SQLiteDatabase db, int oldVersion, int newVersion, boolean success);

    void daoSessionPlugin(Map<String, AbstractDaoSession> daoSessionMap, SQLiteDatabase db);
}
