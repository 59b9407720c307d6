/*
 * Provides the script bridge for modal UI: alert, confirm and prompt dialogs, a full-screen
 * loading overlay, and toasts. Alert and confirm share one mCallback field that their button and
 * back-key listeners report to. Prompt instead captures its own invoke context, and its dialog is
 * kept in activeDialog so onDestroy can dismiss it. The loading overlay is one PopupWindow held
 * per instance. Two flags let a hide that arrives during a delayed show cancel that pending show.
 * The toast is static and shared by every instance. Its creation and cancellation, along with the
 * prompt and destroy work, run on the runtime's UI thread under the ModalBridge class lock.
 */
package com.taobao.windmill.api.basic.modal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.taobao.windmill.api.basic.utils.loading.TBCircularProgress;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.util.WMViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModalBridge extends JSBridge {

    /**
     * Holds the invoke context of the latest alert or confirm call. A second call before the first
     * dialog is answered points the first dialog's listeners at the newer caller.
     */
    private JSInvokeContext mCallback = null;

    private TBCircularProgress mTBCircularProgress;
    private FrameLayout mContainerView;
    private ConfirmOnKeyListener mConfirmOnKeyListener;
    private PopupWindow mPopupWindow;

    private static final String ANDROID = "android";
    private static final String DIMEN = "dimen";
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    /**
     * True while a delayed showLoading is waiting to run. A hideLoading in that window sets
     * mDelayShowHide so the pending show is skipped.
     */
    private boolean mDelayShowWaiting = false;
    private boolean mDelayShowHide = false;
    private static String TAG = ModalBridge.class.getName();
    /**
     * Button labels are chosen once, at class load, from WMLEnv.isCN().
     */
    private static final String OK = WMLEnv.isCN() ? "确定" : "OK";
    private static final String CANCEl = WMLEnv.isCN() ? "取消" : "CANCEL";
    /**
     * Set only by tracking(), from _prompt, and cleared by the dialog's own dismiss listener.
     */
    private Dialog activeDialog = null;
    /**
     * Static, so a toast from any bridge instance replaces one shown by another.
     */
    private static Toast toast = null;

    @Override
    public void onDestroy() {
        // Clearing the callback stops alert and confirm listeners from reporting after
        // destruction. The dismiss is posted because dialogs must be touched on the UI thread.
        mCallback = null;
        WMLRuntime.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ModalBridge.class) {
                    if (activeDialog != null && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                }
            }
        });
    }


    @JSBridgeMethod
    public void alert(Map<String, Object> params, JSInvokeContext callback) {
        _alert(callback, params);
    }

    @JSBridgeMethod
    public void confirm(Map<String, Object> params, JSInvokeContext callback) {
        _confirm(callback, params);
    }


    @JSBridgeMethod
    public void showLoading(Map<String, Object> params, JSInvokeContext callback) {
        _showLoading(params, callback);
    }

    @JSBridgeMethod
    public void hideLoading(Map<String, Object> params, JSInvokeContext callback) {
        _hideLoading(params, callback);
    }

    @JSBridgeMethod
    public void toast(Map<String, Object> params, JSInvokeContext callback) {
        _toast(callback, params);
    }

    @JSBridgeMethod
    public void hideToast(Map<String, Object> params, JSInvokeContext callback) {
        _hideToast(callback, params);
    }

    @JSBridgeMethod
    public void prompt(Map<String, Object> params, final JSInvokeContext callback) {
        _prompt(params, callback);
    }

    /**
     * Serves both confirm buttons. The result carries the tapped button's label as both type and
     * data, so tapping a button labelled "CANCEL" sends {type: "CANCEL", data: "CANCEL"}.
     */
    public DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            Map<String, Object> result = new HashMap<String, Object>();

            String text = (String) ((AlertDialog) dialog).getButton(which).getText();
            result.put("type", text);
            result.put("data", text);

            if (mCallback != null) {
                mCallback.success(result);
            }
        }
    };

    /**
     * Params are read on the calling thread and the dialog is built on the UI thread. A
     * non-Activity context is rejected at once. The result is {ok: true, inputValue: text} for the
     * confirm button and {ok: false} for the cancel button, sent to this call's own context rather
     * than mCallback.
     */
    private void _prompt(Map<String, Object> params, final JSInvokeContext context) {
        if (context.getContext() instanceof Activity) {
            final String requestTitle = (String) params.get("title");
            final String requestMessage = (String) params.get("message");
            final String requestPlaceholder = (String) params.get("placeholder");
            final String requestOkButtonText = (String) params.get("okButtonText");
            final String requestCancelButtonText = (String) params.get("cancelButtonText");

            WMLRuntime.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ModalBridge.class) {
                        // An empty or missing field falls back to a default: no title, a stock
                        // message, and Chinese button labels whatever the locale.
                        String title = TextUtils.isEmpty(requestTitle) ? "" : requestTitle;
                        String message = TextUtils.isEmpty(requestMessage) ? "请输入内容" : requestMessage;
                        String okButtonText = TextUtils.isEmpty(requestOkButtonText) ? "确定" : requestOkButtonText;
                        String cancelButtonText = TextUtils.isEmpty(requestCancelButtonText) ? "取消" : requestCancelButtonText;
                        String placeHolder = requestPlaceholder;

                        AlertDialog.Builder builder = new AlertDialog.Builder(context.getContext());
                        builder.setTitle(title);
                        builder.setMessage(message);

                        // The typed text stays in this EditText and is read only when the positive
                        // button is tapped.
                        final EditText editText = new EditText(context.getContext());
                        if (!TextUtils.isEmpty(placeHolder)) {
                            editText.setHint(placeHolder);
                        }
                        builder.setView(editText);

                        builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> result = new HashMap<String, Object>();
                                result.put("ok", true);
                                result.put("inputValue", editText.getText().toString());
                                context.success(result);
                            }
                        });
                        builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> result = new HashMap<String, Object>();
                                result.put("ok", false);
                                context.success(result);
                            }
                        });


                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                        // Recorded so onDestroy can close a prompt still open when the bridge is
                        // torn down.
                        tracking(alertDialog);
                    }
                }
            });
        } else {
            context.failed("When call prompt must instanceof Activity");
            Log.e("", "When call prompt must instanceof Activity");
        }
    }

    /**
     * Handle the alert button tap
     *
     */
    public class AlertListener implements DialogInterface.OnClickListener {
        /**
         * An alert reports only that it was closed, with an empty result map.
         */
        public void onClick(DialogInterface dialog, int which) {
            if (mCallback != null) {
                Map<String, Object> result = new HashMap<String, Object>();
                if (mCallback != null) {
                    mCallback.success(result);
                }
            }
        }
    }

    /**
     * Handle alert back key hit
     *
     */
    public class AlterOnKeyListener implements DialogInterface.OnKeyListener {
        /**
         * Only the first key-down of a back press counts, because repeatCount is 0, so holding the
         * key sends a single result. Returning false leaves the key unconsumed, so the dialog's
         * default back handling still closes it.
         */
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (mCallback != null) {
                    Map<String, Object> result = new HashMap<String, Object>();
                    mCallback.success(result);
                }
            }
            return false;
        }
    }

    /**
     * Reports a back press on a confirm dialog exactly as if the cancel button had been tapped:
     * its label is sent as type and data.
     */
    public class ConfirmOnKeyListener implements DialogInterface.OnKeyListener {
        private String mCancelTitle = "";
        private String mConfirmTitle = "";

        public ConfirmOnKeyListener(String confirmTitle, String cancelTitle) {
            mCancelTitle = cancelTitle;
            mConfirmTitle = confirmTitle;
        }

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (mCallback != null) {
                    Map<String, Object> result = new HashMap<String, Object>();
                    result.put("type", mCancelTitle);
                    result.put("data", mCancelTitle);
                    mCallback.success(result);
                }
            }
            return false;
        }

    }

    /**
     * With empty params the builder gets no title, message, button or key listener. Otherwise the
     * title defaults to "提示". The button label is confirmButtonText if present, else okTitle, else
     * OK. For example, {okTitle: "Got it"} gives "Got it", and adding confirmButtonText "Yes"
     * gives "Yes".
     */
    private void _alert(JSInvokeContext callback, Map<String, Object> params) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(callback.getContext());
        if (params.size() != 0) {
            JSONObject cfg = new JSONObject(params);
            dlg.setTitle(cfg.optString("title", "提示"));
            dlg.setMessage(cfg.optString("message"));

            String buttonLabel_str = cfg.optString("okTitle");
            dlg.setPositiveButton(cfg.optString("confirmButtonText", TextUtils.isEmpty(buttonLabel_str) ? OK : buttonLabel_str), new AlertListener());
            dlg.setOnKeyListener(new AlterOnKeyListener());
        }

        // Set before show() so the listeners created above already find this call's context when
        // the user reacts.
        mCallback = callback;
        // Any failure to create or show the dialog is reported to the callback as a failure.
        try {
            AlertDialog createdDialog = dlg.create();
            createdDialog.setCanceledOnTouchOutside(false);
            createdDialog.show();
        } catch (Throwable e) {
            callback.failed("alert failed: " + e.getMessage());
        }
    }

    /**
     * Label precedence works as in _alert for both buttons: confirmButtonText, then okTitle, then
     * OK; and cancelButtonText, then cancelTitle, then CANCEL. The title defaults to empty.
     */
    private void _confirm(JSInvokeContext callback, Map<String, Object> params) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(callback.getContext());
        if (params.size() != 0) {
            JSONObject cfg = new JSONObject(params);
            dlg.setTitle(cfg.optString("title", ""));
            dlg.setMessage(cfg.optString("message"));

            String confirmTitle = cfg.optString("okTitle");
            confirmTitle = cfg.optString("confirmButtonText", TextUtils.isEmpty(confirmTitle) ? OK : confirmTitle);

            String cancelTitle = cfg.optString("cancelTitle");
            cancelTitle = cfg.optString("cancelButtonText", TextUtils.isEmpty(cancelTitle) ? CANCEl : cancelTitle);

            // Built from the final labels so that a back press sends the same cancel label the
            // negative button shows.
            mConfirmOnKeyListener = new ConfirmOnKeyListener(confirmTitle, cancelTitle);

            dlg.setPositiveButton(confirmTitle, confirmClickListener);

            dlg.setNegativeButton(cancelTitle, confirmClickListener);

            dlg.setOnKeyListener(mConfirmOnKeyListener);
        }

        mCallback = callback;

        try {
            AlertDialog createdDialog = dlg.create();
            createdDialog.setCanceledOnTouchOutside(false);
            createdDialog.show();
        } catch (Throwable e) {
            callback.failed("confirm failed: " + e.getMessage());
        }
    }

    /**
     * Succeeds only if the overlay is actually on screen. A hide sent during a delayed show
     * therefore reports failure but still sets mDelayShowHide, so the pending show is dropped when
     * its timer fires.
     */
    private void _hideLoading(Map<String, Object> params, JSInvokeContext callback) {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            callback.success(new HashMap<String, Object>());
        } else {
            callback.failed("The load view is not displayed");
        }

        if (mDelayShowWaiting) {
            mDelayShowHide = true;
        }
    }

    /**
     * A second call while the overlay is showing fails with "Is loading". The overlay is a
     * transparent full-screen popup with a 99dp progress view in the middle. It is placed at y =
     * status bar height from the top-left of the Activity's decor view. A "delay" that is missing,
     * not a String or not an integer becomes -1, which shows at once. If the context is not an
     * Activity, nothing is shown and the callback is never answered.
     */
    private void _showLoading(Map<String, Object> params, final JSInvokeContext context) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            context.failed("Is loading");
            return;
        }

        mContainerView = new FrameLayout(context.getContext());
        mTBCircularProgress = new TBCircularProgress(context.getContext());
        final String msg = (String) params.get("content");
        if (msg != null) {
            mTBCircularProgress.setProgressText(msg);
        }


        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(WMViewUtil.dip2px(context.getContext(), 99),
                        WMViewUtil.dip2px(context.getContext(), 99));
        layoutParams.gravity = Gravity.CENTER;

        mContainerView.addView(mTBCircularProgress, layoutParams);

        mPopupWindow = new PopupWindow(context.getContext());
        // A fully transparent background, so only the progress view is visible over the page.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // setAttachedInDecor exists only from API 22.
            mPopupWindow.setAttachedInDecor(true);
        }
        mPopupWindow.setContentView(mContainerView);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Focusable, so the popup takes input while it is up.
        mPopupWindow.setFocusable(true);

        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. If the lookup finds
        // nothing, resourceId is 0 and the offset stays 0.
        int resourceId = context.getContext().getResources().getIdentifier(STATUS_BAR_HEIGHT,
                DIMEN, ANDROID
        );
        if (resourceId > 0) {
            statusBarHeight = context.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        final int finalY = statusBarHeight;

        int delay = -1;
        try {
            String delayStr = (String) params.get("delay");
            delay = Integer.parseInt(delayStr);

        } catch (Exception e) {
            delay = -1;
        }

        if (context.getContext() instanceof Activity) {
            if (delay > 0) {
                mDelayShowWaiting = true;
                // new Handler() binds to the calling thread's Looper, so the delayed show runs on
                // that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Success is sent only when the overlay is actually shown after the delay.
                        // A cancelled delayed show sends no result for this call.
                        if (mDelayShowHide) {
                            // hidden before the delay ran out; consume the request so later delayed shows work
                            mDelayShowHide = false;
                            mDelayShowWaiting = false;
                        } else {
                            mPopupWindow.showAtLocation(((Activity) context.getContext()).getWindow()
                                    .getDecorView(), Gravity.START | Gravity.TOP, 0,
                                    finalY);
                            mDelayShowWaiting = false;
                            context.success(new HashMap<String, Object>());
                        }
                    }
                }, delay);
            } else {
                mPopupWindow.showAtLocation(((Activity) context.getContext()).getWindow()
                        .getDecorView(), Gravity.START | Gravity.TOP, 0, finalY);
                context.success(new HashMap<String, Object>());
            }
        }
    }

    /**
     * Fails with {msg: "no permission"} when notifications appear blocked. An empty message sends
     * success without showing anything. Success is sent right away, before the posted toast is
     * displayed.
     */
    private void _toast(final JSInvokeContext callback, Map<String, Object> params) {

        final Map<String, Object> result = new HashMap<String, Object>();

        if (!isNotificationEnabled(callback.getContext())) {
            result.put("msg", "no permission");
            callback.failed(result);
            return;
        }

        String messageStr = "";
        int duration = 0;

        if (params.size() != 0) {
            JSONObject cfg = new JSONObject(params);
            messageStr = cfg.optString("message");
            duration = cfg.optInt("duration");
        }

        if (!TextUtils.isEmpty(messageStr)) {
            final String finalMessage = messageStr;
            // Durations above 3 become 1, Toast.LENGTH_LONG, and 0 to 3 pass through unchanged.
            // For example, 3000 becomes 1 and 0 stays 0, Toast.LENGTH_SHORT.
            duration = (duration > 3 ? 1 : duration);
            final int finalDuration = duration;
            WMLRuntime.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ModalBridge.class) {
                        // Cancels the previous toast first, so rapid calls replace the message
                        // instead of queueing.
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                        toast = Toast.makeText(callback.getContext(), finalMessage, finalDuration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
        callback.success(result);
    }

    /**
     * Below API 22 this always returns true. On newer systems it asks AppOpsManager whether
     * posting notifications is MODE_ALLOWED for this app's uid and package. Any failure along the
     * way leaves the default of true.
     */
    private static boolean isNotificationEnabled(Context context) {
        boolean enabled = true;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return true;
            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached by reflection
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get() is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            enabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Throwable e) {
            /* ignore */
        }
        return enabled;
    }

    /**
     * Uses the same permission gate as _toast. Success is sent before the posted cancel has run.
     */
    private void _hideToast(JSInvokeContext callback, Map<String, Object> params) {
        final Map<String, Object> result = new HashMap<String, Object>();

        if (!isNotificationEnabled(callback.getContext())) {
            result.put("msg", "no permission");
            callback.failed(result);
            return;
        }
        WMLRuntime.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ModalBridge.class) {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                }
            }
        });
        callback.success(result);
    }

    /**
     * The dismiss listener clears the field again, so onDestroy only ever sees a dialog that is
     * still open or about to close.
     */
    private void tracking(Dialog dialog) {
        this.activeDialog = dialog;
        this.activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ModalBridge.this.activeDialog = null;
            }
        });
    }
}
