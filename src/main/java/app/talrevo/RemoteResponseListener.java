/*
 * Adapts a Result holding the raw-JSON and typed-object Pair that PairJsonConverter builds to the
 * IRemoteListener callbacks, for MtopRequestAdapter.asyncRequest.
 */
package app.talrevo;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.IResponseListener;
import com.taobao.message.kit.result.Result;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;

public final class RemoteResponseListener
        implements IResponseListener<Pair<JSONObject, ?>> {
    @Nullable
    public final IRemoteListener remoteListener;

    public RemoteResponseListener(@Nullable IRemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    @Override
    public void onResponse(Result<Pair<JSONObject, ?>> result) {
        try {
            if (result.isSuccess()) {
                Pair<JSONObject, ?> p = result.getData();
                // A successful but empty result is still reported as a success with null
                // arguments.
                if (p == null) {
                    if (remoteListener != null) {
                        remoteListener.onSuccess(0, null, null, null);
                    }
                } else {
                    Object out = p.second;
                    JSONObject data = p.first;
                    // Only a BaseOutDo counts as success; any other second value, including null,
                    // goes to onError with code 0 and the raw JSON.
                    if (out instanceof BaseOutDo) {
                        if (remoteListener != null) {
                            remoteListener.onSuccess(0, null, (BaseOutDo) out, data);
                        }
                    } else {
                        if (remoteListener != null) {
                            remoteListener.onError(0, null, data);
                        }
                    }
                }
            } else {
                // Failed Results go to onError with code 1 and the Result's exception.
                if (remoteListener != null) {
                    remoteListener.onError(1, null, result.getException());
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the remote listener are logged and swallowed.
            Log.e("RemoteResponseListener", "", e);
        }
    }
}
