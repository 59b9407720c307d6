/*
 * Hosts the login screen. onCreate removes login fragments restored from saved state and reads the
 * session_fail and add_new_account extras. It then shows the login page with the add-account flag.
 * If the session failed while a token is still stored, it logs out and shows a kick-off dialog. A
 * LoginPageController is created once; it runs checkNewVersion and then receives the activity's
 * result, resume and destroy events.
 */
package com.global.seller.center.foundation.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import lib.common.base.core.biz.login.ResourceIds;
import lib.common.base.core.biz.feature.loginpage.LoginPageController;
import lib.common.base.core.framework.base.monitor.AppLogger;
import lib.common.base.core.framework.session.SessionUtil;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;

import java.util.HashMap;

public class LoginActivity extends AbsBaseActivity {
    /**
     * Null until onCreate, which is why the lifecycle forwarding methods check it before use.
     */
    private LoginPageController versionHelper;
    /**
     * Both flags are read from intent extras and stay false when the intent or the extra is
     * absent.
     */
    private boolean sessionFailed;
    private boolean addNewAccount;

    public LoginActivity() {
    }

    @Override
    public int getContainerId() {
        return ResourceIds.ResourceLayoutIds.login_container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.log("Login", "LoginActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.ResourceViewIds.login_layout);
        initContentView();
        getWindow().setBackgroundDrawable(null);
        // Drop fragments restored by the system; the login page is shown again below
        if (null != savedInstanceState && savedInstanceState.getBoolean("pagefragment")) {
            Fragment loginPage = getSupportFragmentManager().findFragmentByTag("login_page");
            Fragment loginForget = getSupportFragmentManager().findFragmentByTag("login_forget");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (loginPage != null) {
                fragmentTransaction.remove(loginPage);
            }
            if (loginForget != null) {
                fragmentTransaction.remove(loginForget);
            }
            // commitNow applies the removal synchronously, so the fragments are gone before
            // showPage runs below.
            fragmentTransaction.commitNow();
        }
        Intent intent = getIntent();
        if (intent != null) {
            sessionFailed = intent.getBooleanExtra("session_fail", false);
            addNewAccount = intent.getBooleanExtra("add_new_account", false);
        }

        HashMap<String, Object> login_params = new HashMap<>();
        login_params.put("add_new_account", addNewAccount);

        showPage("login_page",  login_params);
        // Logs out and warns only when both conditions hold; a null or empty token skips both
        // steps even after a session failure.
        if (sessionFailed && !TextUtils.isEmpty(LoginModule.getInstance().getToken())) {
            LoginModule.getInstance().logout();
            showKickOffDialog();
        }
        // The guard means the controller and its version check are created only once per activity
        // instance.
        if (versionHelper == null) {
            versionHelper = new LoginPageController(this, findViewById(getContainerId()));
            versionHelper.checkNewVersion();
        }
        SessionUtil.onActivityCreated(this);

    }

    private void showKickOffDialog() {
        // Confirm only dismisses the dialog, and cancel does nothing.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onCancel(DialogImp dialogImp) {

            }
        };
        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(getResources().getString(ResourceIds.ResourceStrings.lazada_login_kickofftitle));
        builder.setContent(getResources().getString(ResourceIds.ResourceStrings.lazada_login_kickoffmsg));
        builder.setConfirm(getResources().getString(ResourceIds.ResourceStrings.lazada_login_kickoffbtn), listener);
        builder.create(this).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("LoginActivity  onSonSaveInstanceStatetop");
        // Sets the flag that makes the next onCreate remove the restored login fragments.
        outState.putBoolean("pagefragment", true);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.log("onStop");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != versionHelper) {
            versionHelper.onActivityResult(requestCode, resultCode);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press goes only through handleBackPressed.
        handleBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != versionHelper)
            versionHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != versionHelper)
            versionHelper.onResume();
    }


}
