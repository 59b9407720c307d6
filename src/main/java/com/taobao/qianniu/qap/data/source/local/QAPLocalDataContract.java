/*
 * Defines the content-provider authority, the content URIs, and the table and column names of the
 * QAP plugin, page and capability tables. The authority comes from the qap__authority string
 * resource, and each URI helper builds on it. getContentURIForPlugin calls getContentURI, which
 * calls getContentBaseURI, which calls getAuthority, so every URI request repeats the authority
 * check. If the resource still holds the library default, the check logs a long banner and throws,
 * so the app fails at first use. Each table interface inherits PLUGIN_ID, SPACE_ID and the
 * BaseColumns constants.
 */
package com.taobao.qianniu.qap.data.source.local;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

/**
 *
 * 插件表结构定义
 */
public final class QAPLocalDataContract {

    private static final String DEFAULT_AUTHORITY = "com.qap.content";

    /**
     * Exact string comparison: an app whose qap__authority resource equals "com.qap.content"
     * throws on every URI lookup.
     */
    private static void checkForDefaultAuthority(@NonNull String authority) {
        if (authority.equals(DEFAULT_AUTHORITY)) {
            QAPLogUtils.e("QAP", "QAPContentProvider authority not defined\n"
                    + "#########################################\n"
                    + "#########################################\n"
                    + "#########################################\n"
                    + "Don't use the default authority from the QAP library. Two apps with the same QAP authority "
                    + "" + "can't be installed on the same device!\n"
                    + "\n" + "Override the authority adding a string resource to your project with key: `qap__authority`"
                    + ".\n" +
                    "The simples way is to add it via gradle:\n" + ".\n" +
                    "defaultConfig {\nresValue \"string\", \"qap__authority\", \"<your.app.package.provider>\"\n}\n" +
                    "#########################################\n" + "#########################################\n" +
                    "#########################################");
            throw new RuntimeException("QAPContentProvider authority not defined!!");
        }
    }

    /**
     * Get the authority for the QAP app db.
     * Throws a runtime exception if the authority is still the default one.
     *
     * @return the authority for QAP content provider.
     */
    public static String getAuthority(Context context) {
        // Read from resources on each call, not cached, so each URI helper re-runs the default
        // check.
        String authority = context.getString(R.string.qap__authority);
        checkForDefaultAuthority(authority);

        return authority;
    }

    /**
     * Get the URI for the content provider.
     *
     * @return the Uri for the content provider.
     */
    public static Uri getContentBaseURI(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    /**
     * Get a URI to a specific path defined by the <code>BaseColumns</code> implementations.
     *
     * @param path the path you want to access.
     * @return the Uri for that path.
     */
    public static Uri getContentURI(Context context, String path) {
        return Uri.withAppendedPath(getContentBaseURI(context), path);
    }

    /**
     * Get the Uri of all the plugins path
     */
    public static Uri getContentURIForPlugin(Context context) {
        return getContentURI(context, Plugin.CONTENT_URI_PATH);
    }

    /**
     * Get the Uri of all the pages path
     */
    public static Uri getContentURIForPage(Context context) {
        return getContentURI(context, Page.CONTENT_URI_PATH);
    }

    /**
     * Get the Uri of all the capabilities path
     */
    public static Uri getContentURIForCapability(Context context) {
        return getContentURI(context, Capability.CONTENT_URI_PATH);
    }

    /**
     * Fields and meta information about the <code>PLUGIN</code> table.
     */
    public interface Plugin extends QAPBaseColumns {
        /**
         * Follows Android's MIME convention: a dir type for a set of rows and an item type for a
         * single row.
         */
        String CONTENT_TYPE      = "vnd.android.cursor.dir/vnd.qianniu.qap.plugin";
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.qianniu.qap.plugin";
        String CONTENT_URI_PATH  = "plugin";
        /**
         * Each column constant's value equals its own name, so SQL and ContentValues keys read the
         * same.
         */
        String TABLE_NAME        = "PLUGIN";

        String APPKEY            = "APPKEY";

        /**
         * The BASE_ prefixed columns sit beside the plain MD5, version and package URL columns as
         * separate fields.
         */
        String INCR_BASE_PACKAGEMD5 = "INCR_BASE_PACKAGEMD5";
        String BASE_PACKAGEMD5 = "BASE_PACKAGEMD5";
        String BASE_VERSIONNAME = "BASE_VERSIONNAME";
        String BASE_VERSIONCODE = "BASE_VERSIONCODE";

        String NAME              = "NAME";

        String URL               = "URL";

        String VERSIONCODE       = "VERSIONCODE";

        String VERSIONNAME       = "VERSIONNAME";

        String ICON_URL          = "ICON_URL";

        String MIN_VERSION       = "MIN_VERSION";

        String JUMP_LINK         = "JUMP_LINK";
        String STATUS            = "STATUS";

        String JSSDK             = "JSSDK";

        String QAP_JSON          = "QAP_JSON";

        /**
         * 离线包的下载地址
         */
        String PACKAGEURL        = "PACKAGEURL";

        /**
         *增量包的下载地址
         */
        String INCR_PACKAGEURL   = "INCR_PACKAGEURL";

        /**
         * 全量包md5值
         */
        String MD5               = "MD5";

        /**
         * 增量包md5
         */
        String INCR_PACKAGEMD5   = "INCR_PACKAGEMD5";

        /**
         * 应用类型
         */
        String APP_TYPE          = "APP_TYPE";
    }

    /*define Page table*/
    public interface Page extends QAPBaseColumns {
        String CONTENT_TYPE      = "vnd.android.cursor.dir/vnd.qianniu.qap.page";
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.qianniu.qap.page";
        String CONTENT_URI_PATH  = "page";
        /**
         * Table for plugin pages. Rows are tied to a plugin by the inherited PLUGIN_ID and
         * SPACE_ID.
         */
        String TABLE_NAME        = "PAGE";

        String LANDSCAPE         = "LANDSCAPE";
        String ACTUAL_VALUE      = "ACTUAL_VALUE";
        String TYPE              = "TYPE";

        String LAUNCH_MODE       = "LAUNCH_MODE";

        String DEFAULT_PAGE      = "DEFAULT_PAGE";
        String CONFIG            = "CONFIG";
        String TITLEBAR          = "TITLEBAR";

        /**
         * Uses the same string as Capability.PAGE_VALUE, so both tables share the column name.
         */
        String PAGE_VALUE        = "PAGE_VALUE";
    }

    /*define Capability table*/
    public interface Capability extends QAPBaseColumns {
        String CONTENT_TYPE      = "vnd.android.cursor.dir/vnd.qianniu.qap.capability";
        String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.qianniu.qap.capability";
        String CONTENT_URI_PATH  = "capability";
        String TABLE_NAME        = "CAPABILITY";

        /**
         * This column's value matches the table name CAPABILITY; only context tells them apart in
         * SQL.
         */
        String CAPABILITY        = "CAPABILITY";
        String PAGE_VALUE        = "PAGE_VALUE";

        String IS_DEFAULT        = "IS_DEFAULT";
    }

    /**
     * Shared by all three tables. BaseColumns adds the standard _ID and _COUNT names.
     */
    public interface QAPBaseColumns extends BaseColumns {
        /**
         * Together with SPACE_ID, this mirrors the (spaceId, pluginId) pair that the repository's
         * methods take.
         */
        String PLUGIN_ID         = "PLUGIN_ID";
        String SPACE_ID          = "SPACE_ID";
    }

}
