/*
 * Static helpers shared by the login and registration screens. Debug builds get an
 * environment-switch entry and a version label; switching environment logs out and restarts the
 * process through an alarm-scheduled splash intent. Registration forms are built from a list of
 * layout entities into a LinearLayout. refreshSubmitState then enables submit only when every
 * child reports valid, and checkRegistrationField asks the server to validate one field. Other
 * helpers fetch the user's name and email through the Facebook Graph API for third-party
 * registration, keep first-login flags, and navigate to the entry and registration pages.
 */
package com.global.seller.center.foundation.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.b.a.d.a_2;
import shared.seller.app.common.middleware.kit.intent.IntentFactory;
import shared.seller.app.common.middleware.core.AppUriConfig;
import shared.seller.app.common.middleware.core.PrefUtil;
import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;
import shared.seller.app.common.middleware.core.process.ProcessRestarter;
import shared.seller.app.common.middleware.config.store.KvStore;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.foundation.login.view.ContentCheckBox;
import com.global.seller.center.foundation.login.view.InputItem;
import com.global.seller.center.foundation.login.view.PhoneNumberInputItem;
import com.global.seller.center.foundation.login.view.SellerTypeSelectView;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import eq.AppEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录，注册等逻辑帮助类
 */

public class LoginHelper {

    /**
     * Store name and global key used by shouldShowFirstLogin and markFirstLogin.
     * shouldShowFirstLogin also uses the account string itself as a key.
     */
    private static final String FIRST_LOGIN_KEY = "first_login";
    private static final String SHARE_NAME = "loginshare";

    /**
     * 绑定debug按钮
     * @param debugView
     */
    public static void bindDebugEntry(TextView debugView) {
        // In non-debug builds nothing changes, and the view keeps its layout visibility.
        if (AppRuntimeUtils.isDebug()) {
            debugView.setVisibility(View.VISIBLE);
            debugView.setOnClickListener((v) -> {
                // The selected environment argument is ignored; any selection logs out and
                // restarts the app.
                EnvConfig.showSwitchEnvDialog(debugView.getContext(), i -> logoutAndRestart());
            });
        }
    }

    /**
     * 在debug版本，设置版本号，增加版本信息和环境信息
     * @param version
     */
    public static void setDebugVersionText(TextView version) {
        // 显示版本号
        if (AppRuntimeUtils.isDebug()) {
            StringBuilder sb = new StringBuilder();
            // Builds text of the form "V<versionName>-Debug-<envName>", with a fixed suffix
            // appended afterwards.
            sb.append("V").append(EnvConfig.getEnvProperties().getVersionName());
            sb.append("-Debug-").append(EnvConfig.getEnvName());
            sb.append("1127-1514");
            version.setText(sb);
            version.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新提交按钮的状态
     * @param inputLayout
     * @param submitButton
     */
    public static void refreshSubmitState(LinearLayout inputLayout, TextView submitButton) {
        // Every child must implement IInputItem, or the cast throws. A layout with no children
        // counts as all valid and enables the button.
        int childCount = inputLayout.getChildCount();
        boolean allValid = true;
        for (int i = 0; i < childCount; i ++) {
            IInputItem inputItem = (IInputItem) inputLayout.getChildAt(i);
            if (!inputItem.isValid()) {
                allValid = false;
                // One invalid item is enough to disable submit, so the loop stops there.
                break;
            }
        }
        if (allValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 检查注册的某个项
     * @param key
     * @param value
     * @param phone
     * @param nationCode
     * @param checkListener
     */
    public static void checkRegistrationField(String key, String value, String phone, String nationCode, InputCheckListener checkListener) {
        Map<String, String> apiParams = new HashMap<>();
        // field and value are always sent. phone and nationCode are added only when non-empty.
        apiParams.put("field", key);
        apiParams.put("value", value);

        if (!TextUtils.isEmpty(phone))
        {
            apiParams.put("phone", phone);
        }

        if (!TextUtils.isEmpty(nationCode))
        {
            apiParams.put("nationCode", nationCode);
        }

        // AppEnvironment.getCountryCode() must not return null here; the code is sent upper-cased.
        apiParams.put("basedCountry", AppEnvironment.getCountryCode().toUpperCase());
        apiParams.put("lazMall", "0");

        // Both callbacks post to the UI thread before touching the listener, so it may update
        // views.
        NetUtil.request("mtop.global.merchant.onboard.registration.app.fieldCheck", apiParams, new DegradeMtopListener() {
            @Override
            public void onResponseError(String api, String errorCode, JSONObject errorPayload) {
                AppRuntimeUtils.runOnUiThread(() -> checkListener.onFailed("error"));
            }

            @Override
            public void onResponseSuccess(String api, String errorCode, JSONObject payload) {
                JSONArray data = payload.optJSONArray("data");
                // An empty or missing data array produces no callback at all. Only the error of
                // the first entry is reported.
                if (data != null && data.length() > 0) {
                    JSONObject object = data.optJSONObject(0);
                    String error = object.optString("error");
                    AppRuntimeUtils.runOnUiThread(() -> checkListener.onFailed(error));
                }
            }
        });
    }

    /**
     * 构建注册项
     * @param context
     * @param itemList
     * @param itemLayout
     * @param onChangeListener
     */
    public static void addRegisterItems(Context context, List<RegisterLayoutEntity> itemList, LinearLayout itemLayout, OnChangeListener onChangeListener) {
        // A null or empty list adds nothing. Views are appended in list order after any children
        // already in the layout.
        if (itemList != null && itemList.size() > 0) {
            for (RegisterLayoutEntity itemEntity : itemList) {
                // Entries without a name are skipped. Names not matched below also produce no
                // view.
                if (TextUtils.isEmpty(itemEntity.name))
                {
                    continue;
                }

                if ("email".equals(itemEntity.name)
                        || "promoCode".equals(itemEntity.name)
                        || "promoCodeLink".equals(itemEntity.name)
                        || "shopName".equals(itemEntity.name))
                {
                    InputItem registerInoutItem = new InputItem(context, itemEntity);
                    registerInoutItem.setEditTextHint(itemEntity.content);
                    registerInoutItem.setOnChangeListener(onChangeListener);
                    itemLayout.addView(registerInoutItem);
                }

                else if ("password".equals(itemEntity.name) || "confirmPassword".equals(itemEntity.name))
                {
                    InputItem registerInoutItem = new InputItem(context, itemEntity);
                    registerInoutItem.setIsPassword(true);
                    registerInoutItem.setEditTextHint(itemEntity.content);
                    // Text input with the password variation, so the characters are masked.
                    registerInoutItem.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registerInoutItem.setOnChangeListener(onChangeListener);
                    itemLayout.addView(registerInoutItem);
                }
                else if ("agreement".equals(itemEntity.name))
                {
                    ContentCheckBox contentCheckBox = new ContentCheckBox(context, itemEntity);
                    contentCheckBox.setContent(itemEntity.content);
                    contentCheckBox.setOnChangeListener(onChangeListener);
                    itemLayout.addView(contentCheckBox);
                }
                else if ("verificationCode".equals(itemEntity.name))
                {
                    VerificationCodeView verificationCodeView = new VerificationCodeView(context, itemEntity);
                    verificationCodeView.setEditTextHint(itemEntity.content);
                    verificationCodeView.setOnChangeListener(onChangeListener);
                    itemLayout.addView(verificationCodeView);
                }
                else if ("phone".equals(itemEntity.name))
                {
                    PhoneNumberInputItem phoneInputItem = new PhoneNumberInputItem(context, itemEntity);
                    phoneInputItem.setEditTextHint(itemEntity.content);
                    // Phone input type, so the keyboard offers a dial pad.
                    phoneInputItem.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneInputItem.setOnChangeListener(onChangeListener);
                    itemLayout.addView(phoneInputItem);
                }
                else if ("sellerType".equals(itemEntity.name))
                {
                    SellerTypeSelectView sellerTypeSelectView = new SellerTypeSelectView(context, itemEntity);
                    sellerTypeSelectView.setOnChangeListener(onChangeListener);
                    itemLayout.addView(sellerTypeSelectView);
                }
            }
        }
    }

    public static void navigateToThirdPartyRegister(AccessToken accessToken, Context context, String countryCode) {
        Bundle parameters = new Bundle();
        // Limits the Graph response to the id, name and email fields.
        parameters.putString("fields", "id,name,email");
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        // A null object means no user data came back, and then no navigation
                        // happens.
                        if (object != null) {
                            final String name = object.optString("name");
                            // optString returns an empty string when the email is absent, so
                            // navigation still goes ahead with an empty email.
                            final String email = object.optString("email");
                            // Passes the token and user id with the profile data, so the register
                            // page receives the account credentials from the access token.
                            Nav.from(context)
                                    .withString("name", name)
                                    .withString("email", email)
                                    .withString("countryCode", countryCode)
                                    .withString("userId", accessToken.getUserId())
                                    .withString("token", accessToken.getToken())
                                    .toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + "/third_party_account_register");
                        }
                    }
                });
        request.setParameters(parameters);
        // The request runs in the background; navigation happens later in onCompleted.
        request.executeAsync();
    }

