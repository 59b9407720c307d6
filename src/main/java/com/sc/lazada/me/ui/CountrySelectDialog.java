/*
 * Shows the account store's country list in a dialog, checks the current country and lets the user
 * pick another. When the user confirms a different country, it fetches login credentials for the
 * current user and switches the app to that country. The constructor sets up the window and list,
 * registers a login callback on the shared AccountStore, and calls loadCountries. Row taps reach
 * invalidate, which moves the check mark and selectedIndex. The OK and Cancel buttons set
 * confirmed and then dismiss, so onDismiss decides whether to run the request, then
 * switchCountryAndLogin, applyCountry and loginWithPassword, whose outcome returns through the
 * login callback.
 */
package com.sc.lazada.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appkit.res.bundle.main.R;
import lib.common.base.core.framework.base.cache.CacheCleaner;
import app.seller.center.module.middleware.kit.language.LanguageUtil;
import appkit.seller.center.core.common.locale.country.CountryConfig;
import common.seller.lib.base.foundation.log.LogUtil;
import app.seller.center.common.util.network.NetworkUtil2;
import appkit.seller.center.core.common.runtime.env.AppRuntimeUtils;
import appkit.seller.center.core.common.runtime.util.AppLauncher;
import base.shared.app.core.util.common.screen.ScreenUtils;
import app.seller.center.common.util.ui.toast.ToastUtil2;
import appkit.seller.center.core.module.auth.login.AccountStore;
import lib.common.base.core.biz.feature.config.ConfigManager2;
import appkit.seller.center.core.module.refresh.RefreshHelper;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.cl.LoginDialogAdapter;
import com.global.seller.center.foundation.plugin.bridge.QAPInternationalization;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CountrySelectDialog extends Dialog implements IRecyclerItemCallback, DialogInterface.OnDismissListener {
    private Context context;
    private LoginDialogAdapter adapter;
    private RecyclerView recyclerView;
    private AccountStore countryManager;

    /**
     * Starts at -1 so that when no country matches the current one, any confirmed choice counts as
     * a change; for example, with no match and no tap, selectedIndex stays 0, so OK still switches
     * to the first row.
     */
    private int initialIndex = -1;
    private int selectedIndex;
    /**
     * onDismiss runs for every dismissal, including back press and outside touch, so only the OK
     * button setting this to true lets a dismissal act.
     */
    private boolean confirmed = false;

    public CountrySelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        countryManager = AccountStore.getInstance();
        // A title feature must be requested before setContentView; Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.sixinone_country_select_dialog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // The dialog is 90% of the screen width and 70% of its height; on a 1080x2340 screen that
        // gives 972x1638 pixels.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        int height = (int) (ScreenUtils.getScreenHeight() * 0.7);

        Window window = this.getWindow();
        if (null != window) {
            window.setLayout(width, height);
        }

        setOnDismissListener(this);

        // Each button sets confirmed before calling dismiss, because onDismiss reads the flag
        // during that call.
        findViewById(R.id.cancel).setOnClickListener(v->{
            confirmed = false;
            dismiss();
        });

        findViewById(R.id.ok).setOnClickListener(v -> {
            confirmed = true;
            dismiss();
        });

        recyclerView = (RecyclerView) findViewById(R.id.login_dialog_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LoginDialogAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // This callback sits on the shared AccountStore, so it receives the result of the
        // loginWithPassword call made in applyCountry.
        countryManager.setLoginCallback(new OnLoginCallback() {
            @Override
            public void onOpenSecureCaptcha() {

            }

            @Override
            public void onCaptchaSuccess(Bitmap captchaBitmap) {

            }

            @Override
            public void onLoginSuccess() {
                LogUtil.log("CountrySelectDialog","loginSuccess");
                // After a successful re-login the language is forced to English, matching the
                // English settings written in applyCountry, and then the plugin is launched.
                LanguageUtil.applyLanguage(context, "English");
                AppLauncher.launchPlugin(CountrySelectDialog.this.getContext(), "plugin");
            }

            @Override
            public void onLoginFailure(String s, int i, int i1, String s1) {
                // The cast assumes the dialog was built with an AbsBaseActivity; this hides the
                // loading indicator that onDismiss shows before the login attempt.
                LogUtil.log("CountrySelectDialog","onLoginFailure");
                ((AbsBaseActivity) context).hideLoading();
            }

            @Override
            public void onGoToRegister(String s) {

            }

            @Override
            public void onCaptchaFailure(String s, int i, String s1) {
                LogUtil.log("CountrySelectDialog","onCaptchaFailure");
            }

            @Override
            public void onCountrySuccess(List<String> list) {

            }
        });

        loadCountries();
    }

    /**
     * Marks every item checked or unchecked by comparing its name, ignoring case, with the
     * configured country name. It records the match in both selectedIndex and initialIndex. If two
     * items match, the last one wins. If the name is empty, no item is checked. A null list leaves
     * the adapter untouched.
     */
    public void loadCountries() {
        ArrayList<CountryItem> countries = countryManager.getCountryList();
        String currentCountryName = CountryConfig.getCountryName();
        if (countries != null) {
            int count = countries.size();
            CountryItem item;
            for (int i = 0; i < count; i++) {
                item = countries.get(i);
                if (!TextUtils.isEmpty(currentCountryName) && currentCountryName.equalsIgnoreCase(item.countryName)) {
                    item.isChecked = true;
                    selectedIndex = i;
                    initialIndex = i;
                } else {
                    item.isChecked = false;
                }
            }
            adapter.setItems(countries);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void invalidate(int pos) {
        if (adapter.getItems() != null) {
            List itemList = adapter.getItems();
            int count = itemList.size();
            if (count > pos) {
                CountryItem item;
                for (int i = 0; i < count; i++) {
                    item = (CountryItem) itemList.get(i);
                    item.isChecked = i == pos;
                }

                selectedIndex = pos;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!confirmed) {
            return;
        }

        boolean change = initialIndex != selectedIndex;

        // The instanceof test also covers an index that yields null or a non-country item; in that
        // case nothing happens.
        if (adapter.getItem(selectedIndex) instanceof CountryItem) {
            CountryItem item = (CountryItem) adapter.getItem(selectedIndex);

            if (change) {
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("userId", LoginModule.getInstance().getUserId());
                NetUtil.request("mtop.lazada.lsms.user.passport", requestParams, new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String s1, JSONObject jsonObject) {

                        JSONObject model = jsonObject.optJSONObject("model");
                        // A response without a model or with an empty password stops here, so no
                        // loading is shown and no country is changed.
                        if (model == null || TextUtils.isEmpty(model.optString("password"))) {
                            return;
                        }

                        ((AbsBaseActivity)getDialogContext(CountrySelectDialog.this)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AbsBaseActivity)getDialogContext(CountrySelectDialog.this)).showLoading();
                            }
                        });
                        // The loading indicator is posted to the UI thread, but the country switch
                        // and login start on the thread that delivered this callback.
                        switchCountryAndLogin(CountrySelectDialog.this, null, model.optString("passport"), model.optString("password"), item.countryName);
                    }

                    @Override
                    public void onResponseError(String api, String error, JSONObject jsonObject) {
                        ((AbsBaseActivity)getDialogContext(CountrySelectDialog.this)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil2.showWarning(getDialogContext(CountrySelectDialog.this), error);
                            }
                        });
                    }
                });
            }
        }
    }

    private static Context getDialogContext(CountrySelectDialog dialog) {
        return dialog.context;
    }

    private static void switchCountryAndLogin(CountrySelectDialog dialog, String appKey, String passport, String passWord, String countryName) {
        dialog.applyCountry(appKey, passport, passWord, countryName);
    }

    /**
     * Rewrites country and language settings, refreshes, announces the locale change, clears
     * caches and repoints network requests at the new country. Only then does it check
     * connectivity and log in. Without a network it warns and hides the loading indicator that
     * onDismiss showed, and it skips the login. At that point the country settings have already
     * changed.
     */
    private void applyCountry(String appKey, String passport, String passWord, String countryName) {
        CountryConfig.setCountryCode(countryName);

        CountryConfig.setLanguage("English");

        RefreshHelper.refresh();

        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocale(CountryConfig.getCountryCode()));

        ConfigManager2.getInstance().setLanguage("English");

        CacheCleaner.clear();
        AppRuntimeUtils.getInstance().switchMtopCountry();

        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil2.showWarning(getContext(), context.getResources().getString(R.string.lazada_app_nonet));
            ((AbsBaseActivity) context).runOnUiThread(() -> ((AbsBaseActivity) context).hideLoading());
            return;
        }

        // The result arrives through the OnLoginCallback registered in the constructor.
        countryManager.loginWithPassword(passport, passWord, "", appKey, true);
    }
}
