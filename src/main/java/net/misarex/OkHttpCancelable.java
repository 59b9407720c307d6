/*
 * Cancellable handle around an OkHttp Call, tagged with a description that is used only in log
 * lines. The shared EMPTY instance has no call, so cancelling it does nothing.
 */
package net.misarex;

import anet.channel.util.ALog;

import okhttp3.Call;

import request.Cancellable;

public class OkHttpCancelable implements Cancellable {
    public static final OkHttpCancelable EMPTY = new OkHttpCancelable(null, null);
    public final Call call;
    public final String description;

    public OkHttpCancelable(Call call, String description) {
        this.call = call;
        this.description = description;
    }

    @Override
    public void cancel() {
        if (this.call == null) {
            return;
        }
        ALog.d("awcn.OkHttpSDKCancelable", "cancel request", this.description);
        try {
            this.call.cancel();
            return;
        }
        catch (Exception e) {
            ALog.i("awcn.OkHttpSDKCancelable", "cancel request", this.description);
            return;
        }
    }
}
