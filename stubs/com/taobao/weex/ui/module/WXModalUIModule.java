/*
 * Stand-in for the Weex runtime's dialog module (the maker's engine, not rebuilt): the page's
 * alert, confirm, prompt and toast, each shown as a platform dialog or toast.
 */
package com.taobao.weex.ui.module;

import android.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Alert shows an OK dialog, while confirm and prompt show OK/Cancel dialogs that answer "OK" or
 * "Cancel". In this stub, prompt has no text field, unlike Weex's, which takes the user's input.
 */
public class WXModalUIModule extends WXModule {

    public void alert(JSONObject message, JSCallback callback) {
        ask(message, callback, false);
    }

    public void confirm(JSONObject message, JSCallback callback) {
        ask(message, callback, true);
    }

    public void prompt(JSONObject message, JSCallback callback) {
        ask(message, callback, true);
    }

    public void toast(JSONObject options) {
        Toast.makeText(mWXSDKInstance.getContext(), options == null ? "" : options.getString("message"),
                Toast.LENGTH_SHORT).show();
    }

    public void destroy() {
    }

    private void ask(JSONObject message, JSCallback callback, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mWXSDKInstance.getContext())
                .setMessage(message == null ? "" : message.getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.invoke("OK");
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                if (callback != null) {
                    callback.invoke("Cancel");
                }
            });
        }
        builder.show();
    }
}
