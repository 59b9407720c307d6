/*
 * Holds one plug-in row and converts it between a database Cursor, ContentValues and the single
 * text column of jump links. mapEntity reads each column by name through the package-level string
 * and integer helpers, which QAPCapabilityEntity and QAPPageEntity also call, so a column left out
 * of the cursor's projection gives null or 0 instead of an exception. toContentValues writes every
 * column back and adds _id only when it is positive. QAPApp.Mapper uses string2List and
 * list2String to move jump links between its list and the stored text.
 */
package com.taobao.qianniu.qap.data.entitiy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.taobao.qianniu.qap.data.source.local.QAPLocalDataContract.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plug-in as stored in the PLUGIN table (the columns of QAPLocalDataContract.Plugin). Its jump
 * links are kept as one comma-separated text.
 */
public class QAPAppEntity {
    /**
     * Row id. It stays 0 for an entity built in memory, and toContentValues takes 0 as "no id".
     */
    private long _id;
    private String pluginId;
    private String spaceId;
    private String appKey;
    private String name;
    private String url;
    /**
     * Version code is kept as text because mapEntity reads it with getString, whatever type the
     * column stores.
     */
    private String versionCode;
    private String versionName;
    /**
     * Links joined by commas, for example "a,b"; string2List splits them back into a list.
     */
    private String jumpLink;
    private String jssdk;
    private String qapJson;
    private String packageUrl;
    private String incrPackageUrl;
    private String packageMD5;
    private String incrPackageMD5;
    private String basePackageMD5;
    private String incrBasePackageMD5;
    private String appType;

    /** The row under the cursor. */
    public static QAPAppEntity mapEntity(Cursor cursor) {
        QAPAppEntity entity = new QAPAppEntity();
        int idIndex = cursor.getColumnIndex(Plugin._ID);
        // getColumnIndex gives -1 when the projection has no _id, so the entity keeps id 0 and a
        // later toContentValues will not write an id.
        entity._id = idIndex < 0 ? 0 : cursor.getLong(idIndex);
        entity.pluginId = string(cursor, Plugin.PLUGIN_ID);
        entity.spaceId = string(cursor, Plugin.SPACE_ID);
        entity.appKey = string(cursor, Plugin.APPKEY);
        entity.name = string(cursor, Plugin.NAME);
        entity.url = string(cursor, Plugin.URL);
        entity.versionCode = string(cursor, Plugin.VERSIONCODE);
        entity.versionName = string(cursor, Plugin.VERSIONNAME);
        entity.jumpLink = string(cursor, Plugin.JUMP_LINK);
        entity.jssdk = string(cursor, Plugin.JSSDK);
        entity.qapJson = string(cursor, Plugin.QAP_JSON);
        entity.packageUrl = string(cursor, Plugin.PACKAGEURL);
        entity.incrPackageUrl = string(cursor, Plugin.INCR_PACKAGEURL);
        entity.packageMD5 = string(cursor, Plugin.MD5);
        entity.incrPackageMD5 = string(cursor, Plugin.INCR_PACKAGEMD5);
        entity.basePackageMD5 = string(cursor, Plugin.BASE_PACKAGEMD5);
        entity.incrBasePackageMD5 = string(cursor, Plugin.INCR_BASE_PACKAGEMD5);
        entity.appType = string(cursor, Plugin.APP_TYPE);
        return entity;
    }

    public static ContentValues toContentValues(QAPAppEntity entity) {
        ContentValues values = new ContentValues();
        // Only a positive id is put, so the values for an entity made in memory (id 0) carry no
        // _id column, while a row read back and written again keeps its own id.
        if (entity._id > 0) {
            values.put(Plugin._ID, entity._id);
        }
        // Every other column is put even when its value is null, so an update with these values
        // sets any unset field to NULL in the row.
        values.put(Plugin.PLUGIN_ID, entity.pluginId);
        values.put(Plugin.SPACE_ID, entity.spaceId);
        values.put(Plugin.APPKEY, entity.appKey);
        values.put(Plugin.NAME, entity.name);
        values.put(Plugin.URL, entity.url);
        values.put(Plugin.VERSIONCODE, entity.versionCode);
        values.put(Plugin.VERSIONNAME, entity.versionName);
        values.put(Plugin.JUMP_LINK, entity.jumpLink);
        values.put(Plugin.JSSDK, entity.jssdk);
        values.put(Plugin.QAP_JSON, entity.qapJson);
        values.put(Plugin.PACKAGEURL, entity.packageUrl);
        values.put(Plugin.INCR_PACKAGEURL, entity.incrPackageUrl);
        values.put(Plugin.MD5, entity.packageMD5);
        values.put(Plugin.INCR_PACKAGEMD5, entity.incrPackageMD5);
        values.put(Plugin.BASE_PACKAGEMD5, entity.basePackageMD5);
        values.put(Plugin.INCR_BASE_PACKAGEMD5, entity.incrBasePackageMD5);
        values.put(Plugin.APP_TYPE, entity.appType);
        return values;
    }

    /** "a,b" to [a, b]; null or empty text to null. */
    public static List<String> string2List(String text) {
        // Null or empty text gives null, not an empty list, so a row with no links yields null
        // links.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // split(",") drops trailing empty parts and trims nothing: "a,b," gives [a, b], while
        // "a,,b" gives [a, "", b]. The result is wrapped in an ArrayList because Arrays.asList is
        // fixed in size.
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    /** [a, b] to "a,b"; null to null. */
    public static String list2String(List<String> list) {
        // An empty list is joined to "", which string2List reads back as null, so an empty list
        // becomes null after a round trip; a link that holds a comma is read back as two links.
        return list == null ? null : TextUtils.join(",", list);
    }

    /**
     * Reads a text column by name, giving null when the cursor lacks it; the other entity classes
     * share it.
     */
    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * The int counterpart of string: a column missing from the cursor reads as 0.
     */
    static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    /** The row's id, 0 until the entity is read from the store. */
    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getJssdk() {
        return jssdk;
    }

    public void setJssdk(String jssdk) {
        this.jssdk = jssdk;
    }

    public String getQAPJson() {
        return qapJson;
    }

    public void setQAPJson(String qapJson) {
        this.qapJson = qapJson;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getIncrPackageUrl() {
        return incrPackageUrl;
    }

    public void setIncrPackageUrl(String incrPackageUrl) {
        this.incrPackageUrl = incrPackageUrl;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public String getIncrPackageMD5() {
        return incrPackageMD5;
    }

    public void setIncrPackageMD5(String incrPackageMD5) {
        this.incrPackageMD5 = incrPackageMD5;
    }

    public String getBasePackageMD5() {
        return basePackageMD5;
    }

    public void setBasePackageMD5(String basePackageMD5) {
        this.basePackageMD5 = basePackageMD5;
    }

    public String getIncrBasePackageMD5() {
        return incrBasePackageMD5;
    }

    public void setIncrBasePackageMD5(String incrBasePackageMD5) {
        this.incrBasePackageMD5 = incrBasePackageMD5;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
