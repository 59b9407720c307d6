/*
 * Builds the account ("me") screen. onCreateView inflates the layout, picks one of two title bars
 * from the page config, and hands the root to initViews. initViews fills in the user info,
 * settings menu groups 0 to 2 from SettingsMenuManager, the logout entry and the shop-URL copy
 * row. A menu tap resolves a SettingsMenu by group and list position and runs its action. Logout
 * chains confirm dialogs that either log out every saved account or switch to another one. A
 * home-version toggle sends a request and reopens the main route, while onResume and share-service
 * callbacks rebuild the views through refreshSettings.
 */
package com.sc.lazada.me.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import b.c.b.a.d.a_2;

import lib.lazada.seller.app.main.view.FeedbackDialog;
import lib.module.main.me.R;
import lib.module.main.me.TrackConstants;
import lib.platform.common.core.home.version.config.HomeVersionConfig;
import lib.platform.common.core.middleware.account.cleanup.AccountDataCleaner;
import lib.core.app.center.middleware.core.EnvPreferences;
import lib.foundation.shared.core.base.env.config.TutorialConfigManager;
import common.seller.lib.base.foundation.core.util.ScreenUtils;
import lib.platform.common.core.middleware.net.rx.request.MtopRequestBuilder;
import lib.platform.common.core.middleware.net.rx.request.parser.BooleanResultParser;
import lib.platform.common.core.middleware.track.SessionUtil;
import lib.platform.common.core.middleware.ui.setting.SettingsMenuManager;
import app.seller.center.common.util.ui.toast.ToastUtil2;
import lib.platform.common.core.ui.dialog.logout.LogoutDialogHelper;
import base.ui.bar.StatusBarUtils;

