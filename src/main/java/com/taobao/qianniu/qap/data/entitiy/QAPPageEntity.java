/*
 * Holds one page row of a plug-in and converts it between a Cursor and ContentValues through
 * QAPAppEntity's column helpers. Text columns missing from the cursor become null and the two int
 * flags become 0. QAPDebugDataSource takes a defaultPage of exactly 1 as the plug-in's default
 * page.
 */
package com.taobao.qianniu.qap.data.entitiy;

import android.content.ContentValues;
import android.database.Cursor;

import com.taobao.qianniu.qap.data.source.local.QAPLocalDataContract.Page;

/**
 * A plug-in page as stored: its space, plug-in, value (path or url), launch mode, default flag,
 * config, orientation and title bar.
 */
public class QAPPageEntity {
    private String spaceId;
    private String pluginId;
    private String pageValue;
    private String launchMode;
    /**
     * Int flag; QAPDebugDataSource.queryDefaultAppPage matches only the value 1, so 0 and any
     * other value mean not the default.
     */
    private int defaultPage;
    private String config;
    /**
     * Int flag read with getInt; 0 when the cursor has no such column.
     */
    private int landscape;
    /**
     * Title bar text, kept as stored without parsing.
     */
    private String titlebar;

    /** The row under the cursor. */
    public static QAPPageEntity mapEntity(Cursor cursor) {
        QAPPageEntity entity = new QAPPageEntity();
        entity.spaceId = QAPAppEntity.string(cursor, Page.SPACE_ID);
        entity.pluginId = QAPAppEntity.string(cursor, Page.PLUGIN_ID);
        entity.pageValue = QAPAppEntity.string(cursor, Page.PAGE_VALUE);
        entity.launchMode = QAPAppEntity.string(cursor, Page.LAUNCH_MODE);
        entity.defaultPage = QAPAppEntity.integer(cursor, Page.DEFAULT_PAGE);
        entity.config = QAPAppEntity.string(cursor, Page.CONFIG);
        entity.landscape = QAPAppEntity.integer(cursor, Page.LANDSCAPE);
        entity.titlebar = QAPAppEntity.string(cursor, Page.TITLEBAR);
        return entity;
    }

    public static ContentValues toContentValues(QAPPageEntity entity) {
        ContentValues values = new ContentValues();
        // All eight columns are put, nulls included, and no row id is written, so values built
        // from an entity read with a partial projection overwrite the unread columns with null or
        // 0.
        values.put(Page.SPACE_ID, entity.spaceId);
        values.put(Page.PLUGIN_ID, entity.pluginId);
        values.put(Page.PAGE_VALUE, entity.pageValue);
        values.put(Page.LAUNCH_MODE, entity.launchMode);
        values.put(Page.DEFAULT_PAGE, entity.defaultPage);
        values.put(Page.CONFIG, entity.config);
        values.put(Page.LANDSCAPE, entity.landscape);
        values.put(Page.TITLEBAR, entity.titlebar);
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

    public String getPageValue() {
        return pageValue;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setLandscape(int landscape) {
        this.landscape = landscape;
    }

    public String getTitlebar() {
        return titlebar;
    }

    public void setTitlebar(String titlebar) {
        this.titlebar = titlebar;
    }
}
