/*
 * First registration step: it collects country, language, phone number and verification code, and
 * enables Next only when all of them are present and no phone error is shown. The country and
 * language pickers feed setCountryName, setCountryCode and setLanguage, which update the shared
 * fields and recompute the Next button. Unless the screen was opened to add another account, a
 * pick also switches the app's country and language. Next validates the code through
 * VerificationCodeView and, when the error is empty, passes a RegisterInfo to the host activity's
 * password step. A Facebook button, shown only for countries in a remotely configured list, starts
 * Facebook login after a one-time country confirmation.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.seller.center.common.module.login.PageConstants;
import app.seller.center.common.module.login.ResourceIds;
import app.seller.center.common.module.login.country.AccountStore;
import app.seller.center.common.module.login.country.picker.CountryPickerDialog;
import app.seller.center.common.module.login.country.picker.LanguagePickerDialog;
import app.seller.center.common.util.config.country.CountryConfig;
import app.seller.center.common.util.locale.language.LanguageUtil;
import app.seller.center.common.util.log.LogUtil;
import app.seller.center.common.util.network.NetworkUtil2;
import app.seller.center.common.util.preference.EnvPreferences;
import app.seller.center.common.util.track.SessionUtil;
import app.seller.center.common.util.ui.dialog.ErrorDialog;
import app.seller.center.common.util.ui.toast.ToastUtil2;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginEnviroment;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountRegisterFragment extends AbsBaseFragment implements View.OnClickListener {

    private static final String TAG = AccountRegisterFragment.class.getSimpleName();

    /**
     * Preference key, kept in EnvPreferences, that records that the country confirmation dialog
     * has been shown once, so it survives this fragment instance.
     */
    public static final String FIRST_CONFIRM_COUNTRY_KEY = "register_first_confirm_country";

    private View countryContainer;
    private View languageContainer;
    private TextView countryText;
    private TextView languageText;
    private TextView countryCodeText;
    private View countryCodeLine;
    private EditText mobileNumberInput;
    private TextView phoneNumberError;
    private VerificationCodeView verificationCodeView;
    private TextView nextButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private View thirdPartyRoot;

    /**
     * Set to true by setCountryName and setLanguage and never reset here; both must be true before
     * Next can be enabled.
     */
    private boolean hasCountry;
    private boolean hasLanguage;

    /**
     * Holds CountryItem.phoneCode, the dialing code shown as "+ code" and sent with the phone
     * number and the Facebook token.
     */
    private String countryCode;
    /**
     * An empty string means no country is chosen yet: getDefaultCountry then falls back to
     * CountryConfig, and the Facebook button shows a prompt instead of logging in.
     */
    private String countryName = "";
    private String language;


    private CountryPickerDialog countryDialog;
    private LanguagePickerDialog languageDialog;

    private CallbackManager callbackManager;
    /**
     * Filled from remote config in onCreateView and compared with the upper-cased
     * CountryConfig.getCountryCode() to decide whether the third-party login row is shown.
     */
    private Set<String> thirdLoginCountries = new HashSet<>();

    /**
     * Read from the "add_new_account" argument; when true, picker choices change only this form
     * and do not switch the app's country or language.
     */
    private boolean addNewAccount;

    /**
     * Stores the language, shows it in the dark text colour in place of the placeholder, marks it
     * as chosen and recomputes the Next button.
     */
    private void setLanguage(String language) {
        this.language = language;
        languageText.setText(language);
        languageText.setTextColor(0xFF333333);
        this.hasLanguage = true;
        updateNextButtonState();
    }

    private void showCountryDialog() {
        // The dialog is built once, with the country list and the default country as they are at
        // that moment; later taps only show it again.
        if (countryDialog == null) {
            countryDialog = new CountryPickerDialog(getActivity());
            countryDialog.setListener(new OnLoginDismissListener() {
                @Override
                public void onChangeEmail(String email) {
                }

                @Override
                public void onChangeCountry(CountryItem countryItem) {
                    // 发送切站指令
                    if (!addNewAccount) {
                        LoginEnviroment.switchCountry(countryItem.countryName);
                    }

                    setCountryName(countryItem.countryName);
                    setCountryCode(countryItem.phoneCode);
                    // A country with a first language opens the language picker; otherwise the
                    // language is forced to English. For example, picking a country whose
                    // language1 is empty while "Bahasa" is shown switches the language to
                    // "English".
                    if (!TextUtils.isEmpty(countryItem.language1)) {
                        showLanguageDialog();
                    } else {
                        // The comparison ignores case, so a displayed "english" also skips the
                        // reset.
                        if (!"English".equalsIgnoreCase(languageText.getText().toString())) {
                            onChangeLanguage("English");
                        }
                    }
                }

                @Override
                public void onChangeLanguage(String language) {
                    // 发送切站指令
                    if (!addNewAccount) {
                        LoginEnviroment.switchLanguage(language);
                        LanguageUtil.saveLanguage(getContext(), language);
                    }
                    setLanguage(language);
                }
            }, AccountStore.getInstance().getCountryList(), getDefaultCountry());
        }
        countryDialog.show();
    }

    private void showLanguageDialog() {
        // The dialog is created once, but setData below refreshes it before every show so it
        // follows later country changes.
        if (languageDialog == null) {
            languageDialog = new LanguagePickerDialog(getActivity());
            languageDialog.setListener(new OnLoginDismissListener() {
                @Override
                public void onChangeEmail(String email) {

                }

                @Override
                public void onChangeCountry(CountryItem countryItem) {

                }

                @Override
                public void onChangeLanguage(String language) {
                    if (!addNewAccount) {
                        // 发送切站指令
                        LoginEnviroment.switchLanguage(language);
                        LanguageUtil.saveLanguage(getContext(), language);
                    }
                    setLanguage(language);
                }
            });
        }
        // Uses the picked country name when there is one, so the language options match the last
        // country chosen.
        String country = getDefaultCountry();
        CountryItem countryItem = AccountStore.getInstance().getCountryItem(country);
        languageDialog.setData(countryItem, languageText.getText().toString());
        languageDialog.show();
    }

    private void updateNextButtonState() {
        // Next needs a country, a language, a non-empty phone number, an error label that is both
        // hidden and empty, and a non-empty code; the text watchers and the setters call this
        // after each change.
        if (this.hasCountry && this.hasLanguage && mobileNumberInput.getText().length() > 0
                && (phoneNumberError.getVisibility() != View.VISIBLE && phoneNumberError.getText().length() == 0)
                && verificationCodeView.getText().length() > 0) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * An empty countryName falls back to the configured default, for example "" gives
     * CountryConfig.getDefaultCountry().
     */
    private String getDefaultCountry() {
        if (!TextUtils.isEmpty(countryName)) {
            return countryName;
        }
        return CountryConfig.getDefaultCountry();
    }

    /**
     * Called at the end of onCreateView because the setters below write to views and read
     * thirdLoginCountries.
     */
    private void initDefaultValues() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave addNewAccount false and countryName empty.
            addNewAccount = args.getBoolean("add_new_account", false);
            countryName = args.getString("country_name", "");
        }
        String country = getDefaultCountry();
        if (!TextUtils.isEmpty(country)) {
            // The displayed name comes from CountryConfig.getCountryName, while the phone code
            // lookup below still uses the raw country value.
            setCountryName(CountryConfig.getCountryName(country));
            CountryItem countryItem = AccountStore.getInstance().getCountryItem(country);
            setCountryCode(countryItem.phoneCode);
            String language = CountryConfig.getLanguageName(country);
            if (!TextUtils.isEmpty(language)) {
                setLanguage(language);
            }
        } else {
            // With no country known, only the language is set to the English string, and
            // hasCountry stays false, so Next stays disabled until a country is picked.
            setLanguage(getResources().getString(ResourceIds.ResourceStrings.lazada_login_english));
        }
    }

    private void setPhoneNumberError(String message) {
        // A null or empty message clears and hides the label, so a later check that returns no
        // error removes an earlier one.
        if (TextUtils.isEmpty(message)) {
            phoneNumberError.setText("");
            phoneNumberError.setVisibility(View.GONE);
        } else {
            phoneNumberError.setText(message);
            phoneNumberError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by the 500 ms delay in onClick; it enables the button without re-checking the form.
     */
    private void enableNextButton() {
        nextButton.setEnabled(true);
    }

    /**
     * 失去焦点时校验手机号
     */
    private void validatePhoneOnFocus(View view, boolean hasFocus) {
        // The number is checked only when the field loses focus and is not empty; the callback's
        // message is passed to setPhoneNumberError.
        if (!hasFocus) {
            final String phone = mobileNumberInput.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                LoginHelper.checkRegistrationField("phone", phone, null, null,
                        (errorMsg) -> {
                            setPhoneNumberError(errorMsg);
                        });
            }
        }
    }

    private void setCountryCode(String code) {
        countryCode = code;
        countryCodeText.setText("+ " + countryCode);
        countryCodeText.setVisibility(View.VISIBLE);
        countryCodeLine.setVisibility(View.VISIBLE);
        // Re-sends the current number together with the new code, so the verification view always
        // holds a matching pair.
        verificationCodeView.setPhoneNumber(mobileNumberInput.getText().toString(),countryCode);
    }

    private void setCountryName(String name) {
        this.countryName = name;
        countryText.setText(this.countryName);
        countryText.setTextColor(0xFF333333);


        // Visibility follows CountryConfig's current country code, not the name passed in; with
        // the default config ["MY"], the row shows only when that code is "MY".
        String countryCode = CountryConfig.getCountryCode().toUpperCase();
        if (thirdLoginCountries.contains(countryCode)) {
            thirdPartyRoot.setVisibility(View.VISIBLE);
        } else {
            thirdPartyRoot.setVisibility(View.GONE);
        }

        this.hasCountry = true;
        updateNextButtonState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook CallbackManager so the callback registered in
        // loginWithFacebook receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View v) {
        if (v == nextButton) {

            SessionUtil.trackEvent("Page_register_mobile", "Page_register_mobile_next");
            // Disables the button and re-enables it after 500 ms, which blocks a quick double tap
            // from starting two validations.
            nextButton.setEnabled(false);
            nextButton.postDelayed(() -> enableNextButton(), 500);
            showProgress();
            // The result arrives in onFailed: an empty error means the code passed, and a
            // non-empty one only hides the progress indicator here.
            verificationCodeView.validateVerificationCode(new InputCheckListener() {
                @Override
                public void onFailed(String errorMsg) {
                    // The callback can arrive after the activity is gone; the casts assume the
                    // host is AccountRegisterActivity.
                    if (getActivity() == null || ((AccountRegisterActivity) getActivity()).isDestroyed()) {
                        return;
                    }
                    hideProgress();
                    if (TextUtils.isEmpty(errorMsg)) {
                        // Takes a snapshot of the current form values for the password step.
                        RegisterInfo params = new RegisterInfo();
                        params.country = countryName;
                        params.countryCode = countryCode;
                        params.language = language;
                        params.phoneNumber = mobileNumberInput.getText().toString();
                        params.verificationCode = verificationCodeView.getText();
                        ((AccountRegisterActivity) getActivity()).showPasswordFragment(params);
                    }
                }
            });
        } else if (v == instagramButton) {
            // no action for Instagram
        } else if (v == facebookButton) {
            // With no country picked, the user only gets an informational dialog and no login
            // starts.
            if(TextUtils.isEmpty(countryName)) {
                DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                builder.setTitle(getResources().getString(ResourceIds.ResourceStrings.lazada_login_ouath_first_confirm_title));
                builder.setContent(getResources().getString(ResourceIds.ResourceStrings.lazada_login_ouath_first_confirm_content2));
                builder.setConfirm(getResources().getString(ResourceIds.ResourceStrings.lazada_dashboard_help_dialog_btn), null);
                builder.create(getContext()).show();
            } else if(!EnvPreferences.getPreferences().getBoolean(FIRST_CONFIRM_COUNTRY_KEY,false)) {
                // On the first tap, the user confirms the country before logging in: the button
                // labelled with the global confirm text proceeds to Facebook login, and the other
                // button only dismisses the dialog.
                DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                builder.setTitle(getResources().getString(ResourceIds.ResourceStrings.lazada_login_ouath_first_confirm_title));
                builder.setContent(String.format(getResources().getString(ResourceIds.ResourceStrings.lazada_login_ouath_first_confirm_content), countryName));
                builder.setConfirm(getResources().getString(ResourceIds.ResourceStrings.lazada_login_ouath_first_confirm_btn), null);
                builder.setCancel(getResources().getString(ResourceIds.ResourceStrings.lazada_global_confirm), new DialogImp.DialogImpListener() {

                    @Override
                    public void onConfirm(DialogImp dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogImp dialog) {
                        loginWithFacebook();
                    }
                });
                builder.create(getContext()).show();
                // The flag is stored as soon as the dialog is shown, so even if the user dismisses
                // it, the next tap goes straight to login.
                EnvPreferences.getPreferences().putBoolean(FIRST_CONFIRM_COUNTRY_KEY, true);
            }else{
                loginWithFacebook();
            }
        } else if (v == countryContainer) {
            showCountryDialog();
        } else if (v == languageContainer) {
            showLanguageDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.ResourceViewIds.account_register_fragment_layout, container, false);
        view.findViewById(ResourceIds.ResourceLayoutIds.title_bar).setBackgroundColor(Color.WHITE);

        // A new callback manager is created with each view, and onActivityResult forwards to it.
        this.callbackManager = CallbackManager.Factory.create();

        // The config value is parsed as a JSON string array and defaults to ["MY"]; the set is
        // never cleared, so a recreated view adds its entries to the earlier ones.
        List<String> countries = JSON.parseArray(OrangeConfig.getInstance().getConfig("login_config", "Third_Login_Country", "[\"MY\"]"), String.class);
        thirdLoginCountries.addAll(countries);

        countryContainer = view.findViewById(ResourceIds.ResourceLayoutIds.country_container);
        countryText = view.findViewById(ResourceIds.ResourceLayoutIds.country);
        languageContainer = view.findViewById(ResourceIds.ResourceLayoutIds.language_container);
        languageText = view.findViewById(ResourceIds.ResourceLayoutIds.language);
        countryCodeText = view.findViewById(ResourceIds.ResourceLayoutIds.country_code);
        countryCodeLine = view.findViewById(ResourceIds.ResourceLayoutIds.country_code_line);

        mobileNumberInput = view.findViewById(ResourceIds.ResourceLayoutIds.et_mobile_number);
        phoneNumberError = view.findViewById(ResourceIds.ResourceLayoutIds.phone_number_error);
        verificationCodeView = view.findViewById(ResourceIds.ResourceLayoutIds.verification_code);
        nextButton = view.findViewById(ResourceIds.ResourceLayoutIds.next_btn);
        instagramButton = view.findViewById(ResourceIds.ResourceLayoutIds.instagram_btn);
        facebookButton = view.findViewById(ResourceIds.ResourceLayoutIds.facebook_btn);
        thirdPartyRoot = view.findViewById(ResourceIds.ResourceLayoutIds.third_party_root);

        // Build Button OnClickListener
        countryContainer.setOnClickListener(this);
        languageContainer.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the verification view's number in step with the input before the button
                // state is recomputed.
                verificationCodeView.setPhoneNumber(s.toString(), countryCode);
                updateNextButtonState();
            }
        });
        // Server-side phone validation runs on focus loss instead of on every keystroke.
        mobileNumberInput.setOnFocusChangeListener((v, hasFocus) -> validatePhoneOnFocus(v, hasFocus));
        verificationCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a code can enable or disable Next right away.
                updateNextButtonState();
            }
        });
        // Runs last so that every view and the third-party country set are ready before the
        // defaults are applied.
        initDefaultValues();
        return view;
    }

    @Override
    public void onResume() {
        // Reports the page view with the same page name and constant that refreshFragment uses.
        SessionUtil.trackPage(this.getActivity(), "Page_register_mobile", PageConstants.REGISTER_MOBILE_PAGE, null);
        super.onResume();
    }

    public void loginWithFacebook() {
        // Without a network connection the user gets a toast and no Facebook login starts.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil2.showToast(getContext(), getResources().getString(ResourceIds.ResourceStrings.lazada_app_nonet));
            return;
        }
        // The callback is registered on the shared LoginManager on every call, before logIn starts
        // the flow with only the public_profile permission.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Hands the Facebook token and the current dialing code to the third-party
                        // registration flow.
                        LoginHelper.navigateToThirdPartyRegister(loginResult.getAccessToken(), getActivity(), countryCode);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logDebug(TAG, "facebook login onCancel()");

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.logDebug(TAG, "facebook login onError: " + exception.toString());
                        // On an authorization error with a token still present, it logs out and
                        // starts the login again; with no current token nothing more happens.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                LoginManager.getInstance().logIn(AccountRegisterFragment.this, Arrays.asList("public_profile"));
                            }
                        } else {
                            // Other errors are shown to the user as the exception text in an error
                            // dialog.
                            new ErrorDialog(getContext(), exception.toString()).show();
                        }
                    }
                });
        LoginManager.getInstance().logIn(AccountRegisterFragment.this, Arrays.asList("public_profile"));
    }

    @Override
    public void refreshFragment() {
        // Repeats the onResume page tracking when the host refreshes this fragment.
        SessionUtil.trackPage(this.getActivity(), "Page_register_mobile", PageConstants.REGISTER_MOBILE_PAGE, null);
        super.refreshFragment();
    }
}
