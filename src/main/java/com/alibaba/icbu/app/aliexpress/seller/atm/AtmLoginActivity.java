/*
 * Drives the messaging login screen in three modes: account and password, stored token, and
 * password plus an image code. Each mode switches which tip views and password box are shown and
 * which listener the login button uses. onCreate picks token mode when the stored account has a
 * token and account mode otherwise, shows the busy state if the channel is already logging in, and
 * registers itself with the login notifier. State changes and failures from the notifier are
 * posted to the main-thread handler as LoginStateTask and LoginFailedTask. showLoggingIn saves and
 * hides the password box, and resetLoginButton puts it back. A new screen finishes the one held in
 * the static instance field.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.listener.LoginListener;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmAccountRepository;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmNavigation;

/**
 * 阿里通讯登录页面
 */
public class AtmLoginActivity extends BaseActivity implements LoginListener {

    static final String logTag = AtmLoginActivity.class.getSimpleName();
    private Button loginButton;

    private Button cancelButton;

    /**
     * 用帐号密码登录没有验证码的提示
     */
    private View pwdTipView;


    /**
     * 用帐号密码登录有验证码的提示
     */
    private View authCodeTipView;

    /**
     * 用token登录的提示
     */
    private View tokenTipView;

    /**
     * 输入密码的EditText
     */
    EditText passwordEdit;

    /**
     * 验证码ImageView
     */
    ImageView authCodeImage;

    /**
     * loginType 
     */
    LoginType loginType;

    /**
     * 保存token
     */
    transient String token;

    /**
     * ui handler
     */
    Handler handler = new Handler();

    ProgressDialog progressDialog;

    public static AtmLoginActivity instance;

    boolean isLoggingIn = false;

    /**
     * Stays -1 without extras. The value 10 makes Back also close the current TalkingActivity.
     */
    public int entrance = -1;

    /**
     * createLoginClickListener.
     * 
     * @param isToken
     * @return
     */
    private View.OnClickListener createLoginClickListener(final boolean isToken) {
        return new LoginClickListener(this, isToken);
    }

