/*
 * Registers extra JS bridge modules and embedded view types on top of the basic plugin set. init
 * checks and sets a static flag first, then calls BasicAPIPlugin.init. It then registers four
 * named modules with WMLModuleManager and three embedded view names with their view classes.
 */
package com.taobao.windmill.api.alibaba;

import com.taobao.android.minicamera.MiniAppEmbedCameraView;
import com.taobao.android.minivideo.fullscreenvideo.MiniAppEmbedVideoView;
import com.taobao.windmill.api.alibaba.map.MiniAppEmbedMapView;
import com.taobao.windmill.api.alibaba.ucc.UccBridge;
import com.taobao.windmill.api.alibaba.user.AlibabaUserBridge;
import com.taobao.windmill.api.alibaba.usertrack.UserTrackBridge;
import com.taobao.windmill.api.alibaba.websocket.WebSocketBridge;
import com.taobao.windmill.api.basic.BasicAPIPlugin;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.util.LogUtils;

import d.b.a.g.a;

/**
 * Windmill API 中，与阿里特殊服务相关的插件注册类。
 *
 */
public class AlibabaAPIPlugin {
    public static boolean isInit = false;

    /**
     * 注册 Windmill 扩展的特殊 JSBridge 与内嵌控件，只执行一次。
     */
    public static void init() {
        // Later calls return here, and the flag is set before any registration step runs.
        if (isInit) {
            return;
        }
        isInit = true;

        // Basic modules are registered before the extra modules below.
        BasicAPIPlugin.init();

        // 阿里特有的 API
        WMLModuleManager.registerModule("user", AlibabaUserBridge.class, true);
        WMLModuleManager.registerModule("userTrack", UserTrackBridge.class, true);
        WMLModuleManager.registerModule("webSocket", WebSocketBridge.class, true);
        // ucc is the only module registered with false as the third argument.
        WMLModuleManager.registerModule("ucc", UccBridge.class, false);

        //内嵌控件
        try {
            a.c("wmlVideo", MiniAppEmbedVideoView.class, true);
            a.c("wmlCamera", MiniAppEmbedCameraView.class, true);
        } catch (Throwable t) {
            LogUtils.logw("Windmill", t.getMessage());
        }
        // This call is outside the try, so a Throwable here reaches the caller of init.
        a.c("wmlAMap", MiniAppEmbedMapView.class, true);
    }

}
