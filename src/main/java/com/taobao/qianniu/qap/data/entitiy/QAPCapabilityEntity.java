/*
 * Holds one capability row and converts it between a Cursor and ContentValues with QAPAppEntity's
 * column helpers, so a text column missing from the cursor reads as null and the default flag as
 * 0. No row id is kept, so rows are told apart only by their space, plug-in and capability values.
 */
package com.taobao.qianniu.qap.data.entitiy;

import android.content.ContentValues;
import android.database.Cursor;

import com.taobao.qianniu.qap.data.source.local.QAPLocalDataContract.Capability;

/**
 * A plug-in capability as stored: its space, plug-in, name, the page that serves it and whether
 * it is the default one.
 */
public class QAPCapabilityEntity {
    private String spaceId;
    private String pluginId;
    private String capability;
    private String pageValue;
    /**
     * Kept as an int, not a boolean, because it is read with getInt and put as an int; a cursor
     * without the column gives 0.
     */
    private int isDefault;

    /** The row under the cursor. */
    public static QAPCapabilityEntity mapEntity(Cursor cursor) {
        QAPCapabilityEntity entity = new QAPCapabilityEntity();
        entity.spaceId = QAPAppEntity.string(cursor, Capability.SPACE_ID);
        entity.pluginId = QAPAppEntity.string(cursor, Capability.PLUGIN_ID);
        entity.capability = QAPAppEntity.string(cursor, Capability.CAPABILITY);
        entity.pageValue = QAPAppEntity.string(cursor, Capability.PAGE_VALUE);
        entity.isDefault = QAPAppEntity.integer(cursor, Capability.IS_DEFAULT);
        return entity;
    }

    public static ContentValues toContentValues(QAPCapabilityEntity entity) {
        ContentValues values = new ContentValues();
        // All five columns are always put, nulls included, so an update made from these values
        // overwrites every column of the matched rows.
        values.put(Capability.SPACE_ID, entity.spaceId);
        values.put(Capability.PLUGIN_ID, entity.pluginId);
        values.put(Capability.CAPABILITY, entity.capability);
        values.put(Capability.PAGE_VALUE, entity.pageValue);
        values.put(Capability.IS_DEFAULT, entity.isDefault);
        return values;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getPageValue() {
        return pageValue;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
