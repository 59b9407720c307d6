/*
 * Shows a centered, title-less agreement dialog with scrolling text, and sends the user's choice
 * to a remote API when one of its two buttons is tapped. onClick passes "Y" or "N" to
 * submitAgreement, which builds the request. In the network callback it then notifies the
 * AgreementCallback, shows a failure toast, or dismisses. All UI work from that callback is posted
 * to a main-looper Handler, so views and toasts are touched on the UI thread whatever thread the
 * listener runs on. Each constructor call overwrites the static agree and disagree values with "Y"
 * and "N", so they match the strings onClick sends.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.account.UserSession;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import message.translation.TranslationAgreementUpdater;

import java.util.HashMap;
import java.util.Map;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Static and shared by every instance; initWindow replaces both values, so after any dialog is
     * built they read "Y" and "N" rather than the initial strings.
     */
    public static String agreeValue = "true";
    public static String disagreeValue = "false";
    public Context context;
    public TextView contentView;
    public TextView agreeButton;
    public TextView disagreeButton;
    /**
     * Bound to the main looper so results from the asynchronous request can update views and show
     * toasts on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May stay null; every call site checks it before invoking.
     */
    public AgreementCallback callback;

    public AgreementDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Called from the constructor. requestFeature has to come before initViews, because Android
     * rejects window features once content has been set.
     */
    public void initWindow(Context context) {
        agreeValue = "Y";
        disagreeValue = "N";
        this.context = context;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 93% of the screen width, truncated: a 1080-pixel-wide screen gives (int) 1004.4
        // = 1004, while the height follows the content.
        layoutParams.width = (int) (DisplayMetrics.getwidthPixels(this.context.getResources().getDisplayMetrics())
                * 0.93);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // With a transparent window background, only the content layout's own background is drawn
        // behind the views.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Sends value as translationAgreement together with the account type, then acts on the reply.
     * A reply with error code 200 and a parseable body whose data or result flag is true leads to
     * onAgree or onDisagree; an agreement first waits for the local update. A 200 reply with both
     * flags false just closes the dialog. A non-200 code shows a toast and closes it. A 200 reply
     * with a null or empty result map only closes it.
     */
    public final void submitAgreement(String value) {
        Map<String, Object> requestMap = new HashMap<>();
        // The API name is read from the remote API config under a fixed key; a missing or empty
        // entry falls back to the built-in name.
        String apiName = ConfigManager
                .getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_api_key");
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.app.seller.translation.agreement.update";
        }
        requestMap.put("apiName", apiName);
        requestMap.put("apiVersion", "1.0");
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("translationAgreement", value);
        requestData.put("userType", UserSession.getAccountType());
        // requestData is sent as a JSON string, not as a nested map.
        requestMap.put("requestData", requestData.toJSONString());

        ConnectionAdapterManager
                .instance().getConnection(1)
                .asyncRequest(requestMap, new IResultListener() {
                    @Override
                    public void onResult(int errorCode, Map<String, Object> resultMap) {
                        if (errorCode == 200) {
                            if (resultMap != null && !resultMap.isEmpty()) {
                                String responseData = String.valueOf(resultMap.get("responseData"));
                                JSONObject jsonObject = JSON.parseObject(responseData);
                                if (jsonObject != null) {
                                    // getBooleanValue yields false when the key is absent, so a
                                    // body lacking both flags counts as a failure.
                                    boolean data = jsonObject.getBooleanValue("data");
                                    boolean result = jsonObject.getBooleanValue("result");
                                    // Either flag being true is enough to treat the update as
                                    // accepted.
                                    boolean isSuccess = data || result;
                                    if (isSuccess && agreeValue.equals(value)) {
                                        // After the server confirms an agreement, the local
                                        // agreement state is also updated, and the callback and
                                        // dismiss wait for that update. If it fails, a toast says
                                        // so and the dialog stays open.
                                        TranslationAgreementUpdater.updateAgreement("true", "true", null, null, new TranslationAgreementUpdater.UpdateCallback() {
                                            @Override
                                            public void onSuccess() {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (callback != null) {
                                                            callback.onAgree();
                                                        }
                                                        if (isShowing()) {
                                                            dismiss();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(context, ResourceIdsSecondary.requestFailed, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        });

                                    }else {
                                        // Reached on a successful disagreement or on any reply
                                        // whose flags are both false. Only a success fires a
                                        // callback; in both cases the dialog closes.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isSuccess) {
                                                    if (agreeValue.equals(value)) {
                                                        if (callback != null) {
                                                            callback.onAgree();
                                                        }
                                                    }else {
                                                        if (callback != null) {
                                                            callback.onDisagree();
                                                        }
                                                    }
                                                }
                                                if (isShowing()) {
                                                    dismiss();
                                                }
                                            }
                                        });
                                    }

                                }
                                // Returning here skips the shared dismiss below, because each
                                // branch above schedules its own dismiss or, for an accepted
                                // agreement, leaves it to the update callback.
                                return;
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, ResourceIdsSecondary.requestFailed, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        // Reached after the toast for a non-200 code, and for a 200 reply whose
                        // result map is null or empty.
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
     * Sets the layout, wires both buttons to onClick and fills in the content text. It must run
     * after requestFeature and before the window attributes are read, which is the order
     * initWindow uses.
     */
    public final void initViews() {
        setContentView(ResourceIdsPrimary.agreementDialog);
        agreeButton = (TextView) findViewById(ResourceIds.agreeButton);
        disagreeButton = (TextView) findViewById(ResourceIds.disagreeButton);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        contentView = (TextView) findViewById(ResourceIds.agreementContent);
        // Makes the content TextView scroll when its text exceeds the view's bounds.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setContentText();
    }

    public final void setContentText() {
        String contentText = getContext().getString(ResourceIdsSecondary.agreementContent);
        contentView.setText(contentText);
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The int view id is widened to long for the comparison; ids other than the two buttons
        // are ignored.
        long id = v.getId();
        if (id == ResourceIds.agreeButton) {
            // These literals match agreeValue and disagreeValue as set by initWindow.
            submitAgreement("Y");

        } else if (id == ResourceIds.disagreeButton) {
            submitAgreement("N");
        }
    }

    public interface AgreementCallback {
        void onAgree();

        void onDisagree();
    }
}
