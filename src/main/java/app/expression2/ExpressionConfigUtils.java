/*
 * Looks up expression entries held in the ExpressionManager tabs and keeps two string entries in
 * the key-value store supplied by ConfigManager. Lookups split tabs by type: one method scans only
 * tabs typed emoji, the other only the remaining tabs. The store holds the remote config text
 * under one key and, under another, the day the local config was last marked usable; that mark
 * counts only on the day it was written. Each store read or write is skipped when ConfigManager
 * has no store provider.
 */
package app.expression2;

import android.text.TextUtils;

import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.kit.ConfigManager;

import im.expression.ExpressionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpressionConfigUtils {

    /**
     * Formats the current time as eight digits of year, month and day in the device's default time
     * zone, so the value changes at local midnight.
     */
    public static String todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 根据 Key 寻找对应的表情信息
     */
    public static ExpressionInfo findEmojiByKey(String key) {
        List<ExpressionTab> tabs = ExpressionManager.getInstance().getTabs();
        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                ExpressionTab tab = tabs.get(i);
                // Only tabs typed emoji are scanned, in tab order then entry order, and the first
                // entry whose key equals the argument is returned; no match, or no tabs, gives
                // null.
                if (TextUtils.equals("emoji", tab.getType())) {
                    for (int j = 0; j < tab.getList().size(); j++) {
                        ExpressionInfo info = tab.getList().get(j);
                        if (info.getKey().equals(key)) {
                            return info;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据 Key 寻找对应的表情信息
     */
    public static ExpressionInfo findExpressionByKey(String key) {
        ExpressionInfo info = new ExpressionInfo();
        List<ExpressionTab> tabs = ExpressionManager.getInstance().getTabs();
        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                ExpressionTab tab = tabs.get(i);
                // Scans every tab not typed emoji, in tab order then entry order, stopping at the
                // first entry whose key equals the argument.
                if (!TextUtils.equals("emoji", tab.getType())) {
                    for (int j = 0; j < tab.getList().size(); j++) {
                        info = tab.getList().get(j);
                        if (info.getKey().equals(key)) {
                            return info;
                        }
                    }
                }
            }
        }
        return info;
    }

    /**
     * 获取 sp 中的字段
     */
    public static String getRemoteConfig() {
        String configContent = null;
        // Null comes back when no store provider is set.
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            configContent = ConfigManager.getInstance().getKvStoreProvider().getStringKV("sp_key_remote_expression_config");
        }
        return configContent;
    }

    /**
     * 返回本地 config 的状态是否有效
     */
    public static boolean isLocalConfigAvailable() {
        String date = null;
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            date = ConfigManager.getInstance().getKvStoreProvider().getStringKV("sp_key_local_config_avaliable");
        }
        // A missing or empty mark reads as unavailable.
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // Only a mark equal to today's date counts, so a mark saved on an earlier day reads as
        // unavailable.
        if (TextUtils.equals(todayDate(), date)) {
            return true;
        }
        return false;
    }

    /**
     * 将配置字段存入 sp
     */
    public static void saveRemoteConfig(String configContent) {
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            ConfigManager.getInstance().getKvStoreProvider().addStringKV("sp_key_remote_expression_config", configContent);
        }
    }

    /**
     * 将本地可用的状态存起来
     */
    public static void saveLocalConfigAvailable() {
        if (ConfigManager.getInstance().getKvStoreProvider() != null) {
            // Stores today's date, which isLocalConfigAvailable compares against until the day
            // changes.
            ConfigManager.getInstance().getKvStoreProvider().addStringKV("sp_key_local_config_avaliable", todayDate());
        }
    }

}
