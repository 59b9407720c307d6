/*
 * Processes the login reply. An error becomes a captcha prompt or a failure with retry counts; a
 * success becomes an Account that is handed to the login service, recorded in monitoring and
 * reported to the callback. The constructors fix the mode: adding another account, the six-in-one
 * country flow, and the chosen country and language. setParams supplies the callback and email;
 * until it is called, results still reach the login service and monitoring but no callback. Every
 * callback call runs on the main thread and is dropped once onDestroy clears mCallback.
 */
package com.global.seller.center.foundation.login.main.mtop;

import android.text.TextUtils;

import shared.seller.app.core.login.module.ResourceIds;
import shared.seller.app.core.kit.base.util.AppLogger;
import shared.seller.app.core.kit.base.util.UserPrefs;
import shared.seller.app.core.kit.env.EnvPreferences;
import shared.seller.app.core.kit.env.runtime.AppRuntimeUtils;
import shared.seller.app.core.kit.env.text.StringUtils2;
import shared.seller.app.core.kit.locale.country.CountryConfig;
import shared.seller.app.core.kit.ui.toast.ToastUtil2;
import shared.seller.app.core.kit.ui.widget.loading.LoadingHelper;
import shared.route.service.core.launch.ServiceHub;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.LoginEnviroment;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求监听器
 */
public class LoginListener extends DegradeMtopListener {
    private static final String Tag = "LoginListener";
    /**
     * Value of the reply's openCaptcha field that turns an error into a captcha prompt instead of
     * a failure.
     */
    private static final int OPEN_CAPTCHA = 1;
    private OnLoginCallback mCallback;
    private String mEmail;
    private int mRet;
    /**
     * Filled from error replies and passed to onLoginFailure; they keep their earlier values when
     * a reply lacks the counts or they fail to parse.
     */
    private int mErrorCount;
    private int mLeftCount;

    /**
     * Set only through the four-argument constructor; it selects a separate error path and forces
     * the crossboard flag on success.
     */
    private boolean isFromSixinOneCountry = false;

    private String mCountryName;

    private String mLanguageName;

    /**
     * When true, a success switches to the new account and its country and language instead of
     * dispatching a normal login.
     */
    private boolean mAddNewAccount;

    public LoginListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(final String code, final String message, JSONObject data) {
        AppLogger.log("Login", "onResponseError:" + data);
        // In the six-in-one flow an error shows a toast, logs the user out, hides the loading view
        // and records a failure tagged Six_in_One, then returns without calling the callback.
        if (isFromSixinOneCountry) {
            ToastUtil2.showToast(AppRuntimeUtils.getContext(), ResourceIds.ResourceStrings.lazada_login_operation_failed_please_try_again_later);
            ILoginService loginService = ServiceHub.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                loginService.logout(null);
            }
            LoadingHelper.getInstance().dismiss();
            AppMonitor.Alarm.commitFail("Page_login", "login", "Six_in_One", code, message);
            return;
        }

