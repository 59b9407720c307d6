/*
 * Keeps the process-wide registry of JS bridge modules and loads module and DSL declarations from
 * asset files. registerModule puts a TypedBridgeFactory into the local map for every module, and
 * also puts a GlobalTypedBridgeFactory into the global map for global ones. Lookups check the
 * local map first. registerWindmillApi scans the asset root once per process, registers each
 * declared module as non-global, records its method names in sWindmillAvailableModules and
 * registers DSL API mappings with WMLEnv. All state is static and held in plain HashMaps.
 */
package com.taobao.windmill.rt.module;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.AssertUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.module.base.GlobalTypedBridgeFactory;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.base.TypedBridgeFactory;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMLModuleManager {

    /**
     * Factories for modules registered as global; every name here is also put into sBridges.
     */
    private static final Map<String, JSBridgeFactory<? extends JSBridge>> sGlobalBridges
            = new HashMap<String, JSBridgeFactory<? extends JSBridge>>();

    /**
     * Factories for every registered module, keyed by module name; registering the same name again
     * replaces the earlier factory.
     */
    private static final Map<String, JSBridgeFactory<? extends JSBridge>> sBridges
            = new HashMap<String, JSBridgeFactory<? extends JSBridge>>();

    private static List<WindmillApi> sWindmillApis = new ArrayList<>();

    private static List<WindmillDSL> sWindmillDSLs = new ArrayList<>();

    private static ModuleRegisterCallback sCallback = null;

    /**
     * Maps each declared module name to a JSON array of its method names, filled from the asset
     * declarations.
     */
    public static JSONObject sWindmillAvailableModules = new JSONObject();

    public static boolean isWindmillApiRegistered = false;

    public static boolean lazyRegisterWindmillApi = false;

    /**
     * Local factories take precedence over global ones of the same name; an unknown name gives
     * null.
     */
    public static JSBridgeFactory<? extends JSBridge> getBridgeFactory(String name) {
        if (sBridges.containsKey(name)) {
            return sBridges.get(name);
        }
        if (sGlobalBridges.containsKey(name)) {
            return sGlobalBridges.get(name);
        }
        return null;
    }

    public static Iterable<String> getGlobalModules() {
        return sGlobalBridges.keySet();
    }

    public static Iterable<String> getLocalModules() {
        return sBridges.keySet();
    }

    public static boolean hasBridge(String name) {
        return sBridges.containsKey(name) || sGlobalBridges.containsKey(name);
    }

    public static <T extends JSBridge> void registerModule(String name, Class<T> module, boolean isGlobalModule) {
        sBridges.put(name, new TypedBridgeFactory<T>(module));
        if (isGlobalModule) {
            sGlobalBridges.put(name, new GlobalTypedBridgeFactory<T>(module));
            // The registration callback fires only for global modules.
            if (sCallback != null) {
                sCallback.afterModuleRegistered(name, module, isGlobalModule);
            }
        }

    }


    public static void registerWindmillApi(Context context) {
        if (isWindmillApiRegistered) {
            return;
        }
        // The flag is set before scanning, so a scan that fails is not retried on later calls.
        isWindmillApiRegistered = true;
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (String fileName : files) {
                //{.+}windmillapi.json
                if (fileName.matches(".+windmillapi\\.json")) {
                    JSONObject apiJSONObject = JSON.parseObject(AssertUtils.readAssertResource(context, fileName));
                    JSONArray apiJSONArray = apiJSONObject.getJSONArray("registerApi");
                    JSONObject dslJSONObject = apiJSONObject.getJSONObject("registerDsl");

                    if (apiJSONArray != null) {
                        for (int j = 0; j < apiJSONArray.size(); j++) {
                            WindmillApi windmillApi = new WindmillApi();
                            JSONObject api = apiJSONArray.getJSONObject(j);
                            windmillApi.moduleName = api.getString("moduleName");
                            windmillApi.moduleClass = api.getString("moduleClass");
                            // The class name is moduleClassPackage plus "." plus moduleClass. A
                            // class that cannot be found throws into the outer catch, which ends
                            // the whole scan and leaves later entries and files unregistered.
                            Class moduleClass = Class.forName(api.getString("moduleClassPackage") + "." + windmillApi.moduleClass);
                            registerModule(windmillApi.moduleName, moduleClass, false);
                            //注册接口并且注册模块中的所有方法
                            JSONObject methodsJSONObject = api.getJSONObject("methods");
                            // Only method names go into methods; each method's JSON description is
                            // kept in methodsJsonObj under its name.
                            for (Map.Entry entry : methodsJSONObject.entrySet()) {
                                windmillApi.methods.add(entry.getKey());
                                windmillApi.methodsJsonObj.put((String) entry.getKey(), (JSONObject) entry.getValue());
                            }
                            sWindmillApis.add(windmillApi);
                            //注册 windmill.xx: [] 到 windmill 中
                            sWindmillAvailableModules.put(windmillApi.moduleName, new JSONArray(windmillApi.methods));
                        }
                    }

                    if (dslJSONObject != null) {
                        WindmillDSL windmillDSL = new WindmillDSL();
                        windmillDSL.scope = dslJSONObject.getString("scope");
                        JSONArray mapJSONArray = dslJSONObject.getJSONArray("map");
                        for (int j = 0; j < mapJSONArray.size(); j++) {
                            String moduleMethod = mapJSONArray.getJSONObject(j).getString("moduleMethod");
                            String apiName = mapJSONArray.getJSONObject(j).getString("apiName");
                            // Each pair maps a module method to an API name under the DSL's scope,
                            // and is recorded both here and in WMLEnv.
                            windmillDSL.map.put(moduleMethod, apiName);
                            //register DSL map
                            WMLEnv.registerAPIMapping(moduleMethod, windmillDSL.scope, apiName);
                        }
                        sWindmillDSLs.add(windmillDSL);
                    }
                }

            }
        } catch (Exception e) {
            // Only the exception message is logged, and only when a log service is available.
            IWMLLogService wmLLogService = WMLServiceManager.getService(IWMLLogService.class);
            if(wmLLogService != null){
                wmLLogService.loge("windmill", e.getMessage());
            }
        }
    }

    /**
     * Parsed form of one registerApi entry; its private constructor limits creation to this class.
     */
    public static class WindmillApi {
        public String moduleName;
        public String moduleClass;
        public List<Object> methods = new ArrayList<>();
        public Map<String, JSONObject> methodsJsonObj = new HashMap<>();

        private WindmillApi() {}
    }

    /**
     * Parsed registerDsl object: its scope and its moduleMethod-to-apiName pairs.
     */
    public static class WindmillDSL {
        public String scope;
        public Map<String, String> map = new HashMap<>();

        private WindmillDSL() {}
    }

    public interface ModuleRegisterCallback {
        <T extends JSBridge> void afterModuleRegistered(String name, Class<T> module, boolean isGlobalModule);
    }

    /**
     * Replaces any earlier callback; passing null turns notification off.
     */
    public static void setModuleRegisterCallback(ModuleRegisterCallback callback) {
        sCallback = callback;
    }
}
