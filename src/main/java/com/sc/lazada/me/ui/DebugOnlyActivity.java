/*
 * Builds a developer screen that registers a fixed list of debug actions in the shared
 * SettingsMenuManager under group 12, shows them in a menu list and runs the matching action when
 * a row is tapped. onCreate sets the layout first and then builds the menu. The actions include
 * switching environment, navigating to in-app routes through Dragon, replacing the session id or
 * token with test values, logging the signing certificate hashes, opening pages and sharing. The
 * Scan action starts a barcode scan whose result returns through onActivityResult. That method
 * routes it to a template preview screen, a mini-app route or a page. launch opens the screen from
 * any Context.
 */
package com.sc.lazada.me.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import appkit.res.bundle.main.R;
import appkit.seller.center.core.common.biz.publish.LightPublishNav;
import appkit.seller.center.core.common.net.session.SessionHelper;
import appkit.seller.center.core.common.runtime.EnvPreferences;
import common.seller.lib.base.foundation.core.NavConfig;
import appkit.seller.center.core.common.runtime.env.AppRuntimeUtils;
import lib.platform.common.core.middleware.ui.setting.SettingsMenuManager;
import app.seller.center.common.util.ui.toast.ToastUtil2;
import b.o.o.d.a_2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.ui.activity.QapCaptureActivity;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.google.zxing.integration.android.IntentIntegrator;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;

/**
 * Debug菜单
 */
public class DebugOnlyActivity extends AbsBaseActivity {

    private static final String TITLE_KEY = "k_title";

