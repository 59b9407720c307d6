/*
 * Collects the email, shop name, password and other fields of an account registration and submits
 * them with the phone number, national code and verification code held in a RegisterInfo.
 * onCreateView restores that info from the arguments, disables the sign-up button and asks the
 * registration init endpoint for the form description. The parsed RegisterLayoutEntity list is
 * turned into input views inside the container, and each view reports edits through onChanged so
 * LoginHelper can re-evaluate the button. On click the children are read into a request map by
 * entity name and the two password fields must match. The submit reply then either shows an error
 * toast, or tracks success, opens the login page and finishes the activity.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.app.common.base.module.login.PageKeys;
import lib.app.common.base.module.login.ResourceIds;
import lib.app.common.base.framework.config.AppNavConfig;
import lib.app.common.base.framework.config.thread.AppRuntimeUtils;
import lib.app.common.base.framework.env.country.CountryConfig;
import lib.app.common.base.framework.track.SessionUtil;
import lib.ui.widget.toast.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc: 注册账号时填写密码等信息使用的fragment
 */

public class AccountRegisterPasswordFragment extends AbsBaseFragment implements View.OnClickListener, OnChangeListener {

    /**
     * Holds the generated input views; every child is cast to IInputItem when read, so any other
     * kind of view added here would throw ClassCastException on click.
     */
    private LinearLayout container;
    private TextView signUpButton;
    /**
     * Form description parsed from the init response; null until that response arrives.
     */
    private List<RegisterLayoutEntity> entities;
    private RegisterInfo registerInfo;
    /**
     * Bundle key under which the RegisterInfo is kept, so it can be read back after the fragment
     * is recreated.
     */
    private static final String ARG_REGISTER_INFO = "registerInfo";

    /**
     * Holds the phone number, national code and verification code sent on submit. It is also kept
     * in the arguments, from which onCreateView reads it back when the system recreates the fragment
     * through the no-argument constructor.
     */
    public AccountRegisterPasswordFragment(RegisterInfo info) {
        registerInfo = info;
        Bundle args = new Bundle();
        args.putSerializable(ARG_REGISTER_INFO, info);
        setArguments(args);
    }

    /**
     * Used by the system when it recreates the fragment; registerInfo is then filled from the
     * arguments in onCreateView.
     */
    public AccountRegisterPasswordFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments gives both constructors the same state; requireArguments
        // throws IllegalStateException when no arguments are attached.
        registerInfo = (RegisterInfo) requireArguments().getSerializable(ARG_REGISTER_INFO);
        View view = inflater.inflate(ResourceIds.ResourceViewIds.third_party_account_register_activity_layout, root, false);

        TitleBar titleBar =  view.findViewById(ResourceIds.ResourceLayoutIds.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setBackActionListener(v -> onBackClicked(v));

        container = view.findViewById(ResourceIds.ResourceLayoutIds.view_container);

        signUpButton = view.findViewById(ResourceIds.ResourceLayoutIds.sign_up_btn);
        // Stays disabled until an input change triggers onChanged and LoginHelper re-evaluates the
        // button.
        signUpButton.setEnabled(false);
        signUpButton.setOnClickListener(this);

        loadRegisterForm();

        return view;
    }

