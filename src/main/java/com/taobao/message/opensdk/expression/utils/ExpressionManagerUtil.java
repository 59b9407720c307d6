/*
 * Keeps the remote expression config JSON, and the day it was last requested, in ConfigManager's
 * key-value store, and looks up emoji or sticker entries by key in ExpressionManager's tabs.
 * Callers record the request day with saveRequestTime, then ask isCurLocalConfigAvailable whether
 * to fetch again, so expiry is decided per calendar day. Each store access first checks the
 * provider for null; without a provider, reads give null or false and writes are dropped.
 */
package com.taobao.message.opensdk.expression.utils;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpressionManagerUtil {
    public static final String SP_KEY_REMOTE_EXPRESSION_CONFIG = "sp_key_remote_expression_config";
    public static final String SP_KEY_LOCAL_CONFIG_AVALIABLE = "sp_key_local_config_avaliable";

    /**
     * Returns an eight-digit year-month-day string in the default time zone, building a new
     * formatter on each call so no SimpleDateFormat instance is shared between threads.
     */
    public static String getCurDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getRemoteExpressionConfig() {
        if(null!=ConfigManager.getInstance().getKvStoreProvider()){
            return ConfigManager.getInstance().getKvStoreProvider().getStringKV(SP_KEY_REMOTE_EXPRESSION_CONFIG);
        }
        return null;

    }

    /**
     * 保存请求表情列表的时间
     */
    public static void saveRequestTime() {
        if(null!=ConfigManager.getInstance().getKvStoreProvider()){
            ConfigManager.getInstance().getKvStoreProvider().addStringKV(SP_KEY_LOCAL_CONFIG_AVALIABLE, getCurDate());
        }

    }

    /**
     * 判断当前请求时间是否过期（只判断时间）
     *
     * @return true代表时间没过期， false代表请求时间已经过期，需要重新请求
     */
    public static boolean isCurLocalConfigAvailable() {
        // The saved day counts only if it equals today's string exactly, so a request saved late
        // in the day expires at local midnight; a missing or empty value counts as expired.
        String localTime = null;
        if(null!=ConfigManager.getInstance().getKvStoreProvider()){
            localTime = ConfigManager.getInstance().getKvStoreProvider().getStringKV(SP_KEY_LOCAL_CONFIG_AVALIABLE);
        }

        if(TextUtils.isEmpty(localTime)) {
            return false;
        }
        if(TextUtils.equals(ExpressionManagerUtil.getCurDate(), localTime)) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveRemoteExpressionConfig(String json) {
        if(null!=ConfigManager.getInstance().getKvStoreProvider()){
            ConfigManager.getInstance().getKvStoreProvider().addStringKV(SP_KEY_REMOTE_EXPRESSION_CONFIG, json);
        }
    }

    /**
     * Searches only tabs whose type is "emoji" and returns the first entry whose key equals the
     * given key. It returns null when there are no tabs or nothing matches; a null key never
     * matches, because equals is called on the entry's key.
     */
    public static ExpressionInfo getExpressionInfoForEmoji(String key) {
        List<ExpressionTab> expressionTabList = ExpressionManager.getInstance().getExpressionTabs();
        if(expressionTabList == null || expressionTabList.isEmpty()) {//判空
            return null;
        }
        for(int i = 0; i<expressionTabList.size(); i++) {
            ExpressionTab expressionTab = expressionTabList.get(i);
            if(TextUtils.equals("emoji", expressionTab.getType())) {//select emoji
                for(int j = 0; j<expressionTab.getList().size(); j++) {
                    ExpressionInfo expressionInfo = expressionTab.getList().get(j);
                    if(expressionInfo.getKey().equals(key)) {
                        return expressionInfo;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Mirrors the emoji lookup over every non-emoji tab, but on a miss it returns a new, empty
     * ExpressionInfo instead of null. Callers must tell that empty result apart from a real
     * sticker.
     */
    public static ExpressionInfo getExpressionInfoForSticker(String key) {
        ExpressionInfo expressionInfo = new ExpressionInfo();
        List<ExpressionTab> expressionTabList = ExpressionManager.getInstance().getExpressionTabs();
        if(expressionTabList == null || expressionTabList.isEmpty()) {//判空
            return expressionInfo;
        }
        for(int i = 0; i<expressionTabList.size(); i++) {
            ExpressionTab expressionTab = expressionTabList.get(i);
            if(!TextUtils.equals("emoji", expressionTab.getType())) {//select sticker
                for(int j = 0; j<expressionTab.getList().size(); j++) {
                    ExpressionInfo stickerInfo = expressionTab.getList().get(j);
                    if(stickerInfo.getKey().equals(key)) {
                        return stickerInfo;
                    }
                }
            }

        }
        return expressionInfo;
    }




}
