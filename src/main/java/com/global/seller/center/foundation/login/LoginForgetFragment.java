/*
 * Hosts the forgot-password screen. The user types an email, and the Next button is enabled only
 * while LoginModule.isEmail accepts the text. Tapping Next shows progress and passes the email,
 * with a country and language, to ForgetPresenter.requestPasswordReset. The presenter answers
 * through onForgetSuccess or onForgetFailure. Success opens a confirmation dialog whose buttons
 * leave the screen through onDismiss. Failure shows the error text under the field. Country and
 * language come from the fragment arguments when present and from CountryConfig otherwise.
 */
package com.global.seller.center.foundation.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.seller.app.common.foundation.login.ResourceIds;
import shared.seller.app.common.foundation.login.TrackPage;
import shared.seller.app.common.foundation.login.presenter.ForgetPresenter;
import shared.seller.app.common.middleware.kit.log.AppLogger;
import shared.seller.app.common.middleware.config.store.CountryConfig;
import shared.seller.app.common.middleware.track.SessionUtil;

import com.global.seller.center.foundation.login.forget.OnForgetCallback;
import com.global.seller.center.foundation.login.forget.SuccessDialog;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.TitleBar;

/**
 * 忘记密码
 */
public class LoginForgetFragment extends AbsBaseFragment implements View.OnClickListener,
    OnForgetCallback, SuccessDialog.OnForgetListener {

    /**
     * The view fields are bound in onCreateView. fillEmailFromArguments, onClick and the presenter
     * callbacks read them, so they assume that method has already run.
     */
    private EditText emailInput;
    private TextView emailErrorView;
    private TextView nextButton;
    private ForgetPresenter forgetPresenter;
    /**
     * These are optional overrides read by readArguments. A null or empty value makes the resolve
     * methods fall back to CountryConfig.
     */
    private String countryName;
    private String languageName;

    /**
     * 解析国家名
     * @return
     */
    private String resolveCountryName() {
        // An empty string counts as missing. With a country_name argument of "" the result comes
        // from CountryConfig.getCountryName().
        String result = countryName;
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return CountryConfig.getCountryName();
    }

    /**
     * 解析语言名
     * @return
     */
    private String resolveLanguageName() {
        String result = languageName;
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // The language fallback depends on the resolved country. For a country argument "X" with
        // no language argument, the result is CountryConfig.getLanguageName("X").
        String cn = resolveCountryName();
        return CountryConfig.getLanguageName(cn);
    }

    @Override
    public void refreshFragment() {
        // Tracks the page view again and refills the email on each refresh. emailInput must
        // already be bound.
        SessionUtil.trackPage(getActivity(),"Page_forgotpassword", TrackPage.PAGE_NAME, null);
        super.refreshFragment();
        fillEmailFromArguments();
    }

    /**
     * 获取页面参数
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default is null, so an absent key leaves the field empty and the resolve methods
            // fall back.
            countryName = arguments.getString(
                "country_name", null);
            languageName = arguments.getString(
                "language_name", null);
        }
    }

    /**
     * Back is only forwarded when the host is LoginActivity; under any other activity the back
     * action does nothing.
     */
    private void onBackClicked(View v) {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * 从页面参数填充邮箱输入
     */
    private void fillEmailFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String emailkey = arguments.getString("emailkey");
            // Runs even when the key is missing, which clears the field. Each setText fires the
            // text watcher, so the Next button follows the filled value.
            emailInput.setText(emailkey);
            if (!TextUtils.isEmpty(emailkey)) {
                // Puts the cursor after the prefilled email.
                emailInput.setSelection(this.emailInput.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // The progress shown here is hidden again by both presenter callbacks and by onPause.
            showProgress();
            // The raw field text is sent untrimmed, together with the resolved country and
            // language.
            forgetPresenter.requestPasswordReset(this, emailInput.getText().toString(),
                resolveCountryName(), resolveLanguageName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before any request, because resolveCountryName and resolveLanguageName read the
        // fields it sets.
        readArguments();

        AppLogger.d("forget", "onCreateView");
        View layout = inflater.inflate(ResourceIds.ResourceViewIds.login_forget, container, false);

        // 标题
        TitleBar titleBar = layout.findViewById(ResourceIds.ResourceLayoutIds.title_bar);
        // Opaque white in ARGB.
        titleBar.setBackgroundColor(0xFFFFFFFF);
        titleBar.setBackActionListener((v) -> onBackClicked(v));

        emailInput = layout.findViewById(ResourceIds.ResourceLayoutIds.et_email);
        emailErrorView = layout.findViewById(ResourceIds.ResourceLayoutIds.email_error);
        nextButton = layout.findViewById(ResourceIds.ResourceLayoutIds.next_btn);
        nextButton.setOnClickListener(this);

        emailInput.setHorizontallyScrolling(true);

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the whole text, so the button turns off as soon as the text
                // stops passing isEmail.
                boolean valid = LoginModule.isEmail(s.toString());
                nextButton.setEnabled(valid);
            }
        };
        // The watcher is added before fillEmailFromArguments, so a prefilled email sets the button
        // state at once. Without arguments the button keeps its layout default.
        emailInput.addTextChangedListener(textWatcher);

        forgetPresenter = new ForgetPresenter();
        fillEmailFromArguments();
        emailInput.requestFocus();

        return layout;
    }

    /**
     * Static accessor that gives outside code the Next button of a given fragment.
     */
    public static TextView getNextButton(LoginForgetFragment loginForgetFragment)
    {
        return loginForgetFragment.nextButton;
    }

    @Override
    public void onForgetSuccess() {
        hideProgress();
        // Clears any error left by an earlier failure.
        if (emailErrorView.getVisibility() != View.INVISIBLE) {
            emailErrorView.setVisibility(View.INVISIBLE);
        }
        String emailOrPhone = emailInput.getText().toString();
        // With an empty field, only the progress is hidden and no dialog opens.
        if (TextUtils.isEmpty(emailOrPhone)) {
            return;
        }
        // getContext() is null once the fragment is detached; in that case no dialog is built.
        if (null != getContext()) {
            DialogImp dialogImp = null;
            DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener()
            {
                @Override public void onCancel(DialogImp dialog)
                {
                    dialog.dismiss();
                    // Both buttons dismiss the dialog and then leave the screen through onDismiss.
                    LoginForgetFragment.this.onDismiss();
                }

                @Override public void onConfirm(DialogImp dialog)
                {
                    dialog.dismiss();
                    LoginForgetFragment.this.onDismiss();
                }
            };
            DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
            builder.setTitle(getString(ResourceIds.ResourceStrings.lazada_login_resetpassword));
            builder.setContent(getString(ResourceIds.ResourceStrings.lazada_login_resetpasswordsuccess));
            // Only a confirm button is configured; onCancel is still implemented for the listener.
            builder.setConfirm(getString(ResourceIds.ResourceStrings.lazada_global_confirm),
                dialogImpListener);
            dialogImp = builder.create(getContext());
            dialogImp.show();
        }
    }

    @Override
    public void onForgetFailure(String errorCode, String errorMessage) {
        hideProgress();
        boolean bIsVis = (emailErrorView.getVisibility() == View.VISIBLE);
        if (!bIsVis) {
            emailErrorView.setVisibility(View.VISIBLE);
        }
        // Shows the server message as given, including null or empty text.
        emailErrorView.setText(errorMessage);
    }

    @Override
    public void onDismiss() {
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the progress indicator from outliving the visible page when a request is still
        // pending.
        hideProgress();
    }

    @Override
    public void onResume() {
        // The page is tracked on every resume, as well as in refreshFragment.
        SessionUtil.trackPage(getActivity(),"Page_forgotpassword", TrackPage.PAGE_NAME, null);
        super.onResume();
    }
}