    private void loadRegisterForm() {
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("from", "APP");
        // On error only the progress is hidden, so the container stays empty and a later click
        // returns at the size check.
        NetUtil.request("mtop.global.merchant.onboard.registration.init", param, new DegradeMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                hideProgress();
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject result) {
                hideProgress();
                String data = result.optString("data");
                // The callback may run off the main thread, so the views are added through
                // runOnUiThread.
                entities = JSON.parseArray(data, RegisterLayoutEntity.class);
                getActivity().runOnUiThread(() -> {
                    LoginHelper.addRegisterItems(getContext(), entities, container, AccountRegisterPasswordFragment.this);
                });
            }
        });
    }

    @Override
    public void onChanged() {
        LoginHelper.refreshSubmitState(container, signUpButton);
    }

    @Override
    public void onClick(View v) {
        if (v == signUpButton) {

            // With no form loaded, a click does nothing.
            int size = container.getChildCount();
            if (size == 0) {
                return;
            }

            JSONArray agreementJsonArray = new JSONArray();
            Map<String, String> param = new HashMap<>();
            String password = "";
            String confirmPassword = "";
            // Maps each child to a request key by its entity name and ignores unknown names.
            // Agreement items add their entity value rather than user text to a JSON array, and a
            // name seen twice overwrites the earlier map entry.
            for (int i = 0; i < size; i++) {
                IInputItem item = (IInputItem) container.getChildAt(i);
                String name = item.getEntity().name;
                if ("email".equals(name)){
                    param.put("email", item.getStringContent());
                }
                else if ("shopName".equals(name)) {
                    param.put("shopName", item.getStringContent());
                }
                else if ("password".equals(name)) {
                    password = item.getStringContent();
                    param.put("password", password);
                }
                else if ("confirmPassword".equals(name)) {
                    confirmPassword = item.getStringContent();
                    param.put("confirmPassword", confirmPassword);
                }
                else if ("promoCode".equals(name)) {
                    param.put("promoCode", item.getStringContent());
                }
                else if ("agreement".equals(name)) {
                    agreementJsonArray.put(item.getEntity().value);
                }
                else if ("sellerType".equals(name)) {
                    param.put("sellerType", item.getStringContent());
                }
            }

            // Both strings start empty, so a form with neither password field passes this check
            // and submits without a password.
            if (!password.equals(confirmPassword)) {
                ToastUtils.show(getContext(),  getString(ResourceIds.ResourceStrings.lazada_login_password_not_same));
                return;
            }

            // The agreement array is sent as JSON text; two agreement items with values a and b
            // become ["a","b"]. The country code is upper-cased, so "my" is sent as "MY".
            param.put("agreement", agreementJsonArray.toString());
            param.put("basedCountry", CountryConfig.getCountryCode().toUpperCase());
            param.put("phone", registerInfo.phoneNumber);
            param.put("nationalCode", registerInfo.countryCode);
            param.put("verificationCode", registerInfo.verificationCode);
            showProgress();
            NetUtil.request("mtop.global.merchant.onboard.registration.app.submit", param, new DegradeMtopListener() {
                @Override
                public void onResponseError(String s, String s1, JSONObject jsonObject) {
                    // Callbacks may arrive off the main thread, so hiding progress and showing the
                    // toast are posted to it.
                    AppRuntimeUtils.runOnMainThread(() ->{
                        hideProgress();
                        ToastUtils.show(getContext(), "register failed");
                    });
                }

                @Override
                public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                    AppRuntimeUtils.runOnMainThread(() -> {
                        hideProgress();
                        JSONArray jsonArray = jsonObject.optJSONArray("errorInfo");
                        // A non-empty errorInfo array means the server rejected the data even
                        // though the call succeeded; the first entry's content is shown, or a
                        // generic text when that content is empty.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject errorObject = jsonArray.optJSONObject(0);
                            String tip = errorObject.optString("content");
                            if (!TextUtils.isEmpty(tip)) {
                                ToastUtils.show(getContext(), tip);
                            }
                            else {
                                ToastUtils.show(getContext(), "register failed");
                            }
                        }
                        else {
                            SessionUtil.trackPageEvent("Page_register_info", "Page_register_info_signup_succ");
                            ToastUtils.show(getContext(), getResources().getString(ResourceIds.ResourceStrings.lazada_login_register_success));
                            // CLEAR_TOP closes activities above an existing login page, and
                            // NEW_TASK allows starting it from this context; the current activity
                            // is then finished.
                            Nav.from(getContext())
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  // 关闭目标活动之上的所有活动
                                            | Intent.FLAG_ACTIVITY_NEW_TASK) // 新建一个任务
                                    .toUri(AppNavConfig.getScheme() + "://" + AppNavConfig.getHost() + "/login");
                            getActivity().finish();
                        }
                    });
                }
            });

            // Tracked as soon as the request is sent, before any reply arrives.
            SessionUtil.trackButtonClick("Page_register_info", "Page_register_info_signup");
        }
    }

    private void onBackClicked(View v) {
        // The cast requires the host to be AccountRegisterActivity; any other host throws
        // ClassCastException.
        AccountRegisterActivity activity = (AccountRegisterActivity)getActivity();
        activity.navigateBack();
    }

    @Override
    public void onResume() {
        // The same page view is tracked both on resume and on refreshFragment, so either way of
        // showing the page is counted.
        SessionUtil.trackPageView(getActivity(), "Page_register_info", PageKeys.REGISTER_INFO, null);
        super.onResume();
    }

    @Override
    public void refreshFragment() {
        SessionUtil.trackPageView(getActivity(), "Page_register_info", PageKeys.REGISTER_INFO, null);
        super.refreshFragment();
    }
}