    /**
     * loginWithToken.
     * 
     * @param token
     */
    final void loginWithToken(final String token) {
        // The login itself runs on TokenLoginThread. Any exception from starting it is printed and
        // dropped rather than thrown to the caller.
        try {
            new TokenLoginThread(this, token).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private View.OnClickListener createAuthCodeClickListener() {
        return new AuthCodeLoginClickListener(this);
    }

    /**
     * showLoggingIn.
     */
    final void showLoggingIn() {
        loginButton.setEnabled(false);
        loginButton.setTextColor(Color.GRAY);
        loginButton.setText(R.string.atm_logining);
        // The visibility is saved before hiding so resetLoginButton restores it for whichever mode
        // is on screen; in token mode it stays GONE.
        this.savedPwdVisibility = this.passwordEdit.getVisibility();
        passwordEdit.setVisibility(View.GONE);
    }

    /**
     * The button's enabled flag doubles as the in-progress flag: it is false between showLoggingIn
     * and resetLoginButton.
     */
    final boolean isLoginDisabled() {
        return !loginButton.isEnabled();
    }

    /**
     * resetLoginButton.
     */
    final void resetLoginButton() {
        loginButton.setEnabled(true);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setText(R.string.atm_login);
        // Restores the visibility saved by showLoggingIn.
        passwordEdit.setVisibility(this.savedPwdVisibility);
    }

    /**
     * showAccountLogin.
     */
    final void showAccountLogin() {
        // Each of the three show methods sets loginType and rebinds the login button, so the
        // button's listener matches the mode on screen.
        loginType = LoginType.LOGIN_ACCOUNT;
        authCodeImage.setVisibility(View.GONE);
        authCodeTipView.setVisibility(View.GONE);
        tokenTipView.setVisibility(View.GONE);
        pwdTipView.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        // Clearing the field keeps a password typed in another mode from carrying over.
        passwordEdit.setText("");

        loginButton.setOnClickListener(createLoginClickListener(false));
    }

    /**
     * showTokenLogin.
     */
    final void showTokenLogin() {
        loginType = LoginType.LOGIN_TOKEN;

        authCodeImage.setVisibility(View.GONE);
        authCodeTipView.setVisibility(View.GONE);
        tokenTipView.setVisibility(View.VISIBLE);
        pwdTipView.setVisibility(View.GONE);
        // Token mode hides the password box, since the stored token takes its place.
        passwordEdit.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);

        loginButton.setOnClickListener(createLoginClickListener(true));
    }

    final void showAuthCodeLogin() {
        loginType = LoginType.LOGIN_ACCOUNT_AND_AUTH_CODE;
        authCodeTipView.setVisibility(View.VISIBLE);

        authCodeImage.setVisibility(View.VISIBLE);
        // Before updating the rest of the views, this mode starts a token login with the channel's
        // current token when a channel exists. Without a channel, only the views change.
        com.alibaba.mobileim.channel.AccountContext channel = AtmLoginManager.getInstance().getChannel();
        if (channel != null) {
            this.loginWithToken(channel.getLoginToken());
        }
        tokenTipView.setVisibility(View.GONE);
        pwdTipView.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);
        passwordEdit.setText("");
        loginButton.setOnClickListener(createAuthCodeClickListener());
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * savedPwdVisibility.
     */
    private int savedPwdVisibility = -1;

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atm_login);
        createPage("atmlogin");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // entrance stays -1 when the intent has no extras.
            entrance = bundle.getInt("intentEntrance");
        }

        // Registering before the views exist is workable because the listener methods only post
        // tasks. A callback arriving now is queued on the main thread until onCreate returns.
        AtmLoginManager.getInstance().getLoginNotifier().setListener(this);

        tokenTipView = findViewById(R.id.token_tip);

        authCodeImage = (ImageView) findViewById(R.id.auth_code_img);
        authCodeImage.setOnClickListener(new AuthCodeImageClickListener(this));

        authCodeTipView = findViewById(R.id.auth_code_tip);

        pwdTipView = findViewById(R.id.pwd_tip);
        passwordEdit = (EditText) findViewById(R.id.pwd);

        loginButton = (Button) findViewById(R.id.atm_login);
        cancelButton = (Button) findViewById(R.id.atm_login_cancel);
        cancelButton.setOnClickListener(new CancelLoginClickListener(this));

        // user account info.
        String accountId = AtmLoginManager.getInstance().getAccountInfo().getAccountId();

        // decided which login view to show.
        if (!AtmAccountRepository.getInstance()
                .loadAccount(AtmAccountRepository.getInstance().getAccount(accountId)).hasToken()) {
            // Token mode needs the account record loaded from the repository to hold a token;
            // otherwise the password form is shown.
            this.showAccountLogin(); // show账号登录view.
        } else {
            this.showTokenLogin();
        }

        com.alibaba.mobileim.channel.AccountContext channel = AtmLoginManager.getInstance().getChannel();
        // If a login is already running on the channel, the busy state is shown on top of the
        // chosen mode.
        if (channel != null && channel.loginState().equals(com.alibaba.mobileim.channel.constant.LoginState.logining)) {
            this.showLoggingIn();
        }

        // register instance.
        if (instance != null) {
            // Finishes the previous login screen so only this one stays registered.
            instance.finish();
        }
        instance = this;
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.back);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (instance == this)
            instance = null;

        // Unregisters only if this screen is still the listener, so a newer screen's registration
        // is kept.
        if (this == AtmLoginManager.getInstance().getLoginNotifier().getListener()) {
            AtmLoginManager.getInstance().getLoginNotifier().setListener(null);
        }
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From entrance 10, Back finishes this screen and the current TalkingActivity; from
            // any other entrance AtmNavigation.back decides. Both paths return true, consuming the
            // key.
            if (entrance == 10) {
                finish();
                if (TalkingActivity.currentInstance != null) {
                    TalkingActivity.currentInstance.finish();
                }
            } else {
                AtmNavigation.back(AtmLoginActivity.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 0 is the back entry added in onCreateOptionsMenu. Every item returns true,
            // whether or not it matched.
            case 0:
                AtmNavigation.back(this);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Posting to handler makes the UI update run on the main thread whatever thread reports the
     * change.
     */
    @Override
    public void onLoginStateChanged(final int state) {
        // update ui.
        handler.post(new LoginStateTask(this, state));
    }

    /**
     * The error code and message are not passed on; LoginFailedTask gets only this activity.
     */
    @Override
    public void onLoginFailed(String errorCode, String errorMessage) {
        // rollback UI.
        handler.post(new LoginFailedTask(this));
    }

}