    /**
     * 检查首次登录标记或该账号的登录标记
     * @param account
     * @return
     */
    public static boolean shouldShowFirstLogin(String account) {
        // Returns true if either the global flag or the per-account flag is set. Missing values
        // read as false.
        return PrefUtil.getBoolean(SHARE_NAME, FIRST_LOGIN_KEY, false)
                || PrefUtil.getBoolean(SHARE_NAME, account, false);
    }

    /**
     * 标记已登录过
     */
    public static void markFirstLogin() {
        // Sets only the global flag; per-account keys are not written here.
        KvStore.getInstance().put(SHARE_NAME, FIRST_LOGIN_KEY, true);
    }

    /**
     * 打开注册起始页
     * @param context
     */
    public static void openRegistrationStart(Context context) {
        // If the plugin service is unavailable, the call does nothing.
        IPluginService pluginService = a_2.i().o(IPluginService.class);
        if (pluginService != null) {
            String url = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D";
            pluginService.openQapPageNoUser(context, "100011", url);
        }
    }

    /**
     * 重启应用
     */
    private static void restartApp(Context context) {
        Intent intent = IntentFactory.createIntent(context, "splash", null);
        // The request code is random in 0..65533. FLAG_CANCEL_CURRENT cancels any matching earlier
        // PendingIntent before this one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(0xfffe), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set before the process is killed, so the splash screen starts about 100 ms
        // later in a fresh process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        ProcessRestarter.killProcess(context, "plugin");
        // Ends this process. System.exit(0) only runs if the process is still alive afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 打开登陆入口界面
     * @param context
     */
    public static void openRegisterLoginEntry(Context context) {
        // CLEAR_TOP removes activities above an existing entry screen. NEW_TASK lets this start
        // from a non-Activity context.
        Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .toUri(AppUriConfig.getScheme() + "://" + AppUriConfig.getHost() + "/register_login_entry");
    }

    /**
     * 一些debug行为，如切换环境，要求将应用重启
     */
    public static void logoutAndRestart() {
        // Logout runs before the restart, so the new process starts without a session.
        LoginModule.getInstance().logout();
        restartApp(AppRuntimeUtils.getContext());
    }

}
