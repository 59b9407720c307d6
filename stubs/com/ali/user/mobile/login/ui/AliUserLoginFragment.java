/*
 * Stand-in for the sign-in SDK's login form (a sign-in service, not rebuilt): the account and
 * password fields with their clear buttons, the password's show button and the region line. The
 * login button sends nothing: the SDK's sign-in is not rebuilt, so onSuccess is never called here.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.icbu.app.aliexpress.seller.R;

public class AliUserLoginFragment extends Fragment implements View.OnClickListener {
    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected View mAccountClearBtn;
    protected View mPasswordClearBtn;
    protected TextView mRegionTV;
    protected boolean isForceNormalMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aliuser_fragment_user_login, container, false);
        initViews(view);
        initRegionInfo();
        return view;
    }

    public void initViews(View view) {
        mAccountET = view.findViewById(R.id.aliuser_login_account_et);
        mPasswordET = view.findViewById(R.id.aliuser_login_password_et);
        mAccountClearBtn = view.findViewById(R.id.aliuser_login_account_clear_iv);
        mPasswordClearBtn = view.findViewById(R.id.aliuser_login_password_clear_iv);
        mRegionTV = view.findViewById(R.id.aliuser_region_tv);
        mAccountClearBtn.setOnClickListener(this);
        mPasswordClearBtn.setOnClickListener(this);
        mRegionTV.setOnClickListener(this);
        view.findViewById(R.id.aliuser_login_show_password_btn).setOnClickListener(this);
        view.findViewById(R.id.aliuser_login_login_btn).setOnClickListener(this);
    }

    public void initRegionInfo() {
    }

    protected ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected String getAccountName() {
        return mAccountET.getText().toString().trim();
    }

    protected void onClearAccountBtnClickAction() {
        mAccountET.getEditableText().clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aliuser_login_account_clear_iv) {
            onClearAccountBtnClickAction();
        } else if (id == R.id.aliuser_login_password_clear_iv) {
            mPasswordET.getEditableText().clear();
        } else if (id == R.id.aliuser_login_show_password_btn) {
            // The tag tells whether the password shows as text.
            boolean shown = !Boolean.TRUE.equals(v.getTag());
            v.setTag(shown);
            mPasswordET.setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        }
    }

    /** Called by the SDK once a login succeeded. */
    public void onSuccess(LoginParam loginParam, RpcResponse response) {
    }

    /** Called by the SDK with the account's portrait; this form shows none. */
    public void updateAvatar(String url) {
    }
}
