/*
 * Hosts a QAP page stack inside this activity's content view and forwards lifecycle, result, new
 * intent, back, key and touch events to it, giving the stack first chance wherever it can consume
 * an event. The page to show arrives as a parcelable page record in the launch intent. onCreate
 * reads that record to check Weex URLs, and isImmersivePadding reads it to decide on status bar
 * setup. On destroy the activity reads query flags from the top page's URL and, when they ask for
 * it, routes to the notice screen for the matching category. The stackInstance field is created in
 * onCreate and used by every later callback.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackInstance;

import app.container.page.api.refresh.RefreshHandler;
import app.lib.core.base.foundation.plugin.WeexHelper;
import app.lib.core.base.foundation.plugin.init.QapInitMonitor;
import app.lib.core.base.foundation.plugin.perf.WebPerfLogger;
import app.lib.core.base.middleware.env.AppConfig;
import app.lib.core.base.middleware.env.activity.AppContext;
import app.lib.core.base.middleware.framework.log.AppLogger;
import app.lib.core.base.middleware.framework.router.RouteRequest;
import app.lib.core.base.middleware.framework.router.RouteUri;
import app.lib.core.base.middleware.framework.router.Router;
import app.lib.core.base.middleware.framework.style.PageStyle;
import app.lib.core.base.middleware.logging.Logger;
import app.lib.core.base.middleware.track.UtTracker;

public class QAPCustomActivity extends AbsBaseActivity implements RefreshHandler {
    /**
     * Created in onCreate with android.R.id.content as its container; most later callbacks
     * dereference it without a null check.
     */
    public QAPStackInstance stackInstance;
    public String logTag = QAPCustomActivity.class.getSimpleName();

    public final void checkWeexUrl() {
        try {
            // The page URL comes from the record's page value, with the page intent's value as a
            // fallback when that is empty.
            QAPAppPageRecord qapAppPageRecord = getIntent().getParcelableExtra("qapAppPageRecord");
            if (qapAppPageRecord != null) {
                String pageUrl = null;
                QAPAppPage qapAppPage = qapAppPageRecord.getQAPAppPage();
                if (qapAppPage != null) {
                    pageUrl = qapAppPage.getValue();
                }
                if (TextUtils.isEmpty(pageUrl)) {
                    QAPAppPageIntent qapAppPageIntent = qapAppPageRecord.getQAPAppPageIntent();
                    if (qapAppPageIntent != null) {
                        pageUrl = qapAppPageIntent.getPageValue();
                    }
                }
                if (!TextUtils.isEmpty(pageUrl)) {
                    boolean isWeexUrl = pageUrl.contains("wh_weex=true") || pageUrl.contains("_wx_tpl") || pageUrl.endsWith(".wx");
                    if (isWeexUrl && !WeexHelper.isValidWeexUrl(pageUrl)) {
                        Logger.error(logTag, "weex url not valid: " + pageUrl);
                        // An invalid Weex page closes the activity right after creation instead of
                        // being loaded.
                        this.finish();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the record is only logged, so the page still opens.
            Logger.printException(logTag, e);
        }
    }


    /**
     * The QAP init wait runs before super.onCreate, so it comes before any other setup in this
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        QapInitMonitor.waitForInit(4000);
        super.onCreate(savedInstanceState);
        AppContext.attach(this);
        // Immersive pages skip status bar setup; see isImmersivePadding for the navbar flag.
        if(!isImmersivePadding()){
            initStatusBar();
        }
        stackInstance = new QAPStackInstance(this, android.R.id.content);
        // Saved state reaches the stack only when it holds support fragment state.
        // onSaveInstanceState below removes that key after saving, so a bundle saved by this
        // activity itself leads to null here.
        if (savedInstanceState != null && savedInstanceState.containsKey("android:support:fragments")) {
            stackInstance.onActivityCreate(savedInstanceState);
        }else{
            stackInstance.onActivityCreate(null);
        }
        UtTracker.pageAppear(this, "QAP");
        WebPerfLogger.start();
        // Runs last, so a finish() caused by an invalid Weex URL comes after the stack and
        // tracking have started.
        checkWeexUrl();
    }

    /**
     * Returns the value after "key=" in the first matching &-separated part after the first '?',
     * or an empty string if none matches. For example, url "a?msgtype=order_notice&x=1" with key
     * "msgtype" gives "order_notice". With no '?', indexOf gives -1, so the whole url is scanned.
     */
    public String getQueryParam(String url, String key) {
        String queryStr = url.substring(url.indexOf("?") + 1);
        String[] queryList = queryStr.split("&");
        for (String query : queryList) {
            if (query.startsWith(key + "=")) {
                return query.substring(key.length() + 1);
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        UtTracker.pageDisappear(this);
        WebPerfLogger.stop();
        // 有回到消息提醒的特殊处理
        boolean needDoBackNoticeLogic = false;
        String noticeType = "";
        // The top page's URL is read before onActivityDestroy is called on the stack.
        // backnoticeactiviy=1 together with a non-empty msgtype requests the notice screen after
        // closing.
        if (null != stackInstance && null != stackInstance.getQAPAppPageStack() && null != stackInstance.getQAPAppPageStack().getTopPageRecord()
                && null != stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent() && !TextUtils.isEmpty(stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent().getPageValue())) {
            String pageValue = stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent().getPageValue();
            needDoBackNoticeLogic = "1".equals(getQueryParam(pageValue, "backnoticeactiviy"));
            noticeType = getQueryParam(pageValue, "msgtype");
        }
        stackInstance.onActivityDestroy();

        AppContext.detach();
        super.onDestroy();
        if (needDoBackNoticeLogic && !TextUtils.isEmpty(noticeType)) {
            String categoryTitle = "Campaign Notification";
            String categoryCode = "campaign_notice";
            // Unlisted types fall back to the campaign category, the same as campaign_notice
            // itself.
            switch (noticeType){
                case "product_notice":
                    categoryCode = "product_notice";
                    categoryTitle = "Product Notification";
                    break;
                case "order_notice":
                    categoryCode = "order_notice";
                    categoryTitle = "Order Notification";
                    break;
                case "business_advisor":
                    categoryCode = "business_advisor";
                    categoryTitle = "Business Notification";
                    break;
                case "system_notice":
                    categoryCode = "system_notice";
                    categoryTitle = "System Notification";
                    break;
                case "campaign_notice":
                default:
                    categoryCode = "campaign_notice";
                    categoryTitle = "Campaign Notification";
                    break;
            }

            RouteUri routerComponent = RouteUri.create();
            routerComponent.setScheme(AppConfig.getScheme());
            routerComponent.setHost(AppConfig.getHost());
            routerComponent.setPath("/notice_activity");

            // Uses the application context because super.onDestroy has already run for this
            // activity.
            RouteRequest.Builder routerBuilder = Router.build(getApplicationContext(), routerComponent).newBuilder();
            routerBuilder.putExtra("k_category_code", categoryCode);
            routerBuilder.putExtra("k_category_name", categoryTitle);
            routerBuilder.start();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(logTag, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The stack receives results after the base class has handled them.
        stackInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stackInstance.onActivityNewIntent(intent);
    }

    @Override
    public void onPause() {
        // Pause and stop reach the stack before super, and resume after super, so the stack's
        // active span lies inside the activity's.
        stackInstance.onActivityPause();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        stackInstance.onActivityResume();
    }

    @Override
    public void onStop() {
        stackInstance.onActivityStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // onActivityBack returns true when the stack handled back itself. Only otherwise does the
        // default back run, and any exception it throws is dropped.
        boolean useBackPressed = !stackInstance.onActivityBack();
        if (useBackPressed) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Saves the page stack and drops the saved fragment state.
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stackInstance.saveState(outState);
        // Removes the fragment state the base class just wrote, leaving what saveState added for
        // the stack; onCreate checks for this same key.
        if(null != outState.get("android:support:fragments")){
            outState.remove("android:support:fragments");
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        stackInstance.onActivityTrimMemory(level);
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the current Resources object.
        return this.getResources().getAssets();
    }

    /**
     * Returns true only when the page intent's params hold a navbar JSON string whose
     * useImmersivePadding is true, e.g. navbar = "{\"useImmersivePadding\":true}". Any missing
     * piece gives false.
     */
    public boolean isImmersivePadding() {
        QAPAppPageRecord qapAppPageRecord = getIntent().getParcelableExtra("qapAppPageRecord");
        if (qapAppPageRecord != null && qapAppPageRecord.getQAPAppPageIntent() != null) {
            JSONObject pageParams = qapAppPageRecord.getQAPAppPageIntent().getPageParams();
            if (pageParams != null && pageParams.containsKey("navbar")) {
                String navbarStr = pageParams.getString("navbar");
                if (navbarStr != null && navbarStr.length() > 0) {
                    JSONObject navBar = JSON.parseObject(navbarStr);
                    if (navBar != null) {
                        Boolean useImmersivePadding = navBar.getBoolean("useImmersivePadding");
                        if (useImmersivePadding != null) {
                            return useImmersivePadding;
                        }
                    }
                }

            }
        }
        return false;
    }

    public PageStyle getPageStyle() {
        return PageStyle.CUSTOM;
    }

    @Override
    public void refresh(boolean status) {
        // The status flag is ignored; every refresh reloads the whole stack.
        stackInstance.reload();
    }

    @Override
    public void handleCommand(String command) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up and touch events go to the stack first, and reach default handling only when it
        // returns false.
        if(stackInstance.onKeyUp(keyCode, event)){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if(stackInstance.dispatchTouchEvent(event)){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View v = getCurrentFocus();
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (v != null) {
            boolean ret = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            AppLogger.info(logTag,"hideKeyboard: "+ret);
        }
    }
    @Override
    public void finish() {
        // Hides the keyboard before the base finish; this also covers the finish() called by the
        // Weex URL check.
        hideKeyboard();
        super.finish();
    }
}
