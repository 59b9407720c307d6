/*
 * Performs one-time global setup of the template engine. It builds a config with debug mode, a
 * handler map, portrait orientation, and implementations for images, monitoring, remote logging
 * and downloading. It then initializes the engine with the application context. A static flag
 * makes repeat calls return immediately.
 */
package app.pelrito;

import android.content.res.Configuration;

import com.taobao.android.dinamicx.AliDXImageViewImpl;
import com.taobao.android.dinamicx.DXAppMonitorImpl;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DXHttpLoader;
import com.taobao.android.dinamicx.DXRemoteLogImpl;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;

public class PelriToInitializer {

    public static volatile boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        // Set before any setup runs, so a later call returns at the check above.
        initialized = true;

        DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
        builder.withDebug(Env.isDebug());

        DXLongSparseArray<IDXEventHandler> handlerDXLongSparseArray = new DXLongSparseArray<IDXEventHandler>();
        // The map holds one handler, OpenUrlEventHandler, stored under this fixed long key.
        handlerDXLongSparseArray.put(5176777946386787820L, new OpenUrlEventHandler());
        builder.withDxEventHandlerMap(handlerDXLongSparseArray);

        builder.withScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        builder.withWebImageInterface(new AliDXImageViewImpl());
        builder.withAppMonitor(new DXAppMonitorImpl());
        builder.withRemoteDebugLog(new DXRemoteLogImpl());
        builder.withDxDownloader(new DXHttpLoader());
        // Called after the earlier withDebug, this time with the value from the config manager's
        // environment provider.
        builder.withDebug(ConfigManager.getInstance().getEnvParamsProvider().isDebug());

        PelriToEngine.initialize(Env.getApplication().getApplicationContext(), builder.build());
    }
}