    private a_2 presenter;
    /**
     * Each entry is added with title resource 12 and an increasing summary value from 0 to 22. The
     * list is then filled from getMenus(12, 1), and taps are resolved through getMenu(12,
     * position), so rows and actions are matched by their position in the group. The layout must
     * already be set, because the list view is looked up by id here.
     */
    private void buildDebugMenu() {

        CoMenuItemListView coMenuListView = (CoMenuItemListView)findViewById(R.id.lyt_debug_list);

        // Shows the environment picker; see switchEnvironment for what happens after a choice.
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder().setTitleRes(12).setSummaryRes(0).setLabel("Switch Environment")
                .setAction(() -> switchEnvironment()).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(1)
                        .setLabel("Scan")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // Scans with the app's own capture screen. The scan result comes
                                // back to onActivityResult under IntentIntegrator.REQUEST_CODE.
                                IntentIntegrator scanLauncher = new IntentIntegrator(DebugOnlyActivity.this);
                                scanLauncher.setCaptureActivity(QapCaptureActivity.class);
                                scanLauncher.initiateScan();
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(2)
                        .setLabel("Share Link")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                JSONObject json = new JSONObject();
                                json.put("shareLink", "https://www.facebook.com");
                                try {
                                    // Reads the app's signing certificates and logs a hash of each
                                    // one. Failures such as an unknown package or a missing digest
                                    // algorithm are only logged.
                                    PackageInfo info = AppRuntimeUtils.getAppContext().getPackageManager().getPackageInfo(
                                            getPackageName(),
                                            PackageManager.GET_SIGNATURES);
                                    for (Signature signature : info.signatures) {
                                        // "SHA" resolves to SHA-1. A fresh digest is created for
                                        // each certificate so that hashes do not mix.
                                        // Base64.DEFAULT ends the logged text with a line break.
                                        MessageDigest md = MessageDigest.getInstance("SHA");
                                        md.update(signature.toByteArray());
                                        Log.d("facebook- keyhash: ", android.util.Base64.encodeToString(md.digest(),
                                                android.util.Base64.DEFAULT));
                                    }
                                } catch (Exception e) {
                                    Log.d("facebook- keyhash: ", e.getMessage());
                                }
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(3)
                        .setLabel("Share Image")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                JSONObject json = new JSONObject();
                                json.put("sharePhoto", "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png");
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(4)
                        .setLabel("Voucher")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                String url = "";
                                // When online, the voucher page sits under the configured domain;
                                // in any other environment a fixed pre-release host is used. The
                                // path and query are the same in both cases.
                                boolean isOnline = EnvConfig.isOnline();
                                if (isOnline) {
                                    url = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/voucher/index?choosable=true";
                                }else {
                                    url = "https://m-pre.shop-portal.example/m/voucher/index?choosable=true";
                                }
                                QAPInstance.getInstance().openPage(DebugOnlyActivity.this, url);
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(5)
                        .setLabel("Clear Cache")
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                // Clears only the preferences kept for the current account's user
                                // id; other users' stored values remain.
                                String userId = AppRuntimeUtils.getAccount().getUserId();
                                EnvPreferences.forUser(userId).clear();
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(6)
                        .setLabel("Disguiser")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // The action does nothing unless the build is in debug mode or
                                // pre-release.
                                if (!(AppRuntimeUtils.isDebugMode() ||
                                        AppRuntimeUtils.isPreRelease())) {
                                    return;
                                }
                                try {
                                    // The class is loaded by name at run time, so it need not be
                                    // linked into the build. If it is absent, the exception is
                                    // caught and printed, and nothing starts.
                                    Class clazz = Class.forName("com.sc.lazada.module.biz.disguiser.TMDisguiserInitialization");
                                    // The lookup needs the exact parameter type Application.
                                    // Invoking with a null target works only because initData is
                                    // static; the boolean it returns is logged and does not stop
                                    // the next step.
                                    Method initData = clazz.getMethod("initData", new Class[] {Application.class});
                                    boolean result = (boolean)initData.invoke(null, getApplication());
                                    Log.d("Disguiser", "initData success: " + result);
                                    Method start = clazz.getMethod("startFloatingButtonService");
                                    start.invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(7)
                        .setLabel("vedio")
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                // Plays a local video when the fixed file exists and otherwise
                                // falls back to a fixed remote URL. Any failure, such as no app
                                // able to play video, is logged and not shown to the user.
                                String mVideoFileName="/storage/emulated/0/Android/data/com.sc.lazada.dev/cache/videos/VIDEO_20190225_113234.mp4";
                                String mVideo="http://video-daily-test.cdn.example/psp/20190220/5fe2deb7-a4b2-4013-9683-9778ee1c4da7";
                                File file = new File(mVideoFileName);
                                try {
                                    Uri uri;
                                    if(file.exists()){
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0以上
                                            uri = FileProvider.getUriForFile(DebugOnlyActivity.this, getPackageName() + ".fileprovider", file);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }
                                    } else{
                                        uri=Uri.parse(mVideo);
                                    }
                                    Intent intent=new Intent(Intent.ACTION_VIEW);
                                    // The read permission lets the receiving player open the
                                    // content URI from FileProvider; it has no effect on the other
                                    // two URI kinds.
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri,"video/*");
                                    DebugOnlyActivity.this.startActivity(intent);
                                }catch (Exception e){
                                    Log.e("DebugOnlyActivity", "open video failed", e);
                                }
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(8)
                        .setLabel("Flutter About")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // Opens the in-app "flutter" route and passes order_review as the
                                // route query parameter.
                                Dragon.navigation(getApplicationContext(),
                                        NavUri.get().scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost()).path("flutter"))
                                        .appendQueryParameter("route", "order_review").start();
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(9)
                        .setLabel("Wallet")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                Dragon.navigation(getApplicationContext(),
                                        NavUri.get().scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost()).path("/tw_wallet/entry"))
                                        .start();
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(10)
                        .setLabel("shareSdk")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // If no share service is registered, the lookup result is null and
                                // the action silently does nothing.
                                IShareService shareService = b.c.b.a.d.a_2.i().o(
                                        IShareService.class);
                                if (null != shareService) {
                                    shareService.shareUrl(DebugOnlyActivity.this,"https://www.shop.example/shop/migrationtest2?track_id=TRACK_ID_PLACEHOLDER", 100, "", "", "", "");
                                }
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(11)
                        .setLabel("lightPublish")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // Presents the light-publish flow in its semi-modal form, using
                                // the application context.
                                LightPublishNav.present(AppRuntimeUtils.getAppContext(),"/lightpublish/presentSemi");
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(12)
                        .setLabel("facebook publish pages")
                        .setAction(new SettingsMenu.ISettingsAction(){
                            @Override
                            public void execute() {
                                // The same null-guarded service lookup as the shareSdk action,
                                // here opening the publish-page chooser.
                                IShareService shareService = b.c.b.a.d.a_2.i().o(
                                        IShareService.class);
                                if (null != shareService) {
                                    shareService.choosePublishPage(AppRuntimeUtils.getAppContext(),3);
                                }
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(13)
                        .setLabel("StoreBuilder")
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                Dragon.navigation(getApplicationContext(),
                                        NavUri.get().scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost()).path("store_builder"))
                                        .start();
                            }
                        }).build());
        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(14)
                        .setLabel("Photo Tag")
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                Dragon.navigation(getApplicationContext(),
                                        NavUri.get().scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost()).path("photo_tag"))
                                        .start();
                            }
                        }).build());
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                        .setTitleRes(12)
                        .setSummaryRes(15)
                        .setLabel("Photo Editor")
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                Dragon.navigation(getApplicationContext(),
                                        NavUri.get().scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost()).path("/photoeditor"))
                                        .start();
                            }
                        }).build());
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(16)
                .setLabel("sid失效")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Replaces the session id with a fixed test value and writes it for the
                        // current user. Later requests therefore carry a session the server will
                        // not recognise.
                        LoginModule.getInstance().setSessionId("test-sid");
                        SessionHelper.setSession(LoginModule.getInstance().getUserId(),
                                LoginModule.getInstance().getSessionId());
                    }
                }).build());

        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(17)
                .setLabel("product - search")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(NavConfig.getScheme())
                                        .host(NavConfig.getHost()).path("/searchproduct"))
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(18)
                .setLabel("order")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get().scheme(NavConfig.getScheme())
                                        .host(NavConfig.getHost()).path("/order"))
                                .start();
                    }
                }).build());

        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(19)
                .setLabel("refreshtoken失效")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Replaces the stored token with a fixed test value, so the next token
                        // refresh uses an unrecognised token.
                        LoginModule.getInstance().setToken("test-refreshtoken");
                    }
                }).build());

        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(20)
                .setLabel("productManagerTest")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The product id is passed as the extraData parameter in a JSON-like
                        // string that the target page reads.
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get ()
                                        .scheme (NavConfig.getScheme ())
                                        .host (NavConfig.getHost ())
                                        .param ("extraData", "{productId:4000808690137}")
                                        .path ("/ae_spuDetail"))
                                .start ();
                    }
                }).build());

        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(21)
                .setLabel("SKUManagerActivity")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // Like the product entry, but extraData also carries a list of SKU ids for
                        // the SKU detail page.
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get ()
                                        .scheme (NavConfig.getScheme ())
                                        .host (NavConfig.getHost ())
                                        .param ("extraData", "{productId:4000808690137,skuIds:[10000010465000352,10000010465000353]}")
                                        .path ("/ae_skuDetail"))
                                .start ();
                    }
                }).build());
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(12)
                .setSummaryRes(22)
                .setLabel("managereview")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(getApplicationContext(),
                                NavUri.get ()
                                        .scheme (NavConfig.getScheme ())
                                        .host (NavConfig.getHost ())
                                        .path ("/managereview"))
                                .start ();
                    }
                }).build());
        // Only the entries in group 12 are shown; this must run after all the addMenu calls so
        // that every action gets a row.
        coMenuListView.initSettingItems(SettingsMenuManager.getInstance().getMenus(12,1));

        coMenuListView.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CoMenuItemListView.SettingsItem item, int position) {
                // A row with no registered menu or no action does nothing when tapped.
                SettingsMenu m = SettingsMenuManager.getInstance().getMenu(12, position);
                if (null != m && null != m.getAction()) {
                    m.getAction().execute();
                }
            }
        });
    }

    /**
     * Whichever environment is chosen, the callback ignores the value itself and always logs out
     * and restarts the app.
     */
    private void switchEnvironment() {
        EnvConfig.showSwitchEnvDialog(this, env -> {
            LoginHelper.logoutAndRestart();
        });
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that is
     * not an Activity, such as the application context; an Activity starts it in its own task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DebugOnlyActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String content = data.getStringExtra("SCAN_RESULT");
                // The raw scan text is always shown as a toast before any routing.
                ToastUtil2.showToast(this, content);
                if(!TextUtils.isEmpty(content) && content.contains("previewParam=")){
                    // The text after the first previewParam= is URL-decoded. For example,
                    // "x?previewParam=templateMock%3Dabc" gives m = "templateMock%3Dabc", which
                    // decodes to "templateMock=abc"; that contains templateMock=, so previewInfo
                    // becomes "abc", the text after the first "=".
                    String m = content.substring(content.indexOf("previewParam=")+"previewParam=".length());
                    try {
                        String decoded = URLDecoder.decode(m, "UTF-8");
                        if(decoded.contains("templateMock=")){
                            Log.e("PelriTo", "params:"+m);
                            Intent intent = new Intent();
                            intent.setClassName(this, "com.taobao.android.preview.DXTemplatePreviewActivity");
                            intent.putExtra("previewInfo", decoded.substring(decoded.indexOf("=")+1));
                            // The preview helper is set up before the preview screen starts; in a
                            // non-debug build this does nothing.
                            initPelriTo();
                            startActivity(intent);
                            return;
                        }
                    } catch (Exception e) {
                        // A decoding failure is only printed, and the content then goes through
                        // the mini-app and page checks below.
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(content) && content.startsWith("mini://")){
                    b.c.b.a.d.a_2.i().c("/mini_app/activity").withString("mini_original_url", content).navigation(DebugOnlyActivity.this);
                    return;
                }
                // Any other content is first offered as a debug page; only if that returns false
                // is it opened as a normal page.
                if(!QAPInstance.getInstance().tryOpenDebugPage(this, content)){
                    QAPInstance.getInstance().openPage(this, content);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_debug_only_list);
        initBaseViews();
        buildDebugMenu();
    }

    /**
     * Runs only in debug mode. It calls the static no-argument init method of a class found by
     * name at run time. If the class or method is missing, the exception is printed and the
     * preview still starts.
     */
    private void initPelriTo(){
        if(AppRuntimeUtils.isDebugMode()) {
            try {
                Class clazz = Class.forName("com.sc.lazada.foundation.pelrito.PelriToInit");
                Method initData = clazz.getMethod("init");
                initData.invoke(null);
                Log.d("pelrito", "initData success" );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
