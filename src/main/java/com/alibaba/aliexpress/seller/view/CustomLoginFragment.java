/*
 * Adds a remembered-account history, a privacy consent gate and a debug environment switcher to a
 * library login screen. onCreateView builds the base view, then wires the toolbar, the visible
 * account field, the history list and the privacy row, in that order. The user types into a
 * separate display field (fakeAccountET), which can hold a masked username. The real account field
 * mAccountET is only given its final value when the login button is pressed, taken from the
 * selected saved account or from the typed text. After a successful login, the account, the
 * password (kept only when the remember box is checked) and the avatar URL go to the front of an
 * encrypted JSON history of at most five entries.
 */
package com.alibaba.aliexpress.seller.view;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.login.sdk.core.LocaleHelper;
import lib.login.sdk.core.process.ProcessHelper;
import lib.login.sdk.core.widget.text.PasswordTransformation;
import lib.login.router.core.service.ServiceRouter;
import platform.client.login.sdk.ui.res.generated.AppResources;
import lib.seller.foundation.common.util.base.locale.LanguageUtil;
import app.util7.AppLogger;
import app.seller.center.common.util.preference.EnvPreferences;
import lib.seller.foundation.common.util.env.debug.AppRuntimeUtils;
import base.seller.center.foundation.kit.log.LogUtil;
import lib.seller.foundation.common.util.config.country.CountryConfig;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class CustomLoginFragment extends AliUserLoginFragment {

    private static String pageTrackTag   = "pageTrack";
    private static String logTag = "CustomLoginFragment";
    /**
     * Name of the private SharedPreferences file that updateAvatar reads. Its keys are remote
     * avatar URLs and its values are local replacements.
     */
    public static String avatarPrefsName = "user-avatars";

    private CheckBox  privacyCheckBox;
    private TextView  privacyText;

    /**
     * Non-null only while the fields show a saved history entry. The account watcher and the login
     * button both branch on it.
     */
    private SavedAccount   currentAccount;
    private AccountHistory history = new AccountHistory();

    private CheckBox        saveAccountCheckBox;
    private EditText        fakeAccountET;
    private LinearLayout    historyLayout;
    private ImageView       expandHistoryIv;

    /**
     * Watches the display account field. While a saved entry is shown, any real edit wipes both
     * fields and drops the selection, because the masked text could never be turned back into the
     * username. Otherwise the typed text is mirrored into mAccountET.
     */
    private TextWatcher accountTextWatcher = new TextWatcher() {
        private String s;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            s = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // setText with identical content still fires callbacks. Comparing against the snapshot
            // from beforeTextChanged filters out those no-op changes.
            if (TextUtils.equals(charSequence.toString(), s)) return;
            AppLogger.debug("AccountPwd", "onTextChanged");
            if (currentAccount != null) {
                // Example: the saved username "alice" shows as "a***e". Typing or deleting one
                // character clears the account and password fields and forgets the selection.
                clearInputs();
            } else {
                mAccountET.setText(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Shows the clear button of the focused field and hides it when focus leaves. An empty field
     * returns early, so its button keeps whatever visibility it already had.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            if (view != null && view instanceof EditText && TextUtils.isEmpty(((EditText) view).getText().toString())) {
                return;
            }

            View clearButton;
            if (view == fakeAccountET) {
                clearButton = mAccountClearBtn;
            } else if (view == mPasswordET) {
                clearButton = mPasswordClearBtn;
            } else {
                AppLogger.warn("FocusChangeListener no match view");
                return;
            }

            if (b) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };


    public static void exitApp(Context context) {
        killAllProcesses(context);
    }

    /**
     * currentAccount is nulled first. Clearing fakeAccountET fires the watcher again, and with no
     * selection that call mirrors an empty string into mAccountET instead of re-entering
     * clearInputs.
     */
    private void clearInputs() {
        currentAccount = null;
        onClearAccountBtnClickAction();
        mPasswordET.getEditableText().clear();
        fakeAccountET.getEditableText().clear();
    }

    /**
     * Kills every other process of this app that ActivityManager reports, then its own process.
     * The own pid goes last because killing it ends this code. A null or empty process list skips
     * straight to the self-kill.
     */
    private static void killAllProcesses(Context context) {

        ProcessHelper.prepareExit();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null && !procList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                if (proc.pid != Process.myPid()) {
                    Process.killProcess(proc.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Uses the activity's toolbar as the support action bar with no up arrow. The cast assumes a
     * UserLoginActivity host; any failure, including a missing toolbar, is logged and ignored.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = getActivity().findViewById(AppResources.IdResources.aliuser_toolbar);
            ((UserLoginActivity) getActivity()).setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (Throwable e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * historyLayout holds a fixed set of child rows, and row i is bound to history entry i. Rows
     * past the end of the history are hidden, so at most as many entries as there are rows are
     * shown. Rows are not re-indexed after a removal; each keeps the account it captured.
     */
    private void initHistoryView(View rootView) {
        historyLayout = rootView.findViewById(AppResources.IdResources.aliuser_login_history_v2);
        expandHistoryIv = rootView.findViewById(AppResources.IdResources.iv_expend_history);

        // The expand arrow only appears when at least one saved entry exists.
        expandHistoryIv.setVisibility(history.getFirstItem() != null ? View.VISIBLE : View.GONE);

        // default hide history account list
        historyLayout.setVisibility(View.GONE);

        // load account list layout
        JSONArray accounts = history.loadHistoryArray();
        for (int i = 0; i < historyLayout.getChildCount(); i++) {

            final SavedAccount account = history.parseItemAt(accounts, i);
            final View view = historyLayout.getChildAt(i);
            if (i < accounts.size() && account != null) {
                view.setVisibility(View.VISIBLE);
                TUrlImageView icon = view.findViewById(AppResources.IdResources.iv_icon);
                TextView name = view.findViewById(AppResources.IdResources.tv_name);
                View clearIv = view.findViewById(AppResources.IdResources.iv_clear);
                icon.setImageUrl(account.icon);
                name.setText(maskAccount(account.username));
                clearIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the entry from storage and hides its row. If that entry is the
                        // one currently filled in, both inputs are cleared too.
                        history.removeByUsername(account.username);
                        view.setVisibility(View.GONE);
                        expandHistoryIv.setVisibility(history.getFirstItem() != null ? View.VISIBLE : View.GONE);
                        if (currentAccount != null && TextUtils.equals(currentAccount.username, account.username)) {
                            clearInputs();
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-adding the entry moves it to index 0. fillSavedAccount then picks it
                        // up as the first item, and the list collapses.
                        history.addItem(account);
                        fillSavedAccount();
                        toggleHistoryList();
                    }
                });
            } else {
                view.setVisibility(View.GONE);
            }
        }

        // Besides toggling the list, this hides both clear buttons and removes focus from the
        // display account field.
        expandHistoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleHistoryList();
                getActivity().findViewById(AppResources.IdResources.aliuser_login_account_clear_iv).setVisibility(View.GONE);
                getActivity().findViewById(AppResources.IdResources.aliuser_login_password_clear_iv).setVisibility(View.GONE);
                getActivity().findViewById(AppResources.IdResources.aliuser_login_account_et_fake).clearFocus();
            }
        });
    }


    /**
     * The tips string is HTML whose links become clickable through LinkMovementMethod. The whole
     * row is the checkbox's parent, and it is hidden for languages other than Chinese and English.
     * The login check in onClick uses isShown, so a hidden row means no consent is asked for.
     */
    private void initPrivacyView(View rootView) {
        privacyCheckBox = rootView.findViewById(AppResources.IdResources.cb_privacy);
        privacyText = rootView.findViewById(AppResources.IdResources.tv_privacy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(Html.fromHtml(getString(AppResources.StringResources.aliuser_privacy_tips)));
        ((View) privacyCheckBox.getParent()).setVisibility(isSupportedLanguage() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hooks the watcher and focus listener onto the display field, then prefills the most recent
     * saved account.
     */
    private void initAccountView(View rootView) {
        saveAccountCheckBox = rootView.findViewById(AppResources.IdResources.cb_saveaccount);
        fakeAccountET = rootView.findViewById(AppResources.IdResources.aliuser_login_account_et_fake);
        fakeAccountET.addTextChangedListener(accountTextWatcher);
        fakeAccountET.setOnFocusChangeListener(focusChangeListener);
        mPasswordET.addTextChangedListener(new TextWatcher() {
            private String s;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                s = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.equals(charSequence.toString(), s)) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        fillSavedAccount();
    }

    /**
     * Compares case-insensitively. A null language yields false, which hides the privacy row.
     */
    private static boolean isSupportedLanguage() {
        String language = CountryConfig.getLanguage();
        return "zh".equalsIgnoreCase(language) || "en".equalsIgnoreCase(language);
    }

    /**
     * Fills the fields from the newest history entry, or does nothing when the history is empty.
     * currentAccount is nulled before setText so the watcher mirrors the text rather than clearing
     * inputs. It is set again only after every field is written.
     */
    private void fillSavedAccount() {
        try {

            SavedAccount account = history.getFirstItem();

            if (account != null) {
                currentAccount = null;
                fakeAccountET.setText(maskAccount(account.username));
                mPasswordET.setText(account.password);
                // With a stored password, focus moves to the password field with the cursor at its
                // end.
                if (!TextUtils.isEmpty(account.password)) {
                    mPasswordET.requestFocus();
                    mPasswordET.setSelection(account.password.length());
                }
                saveAccountCheckBox.setChecked(account.rememberAccount);
                currentAccount = account;
            }


        } catch (Exception e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * Reads the JSON string under externParams "aeExt" and walks aeLoginResult, then accountInfo,
     * then portraitUrl. Any missing level throws, which is caught and turns into an empty URL.
     */
    private String extractAvatarUrl(LoginParam loginParam) {
        try {
            JSONObject external = JSON.parseObject(loginParam.externParams.get("aeExt"));
            return external.getJSONObject("aeLoginResult").getJSONObject("accountInfo").getString("portraitUrl");
        } catch (Exception e) {
            LogUtil.error(logTag, e);
            return "";
        }
    }

    /**
     * Skips saving when the account name is empty or the password is blank after trimming. The
     * password itself is stored untrimmed.
     */
    private void saveToHistory(String avatarUrl) {
        String account = getAccountName();
        String password = mPasswordET.getText().toString();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password.trim())) {
            history.addItem(new SavedAccount(
                    account,
                    password,
                    avatarUrl,
                    saveAccountCheckBox.isChecked()));
        }
    }

    /**
     * Flips the history list's visibility and swaps the arrow icon to match: down when closed, up
     * when open.
     */
    private void toggleHistoryList() {
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
            expandHistoryIv.setImageResource(AppResources.DrawableResources.ic_arrow_down_black);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            expandHistoryIv.setImageResource(AppResources.DrawableResources.ic_arrow_up_black);
        }
    }

    /**
     * Keeps the first and last character: "alice" becomes "a***e", and a one-letter name "a"
     * becomes "a***a". An empty string throws in substring and comes back unchanged, as does null.
     */
    private String maskAccount(String username) {
        try {
            return username.substring(0, 1) + "***" + username.substring(username.length() - 1);
        } catch (Exception e) {
            //ignore
        }
        return username;
    }

    /**
     * Keeps the region view visible but empties its text and shows the account icon at its end.
     */
    @Override
    public void initRegionInfo() {
        super.initRegionInfo();

        if (this.mRegionTV != null) {
            this.mRegionTV.setVisibility(View.VISIBLE);
            this.mRegionTV.setText("");
            Drawable drawable = getResources().getDrawable(AppResources.DrawableResources.ae_login_account_icon);
            this.mRegionTV.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mAccountClearBtn.setVisibility(View.GONE);
        // Applies the custom password transformation, and shares the focus listener so the
        // password clear button follows focus.
        mPasswordET.setTransformationMethod(PasswordTransformation.getInstance());
        mPasswordET.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onAttach(Context context) {

        // The language is set before super.onAttach so the base class sets up under it. Example:
        // language "en" and country "US" give "en_US".
        Locale locale = LanguageUtil.getLocale();
        LocaleHelper.setLanguage(context, locale.getLanguage() + "_" + locale.getCountry());

        super.onAttach(context);
    }

    /**
     * Clear buttons reset everything through clearInputs. The login button fills mAccountET with
     * the real username before the base class handles the click. Taps on the region view are
     * swallowed.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.IdResources.aliuser_login_account_clear_iv || i == AppResources.IdResources.aliuser_login_password_clear_iv) {
            clearInputs();
        } else if (i == AppResources.IdResources.aliuser_login_login_btn) {
            if (currentAccount != null) {
                mAccountET.setText(currentAccount.username);
            } else {
                // Removes every space from the typed account: " a b " becomes "ab".
                mAccountET.setText(fakeAccountET.getText().toString().trim().replaceAll(" ", ""));
            }

            // Without consent, the toast is shown and the click never reaches super.onClick, so no
            // login starts.
            if (privacyCheckBox.isShown() && !privacyCheckBox.isChecked()) {
                Toast.makeText(getContext(), AppResources.StringResources.aliuser_privacy_select_tips, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (i == AppResources.IdResources.aliuser_region_tv) {
            return;
        }
        super.onClick(v);
        // After the base class handles the show-password button, a tag of false re-applies the
        // custom transformation.
        if (i == AppResources.IdResources.aliuser_login_show_password_btn) {
            if(v.getTag() != null && !(Boolean) v.getTag()) {
                mPasswordET.setTransformationMethod(PasswordTransformation.getInstance());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's isForceNormalMode flag right after super.onCreate.
        this.isForceNormalMode = true;

        try {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // Reads the private field mLoginReceiver declared in the host activity's direct
            // superclass, then unregisters that receiver from LocalBroadcastManager. A different
            // class layout throws, and the error is only printed.
            Field field = baseActivity.getClass().getSuperclass().getDeclaredField("mLoginReceiver");
            field.setAccessible(true);
            BroadcastReceiver receiver = (BroadcastReceiver) field.get(baseActivity);
            if (receiver != null) {
                LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        LogUtil.info(pageTrackTag, getClass().getSimpleName() + " onCreateView");
        // A fresh history helper is created on each view creation. Its state lives in preferences,
        // so nothing is lost.
        this.history = new AccountHistory();
        View view = super.onCreateView(inflater, vg, savedInstanceState);

        View logoIv = view.findViewById(AppResources.IdResources.iv_logo);
        // In debug or test builds, tapping the logo opens the environment dialog. Picking an
        // environment logs out and kills all app processes.
        if (AppRuntimeUtils.isDebug() || AppRuntimeUtils.isTestEnv()) {
            logoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnvConfig.showSwitchEnvDialog(getContext(), new EnvConfig.OnSwitchEnvCallback() {
                        @Override
                        public void onEnvChanged(int newEnvIndex) {
                            ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
                            service.logout(null);
                            CustomLoginFragment.exitApp(getContext());
                        }
                    });
                }
            });
        }
        view.findViewById(AppResources.IdResources.aliuser_reg_tv_guide_pc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showLongToastById(getActivity(), AppResources.StringResources.ae_loginsdk_guide_pc_register, ToastUtil.ToastType.ERROR);
            }
        });
        // Order matters here: initAccountView needs mPasswordET from super.onCreateView.
        // initHistoryView's row click calls fillSavedAccount, which uses the fields created in
        // initAccountView.
        setupToolbar();
        initAccountView(view);
        initHistoryView(view);
        initPrivacyView(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.info(pageTrackTag, getClass().getSimpleName() + " onDestroyView");
        // manually reset login status
        ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
        // The login service's status is reset every time this view is destroyed.
        service.resetLoginStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(pageTrackTag, getClass().getSimpleName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(pageTrackTag, getClass().getSimpleName() + " onResume");
    }

    @Override
    public void onSuccess(final LoginParam loginParam, final RpcResponse unifyLoginRes) {
        // Base handling runs first. The avatar URL and the entered credentials are then stored in
        // the history.
        super.onSuccess(loginParam, unifyLoginRes);
        String portraitUrl = extractAvatarUrl(loginParam);
        // Debug builds log the whole login parameter and response as JSON.
        if (AppRuntimeUtils.isDebug()) {
            LogUtil.debug(logTag, "onSuccess, loginParam: " + JSON.toJSONString(loginParam) + ", unifyLoginRes: " + JSON.toJSONString(unifyLoginRes));
        }
        saveToHistory(portraitUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.info(pageTrackTag, getClass().getSimpleName() + " userVisible: " + getUserVisibleHint());
    }

    @Override
    public void updateAvatar(String url) {
        // When the preferences map this remote URL to a non-empty local value, that value is
        // passed to the base class instead.
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences avatarPrefs = AppRuntimeUtils.getContext()
                    .getSharedPreferences(avatarPrefsName, Context.MODE_PRIVATE);
            String avatarLocalUrl = avatarPrefs.getString(url, "");
            if (!TextUtils.isEmpty(avatarLocalUrl)) {
                url = avatarLocalUrl;
            }
        }
        super.updateAvatar(url);
    }

    /**
     * Stores history as a JSON array of objects: "u" is the username, "p" the password (empty
     * unless remembered), "i" the icon URL and "s" the remember flag. The array is encrypted into
     * one string in environment preferences. Every operation loads, changes and writes back the
     * whole array; nothing is cached.
     */
    public static class AccountHistory {

        private static String historyKey = "CustomLoginFragment.KEY_history";

        private AccountHistory() {
        }

        /**
         * Drops every entry with the same username and inserts the new one at index 0. Anything
         * past five entries is trimmed from the end.
         */
        private void addItem(SavedAccount account) {
            JSONObject item = new JSONObject();
            item.put("u", account.username);
            item.put("p", account.rememberAccount ? account.password : "");
            item.put("i", account.icon);
            item.put("s", account.rememberAccount);

            JSONArray history = loadHistoryArray();
            for (int i = 0; i < history.size(); i++) {
                if (TextUtils.equals(history.getJSONObject(i).getString("u"), account.username)) {
                    LogUtil.debug(logTag, "already exist: " + account.username);
                    history.remove(i);
                    // Stepping the index back re-checks the element that shifted into the removed
                    // slot.
                    --i;
                }
            }
            history.add(0, item);

            // Only one item is added per call, so at most one entry is over the limit. Example:
            // five saved entries plus a new user make six, and the oldest, last one is dropped.
            if (history.size() > 5) {
                history.remove(history.size() - 1);
            }
            storeHistoryArray(history);
        }

        private SavedAccount getFirstItem() {
            JSONArray accounts = loadHistoryArray();
            return parseItemAt(accounts, 0);
        }

        /**
         * Returns null for an empty array or an out-of-range index. A missing "s" reads as null,
         * and SavedAccount turns that into false.
         */
        private SavedAccount parseItemAt(JSONArray accounts, int index) {
            if (accounts.size() > 0 && index >= 0 && index < accounts.size()) {
                JSONObject item = accounts.getJSONObject(index);
                return new SavedAccount(
                        item.getString("u"),
                        item.getString("p"),
                        item.getString("i"),
                        item.getBoolean("s")
                );
            }
            return null;
        }

        /**
         * Never returns null. Missing or empty preferences give an empty array. If decryption or
         * parsing throws, the initial empty array is returned after logging, and a null parse
         * result is replaced the same way.
         */
        private JSONArray loadHistoryArray() {
            JSONArray history = new JSONArray();
            try {
                String result = EnvPreferences.getPreferences().getString(historyKey, "");
                if (TextUtils.isEmpty(result)) {
                    return history;
                }
                result = SecurityGuardManager.getInstance(AppRuntimeUtils.getContext())
                        .getDynamicDataEncryptComp().dynamicDecryptDDp(result);
                history = JSON.parseArray(result);
                if (history == null) {
                    history = new JSONArray();
                }
            } catch (Exception e) {
                LogUtil.error(logTag, e);
            }
            return history;
        }

        /**
         * Removes only the first matching entry and writes the array back. addItem keeps usernames
         * unique, so one match is expected. When nothing matches, nothing is written.
         */
        private void removeByUsername(String username) {
            JSONArray history = loadHistoryArray();
            for (int i = 0; i < history.size(); i++) {
                if (TextUtils.equals(username, history.getJSONObject(i).getString("u"))) {
                    history.remove(i);
                    storeHistoryArray(history);
                    return;
                }
            }
        }

        /**
         * Serialises the array, encrypts the string and writes it under historyKey. If any step
         * throws, the error is logged and the stored value stays as it was.
         */
        private void storeHistoryArray(JSONArray history) {
            try {
                String result = history.toJSONString();
                result = SecurityGuardManager.getInstance(AppRuntimeUtils.getContext())
                        .getDynamicDataEncryptComp().dynamicEncryptDDp(result);
                EnvPreferences.getPreferences().putString(historyKey, result);
            } catch (Exception e) {
                LogUtil.error(logTag, e);
            }
        }

    }

    public static class SavedAccount {
        public SavedAccount(String username, String password, String icon, Boolean rememberAccount) {
            this.username = username;
            this.password = password;
            this.icon = icon;
            // A null remember flag is treated as false.
            this.rememberAccount = rememberAccount != null ? rememberAccount : false;
        }

        public String  username;
        public String  password;
        public String  icon;
        public boolean rememberAccount;
    }
}
