package com.welteria.module.zenlarex.service;

import android.app.Application;
import android.content.Context;

import app.config5.AppConfig;
import launch.BaseService;
import wvparams.UcInitParams;

/**
 * Service contract of the web container: its set-up with the app's config, the browser kernel's
 * library and start parameters, and the JS bridge plugins registered by name.
 */
public abstract class IZenlaRexService extends BaseService {

    public abstract boolean isUcInstalled();

    public abstract void initZenlaRex(Application application, AppConfig config);

    public abstract void registerPlugin(String name, Class<? extends ZenlaRexPlugin> cls);

    public abstract void unRegisterPlugin(String name);

    public abstract UcInitParams getUcInitParams(Context context, String appKey);

    public UcInitParams getUcInitParams(Context context) {
        return getUcInitParams(context, null);
    }

    /** Reads the JS bridges that the manifest's meta-data name. */
    public abstract void registerDynamicJSBridge(Context context);
}
