/*
 * Runs the seller sign-in screen. It reads the email, password and optional captcha inputs, checks
 * them, and passes credentials with the chosen country and language to the shared AccountStore,
 * which answers through the OnLoginCallback methods further down. Country and language come from
 * picker dialogs or fall back to CountryConfig defaults, and the country decides whether the
 * Facebook row is shown. The Facebook path gets an SDK token, asks the Graph API for the profile,
 * then calls the third-party oauth endpoint. The typed email and whether the captcha was showing
 * are kept in PendingLoginState static fields across fragment instances: they are written in
 * onPause and cleared on success.
 */
package com.global.seller.center.foundation.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.seller.center.module.foundation.login.PendingLoginState;
import app.seller.center.module.foundation.login.R;
import app.seller.center.module.foundation.login.ScrollHelper;
import app.seller.center.module.foundation.login.TrackingIds;
import app.seller.center.module.foundation.login.account.EmailPickerDialog;
import app.seller.center.module.foundation.login.presenter.AccountStore;
import app.seller.center.module.foundation.login.presenter.dialog.CountryPickerDialog;
import app.seller.center.module.foundation.login.presenter.dialog.LanguagePickerDialog;
import app.seller.center.module.middleware.config.EnvPreferences;
import app.seller.center.module.middleware.config.NavConfig;
import app.seller.center.module.middleware.config.env.EnvSettings;
import app.seller.center.module.middleware.data.country.CountryConfig;
import app.seller.center.module.middleware.kit.event.LocalEventManager;
import app.seller.center.module.middleware.kit.language.LanguageUtil;
import app.seller.center.module.middleware.kit.util.AppLogger;
import app.seller.center.module.middleware.kit.util.SessionCleaner;
import app.seller.center.module.middleware.network.NetworkUtil2;
import app.seller.center.module.middleware.track.SessionUtil;
import app.seller.center.module.middleware.ui.toast.ToastUtil2;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.impl.SoftKeyBoardListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance receives clicks, focus changes, keyboard events, login results from AccountStore
 * and local events. It registers itself as each of these listeners during attach, view creation
 * and event registration.
 */
