/*
 * Hosts one IM settings fragment, chosen by the "k_im_settings" intent extra, and sets the title,
 * a Save action in the title bar and the tracking page name to match. With no extra or an unknown
 * key, the title and tracking fall back to quick reply. The Save action calls doSave(true) on the
 * shown fragment when that fragment implements OnSaveListener, and the back key is routed through
 * handleBackPressed.
 */
package com.sc.lazada.me.im;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.module.main.res.R;
import shared.module.main.res.UTConstants;
import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;
import app.util3.StringUtils;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import com.taobao.qui.component.titlebar.TextAction;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;

public class IMSettingDetailActivity extends AbsBaseActivity {
    @Override
    public int getFragmentContainerId() {
        return R.id.im_setting_detail_parent;
    }

    /**
     * Stays null unless the fragment shown in onCreate implements OnSaveListener; in that case
     * Save does nothing.
     */
    private OnSaveListener saveListener;
    private String settingKey;

    @Override
    public void onBackPressed() {
        // Delegates to the base class's handleBackPressed instead of the platform's default back
        // handling.
        handleBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_im_detail);
        getWindow().setBackgroundDrawable(null);
        initStatusBar();
        String paramValue = getString(R.string.lazada_me_quickreply);
        // Defaults used when the extra is empty or matches none of the known keys below.
        settingKey = "setting_im_q";
        TextAction backTextAction = new TextAction(getString
                (R.string.lazada_me_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    saveListener.doSave(true);
                }
            }
        });
        if (backTextAction.getView() instanceof TextView) {
            ((TextView) backTextAction.getView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s14));
        }
        ((CoTitleBar) findViewById(R.id.title_bar)).addRightAction(backTextAction);
        // Without the extra, the literal "k_im_settings" is what reaches showFragment. An unknown
        // extra is passed through as well, with the quick-reply title. For example,
        // "setting_im_work" gives the work-time title, settingKey "setting_im_work" and
        // showFragment("setting_im_work").
        String key = "k_im_settings";
        if (getIntent() != null && StringUtils.isNotEmpty(getIntent().getStringExtra("k_im_settings"))) {
            key = getIntent().getStringExtra("k_im_settings");
            if ("setting_im_a".equals(key)) {
                paramValue = getString(R.string.lazada_me_autoreply);
                settingKey = "setting_im_a";

            } else if ("setting_im_work".equals(key)) {
                paramValue = getString(R.string.lazada_setting_im_worktime);
                settingKey = "setting_im_work";
            } else if ("setting_im_admin".equals(key)) {
                paramValue = getString(R.string.lazada_setting_im_adminaccount);
                settingKey = "setting_im_admin";
                // INVISIBLE rather than GONE hides the Save action while keeping its space in the
                // title bar.
                backTextAction.getView().setVisibility(View.INVISIBLE);
            }
        }
        CoTitleBar coTitleBar = (CoTitleBar) findViewById(R.id.title_bar);
        coTitleBar.setTitle(paramValue);
        showFragment(key);
        // Must run after showFragment, which sets currentFragment.
        if (currentFragment instanceof OnSaveListener) {
            saveListener = (OnSaveListener) currentFragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("s_uid", AppRuntimeUtils.getUserInfo().getUserId());
        data.put("s_id", AppRuntimeUtils.getUserInfo().getSellerId());
        // The auto-reply screen is tracked under its own page name, and every other key under the
        // generic detail page. onResume uses the same choice.
        SessionUtil.pageDisappear(this, "setting_im_a".equals(settingKey) ? UTConstants.PAGE_IM_AUTO_REPLY : UTConstants.PAGE_IM_SETTING_DETAIL, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, "setting_im_a".equals(settingKey) ? UTConstants.PAGE_IM_AUTO_REPLY : UTConstants.PAGE_IM_SETTING_DETAIL);
    }
}
