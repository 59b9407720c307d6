/*
 * Registers 14 Windmill JS bridge modules with WMLModuleManager, each under a short name, such as
 * "storage" for StorageBridge. init() performs the registration only while isInit is false and
 * sets it to true, so later calls return at once.
 */
package com.taobao.windmill.api.basic;

import com.taobao.windmill.api.basic.actionsheet.ActionSheetBridge;
import com.taobao.windmill.api.basic.alipay.AlipayBridge;
import com.taobao.windmill.api.basic.calendar.CalendarBridge;
import com.taobao.windmill.api.basic.clipboard.ClipboardBridge;
import com.taobao.windmill.api.basic.compass.CompassBridge;
import com.taobao.windmill.api.basic.cookie.CookieBridge;
import com.taobao.windmill.api.basic.device.DeviceBridge;
import com.taobao.windmill.api.basic.file.FileBridge;
import com.taobao.windmill.api.basic.location.LocationBridge;
import com.taobao.windmill.api.basic.modal.ModalBridge;
import com.taobao.windmill.api.basic.network.NetworkBridge;
import com.taobao.windmill.api.basic.prefetch.PrefetchBridge;
import com.taobao.windmill.api.basic.screen.ScreenBridge;
import com.taobao.windmill.api.basic.storage.StorageBridge;
import com.taobao.windmill.rt.module.WMLModuleManager;

/**
 * Registers the basic JSBridges of Windmill's API, once, each under its bridge's name.
 */
public class BasicAPIPlugin {
    /**
     * This field is public and writable, so setting it back to false lets init() register every
     * module again.
     */
    public static boolean isInit = false;

    public static void init() {
        if (isInit) {
            return;
        }
        // The flag is set before registering, so a later init() returns even if one of the
        // registrations below threw part way.
        isInit = true;
        // Each key is the name the module is registered under, so renaming one means that lookups
        // by the old name no longer find the module. The third argument is true for every module.
        WMLModuleManager.registerModule("actionSheet", ActionSheetBridge.class, true);
        WMLModuleManager.registerModule("alipay", AlipayBridge.class, true);
        WMLModuleManager.registerModule("calendar", CalendarBridge.class, true);
        WMLModuleManager.registerModule("clipboard", ClipboardBridge.class, true);
        WMLModuleManager.registerModule("compass", CompassBridge.class, true);
        WMLModuleManager.registerModule("cookie", CookieBridge.class, true);
        WMLModuleManager.registerModule("device", DeviceBridge.class, true);
        WMLModuleManager.registerModule("file", FileBridge.class, true);
        WMLModuleManager.registerModule("location", LocationBridge.class, true);
        WMLModuleManager.registerModule("modal", ModalBridge.class, true);
        WMLModuleManager.registerModule("network", NetworkBridge.class, true);
        WMLModuleManager.registerModule("prefetch", PrefetchBridge.class, true);
        WMLModuleManager.registerModule("screen", ScreenBridge.class, true);
        WMLModuleManager.registerModule("storage", StorageBridge.class, true);
    }
}
