/*
 * Holds a lazily created singleton that maps an api/version pair to a replacement route string.
 * Routes come either from a properties file read from the app assets by loadRoutes, or from a map
 * passed to setRouteMap. Once a non-null map is set, getRoute and hasRoute consult only that map
 * and ignore any loaded properties. Keys are the api name and version joined by a slash, as built
 * by buildKey.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bralelix.service.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Properties;

/**
 * desc: 读取 mtop api/version 映射配置，来源为 assets/route_api.properties 或外部设置的映射表
 */
public class ApiRouteConfig {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ApiRouteConfig instance = null;
    public Properties routeProperties;
    /**
     * Stays null until setRouteMap receives a non-null map; while it is null, lookups fall back to
     * routeProperties.
     */
    public Map<String, String> routeMap;
    public String routeFileName;

    public ApiRouteConfig() {
        routeProperties = new Properties();
        routeFileName = "route_api.properties";
    }

    public static ApiRouteConfig getInstance() {
        if (instance == null) {
            synchronized (ApiRouteConfig.class) {
                if (instance == null) {
                    instance = new ApiRouteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * True only for names starting with "mtop." whose version is non-null and holds a non-digit:
     * ("mtop.a.b", "1.0") passes because of the dot, while ("mtop.a.b", "10") fails.
     */
    public static boolean isMtopApi(String api, String version) {
        return api != null && api.startsWith("mtop.") && version != null && !TextUtils.isDigitsOnly(version);
    }

    /**
     * 获取mtopapi/version/ 映射的新api内容
     */
    public String getRoute(String api, String version) {
        String key = buildKey(api, version);
        if (routeMap != null) {
            return routeMap.get(key);
        } else {
            return routeProperties.getProperty(key);
        }
    }

    /**
     * 加载 assets/route_api.properties 内容
     *
     * @param ctx
     * @return 是否加载成功
     */
    public boolean loadRoutes(Context ctx) {
        boolean loadResult = false;

        // Entries read from the asset are added to the existing routeProperties, so repeated loads
        // merge and equal keys are overwritten.
        if (routeFileName != null) {
            InputStream in = null;
            InputStreamReader reader = null;
            try {
                AssetManager am = ctx.getAssets();
                in = am.open(routeFileName);
                // The reader uses the platform default charset rather than the ISO-8859-1 encoding
                // that Properties.load assumes for a raw InputStream.
                reader = new InputStreamReader(in, Charset.defaultCharset());
                routeProperties.load(reader);
                loadResult = true;
            } catch (IOException e) {
                Logger2.errorWithThrowable("Network.GdmApiEngineCfgBusiness","load web page rule error",e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    Logger2.logThrowable("", e);
                }
            }
        }
        return loadResult;
    }

    /**
     * 判断mtopapi/v/ 是否有新的映射配置
     */
    public boolean hasRoute(String api, String version) {
        if (routeMap != null) {
            return routeMap.get(buildKey(api, version)) != null;
        } else {
            return routeProperties.getProperty(buildKey(api, version)) != null;
        }
    }

    /**
     * For ("mtop.a.b", "1.0") the key is "mtop.a.b/1.0"; a null argument becomes the text "null"
     * in the key.
     */
    public final String buildKey(String api, String version) {
        return api + "/" + version;
    }
    /**
     * A null argument is ignored, so a map once set cannot be cleared here. The map is stored by
     * reference, so later changes to it are seen by lookups.
     */
    public void setRouteMap(Map routeMap){
        if(routeMap!=null){
            this.routeMap=routeMap;
        }
    }
}
