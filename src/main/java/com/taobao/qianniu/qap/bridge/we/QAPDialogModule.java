/*
 * Shows another Weex page inside a full-screen, transparent-themed dialog. `show` parses the
 * requested size, tears down any previous dialog and child instance, then renders the URL into a
 * new child instance, listening to it as a render listener. Once the child's view exists,
 * `onViewCreated` builds the dialog around it, and `onRenderSuccess` shows and sizes it. Hiding or
 * cancelling reports through the `notify` callback and destroys the child; render errors go to the
 * `fail` callback. The module keeps one dialog and one child instance at a time.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class QAPDialogModule extends WXModule implements DialogInterface.OnCancelListener, IWXRenderListener {

    private static Pattern p = Pattern.compile("[^0-9]");

    public static final String NAME = "qapfullscreendialog";
    private AlertDialog alertDialog;

    private float width;
    private float height;
    private boolean cancelOnTouch;

    /**
     * Callbacks from the latest `show` call, kept for the later hide, cancel and error events.
     */
    private JSCallback notify;
    private JSCallback fail;

    /**
     * The page rendered inside the dialog. It is replaced on each `show` and set to null after
     * hide or cancel.
     */
    private QAPWXSDKInstance mChildInstance;

    @JSMethod
    public void show(String url, JSONObject options, JSCallback success, JSCallback fail, JSCallback notify) throws Throwable {
        this.notify = notify;
        this.fail = fail;

        String widthStr = options.getString("width");
        String heightStr = options.getString("height");
        boolean isPxWidth = false;
        boolean isPxHeight = false;
        // A `rem` suffix is stripped and the number is scaled below. Any other value is parsed as
        // a float and used directly as the window size in pixels.
        if (widthStr.contains("rem")) {
            isPxWidth = true;
            widthStr = widthStr.substring(0, widthStr.indexOf("rem"));
        }
        if (heightStr.contains("rem")) {
            isPxHeight = true;
            heightStr = heightStr.substring(0, heightStr.indexOf("rem"));
        }
        // Text that cannot be parsed falls back to 0, which also skips the scaling.
        width = WXUtils.getFloat(widthStr, Float.valueOf(0));
        height = WXUtils.getFloat(heightStr, Float.valueOf(0));
        // rem values are based on a 750-unit wide screen
        float ratio = DisplayMetrics.getwidthPixels(mWXSDKInstance.getContext().getResources().getDisplayMetrics()) / 750f;
        if (isPxWidth && width > 0) {
            width = width * ratio;
        }
        if (isPxHeight && height > 0) {
            height = height * ratio;
        }

        cancelOnTouch = options.getBooleanValue("cancelOnTouch");
        JSONObject data = options.getJSONObject("data");

        // A second `show` discards the earlier child and dialog before building the next one.
        if (mChildInstance != null) {
            mChildInstance.destroy();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Casts to `QAPWXSDKInstance`, so this module works only inside QAP Weex instances.
        mChildInstance = ((QAPWXSDKInstance) mWXSDKInstance).createChildInstance(url);
        mChildInstance.registerRenderListener(this);

        Map<String, Object> renderProperties = new HashMap<>();
        // The child receives the SDK's custom options plus `QAPAppVersion`, which is `NonApp` when
        // the page record has no QAP app.
        renderProperties.putAll(QAPSDKManager.getInstance().getCustomOptions());
        QAPApp qapApp = mChildInstance.getPageRecord().getQAPApp();
        renderProperties.put("QAPAppVersion", qapApp != null ? qapApp.getVersionName() : "NonApp");
        // The optional `data` object is passed to the child as its initial JSON data.
        mChildInstance.renderByUrl("default", url, renderProperties, data != null ? data.toJSONString() : null, WXRenderStrategy.APPEND_ASYNC);
    }

    @JSMethod
    public void hide(JSONObject object) {
        // With no dialog of its own, this module is running inside the child page. The call is
        // then re-sent to the same module method on the parent instance, which owns the dialog.
        if (alertDialog == null) {
            QAPWXSDKInstance instance = (QAPWXSDKInstance) mWXSDKInstance;
            if (!TextUtils.isEmpty(instance.getParentInstanceId())) {
                JSONArray args = new JSONArray();
                args.add(object);
                WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance.getParentInstanceId(), NAME, "hide", args);
            }
            return;
        }
        if (notify != null) {
            // The hide argument is passed straight to the `notify` callback from `show`.
            notify.invoke(object);
        }
        alertDialog.dismiss();
        if (mChildInstance != null) {
            mChildInstance.destroy();
            mChildInstance = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (notify != null) {
            notify.invoke(new JSONObject());
        }
        if (mChildInstance != null) {
            mChildInstance.destroy();
            mChildInstance = null;
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(errCode);
        bridgeResult.setErrorMsg(msg);
        // Wraps the child's error code and message in a `BridgeResult` and passes its result to
        // the `fail` callback from `show`.
        fail.invoke(bridgeResult.getResult());
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is created but not shown here; `cancelOnTouch` decides whether it can be
        // cancelled, with cancellation routed to `onCancel`.
        alertDialog = new AlertDialog.Builder(mWXSDKInstance.getContext(), R.style.transparent)
                .setView(view)
                .setCancelable(cancelOnTouch)
                .setOnCancelListener(this)
                .create();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        alertDialog.getWindow().setLayout((int) this.width, (int) this.height);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }
}
