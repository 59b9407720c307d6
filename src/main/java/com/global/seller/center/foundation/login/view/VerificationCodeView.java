/*
 * A verification-code input row for registration: an edit field plus a send button that requests
 * an SMS code for the stored phone and country code. A send response whose first entry is not of
 * type "error" starts a 60-second countdown run by mHandler. The countdown disables the button and
 * relabels it each second until it enables it again. An "error" response is shown as a toast
 * through the same handler. Losing focus checks the typed code remotely through LoginHelper, and
 * the returned message drives the error label that isValid also reads. setPhoneNumber must be
 * called before a send, since the request uses whatever values are stored.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.app.base.common.login.res.ResourceIds;
import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import lib.app.core.modules.middleware.ui.utils.ToastUtil;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerificationCodeView extends FrameLayout implements IInputItem, View.OnClickListener {

    private static final int MSG_UPDATE_SEND_BTN = 1;
    private static final int MSG_TOAST = 2;

    private EditText mVerificationCodeEt;
    private TextView mSendBtn;
    private RegisterLayoutEntity mEntity;
    private String mResendLabel;
    private TextView mErrorMsg;

    private String mPhoneNumber;
    private String mCountryCode;
    /**
     * True while the countdown runs; setPhoneNumber reads it so a phone change cannot enable the
     * button mid-countdown.
     */
    private boolean mIsInCountdown;

    /**
     * Seconds left in the countdown; reset to 60 on each accepted send and reduced by one per
     * tick, ending at -1.
     */
    private int mSeconds = 60;
    /**
     * Countdown ticks and toasts both go through this handler, so they run on the looper of the
     * thread that created the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SEND_BTN:
                    // Trace: a send sets 60, the first tick shows "(60s)" and leaves 59; the tick
                    // at 1 shows "(1s)" and leaves 0; the next tick takes the else branch,
                    // restores the send label and queues nothing more.
                    if (mSeconds > 0) {
                        mIsInCountdown = true;
                        mSendBtn.setEnabled(false);
                        mSendBtn.setText(mResendLabel + " (" + mSeconds + "s)");
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEND_BTN, 1000);
                    } else {
                        mIsInCountdown = false;
                        mSendBtn.setEnabled(true);
                        mSendBtn.setText(getResources().getString(ResourceIds.ResourceStrings.lazada_login_sms_send));
                        mSendBtn.invalidate();
                    }
                    // Runs on both branches, so after the final tick the counter sits at -1 until
                    // the next send resets it.
                    mSeconds--;
                    break;
                case MSG_TOAST:
                    // Non-string payloads are dropped without a toast.
                    if (msg.obj instanceof String) {
                        ToastUtil.show(getContext(), (String) msg.obj);
                    }
                    break;
            }
        }
    };

    public VerificationCodeView(Context context) {
        super(context);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor sets mEntity; with the other three, getEntity returns null.
     */
    public VerificationCodeView(Context context, RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    private void init() {
        mResendLabel = getResources().getString(ResourceIds.ResourceStrings.lazada_login_sms_resend);
        FrameLayout.inflate(getContext(), ResourceIds.ResourceViewIds.verification_code_item_layout, this);
        mVerificationCodeEt = findViewById(ResourceIds.ResourceLayoutIds.et_verification_code);
        mSendBtn = findViewById(ResourceIds.ResourceLayoutIds.send_btn);
        mErrorMsg = findViewById(ResourceIds.ResourceLayoutIds.error_info);

        mSendBtn.setOnClickListener(this);
        // Leaving the field triggers a server check with no listener, which only updates the error
        // label.
        mVerificationCodeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                validateVerificationCode(null);
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mVerificationCodeEt.addTextChangedListener(watcher);
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    @Override
    public String getStringContent() {
        return mVerificationCodeEt.getText().toString();
    }

    public String getText() {
        return mVerificationCodeEt.getText().toString();
    }

    @Override
    public boolean isValid() {
        // All three must hold: some text typed, the error label not visible, and its text empty,
        // so a check that left either in place keeps the form invalid.
        return mVerificationCodeEt.getText().length() > 0 && mErrorMsg.getVisibility() != VISIBLE && mErrorMsg.getText().length() == 0;
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            // 验证码元素埋点
            SessionUtil.trackClick("Page_register_mobile", "Page_register_mobile_send");
            requestFocusFromTouch();
            Map<String, String> params = new HashMap<>();
            // If setPhoneNumber was never called, null values go into the map unchanged.
            params.put("phone", mPhoneNumber);
            params.put("nationCode", mCountryCode);
            NetUtil.request("mtop.global.merchant.onboard.registration.app.sendOtp", params, new DegradeMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String v, JSONObject data) {
                    // Debug builds only: fills the field with the response's mockData so the code
                    // need not be typed.
                    if (AppRuntimeUtils.isDebug()) {
                        JSONObject context = data.optJSONObject("context");
                        if (context != null) {
                            mVerificationCodeEt.setText(context.optString("mockData"));
                        }
                    }
                    // Only the first entry of data is inspected; an empty or missing array starts
                    // neither a toast nor a countdown.
                    JSONArray array = data.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        JSONObject obj = array.optJSONObject(0);
                        String type = obj.optString("type");
                        if ("error".equals(type)) {
                            // MSG_TOAST
                            String content = obj.optString("content");
                            // An error entry with empty content is ignored without any message.
                            if (!TextUtils.isEmpty(content)) {
                                Message message = Message.obtain();
                                message.what = MSG_TOAST;
                                message.obj = content;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // MSG_UPDATE_SEND_BTN
                            mSeconds = 60;
                            // Any pending tick is removed first, so a repeated send restarts at 60
                            // instead of running two countdowns that each take a second off.
                            mHandler.removeMessages(MSG_UPDATE_SEND_BTN);
                            mHandler.sendEmptyMessage(MSG_UPDATE_SEND_BTN);
                        }
                    }
                }

                @Override
                public void onResponseError(String apiName, String v, JSONObject data) {
                }
            });
        }
    }

    public void setEditTextHint(String hint) {
        mVerificationCodeEt.setHint(hint);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        // Each call adds another watcher and none is removed, so calling this twice notifies the
        // listener twice per edit.
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChanged();
            }
        });
    }

    public void setPhoneNumber(String phone, String countryCode) {
        mPhoneNumber = phone;
        mCountryCode = countryCode;
        // Send is enabled only when both values are non-empty and no countdown is running; for
        // example, an empty country code disables it.
        mSendBtn.setEnabled(!TextUtils.isEmpty(mPhoneNumber) && !TextUtils.isEmpty(mCountryCode) && !mIsInCountdown);
    }

    @Override
    public void setStringContent(String content) {
        mVerificationCodeEt.setText(content);
    }

    public void validateVerificationCode(final InputCheckListener inputCheckListener) {
        final String code = mVerificationCodeEt.getText().toString();
        // An empty field skips the check, so any earlier error label stays as it was.
        if (!TextUtils.isEmpty(code)) {
            LoginHelper.checkRegistrationField("verificationCode",
                    code, mPhoneNumber, mCountryCode, errorMessage -> {
                        // An empty message hides the label; either way its text is replaced by the
                        // message, so isValid sees the latest result.
                        if (TextUtils.isEmpty(errorMessage)) {
                            mErrorMsg.setVisibility(GONE);
                        } else {
                            mErrorMsg.setVisibility(VISIBLE);
                        }
                        mErrorMsg.setText(errorMessage);
                        if (inputCheckListener != null) {
                            inputCheckListener.onFailed(errorMessage);
                        }
                    });
        }
    }
}
