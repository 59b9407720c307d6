/*
 * Static key-value helpers that fetch ConfigManager's PriviVelStore provider on each call and
 * forward to it; while it is unset, writes are dropped and reads return null.
 */
package com.taobao.message.kit;

public class PriviVelStore {
    public static void addStringKV(String key, String data) {
        if (ConfigManager.getInstance().getPriviVelStoreProvider() == null){
            return;
        }
        ConfigManager.getInstance().getPriviVelStoreProvider().addStringKV(key, data);
    }

    public static String getStringKV(String key) {
        if (ConfigManager.getInstance().getPriviVelStoreProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getPriviVelStoreProvider().getStringKV(key);
    }
}
