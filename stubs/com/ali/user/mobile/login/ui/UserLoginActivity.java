/*
 * Stand-in for the sign-in SDK's login page (a sign-in service, not rebuilt): a toolbar over the
 * login form, the fragment class that the app hands to AliUserLogin's page customisation, or the
 * SDK's own form.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class UserLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliuser_activity_user_login);
        if (savedInstanceState == null) {
            LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
            Class<?> custom = extensions == null ? null : extensions.getFullyCustomizeLoginFragment();
            Fragment form = custom == null ? new AliUserLoginFragment()
                    : getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), custom.getName());
            getSupportFragmentManager().beginTransaction().add(R.id.aliuser_content_frame, form).commitNow();
        }
    }
}
