/*
 * Routes each key-value call from script to the StorageManager bound to the caller's context. Each
 * call turns the adapter's result map into success when its "result" entry equals "success", and
 * into failure otherwise, passing the same map back in both cases. StorageBridge extends this
 * class and calls these methods when its own SharedPreferences path does not apply.
 */
package com.taobao.windmill.api.basic.storage;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

@Deprecated
public class LegacyStorage extends JSBridge {

    @JSBridgeMethod
    public void getItem(Map<String, Object> params, final JSInvokeContext context) {
        // The key is cast to String, so a non-string key throws ClassCastException before the
        // adapter is reached.
        StorageManager.getSMInstance(context.getContext()).getItem((String) params.get("key"),
            new IWMStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> rst) {
                    // Putting the constant first means a map with no "result" entry is reported as
                    // a failure, not an exception.
                    if ("success".equals((String) rst.get("result"))) {
                        context.success(rst);
                    } else {
                        context.failed(rst);
                    }
                }
            });
    }

    @JSBridgeMethod
    public void length(Map<String, Object> params, final JSInvokeContext context) {
        // params is not read; the length comes entirely from the adapter.
        StorageManager.getSMInstance(context.getContext()).length(new IWMStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> rst) {
                if ("success".equals((String) rst.get("result"))) {
                    context.success(rst);
                } else {
                    context.failed(rst);
                }
            }
        });
    }

    @JSBridgeMethod
    public void removeItem(Map<String, Object> params, final JSInvokeContext context) {
        StorageManager.getSMInstance(context.getContext()).removeItem((String) params.get("key"),
            new IWMStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> rst) {
                    if ("success".equals((String) rst.get("result"))) {
                        context.success(rst);
                    } else {
                        context.failed(rst);
                    }
                }
            });
    }

    @JSBridgeMethod
    public void setItem(Map<String, Object> params, final JSInvokeContext context) {
        // Here the value must already be a String, unlike StorageBridge.setItem, which stores
        // params.get("value").toString().
        StorageManager.getSMInstance(context.getContext()).setItem((String) params.get("key"),
            (String) params.get("value"),
            new IWMStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> rst) {
                    if ("success".equals((String) rst.get("result"))) {
                        context.success(rst);
                    } else {
                        context.failed(rst);
                    }
                }
            });
    }

}