import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.router.service.wallet.IWalletService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.setting.AsyncSettingMenuCallback;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.google.zxing.integration.android.IntentIntegrator;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.menuitem.CoMenuNavView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMe extends AbsBaseFragment {
    private static final String TAG = "FragmentMe";
    private TextView copyUrlButton;
    private TextView urlTextView;
    private ImageView avatarView;
    /**
     * Looked up only when the page config marks the setting page, so every version-switch method
     * runs only behind that same check.
     */
    private TextView versionSwitchView;
    private int lastState;
    /**
     * Kept so refreshSettings and refreshFragment can rebuild against the inflated layout; it
     * stays null until onCreateView runs, which refreshSettings checks.
     */
    private View rootView;
    private View titleBar;
    private View titleBarNew;
    /**
     * Tag passed to the share service on create, on activity result and on destroy, so all three
     * calls use the same value.
     */
    private String logTag = "FragmentMe";
    /**
     * Cached by handleLogout only when more than one account is saved; findOtherAccount reads it
     * later when the logout-current dialog is in switch mode.
     */
    private List<AccountInfo> accountInfos;
    private RelativeLayout copyUrlParent;

    /**
     * Disables the toggle for 1500 ms to block repeated taps, then acts on the tag set by
     * setupVersionSwitch. "oldversion" means the new home is showing, so it requests the old one
     * and logs a click with seller and user ids. "newversion" requests the new home without
     * tracking.
     */
    private void onVersionSwitchClick(View view) {
        versionSwitchView.setEnabled(false);
        versionSwitchView.postDelayed(() -> {
            enableVersionSwitch();
        }, 1500L);
        String tag = (String) versionSwitchView.getTag();
        if ("oldversion".equals(tag)) {
            switchVersion(true);
            Map<String, String> params = new HashMap<>();
            params.put("slr_id", LoginModule.getInstance().getRealSellerId());
            params.put("user_id", LoginModule.getInstance().getUserId());
            SessionUtil.commitClickWithParams("Page_me", "old_version_click", params);
        } else if ("newversion".equals(tag)) {
            switchVersion(false);
        }
    }

    /**
     * Clears local account data, then, when a login service is returned, logs out and removes
     * every saved account. Used when no other account remains or the user chooses to log out of
     * all.
     */
    private void logoutAllAccounts() {
        AccountDataCleaner.clear();
        ILoginService loginService = a_2.i().o(ILoginService.class);
        if (loginService != null) {
            loginService.logout(null);
            loginService.removeAllAccountInfos();
        }
    }

    /**
     * Switches only after the current user's saved entry has been removed; if that removal returns
     * false, nothing happens. On success, local data is cleared and the main route opens with
     * CLEAR_TASK and NEW_TASK so no earlier screen stays in the back stack. On error, any message
     * is toasted and the session is logged out.
     */
    private void switchToAccount(Context context, String currentUserId, AccountInfo otherAccount) {
        ILoginService loginService = a_2.i().o(ILoginService.class);
        if (loginService != null && otherAccount != null) {
            String destUserId = otherAccount.getUserId();
            if (loginService.removeAccountInfo(currentUserId)) {
                ServiceResultListener loginListener = new ServiceResultListener() {
                    @Override
                    public void onSuccess(Object params) {
                        AccountDataCleaner.clear();
                        a_2.i()
                                .c("/launcher/main")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The current account is already gone from the saved list, so it is
                        // logged out rather than left active.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil2.showToast(context, msg);
                        }
                        loginService.logout(null);
                    }
                };
                loginService.switchAccount(destUserId, null, loginListener);
            }
        }
    }

    /**
     * Picks the first cached account whose user id differs from the current one. If none is found,
     * for example because accountInfos was never set, it falls back to logging out of every
     * account.
     */
    private void switchToOtherAccount() {
        String currentUserId = LoginModule.getInstance().getUserId();
        AccountInfo info = findOtherAccount(currentUserId);
        if (info != null) {
            switchToAccount(getContext(), currentUserId, info);
        } else {
            logoutAllAccounts();
        }
    }

    /**
     * Reads HomeVersionConfig on each call so the label and tag follow the current home: on the
     * new home the button offers the old one (tag "oldversion"), otherwise the new one (tag
     * "newversion"). When the switch is not allowed the view is hidden instead.
     */
    private void setupVersionSwitch() {
        if (HomeVersionConfig.showSwitch) {
            if (HomeVersionConfig.isNewVersion) {
                versionSwitchView.setText(R.string.new_home_go_to_old_version);
                versionSwitchView.setTag("oldversion");
            } else {
                versionSwitchView.setText(R.string.new_home_go_to_new_version);
                versionSwitchView.setTag("newversion");
            }
            versionSwitchView.setOnClickListener(view -> {
                onVersionSwitchClick(view);
            });
        } else {
            versionSwitchView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only with more than one saved account. Confirming logs out all of them; cancelling
     * does not end the flow but opens the logout-current dialog in switch mode.
     */
    private void showLogoutAllDialog() {
        LogoutDialogHelper.showLogoutAllDialog(getActivity(), new DialogImp.DialogImpListener() {

            @Override
            public void onConfirm(DialogImp dialog) {
                SessionUtil.commitClick("Page_me", "log_out_all");
                dialog.dismiss();
                logoutAllAccounts();
            }

            @Override
            public void onCancel(DialogImp dialog) {
                showLogoutCurrentDialog(true);
            }
        });
    }

    /**
     * switchToOther decides what a confirm does: false logs out every account, true switches to
     * another cached account. Cancelling does nothing here.
     */
    private void showLogoutCurrentDialog(final boolean switchToOther) {
        LogoutDialogHelper.showLogoutCurrentDialog(getActivity(), new DialogImp.DialogImpListener() {

            @Override
            public void onConfirm(DialogImp dialog) {
                SessionUtil.commitClick("Page_me", "log_out_current");
                dialog.dismiss();
                if (!switchToOther) {
                    logoutAllAccounts();
                } else {
                    switchToOtherAccount();
                }
            }

            @Override
            public void onCancel(DialogImp dialog) {
            }
        });
    }

    /**
     * Sends the switch request with type 0 for the old home and 1 for the new one, wrapped as a
     * JSON string under "params". The progress indicator stays up until either callback. On
     * success, the label and tag flip to offer the reverse switch and the main route reopens with
     * switchNewPage set to match.
     */
    private void switchVersion(boolean switchToOld) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("clientSysName", "Android");
        JSONObject paramConfig = new JSONObject();
        try {
            paramConfig.put("type", switchToOld ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", paramConfig.toString());
        NetUtil.sendMtopRequest("mtop.global.merchant.mobile.homepage.switchversion", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retType, JSONObject data) {
                hideProgress();
                if (switchToOld) {
                    versionSwitchView.setText(R.string.new_home_go_to_new_version);
                    versionSwitchView.setTag("newversion");
                    a_2.i().c("/launcher/main")
                            .withBoolean("switchNewPage", false)
                            .navigation(getActivity());
                    // the feedback dialog is shown only once
                    if (!EnvPreferences.getDefault().getBoolean("feedbackDialogShowed", false)) {
                        new FeedbackDialog(getContext()).show();
                        EnvPreferences.getDefault().putBoolean("feedbackDialogShowed", true);
                    }
                } else {
                    versionSwitchView.setText(R.string.new_home_go_to_old_version);
                    versionSwitchView.setTag("oldversion");
                    a_2.i().c("/launcher/main")
                            .withBoolean("switchNewPage", true)
                            .navigation(getActivity());
                }
            }

            @Override
            public void onResponseError(String apiName, String errCode, JSONObject data) {
                hideProgress();
                // Label and tag are left unchanged on failure, so a second tap retries the same
                // direction.
                Toast.makeText(getContext(), R.string.new_home_switch_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void clearCacheWithProgress() {
        showProgress();
        FileTools.clearCache(() -> {
            hideProgress();
        });
    }

    /**
     * Returns a listener bound to one menu group: a tap at position p runs the action of
     * getMenu(menu, p), and rows without a menu or action are ignored. Here group 0 is the wallet
     * list, 1 the account list and 2 the other list.
     */
    private CoMenuItemListView.OnItemClickListener createSettingItemListener(final int menu) {
        return new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, CoMenuItemListView.SettingsItem itemBean, int position) {
                SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(menu, position);
                if (settingsMenu != null && settingsMenu.getAction() != null) {
                    settingsMenu.getAction().execute();
                }
            }
        };
    }

    /**
     * When the biz check fails, only the logout-current dialog is offered, and confirming it logs
     * out every account. Otherwise, more than one saved account caches the list and opens the
     * logout-all dialog first, while one or none goes straight to logout-current. Nothing is shown
     * if no login service is returned.
     */
    private void handleLogout() {
        if (!isLazadaBiz()) {
            showLogoutCurrentDialog(false);
            return;
        }
        ILoginService loginService = a_2.i().o(ILoginService.class);
        if (loginService != null) {
            List<AccountInfo> accounts = getAllAccounts();
            if (accounts != null && accounts.size() > 1) {
                this.accountInfos = accounts;
                showLogoutAllDialog();
            } else {
                showLogoutCurrentDialog(false);
            }
        }
    }

    /**
     * Returns the saved accounts only when the login service yields a List; any other result, or
     * no service, gives null, which handleLogout treats as no extra accounts.
     */
    private List<AccountInfo> getAllAccounts() {
        ILoginService loginService = a_2.i().o(ILoginService.class);
        if (loginService != null) {
            Object allAccountInfos1 = loginService.getAllAccountInfos();
            if (allAccountInfos1 instanceof List) {
                return (List) allAccountInfos1;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first entry whose user id differs. TextUtils.equals treats two
     * nulls as equal, so with a null current id, accounts with null ids are skipped.
     */
    private AccountInfo findOtherAccount(String currentUserId) {
        if (accountInfos != null && !accountInfos.isEmpty()) {
            for (AccountInfo info : accountInfos) {
                if (!TextUtils.equals(info.getUserId(), currentUserId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Requests the shop URL with no parameters and shows the "model" string, dropping a leading
     * "//" so a value like //host/path shows as host/path. Empty results and errors leave the text
     * as it was.
     */
    private void loadShopUrl() {
        Map<String, String> params = null;
        NetUtil.sendMtopRequest("mtop.global.merchant.app.shopurl.get", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                String shopUrl = jsonObject.optString("model");
                if (!TextUtils.isEmpty(shopUrl)) {
                    if (shopUrl.startsWith("//")) {
                        shopUrl = shopUrl.substring(2);
                    }
                    urlTextView.setText(shopUrl);
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Group 1 holds the items the component service registers in initViews; the list shows
     * whatever SettingsMenuManager has at call time, which is why refreshSetting calls this again.
     */
    private void setupAccountSettings(View root) {
        CoMenuItemListView menuLayout = (CoMenuItemListView) root.findViewById(R.id.lyt_account_settings);
        menuLayout.initSettingItems(SettingsMenuManager.getInstance().getMenus(1, 1));
        menuLayout.setOnItemClickListener(createSettingItemListener(1));
    }

    /**
     * Each tap starts the logout flow and then sends the tracking events, so tracking happens even
     * when no dialog appears.
     */
    private void setupLogout(View root) {
        CoMenuNavView menuNavView = (CoMenuNavView) root.findViewById(R.id.menu_logout);
        menuNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogout();
                SessionUtil.commitCustomEvent(TrackConstants.ME_LOGOUT, "lazada_me_logout");
                SessionUtil.commitClick("Page_me", "log_out");
            }
        });
    }

    private void setupOtherSettings(View root) {
        CoMenuItemListView menuLayout = (CoMenuItemListView) root.findViewById(R.id.lyt_other_settings);
        menuLayout.initSettingItems(SettingsMenuManager.getInstance().getMenus(2, 1));
        menuLayout.setOnItemClickListener(createSettingItemListener(2));
    }

    /**
     * Also captures avatarView, which onResume uses, so onResume depends on onCreateView having
     * run this first.
     */
    private void bindUserInfo(View root) {
        avatarView = (ImageView) root.findViewById(R.id.img_avatar);
        TextView nickTextView = (TextView) root.findViewById(R.id.txt_seller_id);
        nickTextView.setText(LoginModule.getInstance().getShowNick());

        TextView shopNameTextView = (TextView) root.findViewById(R.id.txt_shop_name);
        shopNameTextView.setText(LoginModule.getInstance().getShopName());
    }

    /**
     * Builds the wallet entry in group 0 but shows it only after an availability check whose API
     * name depends on the page config. The check runs on an io thread and delivers on the main
     * thread. True replaces group 0 with the wallet menu and shows the list; false or null hides
     * the list and empties the group; an error is dropped and leaves the list as it was.
     */
    private void setupWalletSettings(View root) {
        IWalletService walletService = a_2.i().o(IWalletService.class);
        if (walletService != null) {
            SettingsMenu settingsMenu = walletService.getWalletSettingsMenu(getContext(), root, 0, 0);
            final CoMenuItemListView menuLayout = (CoMenuItemListView) root.findViewById(R.id.lyt_wallet_settings);
            menuLayout.setOnItemClickListener(createSettingItemListener(0));
            final SettingsMenu menu = settingsMenu;
            String apiName;
            if (TutorialConfigManager.getInstance().getPageConfig().isTaiwanSettingPage()) {
                apiName = "mtop.global.merchant.app.wallet.iswalletavailable";
            } else {
                apiName = "mtop.lazada.lsms.wallet.available";
            }

            // the wallet menu is shown only when the wallet is available
            Observable.create(new MtopRequestBuilder<Boolean>().setApiName(apiName).setParser(new BooleanResultParser())
                    .setNeedSession(true).build())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean != null && aBoolean) {
                        SettingsMenuManager.getInstance().clearMenus(0);
                        SettingsMenuManager.getInstance().addMenu(menu);
                        menuLayout.initSettingItems(SettingsMenuManager.getInstance().getMenus(0, 1));
                        menuLayout.setVisibility(View.VISIBLE);
                        IWalletService walletService = a_2.i().o(IWalletService.class);
                        // On the setting page, the wallet service also refreshes its entry data
                        // once the menu is visible.
                        if (walletService != null && TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
                            walletService.refreshWalletEntryData();
                        }
                    } else {
                        menuLayout.setVisibility(View.GONE);
                        SettingsMenuManager.getInstance().clearMenus(0);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });

        }
    }

    /**
     * Runs again on every refreshSettings, so it empties groups 0 to 2 before they are rebuilt;
     * group 0 is refilled only after the wallet check answers. The component service's async
     * callback rebuilds the user info and groups 1 and 2 only while the fragment is still added.
     */
    private void initViews(View root) {
        copyUrlButton = (TextView) root.findViewById(R.id.btn_url_copy);
        urlTextView = (TextView) root.findViewById(R.id.tv_url);
        copyUrlParent = (RelativeLayout) root.findViewById(R.id.copy_url_parent);
        SettingsMenuManager.getInstance().clearMenus(0);
        SettingsMenuManager.getInstance().clearMenus(1);
        SettingsMenuManager.getInstance().clearMenus(2);
        IComponentService componentService = a_2.i().o(IComponentService.class);
        if (componentService != null) {
            componentService.registerSettingItem(getContext(), 1, new AsyncSettingMenuCallback() {
                @Override
                public void refreshSetting() {
                    if (isAdded()) {
                        // refresh user information view
                        bindUserInfo(root);
                        // refresh setting menu view
                        setupAccountSettings(root);
                        setupOtherSettings(root);
                    }

                }
            });
        }
        bindUserInfo(root);
        setupAccountSettings(root);
        setupOtherSettings(root);
        setupLogout(root);
        // setup wallet management item
        IWalletService walletService = a_2.i().o(IWalletService.class);
        if (walletService != null) {
            setupWalletSettings(root);
        }
        copyUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlTextView.getText().toString();
                if (TextUtils.isEmpty(urlTextView.getText().toString())) {
                    return;
                }
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", url);
                cm.setPrimaryClip(mClipData);
                ToastUtil2.showToast(getContext(), getString(R.string.lazada_btn_copy_tips_success));
            }
        });
        // The shop-URL row and its request exist only on the setting page; elsewhere the row keeps
        // its layout visibility.
        if (TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
            copyUrlParent.setVisibility(View.VISIBLE);
            loadShopUrl();
        }
    }

    /**
     * True only when the component service's biz code equals the literal checked here; a null code
     * gives false.
     */
    private static boolean isLazadaBiz() {
        IComponentService componentService = a_2.i().o(IComponentService.class);
        String biz = componentService.getBizCode();
        if (TextUtils.equals(biz, "lazada")) {
            return true;
        }
        return false;
    }

    /**
     * A successful scan passes its SCAN_RESULT text to the debug-page opener. Every result, scan
     * or not, is then forwarded to the share service under logTag before the base class sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String res = data.getStringExtra("SCAN_RESULT");
                QAPInstance.getInstance().tryOpenDebugPage(getActivity(), res);
            }
        }
        IShareService shareService = a_2.i().o(IShareService.class);
        if (shareService != null) {
            shareService.onActivityResult(this.logTag, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers with the share service. Both success and error refresh the settings;
     * refreshSettings returns early if the callback arrives before onCreateView has set rootView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IShareService shareService = a_2.i().o(IShareService.class);
        if (shareService != null) {
            shareService.onCreate(getContext(), this.logTag, new ServiceResultListener() {
                @Override
                public void onSuccess(Object s) {
                    refreshSettings();
                }

                @Override
                public void onError(String s, String s1) {
                    refreshSettings();
                }
            });
        }
    }

    /**
     * On the setting page, the root is padded by the status-bar height, the new title bar is used,
     * and the version switch is looked up and configured. Otherwise only the old title bar shows
     * and versionSwitchView stays null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_me_main, container, false);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBarNew = rootView.findViewById(R.id.title_bar_new);
        if (TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
            // padding for transparent status bar
            rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
            versionSwitchView = (TextView) rootView.findViewById(R.id.version_switch);
            titleBar.setVisibility(View.GONE);
            titleBarNew.setVisibility(View.VISIBLE);
            setupVersionSwitch();
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBarNew.setVisibility(View.GONE);
        }
        initViews(rootView);
        return rootView;
    }

    /**
     * Tells the share service this tag is finished before the base class tears down.
     */
    @Override
    public void onDestroy() {
        IShareService shareService = a_2.i().o(IShareService.class);
        if (shareService != null) {
            shareService.onDestory(logTag);
        }
        super.onDestroy();
    }

    /**
     * Re-syncs the version-switch label whenever the fragment is shown again, so it follows
     * HomeVersionConfig as it stands now. The page check matches the one that set
     * versionSwitchView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
            if (!hidden) {
                setupVersionSwitch();
            }
        }
    }

    /**
     * Reloads the avatar for the current login on each resume, with 5 dp rounded corners and the
     * default shop logo as placeholder and error image. The preview click is attached only while
     * the avatar view is enabled. The page-appear event is sent only when the user-visible hint is
     * set, and the settings are rebuilt last.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String avatarUrl = LoginModule.getInstance().getAvatarUrl();
        Phenix.instance().load(avatarUrl).placeholder(R.drawable.ic_shop_default_logo).error(R.drawable.ic_shop_default_logo).bitmapProcessors(new RoundedCornersBitmapProcessor(ScreenUtils.dpToPx(5), 0)).into(avatarView, 2.0F);
        if (avatarView.isEnabled()) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewActivity.startPreview(getActivity(), avatarUrl, false, true, false);
                    SessionUtil.commitSpmEvent(TrackConstants.ME_SELLER_LOGO, null);
                    SessionUtil.commitClick("Page_me", "Page_me_sellerlogo");
                }
            });
        }
        if (getUserVisibleHint()) {
            SessionUtil.pageAppearWithSpm(getActivity(), "Page_me", TrackConstants.PAGE_ME, null);
        }
        refreshSettings();
    }

    /**
     * Rechecks wallet availability and records a page appear with no visibility check, unlike
     * onResume.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        setupWalletSettings(rootView);
        SessionUtil.pageAppearWithSpm(getActivity(), "Page_me", TrackConstants.PAGE_ME, null);
    }

    /**
     * Skipped until the view exists; otherwise reruns initViews on the same root.
     */
    public void refreshSettings() {
        if (rootView == null) {
            return;
        }
        initViews(rootView);
    }

    /**
     * Posted by onVersionSwitchClick to end the 1500 ms tap lock.
     */
    private void enableVersionSwitch() {
        versionSwitchView.setEnabled(true);
    }

}
