/*
 * Hosts the two-step registration flow in a single fragment container. On first creation it adds
 * AccountRegisterFragment and passes the launching intent's extras to it as arguments.
 * showPasswordFragment then replaces that fragment with the password step and records the change
 * on the back stack. navigateBack pops that entry to return to the first step.
 */
package com.global.seller.center.foundation.login.register;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.seller.center.common.module.login.ResourceIds;
import app.seller.center.common.util.track.SessionUtil;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class AccountRegisterActivity extends AbsBaseActivity {

    private AccountRegisterFragment registerFragment;

    private AccountRegisterPasswordFragment passwordFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused input stays visible above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(ResourceIds.ResourceViewIds.account_register_activity_layout);
        this.setupToolbar();

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate; registerFragment stays null in that case.
        if (savedInstanceState == null) {
            registerFragment = new AccountRegisterFragment();
            registerFragment.setArguments(getIntent().getExtras());
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ResourceIds.ResourceLayoutIds.fragment_container, registerFragment);
            ft.commit();
        }
        SessionUtil.initSession(this);
    }


    public void navigateBack() {
        // Only transactions added with addToBackStack are popped, and the first fragment was added
        // without it, so on the first step this call does nothing.
        getSupportFragmentManager().popBackStack();
    }


    /**
     * 跳转到填写密码
     */
    public void showPasswordFragment(RegisterInfo params) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each call builds a new password fragment from the given RegisterInfo rather than reusing
        // the previous one.
        passwordFragment = new AccountRegisterPasswordFragment(params);
        // 设置转场动画
        ft.setCustomAnimations(ResourceIds.ResourceAnimations.enter_from_right, ResourceIds.ResourceAnimations.exit_to_left, ResourceIds.ResourceAnimations.enter_from_left, ResourceIds.ResourceAnimations.exit_to_right);
        ft.replace(ResourceIds.ResourceLayoutIds.fragment_container, passwordFragment);
        // 将此次事务添加到回退栈. 按下回退键时将执行back后返回到上个碎片
        ft.addToBackStack(null);

        ft.commit();
    }
}
