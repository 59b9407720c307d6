/*
 * Shows which Facebook account is connected and lets the user unlink it. onCreate inflates the
 * layout and wires the unlink button to FacebookMgr.unbind, passing the inherited callbackManager
 * and a FacebookUnbindCallback. It then fills in the account label.
 */
package com.sc.lazada.share.facebook.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import lib.social.share.module.R;
import lib.social.share.module.account.callback.FacebookUnbindCallback;

import com.facebook.login.LoginManager;
import com.sc.lazada.share.facebook.FacebookMgr;

// show user info and manage account binding

public class FacebookAccountInfoActivity extends AbsBaseFacebookShareActivity {
    public static final String TAG = "FacebookAccountInfoActivity";

    /**
     * When getDisplayName returns null or empty, the label keeps the text from the layout.
     */
    private void showConnectedAccount() {
        TextView facebookInfoTv = findViewById(R.id.facebook_info_tv);
        String name = FacebookMgr.getInstance().getDisplayName();
        if (!TextUtils.isEmpty(name)) {
            facebookInfoTv.setText(getString(R.string.lazada_me_social_tip_connect) + " " + name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshWindowStyle();

        setContentView(R.layout.activity_facebook_account_info);

        findViewById(R.id.facebook_info_unlink).setOnClickListener(v -> {
            // Progress is shown before unbind starts and is not hidden anywhere in this activity.
            showProgress();

            FacebookMgr.getInstance().unbind(FacebookAccountInfoActivity.this, callbackManager, new FacebookUnbindCallback(FacebookAccountInfoActivity.this));
        });

        showConnectedAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //callbackManager need reset
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
