/*
 * Answers whether the current user holds the permission named by bizType by asking the user
 * service, unless the surgeon hook takes over the call.
 */
package com.bralelix.android.seller.message.messagebiz.app;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.service.IUserService;

import launch.BaseService;

public class ImPermissionHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Permission key passed to the user service; it is public and non-final, so any caller can
     * change what hasImPermission checks.
     */
    public static String bizType = "im";

    public static boolean hasImPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1502119078")) {
            return (Boolean) surgeon.surgeon$dispatch("-1502119078", new Object[0]);
        }
        return BaseService.getServiceInstance(IUserService.class).hasPermission(bizType);
    }
}
