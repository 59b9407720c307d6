package com.taobao.qianniu.qap.container.wml;

import com.taobao.weex.devtools.common.LogUtil;

import java.util.regex.Pattern;

/**
 * 记录小程序对应的插件id以及appkey
 */
public class WMLPluginInfo {
    private static final String TAG ="WMLPluginInfo";
    private WMLPluginInfo(String appKey, String spaceId, String pluginId) {
        this.appKey=appKey;
        this.spaceId=spaceId;
        this.pluginId=pluginId;
    }

    public String appKey;
    public String spaceId;
    public String pluginId;

    public static WMLPluginInfo from(String appKey, String spaceId, String pluginId){
        return new WMLPluginInfo(appKey,  spaceId,pluginId);
    }

    public final static String SPLIT_CHAR="|";


    /**
     * Parses "appKey|spaceId|pluginId". The pipe is quoted because split takes a regex. Any count
     * other than three gives null. Trailing empty fields are kept, so "a|b|" yields three
     * parts with an empty pluginId. A null input throws, is logged, and also gives null.
     */
    public static WMLPluginInfo fromString(String pluginInfo){
        try {
            String[] result = pluginInfo.split(Pattern.quote(SPLIT_CHAR), -1);
            if(result != null && result.length== 3){
                String appKey = result[0];
                String spaceId = result[1];
                String pluginId = result[2];
                return new WMLPluginInfo(appKey,spaceId,pluginId);
            }
        }catch (Exception e){
            LogUtil.e(TAG,"fromString: ",e);
        }
        return null;
    }

    @Override
    public String toString() {
        // A null field is written as "null". A field that contains "|" would not parse back into
        // three parts.
        return
                "" + appKey + SPLIT_CHAR + spaceId  + SPLIT_CHAR +pluginId+ "";
    }

}
