/*
 * Completes a third-party sign-in or registration of oauth type FACEBOOK, using the email, country
 * code, user id and token passed in the launching Intent. onCreate first calls the oauth endpoint.
 * A success is handed to LoginListener as a login and the main screen replaces the task, while one
 * specific error code loads the registration form instead. The form's input views are built in the
 * container with the email pre-filled, and the phone item is linked to the verification-code view
 * so that view receives each new number. On click the inputs plus the oauth id and token are
 * submitted, and a reply holding sellerInfo is treated as a login that opens the main screen.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.app.common.base.module.login.ResourceIds;
import lib.app.common.base.framework.config.thread.AppRuntimeUtils;
import lib.app.common.base.framework.env.country.CountryConfig;
import lib.routing.base.api.launcher.Router;
import lib.ui.widget.toast.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.foundation.login.view.PhoneNumberInputItem;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc: 第三方注册账号使用的activity 适用于 facebook
 */

public class ThirdPartyAccountRegisterActivity extends AbsBaseActivity implements View.OnClickListener, OnChangeListener {

    private LinearLayout container;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private TextView signUpButton;

    private String name; // 第三方名字
    private String email; // 第三方邮箱
    private String countryCode; // 手机所在国家的编码
    private String userId; // 第三方id
    private String token; // 第三方token
    private List<RegisterLayoutEntity> entities;
    /**
     * Set when the form contains a phone entity; its listener forwards the number to
     * verificationCodeView, which is assigned in the same form-building loop.
     */
    private PhoneNumberInputItem phoneItem;
    private VerificationCodeView verificationCodeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the registration fragment, so the container, title bar and
        // sign-up button ids match.
        setContentView(ResourceIds.ResourceViewIds.third_party_account_register_activity_layout);
        initBaseViews();

        TitleBar titleBar =  findViewById(ResourceIds.ResourceLayoutIds.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);

        // getStringExtra returns null for any extra the caller did not supply, and these values
        // are sent to the server unchanged.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        countryCode = getIntent().getStringExtra("countryCode");
        userId = getIntent().getStringExtra("userId");
        token = getIntent().getStringExtra("token");


        container = findViewById(ResourceIds.ResourceLayoutIds.view_container);
        instagramButton = findViewById(ResourceIds.ResourceLayoutIds.instagram_btn);
        facebookButton = findViewById(ResourceIds.ResourceLayoutIds.facebook_btn);

        signUpButton = findViewById(ResourceIds.ResourceLayoutIds.sign_up_btn);
        signUpButton.setOnClickListener(this);

