/*
 * Shows a centred consent dialog for the translation feature and reports the user's choice to a
 * remote endpoint. Construction sets the shared agree/disagree values, builds the window and
 * content, and loads the agreement text from a local string or from a remote call. A button click
 * sends the matching value through submitAgreement; a successful agree is also confirmed through
 * TranslationAgreementUpdater, and only then does the listener hear of it and the dialog close.
 * Listener calls, toasts and dismissals there are posted to the main-looper handler so they run on
 * the UI thread whatever thread the callback uses.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.UiConfig;
import app.chat.ConfigUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import message.translation.TranslationAgreementUpdater;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class TranslationAgreementDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView agreeButton;
    private OnClickBtnListener listener;
    private Context context;
    private TextView contentView;
    /**
     * Bound to the main looper so UI work from network and updater callbacks runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TranslationAgreementDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    public TranslationAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    public TranslationAgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    /**
     * Static, so every instance shares them and each constructor's initWindow overwrites them:
     * "Y"/"N" when the local agreement is used, otherwise "true"/"false".
     */
    public static String agreeValue = "true";
    public static String disagreeValue = "false";

    /**
     * Sends value as translationAgreement with the account type. A 200 status with a parsed
     * response counts as success when "data" or "result" is true. A non-200 status shows a retry
     * toast and closes the dialog; a 200 with a null or empty map just closes it; a responseData
     * that parses to null returns and leaves the dialog open.
     */
    private void submitAgreement(final String value) {

        Map<String,Object> map = new HashMap<>();
        // The API name comes from the remote API map when that key has a non-empty value,
        // otherwise the built-in name below.
        String rest_api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_api_key");
        if (TextUtils.isEmpty(rest_api)){
            rest_api = "mtop.global.im.app.seller.translation.agreement.update";
        }
        map.put("apiName", rest_api);
        map.put("apiVersion", "1.0");
        map.put("needEcode", true);
        map.put("needSession", true);
        JSONObject requestObj = new JSONObject();
        requestObj.put("translationAgreement", value);
        requestObj.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        map.put("requestData", requestObj.toJSONString());
        // Runs asynchronously on connection 1; nothing closes the dialog until the result arrives.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
            @Override
            public void onResult(int check, Map<String, Object> map) {
                if (200 == check ) {
                    if (map != null && !map.isEmpty()) {
                        JSONObject responseObj = JSON.parseObject(String.valueOf(map.get("responseData")));
                        if (responseObj == null) {
                            return;
                        }

                        // Either flag being true counts; a missing key reads as false, so a body
                        // with neither counts as failure.
                        final boolean success = responseObj.getBooleanValue("data") || responseObj.getBooleanValue("result");
                        if (success && agreeValue.equals(value)) {
                            // Only a successful agree reaches this; the dialog stays open until
                            // the updater reports back.
                            TranslationAgreementUpdater.updateAgreement("true", "true", null, null, new TranslationAgreementUpdater.UpdateCallback() {
                                @Override
                                public void onSuccess() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onAgreeBtnClicked();
                                            }

                                            if (TranslationAgreementDialog.this.isShowing()) {
                                                TranslationAgreementDialog.this.dismiss();
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onError() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });
                        } else {
                            // Reached on failure or on a non-agree value: the listener hears only
                            // of success, a successful disagree calling onCancelBtnClicked, and
                            // the dialog closes either way.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        if (agreeValue.equals(value)) {
                                            if (listener != null) {
                                                listener.onAgreeBtnClicked();
                                            }
                                        } else {

                                            if (listener != null) {
                                                listener.onCancelBtnClicked();
                                            }
                                        }
                                    }

                                    if (TranslationAgreementDialog.this.isShowing()) {
                                        TranslationAgreementDialog.this.dismiss();
                                    }
                                }
                            });
                        }
                        // Returning skips the shared dismiss below, since each branch above
                        // already handles closing.
                        return;
                    }

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Reached on a non-200 status or on a 200 with a null or empty map; both close the
                // dialog without calling the listener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });

            }
        });
    }

    /**
     * Must run after the no-title feature is requested, because setContentView installs the
     * content.
     */
    private void initViews() {
        setContentView(R.layout.chatting_translation_dialog_agreement);

        agreeButton = findViewById(R.id.translation_dialog_agreement_btn_agree);
        cancelButton = findViewById(R.id.translation_dialog_agreement_cancel);
        cancelButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        contentView = findViewById(R.id.chatting_translation_dialog_agree_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadAgreementText();
    }


    /**
     * Local mode shows the bundled string. Remote mode asks the detail API with the access token
     * and key; a 200 with non-empty agreementText shows it parsed as HTML, a 200 without text
     * keeps the layout's text, and any other status falls back to the bundled string.
     */
    private void loadAgreementText() {
        if (UiConfig.getInstance().useLocalAgreement()) {
            contentView.setText(getContext().getString(R.string.im_translationAgreementContent));
        } else {
            Map<String,Object> map = new HashMap<>();
            String _api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_get_agreement_key");
            if (TextUtils.isEmpty(_api)){
                _api = "mtop.global.im.app.seller.translation.detail.get";
            }
            map.put("apiName", _api);
            map.put("apiVersion", "1.0");
            map.put("needEcode", true);
            map.put("needSession", true);
            JSONObject requestObj = new JSONObject();
            requestObj.put("accessToken", ConfigUtil.getAccessToken());
            requestObj.put("accessKey", ConfigUtil.getAccessKey());
            map.put("requestData", requestObj.toJSONString());
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(map, new IResultListener() {
                @Override
                public void onResult(int check, Map<String, Object> map) {

                    if (200 == check) {

                        if (map == null || map.isEmpty()) {
                            return;
                        }
                        JSONObject responseObj = JSON.parseObject(String.valueOf(map.get("responseData")));
                        if (responseObj == null) {
                            return;
                        }
                        String content = responseObj.getString("agreementText");
                        if (!TextUtils.isEmpty(content)) {
                            contentView.setText(Html.fromHtml(content));
                        }

                    } else {
                        contentView.setText(getContext().getString(R.string.im_translationAgreementContent));
                    }
                }
            });
        }

    }

    /**
     * Called from every constructor. It resets the shared agree/disagree values, then requests
     * FEATURE_NO_TITLE before initViews adds content, since Android rejects feature requests after
     * that. The width is 93% of the screen, truncated to int: a 1080 px wide screen gives 1004 px.
     */
    public void initWindow(Context context) {

        if (UiConfig.getInstance().useLocalAgreement()) {
            agreeValue = "Y";
            disagreeValue = "N";
        } else {
            agreeValue = "true";
            disagreeValue = "false";
        }

        this.context = context;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        View decor = window.getDecorView();
        // Clearing the decor padding lets the content reach the full computed width.
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.93d);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Removes the default dialog background so only the inflated layout draws.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Read only when a result arrives, so a listener set after the click is still notified.
     */
    public void setOnClickBtnListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored. In local mode "Y" and "N" are passed directly;
        // these match the values initWindow sets in that mode.
        @IdRes int id = v.getId();
        if (id == R.id.translation_dialog_agreement_btn_agree) {
            if (UiConfig.getInstance().useLocalAgreement()) {
                submitAgreement("Y");
            } else {
                submitAgreement(agreeValue);
            }
        } else{
            if (id == R.id.translation_dialog_agreement_cancel) {
                if (UiConfig.getInstance().useLocalAgreement()) {
                    submitAgreement("N");
                }else {
                    submitAgreement(disagreeValue);
                }
            }
        }
    }


    /**
     * Receives the outcome of a successful submission; neither method is called when the request
     * fails.
     */
    public static interface OnClickBtnListener {
        public void onAgreeBtnClicked();

        public void onCancelBtnClicked();
    }
}