        if (data != null) {
            // openCaptcha of 1 asks the callback to open a captcha; no failure is recorded and
            // onLoginFailure is not called.
            if (data.optInt("openCaptcha") == OPEN_CAPTCHA) {
                if (mCallback != null) {
                    AppRuntimeUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onOpenSecureCaptcha();
                            }
                        }
                    });
                }
                return;
            }

            String errorCount = data.optString("errorCount");
            String leftCount = data.optString("leftCount");
            // Counts are parsed only when errorCount is present. E.g. errorCount "2" and leftCount
            // "3" give onLoginFailure(code, 2, 3, message). If leftCount alone fails to parse,
            // mErrorCount is already updated and mLeftCount keeps its old value.
            if (!TextUtils.isEmpty(errorCount)) {
                try {
                    mErrorCount = Integer.valueOf(errorCount);
                    mLeftCount = Integer.valueOf(leftCount);
                } catch (NumberFormatException e) {
                }
            }
        }

        // Also reached when data is null, reporting the counts stored from earlier replies.
        AppMonitor.Alarm.commitFail("Page_login", "login", code, message);
        if (mCallback != null) {
            AppRuntimeUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoginFailure(code, mErrorCount, mLeftCount, message);
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String api, String version, JSONObject data) {
        AppLogger.log("Login", "onResponseSuccess");
        if (data == null) {
            return;
        }

        // A non-empty redirectUrl goes to the callback's onGoToRegister and ends processing; no
        // Account is built. The isNull checks here and below keep a JSON null from turning into
        // the text "null".
        String redirectUrl = data.isNull("redirectUrl") ? null : data.optString("redirectUrl");
        if (StringUtils2.hasText(redirectUrl)) {
            if (mCallback != null) {
                final String target = redirectUrl;
                AppRuntimeUtils.runOnMain(() -> {
                    if (mCallback != null) {
                        mCallback.onGoToRegister(target);
                    }
                });
            }
            return;
        }

        Account account = new Account();

        String errorCount = data.isNull("errorCount") ? null : data.optString("errorCount");
        if (!TextUtils.isEmpty(errorCount)) {
            try {
                account.errorCount = Integer.valueOf(errorCount);
            } catch (NumberFormatException e) {
            }
        }

        String loginEmail = data.isNull("email") ? null : data.optString("email");
        if (!TextUtils.isEmpty(loginEmail)) {
            mEmail = loginEmail;
        }

        account.userName = data.isNull("userName") ? null : data.optString("userName");
        account.userId = data.isNull("userId") ? null : data.optString("userId");
        account.sellerId = data.isNull("shortCode") ? null : data.optString("shortCode");
        // shortCode fills sellerId, showNick and shorCode alike; the reply's own sellerId goes to
        // realSellerId.
        account.showNick = account.sellerId;
        account.shorCode = account.sellerId;
        account.realSellerId = data.isNull("sellerId") ? null : data.optString("sellerId");
        account.shopId = data.optLong("shopId");
        account.shopName = data.isNull("shopName") ? null : data.optString("shopName");
        account.isMaster = data.optInt("isMaster");
        // A non-null phone marks the account as needing phone binding and keeps the number.
        if (data.has("phone") && !data.isNull("phone")) {
            account.needBinddingPhone = true;
            account.phone = data.optString("phone");
        }
        if (data.has("logoName") && !data.isNull("logoName")) {
            account.avatarUrl = UserPrefs.buildLogoUrl(data.optString("logoName"), true);
        }

        account.sid = data.isNull("sid") ? null : data.optString("sid");
        account.refreshToken = data.isNull("refreshToken") ? null : data.optString("refreshToken");
        // LoginModule sets the expiry times on the account from these values; missing fields
        // arrive as 0.
        LoginModule.updateTokenExpireTime(account, data.optLong("sessionExpireTime"), data.optLong("tokenExpireTime"));

        // 可跨境且是my地区
        String tempCountry = CountryConfig.getCountryCode(mCountryName);
        boolean crossboard = data.optBoolean("crossboard");
        // The crossboard preference, stored per userId, is true when the reply says crossboard and
        // the chosen country maps to "my", and it is always true in the six-in-one flow.
        if ((crossboard && "my".equals(tempCountry)) || isFromSixinOneCountry) {
            EnvPreferences.getEditor(account.userId).putBoolean("crossboard", true);
        } else {
            EnvPreferences.getEditor(account.userId).putBoolean("crossboard", false);
        }

        //是否为新卖家
        EnvPreferences.getEditor(account.userId).putBoolean("isNewSeller", data.optBoolean("newSeller"));

        // Module names keep the array's order with empty entries skipped; without the array,
        // account.module is left unset.
        JSONArray resultArray = data.optJSONArray("module");
        if (resultArray != null) {
            account.module = new ArrayList<>();
            int length = resultArray.length();
            for (int i = 0; i < length; i++) {
                String tempModule = resultArray.optString(i);
                if (!TextUtils.isEmpty(tempModule)) {
                    account.module.add(tempModule);
                }
            }
        }
        // The country and language switch happens before the account switch below.
        if (mAddNewAccount) {
            LoginEnviroment.switchCountryAndLanguage(mCountryName, mLanguageName);
        }

        // Without a login service the account is built but not stored; success is still recorded
        // and the callback still fires.
        ILoginService loginService = ServiceHub.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            AccountInfo loginInfo = new AccountInfo(account, mEmail, mCountryName, mLanguageName);
            if (mAddNewAccount) {
                loginService.switchAccount(account.userId, loginInfo, null);
            } else {
                loginService.dispatchLoginSuccess(mEmail, loginInfo);
            }
        }

        if (isFromSixinOneCountry) {
            AppMonitor.Alarm.commitSuccess("Page_login", "login", "Six_in_One");
        } else {
            AppMonitor.Alarm.commitSuccess("Page_login", "login");
        }
        if (mCallback != null) {
            AppRuntimeUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoginSuccess();
                    }
                }
            });
        }
    }

    /**
     * Sets the callback and the email used in AccountInfo; a non-empty email in the success reply
     * replaces it.
     */
    public void setParams(OnLoginCallback callback, String email) {
        mCallback = callback;
        mEmail = email;
    }

    public LoginListener(boolean addNewAccount, boolean isFromSixinOneCountry, String countryName, String languageName) {
        this.isFromSixinOneCountry = isFromSixinOneCountry;
        this.mCountryName = countryName;
        this.mLanguageName = languageName;
        this.mAddNewAccount = addNewAccount;
    }

    public LoginListener(boolean addNewAccount, String countryName, String languageName) {
        this(addNewAccount, false, countryName, languageName);
    }

    /**
     * Plain login: no account switch and not the six-in-one flow.
     */
    public LoginListener(String countryName, String languageName) {
        this(false, false, countryName, languageName);
    }
}
