/*
 * Stand-in for the member SDK's entry (a sign-in service, not rebuilt): its start succeeds and it
 * hands out its account-binding and remote-call services, which answer that no member service is
 * here.
 */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccService;

public class AliMemberSDK {
    private static final UccService UCC = new UccService();
    private static final RpcService RPC = new RpcService();

    public static void init(Context context, String site, InitResultCallback callback) {
        callback.onSuccess();
    }

    public static <T> T getService(Class<T> type) {
        if (type == UccService.class) {
            return type.cast(UCC);
        }
        return type == RpcService.class ? type.cast(RPC) : null;
    }
}