        // The form is only built if this oauth check fails with the expected code; a success
        // leaves the screen without any form.
        verifyOauthLogin();
    }

    private void verifyOauthLogin() {
        Map<String, String> param = new HashMap<>();
        // The Intent's userId and token are sent as the oauth open id and authorization code.
        param.put("oauthOpenId", userId);
        param.put("authorizationCode", token);
        param.put("oauthType", "FACEBOOK");

        NetUtil.request("mtop.lazada.lsms.user.thirdplatform.oauth", param, new DegradeMtopListener() {
            @Override
            public void onResponseError(String code, String msg, JSONObject result) {
                runOnUiThread(() -> {
                    // Only this exact code leads to registration; any other error code shows a
                    // toast and leaves the screen without a form.
                    if ("LSMS_LZD_THRID_PARTY_LOGIN_E0001".equals(code)) {
                        loadRegisterForm();
                    } else {
                        ToastUtils.show(ThirdPartyAccountRegisterActivity.this, "login failed");
                    }
                });
            }

            @Override
            public void onResponseSuccess(String code, String msg, JSONObject result) {
                runOnUiThread(() -> {
                    // The oauth result is handed to LoginListener with the country key and secret,
                    // which processes it as a login response before navigation.
                    String key = CountryConfig.getKey();
                    String secret = CountryConfig.getSecret();
                    new LoginListener(key, secret).
                            onResponseSuccess(code, msg, result);

                    // CLEAR_TASK together with NEW_TASK starts the main screen in a fresh task,
                    // removing this activity and everything below it.
                    Router.getInstance().to("/launcher/main")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(ThirdPartyAccountRegisterActivity.this);

                    finish();
                });
            }
        });
    }

    private void loadRegisterForm() {
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("from", "APP");
        // Unlike the fragment's request, this adds the platform so the server can return the form
        // for this oauth type.
        param.put("platform", "FACEBOOK");
        NetUtil.request("mtop.global.merchant.onboard.registration.init", param, new DegradeMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                hideProgress();
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject result) {
                hideProgress();
                String data = result.optString("data");
                entities = JSON.parseArray(data, RegisterLayoutEntity.class);
                runOnUiThread(() -> {
                    LoginHelper.addRegisterItems(ThirdPartyAccountRegisterActivity.this, entities, container, ThirdPartyAccountRegisterActivity.this);
                    // After the views are added, the children are walked again to pre-fill values
                    // and to capture the phone and verification-code views.
                    int size = container.getChildCount();
                    for (int i = 0; i < size; i++) {
                        IInputItem item = (IInputItem) container.getChildAt(i);
                        RegisterLayoutEntity entity = item.getEntity();
                        if ("email".equals(entity.name)){
                            // Pre-fills the email from the Intent; a missing extra passes null.
                            item.setStringContent(email);
                        }
                        else if ("shopName".equals(entity.name)) {
                            // 店铺名不预填
                        }
                        else if ("phone".equals(entity.name)) {
                            phoneItem = (PhoneNumberInputItem) item;
                            phoneItem.setCountryCode(countryCode);
                            // On each phone edit, the verification view receives the current
                            // number and the Intent's country code, and the button state is then
                            // re-evaluated. The verificationCodeView field is read when the edit
                            // happens, by which time this loop has assigned it if the form has a
                            // verificationCode item.
                            phoneItem.setOnChangeListener(() -> {
                                verificationCodeView.setPhoneNumber(phoneItem.getStringContent(), countryCode);
                                LoginHelper.refreshSubmitState(container, signUpButton);
                            });

                        }
                        else if ("verificationCode".equals(entity.name)) {
                            verificationCodeView = (VerificationCodeView) item;
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onChanged() {
        LoginHelper.refreshSubmitState(container, signUpButton);
    }

    @Override
    public void onClick(View v) {
        if (v == signUpButton) {

            // With no form loaded, a click does nothing and no progress is shown.
            int size = container.getChildCount();
            if (size == 0) {
                return;
            }

            // Progress is shown before the request is built and hidden only in the submit
            // callbacks.
            showProgress();

            JSONArray agreementJsonArray = new JSONArray();
            Map<String, String> param = new HashMap<>();
            // Same name-to-key mapping as the fragment, but this form carries phone and
            // verificationCode instead of password fields. Agreement items add their entity value
            // to a JSON array, and unknown names are ignored.
            for (int i = 0; i < size; i++) {
                IInputItem item = (IInputItem) container.getChildAt(i);
                String name = item.getEntity().name;
                if ("email".equals(name)){
                    param.put("email", item.getStringContent());
                }
                else if ("shopName".equals(name)) {
                    param.put("shopName", item.getStringContent());
                }
                else if ("phone".equals(name)) {
                    String password = item.getStringContent();
                    param.put("phone", password);
                }
                else if ("verificationCode".equals(name)) {
                    String confirmPassword = item.getStringContent();
                    param.put("verificationCode", confirmPassword);
                }
                else if ("agreement".equals(name)) {
                    agreementJsonArray.put(item.getEntity().value);
                }
                else if ("sellerType".equals(name)) {
                    param.put("sellerType", item.getStringContent());
                }
            }


            // Besides the form values, the oauth type, open id and token from the Intent link the
            // new account to the third-party login.
            param.put("agreement", agreementJsonArray.toString());
            param.put("basedCountry", CountryConfig.getCountryCode().toUpperCase());
            param.put("nationalCode", countryCode);
            param.put("type", "FACEBOOK");
            param.put("openId", userId);
            param.put("authCode", token);

            NetUtil.request("mtop.global.merchant.onboard.registration.app.submit", param, new DegradeMtopListener() {
                @Override
                public void onResponseError(String s, String s1, JSONObject jsonObject) {
                    AppRuntimeUtils.runOnMainThread(() ->{
                        hideProgress();
                        ToastUtils.show(ThirdPartyAccountRegisterActivity.this, "register failed");
                    });
                }

                @Override
                public void onResponseSuccess(String code, String msg, JSONObject result) {
                    AppRuntimeUtils.runOnMainThread(() -> {
                        hideProgress();
                        // The call counts as a registration only when the reply contains a
                        // sellerInfo object, and only that object, not the whole result, is passed
                        // to LoginListener.
                        JSONObject jsonObject = result.optJSONObject("sellerInfo");
                        if (jsonObject != null) {

                            String key = CountryConfig.getKey();
                            String secret = CountryConfig.getSecret();
                            new LoginListener(key, secret).
                                    onResponseSuccess(code, msg, jsonObject);

                            Router.getInstance().to("/launcher/main")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(ThirdPartyAccountRegisterActivity.this);

                            finish();
                        }
                        else {
                            // Without sellerInfo the user stays on the form to try again.
                            ToastUtils.show(ThirdPartyAccountRegisterActivity.this, "register failed");
                        }
                    });
                }
            });
        }
    }
}
