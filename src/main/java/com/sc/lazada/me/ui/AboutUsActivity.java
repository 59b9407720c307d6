/*
 * Runs the About page: it shows the app version, opens terms-and-privacy content picked by
 * configuration or country, and offers a log upload after a confirm dialog. Tapping the logo in
 * quick succession counts taps and, on the tenth, turns on debug logging, asking for the overlay
 * permission first where the platform needs it. onCreate sets the layout before the init methods
 * look up views, and onResume and onPause report the page's appearance and disappearance to
 * session tracking.
 */
package com.sc.lazada.me.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;
import lib.foundation.shared.core.base.env.config.TutorialConfigManager;
import app.util3.StringUtils;
import lib.platform.kit.base.middleware.analytics.AnalyticsUtil;
import lib.core.app.center.middleware.config.country.CountryConfig;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import shared.sdk.core.common.framework.ui.helper.ToastUtil2;
import app.router.RouterCore;
import lib.widget.common.message.MessageUtil;
import lib.module.account.me.R;
import lib.module.account.me.PageNames;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivity extends AbsBaseActivity {

    private TextView updateButton;
    /**
     * Left null when neither the config check nor any listed country matches, and the terms click
     * handler passes it to openPage as it is.
     */
    private String termsUrl;

    /**
     * Together with lastClickTime, tracks the current run of quick logo taps; both persist only
     * for this activity instance.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // version upgrade button
        updateButton = findViewById(R.id.btn_update);
        TextView versionName = findViewById(R.id.txt_product_name);
        // Label is the localized prefix, a space, then the version name from the environment
        // properties.
        versionName.setText(getString(R.string.lazada_me_versionpre) + " " + EnvConfig.getEnvProperties().getVersionName());
        // The extra label is filled only in debug builds, combining the environment name with a
        // fixed suffix.
        if (AppRuntimeUtils.isDebug()) {
            TextView debugVersionName = findViewById(R.id.txt_version_debug_info);
            debugVersionName.setText("Debug-" + EnvConfig.getEnvName() + "-0229-1628");
        }

        TextView termsTextView = findViewById(R.id.txt_terms_conditions);
        // The first matching branch wins, so the settings-page config flag takes precedence over
        // any country check; it builds the URL from the environment domain, while the country
        // branches read string resources.
        if (TutorialConfigManager.getInstance().getConfig().isLazadaSettingPage()) {
            termsUrl = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/legal";
        } else if ("PAKISTAN".equals(CountryConfig.getCountry())) {
            termsUrl = getString(R.string.terms_and_privacy_pk);
        } else if ("NEPAL".equals(CountryConfig.getCountry())) {
            termsUrl = getString(R.string.terms_and_privacy_np);
        } else if ("MYANMAR".equals(CountryConfig.getCountry())) {
            termsUrl = getString(R.string.terms_and_privacy_mm);
        } else if ("SRILANKA".equals(CountryConfig.getCountry())) {
            termsUrl = getString(R.string.terms_and_privacy_lk);
        } else if ("BANGLADESH".equals(CountryConfig.getCountry())) {
            termsUrl = getString(R.string.terms_and_privacy_bd);
        }
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QAPInstance.getInstance().openPage(AboutUsActivity.this,
                        termsUrl);
            }
        });

        //上传日志
        findViewById(R.id.txt_terms_upload_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener serves both dialog buttons; cancel only dismisses it.
                DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
                    @Override
                    public void onCancel(DialogImp dialogImp) {
                        dialogImp.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogImp dialogImp) {
                        dialogImp.dismiss();
                        // The URL comes from the component service's API map under
                        // "feedback_upload"; a missing service, a null map or an absent key all
                        // leave it null, and the blank check then skips the request.
                        String url = null;
                        IComponentService componentService = RouterCore.getInstance().getService(IComponentService.class);
                        if (componentService != null) {
                            if (componentService.getApiMap() != null &&
                                    componentService.getApiMap().containsKey("feedback_upload")) {
                                url = componentService.getApiMap().get("feedback_upload");
                            }
                        }
                        if (StringUtils.isNotBlank(url)) {
                            Map<String, String> params = new HashMap<>();
                            // Sends the device id from UTDevice, a fixed source and fixed content
                            // text.
                            params.put("utdId", UTDevice.getUtdid(AppRuntimeUtils.getContext()));
                            params.put("source", "Android");
                            params.put("content", "upload logs");
                            NetUtil.sendRequest(url, params, new AbsMtopListener() {

                                @Override
                                public void onResponseError(String ret, String msg, JSONObject data) {
                                    // Both outcomes show a message and set the activity result,
                                    // but neither closes the page.
                                    hideProgress();
                                    MessageUtil.showMessage(AboutUsActivity.this, R.string.lazada_feedback_fail);
                                    setResult(RESULT_CANCELED);
                                }

                                @Override
                                public void onResponseSuccess(String method, String ret, JSONObject data) {
                                    Log.d("upload-", "onResponseSuccess: " + data.toString());
                                    hideProgress();
                                    MessageUtil.showMessage(AboutUsActivity.this, R.string.lazada_feedback_success);
                                    setResult(RESULT_OK);
                                }
                            });
                        }
                        // Logged on every confirm, whether or not a request was sent.
                        AnalyticsUtil.log("", "upload logs, version:" + EnvConfig.getEnvProperties().getVersionName());

                    }
                };
                DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                builder.setContent(getResources().getString(R.string.lazada_me_upload_logs_tips));
                builder.setCancel(getResources().getString(R.string.lazada_global_cancel), listener);
                builder.setConfirm(getResources().getString(R.string.lazada_global_confirm), listener);
                builder.create(AboutUsActivity.this).show();
            }
        });


        //调试模式
        findViewById(R.id.img_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once debug logging is on, a tap only shows a toast and the counting stops.
                if (LZDLogBase.getInstance().isDebugEnabled()) {
                    ToastUtil2.show(AppRuntimeUtils.getContext(), "调试已模式");
                    return;
                }
                // A gap of 500 ms or more restarts the run: that tap sets the count to 0 and is
                // not counted. The very first tap, with lastClickTime still 0, counts as 1. So ten
                // taps each under 500 ms apart reach 10, while a pause before the tenth tap resets
                // the count.
                if (lastClickTime != 0 && SystemClock.elapsedRealtime() - lastClickTime >= 500) {
                    clickCount = 0;
                    lastClickTime = SystemClock.elapsedRealtime();
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                    clickCount += 1;
                    // From the sixth tap on, each tap shows the running count.
                    if (clickCount > 5) {
                        ToastUtil2.show(AppRuntimeUtils.getContext(), "点击了" + clickCount + "次");
                        // Acts only when the count is exactly 10; further quick taps keep counting
                        // without acting again.
                        if (clickCount == 10) {
                            ToastUtil2.show(AppRuntimeUtils.getContext(), "开启调试模式");
                            boolean flag;
                            // Drawing over other apps needs a runtime check only from API 23;
                            // earlier versions are treated as already allowed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                flag = Settings.canDrawOverlays(AboutUsActivity.this);
                            } else {
                                flag = true;
                            }
                            if (!flag) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // Request code 100 is what onActivityResult checks to finish
                                // enabling debug logging.
                                startActivityForResult(intent, 100);
                            } else {
                                LZDLogBase.getInstance().enableDebug();
                            }

                        }
                    }
                }
            }
        });
    }

    /** The page's title; the title bar's own back action closes the page. */
    private void initTitleBar() {
        ((CoTitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.lazada_me_aboutus));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not consulted: returning from the overlay settings screen with
        // request 100 turns on debug logging.
        if (requestCode == 100) {
            LZDLogBase.getInstance().enableDebug();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first because initTitleBar and initViews find their views in
        // it.
        setContentView(R.layout.lyt_about_us);
        initTitleBar();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disappearance is reported under PageNames.PAGE_NAME, while onResume reports appearance
        // under the literal "Page_about".
        SessionUtil.pageDisappear(this, PageNames.PAGE_NAME, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, "Page_about");
    }
}
