/*
 * Result screen for sharing a product to a Facebook page. For some countries, onCreate first calls
 * an add-product helper by reflection. It then reads the item and link extras and wires three
 * buttons. If a page was selected earlier, it makes sure publish permissions exist (logging in
 * when needed) and calls FacebookMgr.shareProduct with this activity as the ShareCallback.
 * onShareResponse stores the ShareRet, and updateResultView maps it to the title, detail, image
 * and action label. When no page is selected, the success texts are shown directly and nothing is
 * shared.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.router.api.nav.launcher.Router;
import shared.seller.app.common.middleware.core.AppUriConfig;
import lib.seller.center.base.util.config.UserSp;
import lib.seller.center.base.util.log.FbLog;
import eq.AppEnvironment;
import lib.social.share.module.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.ShareUtil;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FacebookShareResultActivity extends AbsBaseFacebookShareActivity implements View.OnClickListener, FacebookMgr.ShareCallback {
    public static final String TAG = "FacebookShareResultActivity";

    public TextView titleText;
    public TextView detailText;
    public TextView actionButton;
    public TextView shareButton;
    public TextView homeButton;
    public ImageView resultImage;

    public String itemId;

    /**
     * Stays null until the first share response arrives; while it is null, updateResultView blanks
     * the result views.
     */
    public FacebookMgr.ShareRet shareRet = null;
    public String url;
    public String imgUrl;
    public String title;
    public String bizData;

    /**
     * Filled from a JSON string array in remote config and compared with the app's country code in
     * upper case.
     */
    public Set<String> supportedCountries = new HashSet<>();

    private void onPermissionOk() {
        FbLog.log(TAG, "onPermissionOk");
        performShare();
    }

    /**
     * Each of the three results sets its own texts and image. The action label reads "retry" only
     * for failed_can_retry and "add product" otherwise. A null result clears all four views, which
     * is what is shown while the first share is pending.
     */
    private void updateResultView() {
        if(shareRet == FacebookMgr.ShareRet.success) {
            titleText.setText(R.string.lazada_light_publish_share_success_title);
            detailText.setText(R.string.lazada_light_publish_share_success_detail);
            resultImage.setImageResource(R.drawable.fb_share_success);
        } else if(shareRet == FacebookMgr.ShareRet.failed_can_retry) {
            titleText.setText(R.string.lazada_light_publish_share_fail_title);
            detailText.setText(R.string.lazada_light_publish_share_fail_detail);
            resultImage.setImageResource(R.drawable.fb_share_failed);
        } else if (shareRet == FacebookMgr.ShareRet.failed_cannot_retry) {
            titleText.setText(R.string.lazada_light_publish_share_fail_title1);
            detailText.setText(R.string.lazada_light_publish_share_fail_detail1);
            resultImage.setImageResource(R.drawable.fb_share_failed);
        }

        actionButton.setText(shareRet == FacebookMgr.ShareRet.failed_can_retry? R.string.lazada_light_publish_share_retry : R.string.lazada_light_publish_share_add_product);

        // This check runs after the label is set, so for a null result it overrides the "add
        // product" label chosen above.
        if (shareRet == null) {
            titleText.setText("");
            detailText.setText("");
            resultImage.setImageDrawable(null);
            actionButton.setText("");
        }
    }

    /**
     * Progress is hidden in onShareResponse. A retry calls this again with the same itemId.
     */
    private void performShare() {
        showProgress();
        FacebookMgr.getInstance().shareProduct(itemId, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "[]" default yields an empty list, so no country matches when the config value is
        // unset.
        List<String> list = JSON.parseArray(OrangeConfig.getInstance().getConfig("login_config", "New_TODO_Country", "[]"), String.class);
        supportedCountries.addAll(list);
        if(supportedCountries.contains(AppEnvironment.getCountryCode().toUpperCase())
            && UserSp.getPreferences(LoginModule.getInstance().getUserId()).getBoolean("add_product_first",true)) {
            try {
                // optional module, looked up by name
                Class cls = Class.forName("com.sc.lazada.addproduct.AddProductUtil");
                Method method = cls.getMethod("queryAddressState", Context.class);
                method.invoke(null, this);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        refreshWindowStyle();

        setContentView(R.layout.activity_facebook_share_result);

        if (getIntent() != null) {
            itemId = getIntent().getStringExtra("itemId");

            url = getIntent().getStringExtra("Url");
            imgUrl = getIntent().getStringExtra("imgUrl");
            title = getIntent().getStringExtra("title");
            bizData = getIntent().getStringExtra("bizData");
        }

        FbLog.log(TAG, "itemId: " + itemId);

        titleText = findViewById(R.id.tv_result);
        detailText = findViewById(R.id.tv_result_tip);
        actionButton = findViewById(R.id.tv_add_product);
        shareButton = findViewById(R.id.tv_share);
        homeButton = findViewById(R.id.tv_back_home);

        resultImage = findViewById(R.id.iv_result);
        actionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // A share runs only when a page was chosen. updateResultView runs first so the views are
        // blank while waiting for the result.
        if(FacebookMgr.getInstance().getSelectedPage() != null) {
            updateResultView();

            if(FacebookMgr.getInstance().hasPublishPermissions()) {
                onPermissionOk();
            } else {
                FacebookMgr.getInstance().login(FacebookShareResultActivity.this, callbackManager, new FacebookMgr.Callback() {
                    @Override
                    public void onSuccess() {
                        onPermissionOk();
                    }

                    @Override
                    public void onFailed() {
                        // If login fails, the screen closes without sharing.
                        finish();
                    }
                });
            }
        } else {
            titleText.setText(R.string.lazada_light_publish_share_success_title);
            detailText.setText(R.string.lazada_light_publish_share_success_detail);
            resultImage.setImageResource(R.drawable.fb_share_success);
        }
    }
    public void navigateToPresentSemi(Context context) {
        String scheme = AppUriConfig.getScheme();
        String host = AppUriConfig.getHost();
        String path = "/lightpublish/presentSemi";
        NavUri navUri =
            NavUri.get().scheme(scheme).host(host).path(path);

        Dragon.navigation(context, navUri).start();
    }
    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields set in onCreate.
        if (v == actionButton) {
            if (shareRet == FacebookMgr.ShareRet.failed_can_retry) {
                performShare();
            } else {
                navigateToPresentSemi(this);
                finish();
            }
        } else if (v == shareButton) {
            ShareUtil.shareLink(this, url, 3300, title, imgUrl, bizData, "");
        } else if (v == homeButton) {
            // CLEAR_TOP together with NEW_TASK brings back an existing main screen and removes the
            // activities above it; then this screen closes.
            Router.getInstance().build("/launcher/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(this);
            finish();
        }
    }

    @Override
    public void onShareResponse(FacebookMgr.ShareRet ret) {
        hideProgress();

        shareRet = ret;
        updateResultView();
    }
}