public class LoginFragment extends AbsBaseFragment implements View.OnClickListener, OnLoginCallback, OnLoginDismissListener,
		View.OnFocusChangeListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, ILocalEventCallback {

	private final static String TAG = "LoginFragment";
    /**
     * AccountStore singleton; onCreateView points its callback at this fragment and onDestroy
     * calls destroy() on it.
     */
    private AccountStore loginPresenter;

    /**
     * Passed as the flags argument of hideSoftInputFromWindow, which means no extra flags.
     */
    private final static int DEFAULT_INT = 0;

    /**
     * Set only in onLoginSuccess. Once true, onPause no longer copies the email and captcha state
     * into PendingLoginState, so a finished login leaves no draft behind.
     */
    private boolean loginSucceeded;

    /**
     * Holds a country name, not a code: it is set from CountryItem.countryName. When empty,
     * getSelectedCountryCode falls back to CountryConfig's default name and getCountryCode
     * converts the name to a code.
     */
    private String selectedCountryCode;
    /**
     * Language label from onChangeLanguage. Null until then, so getLanguageCode uses the country's
     * default language.
     */
    private String selectedLanguage;

    private boolean isFromSwitchEnv;

    /**
     * Read from remote config on each onCreateView. When true, the create-shop button opens the
     * old registration start page instead of the account_register route.
     */
    private boolean useOldRegister;
    /**
     * Upper-case country codes that show the Facebook row. Filled from remote config with a
     * default of ["MY"]; the set collapses duplicates if onCreateView runs again.
     */
    private Set<String> thirdPartyCountries = new HashSet<>();

    /**
     * view
     */

    // country area code
    private View countryContainer;
    private TextView countryText;

    // language
    private View languageContainer;
    private TextView languageText;


    private EditText emailEdit;
    private View emailDeleteButton;
    private ImageView secureImage;

    private View emailArrow;
    private TextView emailError;

    private EditText passwordEdit;
    private View passwordDeleteButton;
    private ImageView eyeButton;
    private TextView passwordError;
    /**
     * False means the password is masked. Flipped only by togglePasswordVisibility.
     */
    private boolean passwordVisible;

    /**
     * The visibility of this container is the only record of whether a captcha is required.
     * triggerLogin, the editor action listener and onPause all read it.
     */
    private View verifyParent;
    private EditText verifyEdit;
    private View verifyImage;
    private TextView verifyError;
    /**
     * Shows the captcha bitmap delivered to onCaptchaSuccess.
     */
    private ImageView captchaImage;
    private View captchaRefreshButton;

    /**
     * Visible only when the current country code is in thirdPartyCountries; see
     * updateCountryDisplay.
     */
    private View thirdPartyRoot;
    private View forgotPasswordButton;

    private TextView signInButton;
    private View createShopButton;
    private ImageView facebookButton;

    /**
     * Created in onCreateView before facebookLogin registers on it. onActivityResult feeds results
     * back into it so the FacebookCallback fires.
     */
    private CallbackManager facebookCallbackManager;
    private ScrollView scrollView;

    private ScrollHelper scrollHelper;
    /**
     * The three dialog fields are kept so onPause can dismiss them. They are nulled afterwards,
     * and each show method builds a new dialog.
     */
    private CountryPickerDialog countryDialog;
    private LanguagePickerDialog languageDialog;
    private EmailPickerDialog emailDialog;

    /**
     * Preference key. Once it is true, the first-time country confirmation dialog before Facebook
     * login is skipped.
     */
    public final static String FIRST_CONFIRM_COUNTRY_KEY = "login_first_confirm_country";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView, so isAddNewAccount is known when the create-shop button
        // visibility is set there.
        super.onCreate(savedInstanceState);

        Bundle argBundle = getArguments();
        // A missing argument leaves isAddNewAccount false, which is the normal login mode.
        if (argBundle != null && argBundle.containsKey("add_new_account")) {
            isAddNewAccount = argBundle.getBoolean("add_new_account");
        }
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.login_main, container, false);
		View titleBar = root.findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.WHITE);

        // Must exist before any facebookLogin call, because registerCallback and onActivityResult
        // both use it.
        facebookCallbackManager = CallbackManager.Factory.create();

		// load remote login config
        useOldRegister = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("login_config", "Switch_To_Old_Register", "false"));
        // The JSON array default applies only when the remote key is absent; each entry is
        // compared against an upper-cased country code later.
        List<String> countryList = JSON.parseArray(OrangeConfig.getInstance().getConfig("login_config", "Third_Login_Country", "[\"MY\"]"), String.class);
        thirdPartyCountries.addAll(countryList);

		// bind view
		countryContainer = root.findViewById(R.id.country_container);
		countryText = root.findViewById(R.id.country);
		languageContainer = root.findViewById(R.id.language_container);
		languageText = root.findViewById(R.id.language);
		emailEdit = root.findViewById(R.id.login_email_et);
		emailDeleteButton = root.findViewById(R.id.login_email_delete_btn);
		emailArrow = root.findViewById(R.id.login_email_arrow);
		emailError = root.findViewById(R.id.login_email_error);
		passwordEdit = root.findViewById(R.id.login_password_et);
		passwordDeleteButton = root.findViewById(R.id.login_password_delete_btn);
		eyeButton = root.findViewById(R.id.login_eye);
		passwordError = root.findViewById(R.id.login_password_error);
		verifyParent = root.findViewById(R.id.login_veri_parent);
		verifyEdit = root.findViewById(R.id.login_veri_edit);
		verifyImage = root.findViewById(R.id.login_veri_img);
		verifyError = root.findViewById(R.id.login_verifi_error);
		captchaImage = root.findViewById(R.id.login_veri_netimag);
		captchaRefreshButton = root.findViewById(R.id.login_veri_refresh);
        thirdPartyRoot = root.findViewById(R.id.third_party_root);
		forgotPasswordButton = root.findViewById(R.id.login_forget);
		signInButton = root.findViewById(R.id.sign_in_btn);
		createShopButton = root.findViewById(R.id.create_shop_btn);
		facebookButton = root.findViewById(R.id.facebook_btn);

		countryContainer.setOnClickListener(this);
		languageContainer.setOnClickListener(this);
		emailEdit.setOnClickListener(this);
		emailDeleteButton.setOnClickListener(this);
		emailArrow.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		passwordDeleteButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
		captchaRefreshButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		createShopButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
        // Called after every view is bound, because the listeners it installs reference emailEdit,
        // passwordEdit, verifyEdit and verifyParent.
        bindInputListeners();

        // init presenter
        loginPresenter = AccountStore.getInstance();
		// The store reports captcha, country and login results back through this fragment's
		// OnLoginCallback methods.
		loginPresenter.setCallback(this);

		scrollHelper = new ScrollHelper(scrollView);

		// Add-account mode hides shop creation.
		createShopButton.setVisibility(this.isAddNewAccount ? View.GONE : View.VISIBLE);

        restoreLoginEmail();
        if (!TextUtils.isEmpty(PendingLoginState.savedEmail)) {
            emailEdit.setText(PendingLoginState.savedEmail);
            emailEdit.setSelection(PendingLoginState.savedEmail.length());
        }

        // The old captcha bitmap is not kept, so restoring the captcha state also fetches a new
        // image.
        if (PendingLoginState.verifyRequired) {
			showVerifyAndFetch();
        }

		// load offline package
        loadOfflinePackage();

		TextView environmentSwitchButton = root.findViewById(R.id.switch_environment_btn);
		LoginHelper.bindDebugEntry(environmentSwitchButton);

        TextView versionNameText = root.findViewById(R.id.debug_version);
        LoginHelper.setDebugVersionText(versionNameText);
		return root;
	}

    /**
     * Wires text watchers, IME actions and focus listeners for the three input fields; it must run
     * after the views are bound.
     */
    private void bindInputListeners() {
        // set typeface explicitly, otherwise the password shows as monospace
        passwordEdit.setTypeface(Typeface.DEFAULT);

        // auto scroll to right
        emailEdit.setHorizontallyScrolling(true);

        // add change listener
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field directly rather than the Editable argument; both hold the same
                // text at this point.
                boolean isEmpty = TextUtils.isEmpty(emailEdit.getText().toString());
                emailDeleteButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // Any email edit re-checks whether sign-in can be enabled and clears both the
                // email and password error lines.
                updateSignInButton();
                setEmailError(false, "");
                setPasswordError(false, "");
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows or hides the password clear button, re-checks the sign-in button and
                // clears the password error.
                updatePasswordClearButton();
            }
        });

        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a new captcha removes the previous captcha error and its red background.
                setVerifyError(false, "");
            }
        });

        // bind action
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // setVerifyVisible later changes the password action to NEXT while the captcha is shown,
        // so Enter moves on to the captcha instead of submitting.
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        verifyEdit.setImeOptions(EditorInfo.IME_ACTION_GO);

        // One listener is shared by all three fields. It acts on whichever field holds focus, not
        // on v. Enter from a hardware keyboard counts as well, since its actionId may not be one
        // of the IME actions.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    if (emailEdit.hasFocus()) {
                        passwordEdit.requestFocus();
                        // A null Editable counts as length 0, so the cursor is only moved when
                        // there is text to move past.
                        int length = passwordEdit.getText() == null ? 0 : passwordEdit.getText().toString().length();
                        if (length > 0) {
                            passwordEdit.setSelection(length);
                        }
                    } else if (passwordEdit.hasFocus()) {
                        // With no captcha required, the password field is the last input, so the
                        // keyboard is hidden and the login is sent.
                        if (verifyParent.getVisibility() != View.VISIBLE) {
                            // hide keyboard
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), DEFAULT_INT);
                            // send login request
                            triggerLogin(null);
                        } else { // verify edit
                            verifyEdit.requestFocus();
                        }
                    } else if (verifyEdit.hasFocus()) {
                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), DEFAULT_INT);
                        // send login request
                        triggerLogin(null);
                    }
                    // Returning true consumes the action, so the IME applies no default handling
                    // of its own.
                    return true;
                }
                // Other actions are left to the default handling.
                return false;
            }
        };
        emailEdit.setOnEditorActionListener(onEditorActionListener);
        passwordEdit.setOnEditorActionListener(onEditorActionListener);
        verifyEdit.setOnEditorActionListener(onEditorActionListener);

        // set focus change listener
        emailEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        verifyEdit.setOnFocusChangeListener(this);
    }

    /**
     * Does nothing when no IPluginService is returned.
     */
    private void loadOfflinePackage() {
		IPluginService pluginService = b.c.b.a.d.a_2.i().o(IPluginService.class);
		if (pluginService != null) {
			pluginService.loadNoUserOfflinePackage();
		}
	}

	/**
	 * setVerifyVisible is a no-op when the captcha is already shown, but a new captcha is fetched
	 * on every call. Repeated failures therefore each bring a fresh image.
	 */
	private void showVerifyAndFetch() {
        setVerifyVisible(true);
		loginPresenter.fetchCaptcha();
    }

	/**
	 * Stops with a no-network toast before touching the SDK. Otherwise it registers the result
	 * callback on the LoginManager singleton and then starts login with the public_profile and
	 * email permissions.
	 */
	private void facebookLogin() {
		if(!NetworkUtil2.isConnected(getContext())) {
			ToastUtil2.show(getContext(),getResources().getString(R.string.lazada_app_nonet));
			return;
		}

		LoginManager.getInstance().registerCallback(facebookCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult result) {

						// After the SDK login, asks the Graph API for id, name and email with the
						// new token; the fields are set on the request below.
						GraphRequest request = GraphRequest.newMeRequest(
								result.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										// A Graph error is shown as a toast only while the
										// fragment is still added. A null profile object with no
										// error ends the flow without any message.
										if (response.getError() == null) {

											if (object != null) {
                                                // The Facebook user id becomes oauthOpenId and the
                                                // access token becomes authorizationCode; oauthType
                                                // names the provider.
                                                final String openid = result.getAccessToken().getUserId();
												final String accessToken = result.getAccessToken().getToken();
												final String oauthType = "FACEBOOK";
												Map<String, String> param = new HashMap<>();
												param.put("oauthOpenId", openid);
												param.put("authorizationCode", accessToken);
												param.put("oauthType", oauthType);
												// optString returns an empty string when the profile
												// has no email field.
												final String userEmail = object.optString("email");

												DegradeMtopListener listener = new DegradeMtopListener() {
                                                    @Override
                                                    public void onResponseError(String code, String msg, JSONObject data) {
                                                        // account not bound yet: fall back to the third party register page
                                                        if ("LSMS_LZD_THRID_PARTY_LOGIN_E0001".equals(code) && !isAddNewAccount) {
															// The third-party register page gets the Facebook
															// token and the current country code.
															String countryCode = getCountryCode();
															LoginHelper.navigateToThirdPartyRegister(result.getAccessToken(), LoginFragment.this.getActivity(), countryCode);
                                                        } else {
                                                            // Other error codes, including the unbound code in
                                                            // add-account mode, are shown as a toast on the UI
                                                            // thread. They are dropped if the activity is gone.
                                                            final Activity activity = LoginFragment.this.getActivity();
                                                            if (activity != null) {
                                                                activity.runOnUiThread(() -> ToastUtil2.show(activity, msg));
                                                            }
                                                        }
                                                    }

													@Override
													public void onResponseSuccess(final String code, final String msg, final JSONObject data) {
                                                        // The response may arrive off the UI thread and
                                                        // after the fragment is detached, so a null activity
                                                        // ends handling here.
                                                        final Activity activity = LoginFragment.this.getActivity();
                                                        if (activity == null) {
                                                            return;
                                                        }
                                                        activity.runOnUiThread(() -> {
                                                            boolean isAddNewAccount1 = isAddNewAccount;
                                                            // The success response goes to a LoginListener built
                                                            // with the current mode, country name, language and
                                                            // the Facebook email.
                                                            LoginListener listener = new LoginListener(isAddNewAccount1, getSelectedCountryCode(), getLanguageCode());
                                                            listener.setParams(LoginFragment.this, userEmail);
                                                            listener.onResponseSuccess(code, msg, data);
                                                        });
									                }
												};

												// Add-account mode passes country and language
												// explicitly through LoginEnviroment.callMtop;
												// normal mode sends the same parameters through
												// NetUtil.request.
												if (isAddNewAccount) {
													LoginEnviroment.callMtop("mtop.lazada.lsms.user.thirdplatform.oauth", getSelectedCountryCode(), getLanguageCode(), param, listener);
												} else {
													NetUtil.request("mtop.lazada.lsms.user.thirdplatform.oauth", param, listener);
												}
                                            }

										} else if (isAdded()) {
											ToastUtil2.show(getContext(), response.getError().getErrorMessage());
										}
									}
								});

						Bundle parameters = new Bundle();
						parameters.putString("fields", "id,name,email");
						request.setParameters(parameters);
						// Runs asynchronously; onCompleted fires when the Graph response arrives.
						request.executeAsync();

					}

					@Override
					public void onCancel() {
					}

					// On an authorization error while an access token still exists, the SDK
					// session is logged out and login is started again with the same permissions.
					// Other errors are ignored.
					@Override
					public void onError(FacebookException e) {

						if (e instanceof FacebookAuthorizationException) {
							if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                LoginManager.getInstance().logIn(LoginFragment.this, Arrays.asList("public_profile", "email"));
                            }
						}
					}
				});
		// Started only after the callback is registered, so the result has a handler when it comes
		// back through onActivityResult.
		LoginManager.getInstance().logIn(this, Arrays.asList("public_profile", "email"));
	}

	@Override
	public void onResume() {
		// The page-appear event is tracked before super.onResume.
		SessionUtil.trackPageAppear(getActivity(), "Page_login_new", TrackingIds.PAGE_SPM, null);
		super.onResume();

		// This falls back to the default country name, so it is empty only when CountryConfig has
		// no default.
		final String selectedCountryCode = getSelectedCountryCode();

		if (!TextUtils.isEmpty(selectedCountryCode)) {
            // Shows the store's display name for the country, or the raw name when none is known.
            this.updateCountryDisplay(mapCountryName(selectedCountryCode));
            CountryItem countryItem = AccountStore.getInstance().getCountryItem(selectedCountryCode);
            if (countryItem != null) {
                // When the store knows the country, the default becomes the explicit selection.
                // Later getters, and the Facebook check in onClick, then see a chosen country.
                this.selectedCountryCode = countryItem.countryName;
            }

                String selectedLanguage = this.getLanguageCode();
                if (!TextUtils.isEmpty(selectedLanguage)) {
                    // Shows the chosen or default language; when both are empty, the English label
                    // resource is used.
                    this.setLanguageText(selectedLanguage);
                } else {
					this.setLanguageText(getResources().getString(R.string.lazada_login_english));
                }

        } else {
			// The placeholder text is what triggerLogin compares against to refuse login with no
			// country.
			this.countryText.setText(getResources().getString(R.string.lazada_login_country));
			this.setLanguageText(getResources().getString(R.string.lazada_login_english));
        }

        // The fetched list comes back through onCountrySuccess.
        if (EnvSettings.getInstance().getLoginConfig().loadCountryFromNet()) {
            loginPresenter.fetchCountries();
        }
    }

	@Override
	public void onPause() {
		super.onPause();

        // Open pickers are dismissed so they do not outlive the visible fragment. Nulling them
        // lets the next show call build a fresh dialog.
        if (emailDialog != null) {
            emailDialog.dismiss();
            emailDialog = null;
		}

        if (languageDialog != null) {
            languageDialog.dismiss();
            languageDialog = null;
        }

        if (countryDialog != null) {
            countryDialog.dismiss();
            countryDialog = null;
        }

		hideProgress();

		// Only an unfinished login saves the draft email and captcha flag for the next instance;
		// onLoginSuccess has already cleared them.
		if (!loginSucceeded) {
            PendingLoginState.savedEmail = emailEdit.getText().toString();
            PendingLoginState.verifyRequired = verifyParent.getVisibility() == View.VISIBLE;
        }
	}

	/**
	 * Returns the store's display name for the country, or the input unchanged when the store has
	 * none. Example: a name the store does not know comes back as given.
	 */
	private String mapCountryName(@NonNull String countryName) {
        String zhName = AccountStore.getInstance().getCountryDisplayName(countryName);
		if (!TextUtils.isEmpty(zhName)) {
			return zhName;
        }
		return countryName;
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent can receive messages keyed by
		// getEventType.
		LocalEventManager.getInstance().register(this);
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a field gaining focus changes anything. The other field's clear button is hidden,
        // and this field's button is shown if it has text. Losing focus leaves the buttons as they
        // are.
        if (v == emailEdit && hasFocus) { // email edit
            if (passwordDeleteButton.getVisibility() != View.GONE) {
                passwordDeleteButton.setVisibility(View.GONE);
            }
            String emailAccount = emailEdit.getText().toString();
            if (!TextUtils.isEmpty(emailAccount) && emailDeleteButton.getVisibility() != View.VISIBLE) {
                emailDeleteButton.setVisibility(View.VISIBLE);
            }
        } else if (v == passwordEdit && hasFocus) { // password edit
            if (emailDeleteButton.getVisibility() != View.GONE) {
                emailDeleteButton.setVisibility(View.GONE);
            }
            // Reads the password text despite the variable name.
            String emailAccount = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(emailAccount) && passwordDeleteButton.getVisibility() != View.VISIBLE) {
                passwordDeleteButton.setVisibility(View.VISIBLE);
            }
        } else if (v == verifyEdit && hasFocus) { // verify edit
            if (passwordDeleteButton.getVisibility() != View.GONE) {
                passwordDeleteButton.setVisibility(View.GONE);
            }
            if (emailDeleteButton.getVisibility() != View.GONE) {
                emailDeleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Stops local events before releasing the presenter, so no event triggers a login through
		// a destroyed store.
		LocalEventManager.getInstance().unregister(this);
		if (loginPresenter != null) {
			loginPresenter.destroy();
		}
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The keyboard callbacks below only log heights.
		SoftKeyBoardListener.attach(getActivity(), this);
	}


	@Override
	public void onClick(View v) {

		// Compares view identity because this one listener is set on every clickable view bound in
		// onCreateView.
		if (v == signInButton) {
			triggerLogin(null);

        } else if (v == emailEdit) { // email
			// Tapping the email field re-runs the password clear-button and sign-in checks and
			// clears the password error.
			updatePasswordClearButton();
        } else if (v == countryContainer) {
			showCountryDialog();
        } else if (v == languageContainer) {
			showLanguageDialog();
        } else if (v == forgotPasswordButton) {
			openForgotPassword();
        } else if (v == eyeButton) {
			togglePasswordVisibility();
		} else if (v == emailArrow) {
			showEmailDropdown();
		} else if (v == captchaRefreshButton) {
			refreshCaptcha();
		} else if (v == emailDeleteButton) {
			clearEmail();
		} else if (v == passwordDeleteButton) {
			clearPassword();
		} else if (v == createShopButton) {
            if (useOldRegister) {
				LoginHelper.openRegistrationStart(getContext());
            } else {
                SessionUtil.trackNextPage(TrackingIds.REGISTER_SPM, null);
                SessionUtil.trackClick("Page_login_new", "Page_login_new_register");

				// The register route opens in add-new-account mode.
				Bundle extras = new Bundle();
				extras.putBoolean("add_new_account", true);
				Nav.from(this.getContext()).withExtras(extras)
						.toUri(NavConfig.getScheme() + "://" + NavConfig.getHost() + "/account_register");
			}
		} else if (v == facebookButton) {
			// With no explicitly selected country, only an information dialog is shown and
			// Facebook login does not start.
			if (TextUtils.isEmpty(selectedCountryCode)) {
				DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
				builder.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
				builder.setContent(getResources().getString(R.string.lazada_login_ouath_first_confirm_content2));
				builder.setConfirm(getResources().getString(R.string.lazada_dashboard_help_dialog_btn), null);
				builder.create(getContext()).show();
			} else {
				// On the first attempt the dialog names the displayed country. Its cancel-slot
				// button starts Facebook login, and its confirm-slot button only dismisses.
				boolean isConfirmed = EnvPreferences.getPreferences().getBoolean(FIRST_CONFIRM_COUNTRY_KEY, false);
				if (!isConfirmed) {
					DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
					builder.setTitle(getResources().getString(R.string.lazada_login_ouath_first_confirm_title));
					builder.setContent(String.format(getResources().getString(R.string.lazada_login_ouath_first_confirm_content),
                            this.countryText.getText().toString()));
					builder.setConfirm(getResources().getString(R.string.lazada_login_ouath_first_confirm_btn), null);
					builder.setCancel(getResources().getString(R.string.lazada_global_confirm), new DialogImp.DialogImpListener() {
						@Override
						public void onConfirm(DialogImp dialog) {
							dialog.dismiss();
						}

						@Override
						public void onCancel(DialogImp dialog) {
							facebookLogin();
						}
					});
					builder.create(getContext()).show();
					// The flag is stored as soon as the dialog is shown, so the dialog is skipped
					// next time whichever button is used.
					EnvPreferences.getPreferences().putBoolean(FIRST_CONFIRM_COUNTRY_KEY, true);
				} else {
					facebookLogin();
				}
			}
		}
	}

    /**
     * Also sets the dark text colour, opaque 0x333333; onChangeLanguage sets only the text.
     */
    private void setLanguageText(String locate) {
		languageText.setText(locate);
		languageText.setTextColor(0xFF333333);
	}

	/**
	 * Called by the email picker. It runs when the new email differs from the field or is empty,
	 * for example after the last saved account is removed.
	 */
	@Override
	public void onChangeEmail(String email) {
		String currentEmail = emailEdit.getText().toString();

        // is change
		if (TextUtils.isEmpty(email) || !email.equals(currentEmail)) {
            emailEdit.setText(email);
            if (!TextUtils.isEmpty(email)) {
                emailEdit.setSelection(email.length());
            }

            // The arrow stays visible only while saved emails remain; INVISIBLE keeps its layout
            // space.
            String[] savedEmails = LoginModule.getInstance().getLoginEmails();
            boolean hasEmail = savedEmails != null && savedEmails.length > 0;
            emailArrow.setVisibility(hasEmail ? View.VISIBLE : View.INVISIBLE);

            // clear status
            setEmailError(false, "");
            setPasswordError(false, "");

            // The password is cleared because it belonged to the previous account.
            passwordEdit.setText("");

            // no saved account left
			if (!hasEmail) {
				ToastUtil2.show(getContext(), getResources().getString(R.string.lazada_login_clearaccountsuccess));
			}
		}
	}

	@Override
	public void onChangeCountry(CountryItem countryItem) {
		// Add-account mode changes only this screen's selection and leaves the app-wide country
		// alone.
		if (!this.isAddNewAccount) {
			LoginEnviroment.switchCountry(countryItem.countryName);
		}
		
		// Set before updateCountryDisplay, which reads it through getCountryCode to decide whether
		// to show the Facebook row.
		this.selectedCountryCode = countryItem.countryName;
		String zhCountryName = loginPresenter.getCountryDisplayName(countryItem.countryName);

        // update display
        updateCountryDisplay(zhCountryName);

        CountryItem savedCountryItem = loginPresenter.getCountryItem(countryItem.countryName);
        // A country with a first language listed opens the language picker. Otherwise the language
        // is forced to English, unless English is already displayed.
        if (savedCountryItem != null && !TextUtils.isEmpty(savedCountryItem.language1)) {
			showLanguageDialog();
		} else if (!"English".equalsIgnoreCase(languageText.getText().toString())) {
			onChangeLanguage("English");
        }

    }

    /**
     * Sets the label, then shows or hides the Facebook row by the upper-cased code. Example: set
     * {"MY"} with code "my" gives "MY", so the row is visible.
     */
    private void updateCountryDisplay(String countryName) {
        countryText.setText(countryName);
        countryText.setTextColor(0xFF333333);
        String countryArea = getCountryCode().toUpperCase();
        boolean isThirdParty = thirdPartyCountries.contains(countryArea);
        if (isThirdParty) {
            thirdPartyRoot.setVisibility(View.VISIBLE);
        } else {
            thirdPartyRoot.setVisibility(View.GONE);
        }
    }

	@Override
	public void onChangeLanguage(String locate) {

		// As with country, add-account mode does not switch or apply the app language.
		if (!this.isAddNewAccount) {
			LoginEnviroment.switchLanguage(locate);
			LanguageUtil.applyLanguage(this.getContext(), locate);
		}

		this.languageText.setText(locate);
		this.selectedLanguage = locate;
	}

    @Override
    public void onCountrySuccess(List<String> countryList) {
		// Results arriving while the fragment is hidden are dropped; the next onResume may fetch
		// again.
		if (!isVisible()) {
			return;
		}

		loginPresenter.updateCountries(countryList);
	}

    @Override
    public void onCaptchaSuccess(Bitmap imageBitmap) {
		// Late captcha results for a hidden fragment are ignored, so the progress indicator is
		// only hidden while the screen is shown.
		if (!isVisible()) {
			return;
		}
		hideProgress();
		if (imageBitmap != null) {
			captchaImage.setImageBitmap(imageBitmap);
		}
	}

    @Override
    public void onCaptchaFailure(String code, int failCount, String message) {
		if (!isVisible()) {
			return;
		}
		hideProgress();

        // LSMS_USER_E0003 is shown under the captcha field; any other code becomes a toast.
        if ("LSMS_USER_E0003".equals(code)) {
            setVerifyError(true, message);
        } else {
			ToastUtil2.show(getContext(), message);
		}
    }

    @Override
    public void onLoginSuccess() {
		if (!isVisible()) {
			return;
        }

        // Set before anything else, so the onPause that follows navigation does not write the
        // draft back.
        loginSucceeded = true;
        PendingLoginState.savedEmail = "";
        PendingLoginState.verifyRequired = false;

        hideProgress();
        // reset account related app state
        SessionCleaner.reset();
        // Navigation to /launcher/main is requested with CLEAR_TOP and NEW_TASK flags from this
        // activity.
        b.c.b.a.d.a_2.i().c("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getActivity());
    }

    @Override
    public void onLoginFailure(String typeOfError, int failCount, int countersign, String message) {
		// Maps each error code to an inline field error; unknown codes become a toast. Example:
		// E0007 with failCount 0 shows only the password error and no captcha.
		if (!isVisible()) {
			return;
		}

		hideProgress();

        if ("LSMS_USER_E0001".equals(typeOfError)) {
			setEmailError(true, message);
		} else if ("LSMS_USER_E0002".equals(typeOfError)) { // captcha error
            // A captcha error on a screen without a captcha first reveals and fetches one, then
            // marks it wrong.
            if (verifyParent.getVisibility() != View.VISIBLE) {
				showVerifyAndFetch();
            }
			setVerifyError(true, getString(R.string.lazada_login_verificationerror));
        } else if ("LSMS_USER_E0007".equals(typeOfError)) { // password error
			setPasswordError(true, getString(R.string.lazada_login_passworderror));
        } else if ("LSMS_USER_E0008".equals(typeOfError)) {
			setPasswordError(true, message);
            // This code carries its own message for the password line and clears any stale captcha
            // error.
            setVerifyError(false, "");
        } else if ("LSMS_USER_E00012".equals(typeOfError)) {
            setEmailError(true, message);
        } else {
			ToastUtil2.show(getContext(), message);
        }

        // Any failure with a count of one or more shows the captcha and fetches a new image.
        if (failCount >= 1) {
			showVerifyAndFetch();
		}
	}

	@Override
	public void onGoToRegister(String url) {
        // Does nothing while hidden or when no IPluginService is returned; otherwise the URL opens
        // as a plugin page with no logged-in user.
        if (!isVisible()) {
            return;
        }

        hideProgress();
        IPluginService service = b.c.b.a.d.a_2.i().o(IPluginService.class);
        if (service == null) {
            return;
        }

		service.openQapPageNoUser(getActivity(), "100011", url);
    }

	private void openRegistration() {
		if (b.c.b.a.d.a_2.i().o(IPluginService.class) != null) {
			onGoToRegister(EnvConfig.getEnvProperties().getLazadaDomain()
					+ "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D");
		}
	}

	@Override
	public void onOpenSecureCaptcha() {
		// Builds the secure captcha URL on the first configured H5 domain and opens it as a common
		// URL page.
		String url = EnvSettings.getInstance().getDomainConfig().getH5Domain(0) + "/m/secure/captcha";
		IPluginService service = b.c.b.a.d.a_2.i().o(IPluginService.class);
		if (service != null) {
			service.openCommonUrlPage(this.getActivity(), url, true, "", false);
		}
	}

	@Override
	public void refreshFragment() {
		// Tracks the page again, then re-runs the email restore, which also clears the password.
		SessionUtil.trackPageAppear(getActivity(), "Page_login_new", TrackingIds.PAGE_SPM, null);
		super.refreshFragment();

		hideProgress();
		restoreLoginEmail();
	}

	private void restoreLoginEmail() {
		// INVISIBLE rather than GONE keeps the field's layout fixed whether or not saved emails
		// exist.
		String[] emails = LoginModule.getInstance().getLoginEmails();
		boolean hasEmails = emails != null && emails.length > 0;
		emailArrow.setVisibility(hasEmails ? View.VISIBLE : View.INVISIBLE);

		String loginEmail = getSavedLoginEmail();
		String emailValue = emailEdit.getText().toString();
		// restore the saved login email when the field is empty
        if (!TextUtils.isEmpty(loginEmail) && TextUtils.isEmpty(emailValue)) {
            emailEdit.setText(loginEmail);
            emailEdit.setSelection(loginEmail.length());
        }

        // clear password text
        String password = passwordEdit.getText().toString();
        // The password is always cleared on restore, so a returning screen never keeps a typed
        // password.
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText("");
        }
    }

	private void openForgotPassword() {
		// Runs only when hosted by LoginActivity. The H5 page receives the typed email, country
		// name and language.
		if (this.getActivity() instanceof LoginActivity) {
            SessionUtil.trackNextPage(TrackingIds.FORGOT_PASSWORD_SPM, null);
            SessionUtil.trackClick("Page_login_new", "Page_login_new_forgotpw");

            LoginActivity activity = (LoginActivity) this.getActivity();
            HashMap<String, Object> params = new HashMap<>();
            params.put("emailkey", emailEdit.getText().toString());
            params.put("country_name", getSelectedCountryCode());
			params.put("language_name", getLanguageCode());
            activity.openH5Page("login_forget", params, true);
        }

	}

	/**
	 * Enabled only when both email and password are non-empty; the captcha is checked later in
	 * triggerLogin.
	 */
	private void updateSignInButton() {
        String selectedEmail = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (!TextUtils.isEmpty(selectedEmail) && !TextUtils.isEmpty(password)) {
            this.signInButton.setEnabled(true);
		} else {
			this.signInButton.setEnabled(false);
		}
	}

	private void updatePasswordClearButton() {
        String password = passwordEdit.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(password);

        // INVISIBLE keeps the password row's width stable while the button is hidden.
        this.passwordDeleteButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        updateSignInButton();

        setPasswordError(false, "");
    }

	/**
	 * set from the "add_new_account" argument
	 */
	private boolean isAddNewAccount;

	/**
	 * Converts the selected or default country name into its code through CountryConfig.
	 */
	private String getCountryCode() {
		return CountryConfig.getCountryCode(getSelectedCountryCode());
	}

    /**
     * The explicit selection wins; otherwise the default country name is used.
     */
    private String getSelectedCountryCode() {
        if (!TextUtils.isEmpty(this.selectedCountryCode)) {
			return this.selectedCountryCode;
		}

		return CountryConfig.getDefaultCountryName();
	}

    /**
     * The explicit choice wins; otherwise the default language of the selected or default country
     * is used.
     */
    private String getLanguageCode() {
        if (!TextUtils.isEmpty(this.selectedLanguage)) {
            return this.selectedLanguage;
		}

		return CountryConfig.getDefaultLanguage(getSelectedCountryCode());
	}

	/**
	 * deviceScore is null from the UI and carries the local event message from onEvent. The checks
	 * run in order: empty fields, country placeholder still shown, no network, then an empty
	 * captcha when one is required. Each check stops with a message before the store is called.
	 */
	private void triggerLogin(final String deviceScore) {

        final String userEmail = emailEdit.getText().toString();
        final String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(userEmail) || TextUtils.isEmpty(password)) {
			ToastUtil2.show(getContext(), getResources().getString(R.string.lazada_login_accountpasswordcannotempty));
            return;
        }

        final String country = countryText.getText().toString();
        // Detects "no country" by comparing the displayed text with the placeholder that onResume
        // sets.
        if (getResources().getString(R.string.lazada_login_country).equals(country)) {
            ToastUtil2.show(getContext(), getResources().getString(R.string.lazada_login_nocountryerror));
        } else {
            // read current data connection state
			boolean hasNetConnect = NetworkUtil2.isConnected(getContext());
			if(!hasNetConnect) {
				ToastUtil2.show(getContext(),getResources().getString(R.string.lazada_app_nonet));
			} else {
                showProgress();

                String verifyCode = "";
                if(verifyParent.getVisibility() == View.VISIBLE) {
					verifyCode = verifyEdit.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
						setVerifyError(true, "can't be null");
                        // Progress was shown just above, so it is hidden again before returning on
                        // an empty captcha.
                        hideProgress();
                        return;
                    }
                }

                String countryCode = getSelectedCountryCode();
				final String languageCode = getLanguageCode();

                // Results come back through onLoginSuccess or onLoginFailure.
                loginPresenter.login(userEmail, password, verifyCode, deviceScore, countryCode, languageCode, isAddNewAccount);
            }
        }
    }

    // open country picker dialog
    private void showCountryDialog() {

		countryDialog = new CountryPickerDialog(getActivity());
        // The picker gets the store's country list and preselects the current or default country;
        // it reports back through onChangeCountry.
        countryDialog.bind(this, loginPresenter.getCountryItems(), this.getSelectedCountryCode());
        countryDialog.show();
    }

    // open language picker dialog
    private void showLanguageDialog() {

		languageDialog = new LanguagePickerDialog(getActivity());
        languageDialog.setListener(this);
		String countryName = this.getSelectedCountryCode();
        CountryItem item = loginPresenter.getCountryItem(countryName);
        String selectedLan = languageText.getText().toString();
        // The currently displayed language label is passed in as the preselection.
        languageDialog.setData(item, selectedLan);
        languageDialog.show();
    }


    private void showEmailDropdown() {
        // Reports the picked email back through onChangeEmail.
        emailDialog = new EmailPickerDialog(getContext());
        emailDialog.setListener(this);
        emailDialog.show();
    }

    /**
     * Does nothing when the visibility is already as requested. Otherwise it swaps the password
     * IME action so Enter moves to the captcha while one is shown, and GONE removes the captcha
     * row's space when hidden.
     */
    private void setVerifyVisible(boolean visible) {
        boolean currentVisible = (verifyParent.getVisibility() == View.VISIBLE);
        if (visible == currentVisible) {
			return;
		}

		passwordEdit.setImeOptions(visible ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_GO);

        verifyParent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	/**
	 * toggle password visibility
	 */
	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		// The closed-eye icon marks the visible state, and the open eye marks the masked state.
		eyeButton.setImageResource(passwordVisible ? R.drawable.login_eye_close : R.drawable.login_eye_open);

        if (passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

		// The cursor is put back at the end after the transformation changes.
		if (passwordEdit.length() > 0) {
			passwordEdit.setSelection(passwordEdit.length());
        }
	}

    private void setEmailError(boolean visible, String errorText) {
        // No-op once detached, since text watchers and callbacks may still fire. INVISIBLE keeps
        // the layout stable, and callers pass an empty string when hiding.
        if (!isAdded()) {
			return;
		}

		boolean currentVisible = (emailError.getVisibility() == View.VISIBLE);
        if (visible != currentVisible) {
            emailError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        emailError.setText(errorText);
    }

    private void setPasswordError(boolean visible, String errorText) {
        if (!isAdded()) {
            return;
        }

        boolean currentVisible = (passwordError.getVisibility() == View.VISIBLE);
        if (visible != currentVisible) {
            passwordError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        passwordError.setText(errorText);
    }

    private void setVerifyError(boolean visible, String errorText) {
        if (!isAdded()) {
            return;
        }

        boolean currentVisible = (verifyError.getVisibility() == View.VISIBLE);
        if (visible != currentVisible) {
            // The captcha input background turns to the error drawable together with the message,
            // and back when cleared.
            verifyImage.setBackgroundResource(visible ? R.drawable.login_verification_error : R.drawable.login_verification);
            verifyError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        verifyError.setText(errorText);
    }

    @Override
	public void keyBoardHide(int h) {
		AppLogger.debug("keyBoardHide height=" + h);
	}

	@Override
	public void keyBoardShow(int h) {
		AppLogger.debug("keyBoardShow height=" + h);
	}

	@Override
	public String getEventType() {
		// The instance hash code makes the event type unique to this fragment, so only messages
		// addressed to it arrive in onEvent.
		return "fragment_login" + hashCode();
	}

	@Override
	public void onEvent(LocalMessage msg) {
		// Code 11 with a non-empty message starts a login, with the message passed as deviceScore.
		if (msg != null && msg.getCode() == 11) {
			String success = msg.getMessage();
			if (!TextUtils.isEmpty(success)) {
				triggerLogin(success);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Facebook callback manager, which completes the login
		// started in facebookLogin.
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private String getSavedLoginEmail() {
		String lastEmail = LoginModule.getInstance().getLoginEmail();
		if (!TextUtils.isEmpty(lastEmail) && lastEmail.indexOf('@') > 0) {
			return lastEmail;
		}

		return null;
	}

    private void clearEmail() {
        // clear email
        emailEdit.setText("");
        // Clearing the email also clears the password, since the password belongs to that account.
        emailDeleteButton.setVisibility(View.GONE);

        // clear password
        clearPassword();
    }

    private void clearPassword() {
        passwordEdit.setText("");
        // INVISIBLE matches updatePasswordClearButton, so the row keeps its width.
        passwordDeleteButton.setVisibility(View.INVISIBLE);
    }

    private void refreshCaptcha() {
        // read current data connection state
		boolean hasNetConnect = NetworkUtil2.isConnected(getContext());
		if(!hasNetConnect) {
			ToastUtil2.show(getContext(),getResources().getString(R.string.lazada_app_nonet));
		} else {
            showProgress();
			// fetch captcha
			loginPresenter.fetchCaptcha();
        }
    }
}
