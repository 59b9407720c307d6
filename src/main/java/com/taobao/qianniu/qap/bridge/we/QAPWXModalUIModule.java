/*
 * Replaces the Weex alert, confirm, prompt and toast bridge calls with CoAlertDialog dialogs and a
 * custom-styled, centred Toast. Each dialog method reads its texts from the JSON argument and
 * falls back to fixed button titles when they are empty. It sends the tapped button's title to the
 * script callback, then records the shown dialog through tracking so destroy can dismiss it if it
 * is still open. The Toast is kept in a field and reused across toast calls, with a fresh text
 * view set each time.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qui.QUI;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.module.WXModalUIModule;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class QAPWXModalUIModule extends WXModalUIModule {
    /**
     * Most recently shown dialog, set by tracking and cleared by that dialog's dismiss listener;
     * destroy reads it to close a dialog still on screen.
     */
    private android.app.Dialog activeDialog;
    /**
     * Created on the first toast call with that call's context and reused afterwards; later calls
     * change only its duration, view and position.
     */
    private Toast                       toast;

    /**
     * Called right after show, so the field refers to a dialog on screen; the dismiss listener
     * resets it to null, so destroy does not act on a closed dialog.
     */
    private void tracking(Dialog dialog) {
        activeDialog = dialog;
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activeDialog = null;
            }
        });
    }

    @Override
    @JSMethod(uiThread = true)
    public void alert(JSONObject message, final JSCallback callback) {
        // Dialogs need an Activity context; with any other context, or none, the call only logs
        // and returns, and the callback is never invoked.
        if (null == mWXSDKInstance.getContext() || !(mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String okTitle = "OK";
        String msg="";
        try {
            if(message!=null){
                // getString returns null for an absent key, so these reads overwrite the defaults
                // set above; the isEmpty checks below are what restore "" and "OK".
                msg=message.getString("message");
                okTitle = message.getString("okTitle");
            }

        } catch (Exception e) {
            WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        CoAlertDialog.Builder builder = new CoAlertDialog.Builder(mWXSDKInstance.getContext());
        builder.setMessage(msg);

        // Example: {"message":"Saved"} leaves okTitle null here, so the button reads OK and
        // pressing it calls back with "OK".
        final String okTitle_f = TextUtils.isEmpty(okTitle) ? "OK" : okTitle;
        builder.setPositiveButton(okTitle_f, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(okTitle_f);
                }
            }
        });
        CoAlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, so it is left through its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        tracking(dialog);
    }

    @Override
    @JSMethod(uiThread = true)
    public void confirm(JSONObject message, final JSCallback callback) {
        if (null == mWXSDKInstance.getContext() || !(mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }

        String okTitle = "OK";
        String cancelTitle = "Cancel";
        String msg = "";
        try {
            if(message!=null){
                msg = message.getString("message");
                okTitle = message.getString("okTitle");
                cancelTitle = message.getString("cancelTitle");
            }

        } catch (Exception e) {
            WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        CoAlertDialog.Builder builder = new CoAlertDialog.Builder(mWXSDKInstance.getContext());
        builder.setMessage(msg);

        final String okTitle_f = TextUtils.isEmpty(okTitle) ? "OK" : okTitle;
        builder.setPositiveButton(okTitle_f, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(okTitle_f);
                }
            }
        });
        // Each button reports its own title, so the script tells the choice apart by the string it
        // receives; with no titles given these are OK and Cancel.
        final String cancelTitle_f = TextUtils.isEmpty(cancelTitle) ? "Cancel" : cancelTitle;
        builder.setNegativeButton(cancelTitle_f, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(cancelTitle_f);
                }
            }
        });
        CoAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        tracking(dialog);
    }


    @Override
    public void destroy() {
        // Only the tracked dialog is closed, and only while it is showing; dismissing it fires the
        // listener set in tracking, which clears activeDialog.
        if (activeDialog != null && activeDialog.isShowing()) {
            WXLogUtils.w("Dismiss the active dialog");
            activeDialog.dismiss();
        }
    }
    @Override
    @JSMethod(uiThread = true)
    public void prompt(JSONObject message, final JSCallback callback) {
        if (null == mWXSDKInstance.getContext() || !(mWXSDKInstance.getContext() instanceof Activity)) {
            WXLogUtils.e("when call prompt mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }
        String cancelTitle = "Cancel";
        String okTitle = "OK";
        String msg = "";
        String defaultStr="";
        try {
            if(message!=null){
                msg = message.getString("message");
                okTitle = message.getString("okTitle");
                cancelTitle = message.getString("cancelTitle");
                defaultStr=message.getString("default");
            }

        } catch (Exception e) {
            WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        CoAlertDialog.Builder builder = new CoAlertDialog.Builder(mWXSDKInstance.getContext());
        builder.setMessage(msg);
        // Input box placed in the dialog body, pre-filled from the "default" key; its text is read
        // only when a button is pressed, so the callback gets whatever the user left in it.
        final EditText editText = new EditText(mWXSDKInstance.getContext());
        editText.setHint(R.string.please_input);
        editText.setBackgroundResource(R.drawable.bg_propmt_edit_selector);
        editText.setText(defaultStr);
        editText.setTextSize(14);
        editText.setTextColor(Color.parseColor("#60646e"));
        // Sizes are given in dp and converted to pixels for this context: 8dp padding inside the
        // box and an 80dp minimum height.
        int padding = QUI.dp2px(mWXSDKInstance.getContext(), 8);
        editText.setPadding(padding, padding, padding, padding);
        editText.setHintTextColor(Color.parseColor("#999999"));
        editText.setMinHeight(QUI.dp2px(mWXSDKInstance.getContext(), 80));
        // The four spacing arguments are 20dp, 0, 20dp, 0, converted the same way.
        builder.setView(editText, QUI.dp2px(mWXSDKInstance.getContext(), 20),0,QUI.dp2px(mWXSDKInstance.getContext(), 20),0);

        final String okTitle_f = TextUtils.isEmpty(okTitle) ? "OK" : okTitle;
        final String cancelTitle_f = TextUtils.isEmpty(cancelTitle) ? "Cancel" : cancelTitle;
        builder.setPositiveButton(okTitle_f, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // Example: typing abc and pressing OK with no custom titles calls back with
                    // {result: OK, data: abc}; the cancel button sends the same shape with its own
                    // title.
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("result",okTitle_f);
                    resultMap.put("data",editText.getText().toString());
                    callback.invoke(resultMap);
                }
            }
        }).setNegativeButton(cancelTitle_f, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("result",cancelTitle_f);
                    resultMap.put("data",editText.getText().toString());
                    callback.invoke(resultMap);
                }
            }
        });
        CoAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        tracking(dialog);

    }
    @Override
    @JSMethod(uiThread = true)
    public void toast(JSONObject options) {
        String msg = "";
        // Stays 0 when the key is absent, which maps to a short toast below.
        int duration = 0;
        try {
            if(options!=null){
                msg = options.getString("message");
                if (options.containsKey("duration")) {
                    // If this read throws, msg is already set, so the toast still shows, with
                    // duration 0.
                    duration = options.getInteger("duration");
                }
            }

        } catch (Exception e) {
            WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
        }

        // Nothing is shown for an empty or absent message; the call only logs.
        if (TextUtils.isEmpty(msg)) {
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
            return;
        }

        if (null == mWXSDKInstance.getContext()) {
            WXLogUtils.e("[WXModalUIModule] context is null ");
            return;
        }
        // The variable is reused to hold the Toast constant: values above 3, such as 5, give
        // LENGTH_LONG, while 3, 0 or an absent key give LENGTH_SHORT.
        duration = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (toast == null) {
            toast = Toast.makeText(mWXSDKInstance.getContext(), msg, duration);
        } else {
            toast.setDuration(duration);
        }
        // A new view is built on every call and set on the shared toast, which is how a reused
        // toast shows the current msg; the toast is then centred on screen.
        TextView textView = new TextView(mWXSDKInstance.getContext());
        textView.setTextColor(Color.WHITE);
        int padding = QUI.dp2px(mWXSDKInstance.getContext(), 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(14);
        textView.setBackgroundResource(R.drawable.custom_toast_text_bg);
        textView.setText(msg);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

}
