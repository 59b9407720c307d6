/*
 * Maps a mini-app key to its WMLPluginInfo, using an in-memory map backed by SharedPreferences.
 * addWMLPluginInfo writes to both the map and storage. getWMLPluginInfo reads the map first; on a
 * miss it loads the stored "appKey|spaceId|pluginId" string and caches the result. getWMLKey turns
 * a URL into the key: the app code when the URI has one, otherwise the whole string.
 */
package com.taobao.qianniu.qap.container.wml;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAP;
import com.taobao.windmill.bundle.container.utils.CommonUtils;

import java.util.HashMap;

public class WMLPluginMapUtils {
    private static final String TAG = "WMLPluginMapUtils";

    private static HashMap<String, WMLPluginInfo> map = new HashMap<>();

    public static void addWMLPluginInfo(String key, WMLPluginInfo info){
        map.put(key, info);
        // A null info is put in the map but not saved; later lookups miss the map and fall through
        // to whatever was stored earlier.
        saveToLocal(key,info);
    }

    public static String getWMLKey(Context context,String value) {
        Uri uri = Uri.parse(value);
        String code = CommonUtils.getAppCode(uri);
        if (!TextUtils.isEmpty(code)) {
            return code;
        } else if (CommonUtils.isApkDebug((Application) context.getApplicationContext()) && CommonUtils.isWMDebug(uri)) {
            return value;
        } else {
            return value;
        }
    }

    public static WMLPluginInfo getWMLPluginInfo(String key){
        WMLPluginInfo info = map.get(key);
        if(info==null){
            info = loadFromLocal(key);
            if(info!=null){
                map.put(key,info);
            }
        }
        return info;
    }

    private static final String FILE_NAME ="WMLPluginMapUtils";

    //从本地加载appKey、pluginId
    private static WMLPluginInfo loadFromLocal(String key){
        SharedPreferences wmlPluginInfoMap = QAP.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_MULTI_PROCESS);
        // A missing key reads as empty and gives null. A stored string that does not split into
        // three fields also gives null and is not cached.
        String pluginString = wmlPluginInfoMap.getString(key,"");
        if(!TextUtils.isEmpty(pluginString)){
            return WMLPluginInfo.fromString(pluginString);
        }
        return null;
    }

    private static void saveToLocal(String key, WMLPluginInfo info){
        //保存本地
        if(info!=null) {
            SharedPreferences wmlPluginInfoMap = QAP.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_MULTI_PROCESS);
            wmlPluginInfoMap.edit().putString(key,info.toString()).apply();
        }
    }
}
