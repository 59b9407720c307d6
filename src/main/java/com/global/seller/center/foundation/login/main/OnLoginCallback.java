package com.global.seller.center.foundation.login.main;

import android.graphics.Bitmap;

import java.util.List;

/** What a login page hears of its sign-in, captcha and country requests. */
public interface OnLoginCallback {
    void onOpenSecureCaptcha();

    void onCaptchaSuccess(Bitmap captchaBitmap);

    void onLoginSuccess();

    void onLoginFailure(String code, int errorCount, int leftCount, String message);

    void onGoToRegister(String url);

    void onCaptchaFailure(String code, int errorCount, String message);

    void onCountrySuccess(List<String> countries);
}
