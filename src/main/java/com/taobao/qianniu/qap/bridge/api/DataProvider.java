/*
 * Runs SQL from a page against a SQLite database kept per plugin, taking statements and bind
 * values as JSON arrays. Each call parses its JSON, builds arrays of statements and parameters,
 * then hands them to a lazily created SQLiteManager. The manager is created on first use with the
 * size limit held in the static field at that moment. The three execute methods are synchronized
 * on the plugin instance, so one instance runs them one at a time. A static helper removes page
 * data from PageDataManager under a hash of space, plugin and token.
 */
package com.taobao.qianniu.qap.bridge.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.MD5Utils;

/**
 * 提供离线数据存储的操作
 *
 */
public class DataProvider extends ApiPlugin {

    /**
     * 5 * 1024 * 1024 = 5,242,880; shared by all instances and passed to each SQLiteManager when
     * it is created.
     */
    private static int sMaxDbSize = 5 * 1024 * 1024;

    private SharePreferenceManager mSpMananger;
    private SQLiteManager mSqliteManager;

    /**
     * Only managers created after this call get the new size; an instance that has already opened
     * its database keeps the old limit.
     */
    public static void setMaxDBSize(int dbSize) {
        sMaxDbSize = dbSize;
    }

    @QAPPluginAnno(runOnUIThread = false)
    public synchronized void executeQuery(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        JSONObject obj = JSON.parseObject(params);
        JSONArray sql = obj.getJSONArray("sql");
        if (sql.size() > 0) {//sql json格式 {sql:["select * from user1 where id = ?", ["1"]]}
            String querySql = sql.getString(0);
            JSONArray values = new JSONArray();
            // A second element is optional; without it the statement runs with no bind values.
            if (sql.size() == 2) {
                values = sql.getJSONArray(1);
            }
            // Query bind values are all turned into strings, while executeSql keeps their JSON
            // types.
            String[] whereClause = new String[values.size()];
            for (int i = 0, len = values.size(); i < len; i++) {
                whereClause[i] = values.getString(i);
            }
            try {
                result.setData(getSQLiteManager().query(querySql, whereClause));
            } catch (Exception e) {
                // Any exception from the query turns into a failure that carries the exception
                // message.
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        // An empty "sql" array skips the work and reports success with no data.
        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public synchronized void executeSql(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject obj = JSON.parseObject(params);
        JSONArray sql = obj.getJSONArray("sql");
        if (sql.size() > 0) {//sql json格式 {sql:["select * from user1 where id = ?", ["1"]]}
            String querySql = sql.getString(0);
            JSONArray values = new JSONArray();
            if (sql.size() == 2) {
                values = sql.getJSONArray(1);
            }
            Object[] execParams = new Object[values.size()];
            for (int i = 0, len = values.size(); i < len; i++) {
                execParams[i] = values.get(i);
            }
            try {
                // A false return from exec is a failure with an error code but no message.
                if (!getSQLiteManager().exec(querySql, execParams)) {
                    result.setErrorCode("QAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public synchronized void executeSqlBatch(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject obj = JSON.parseObject(params);
        JSONArray sql = obj.getJSONArray("sql");
        // Each element is its own [statement, values] pair, and the whole list is passed to
        // execBatch in one call.
        if (sql.size() > 0) {//sql json格式 {sql:[["select * from user1 where id = ?", ["1"]],["select * from user1 where id = ?", ["1"]]]}
            String[] querySql = new String[sql.size()];
            Object[][] execParams = new Object[sql.size()][];
            for (int i = 0, len = sql.size(); i < len; i++) {
                JSONArray sqlItem = sql.getJSONArray(i);
                querySql[i] = sqlItem.getString(0);
                if (sqlItem.size() == 2) {
                    JSONArray values = sqlItem.getJSONArray(1);
                    execParams[i] = new Object[values.size()];
                    for (int j = 0, size = values.size(); j < size; j++) {
                        execParams[i][j] = values.get(j);
                    }
                } else {
                    // A statement without a values element gets an empty array rather than null,
                    // so execParams has no null rows.
                    execParams[i] = new Object[]{};
                }
            }
            try {
                if (!getSQLiteManager().execBatch(querySql, execParams)) {
                    result.setErrorCode("QAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }
    }

    /**
     * MD5 of spaceId plus pluginId, or an empty string without a page context; this names the
     * database and the preference store.
     */
    private String getSpecialKey() {
        String specialKey = "";
        if (getPageContext() != null) {
            specialKey = MD5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        }
        return specialKey;
    }

    private SharePreferenceManager getSharePreferenceManager() {
        if (mSpMananger == null) {
            mSpMananger = new SharePreferenceManager(getRealContext(), getSpecialKey());
        }
        return mSpMananger;
    }

    /**
     * Lazily created so that the page context is known when the database name is derived; init
     * runs only once per instance.
     */
    private SQLiteManager getSQLiteManager() {
        if (mSqliteManager == null) {
            mSqliteManager = new SQLiteManager(getRealContext(), getSpecialKey());
            mSqliteManager.init(sMaxDbSize);
        }
        return mSqliteManager;
    }

    @Override
    public void onDestroy() {
        // Closes the database before the base teardown, and only when a query actually opened it.
        if (mSqliteManager != null) {
            mSqliteManager.close();
        }
        super.onDestroy();
    }

    /**
     * The key here also includes the token, so it addresses PageDataManager entries rather than
     * this plugin's database.
     */
    public static void clearPageData(String spaceId, String pluginId, String token) {
        String key = MD5Utils.getMD5String(spaceId + pluginId + token);
        PageDataManager.remove(key);
    }
}
