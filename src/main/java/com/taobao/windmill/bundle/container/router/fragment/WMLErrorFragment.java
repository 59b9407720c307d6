/*
 * Shows an error page built from string arguments, beneath a nav bar with a fixed window style.
 * onCreateView reads the KEY_* arguments, asks IWMLAppLoadService for an error view and
 * IWMLNavBarService for a nav bar around it. onViewCreated then reports the page as shown and
 * wires the close and back clicks. Lifecycle callbacks reach the nav bar only when one was built.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLErrorFragment extends WMLBaseFragment {
    /**
     * Argument keys under which callers pass the error details as strings.
     */
    public static String KEY_ERROR_TITLE = "key_error_title";
    public static String KEY_ERROR_DESC = "key_error_desc";
    public static String KEY_ERROR_CODE = "key_error_code";
    public static String KEY_ERROR_MSG = "key_error_msg";
    public static String KEY_ERROR_LOGO = "key_error_logo";
    public static String KEY_HIDE_BACK_BTN = "key_hide_back_btn";
    public static String KEY_BUTTON_TEXT = "key_button_text";
    public static String KEY_BUTTON_NAV_URL = "key_button_nav_url";

    private IWMLNavBarService mNavBarService;
    private INavBarBridge mNavBar;

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container context, the parent's view is returned and no nav bar is created.
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);

        Bundle args = getArguments();
        String title = args.getString(KEY_ERROR_TITLE);
        String desc = args.getString(KEY_ERROR_DESC);
        String code = args.getString(KEY_ERROR_CODE);
        String msg = args.getString(KEY_ERROR_MSG);
        String logo = args.getString(KEY_ERROR_LOGO);
        String btnText = args.getString(KEY_BUTTON_TEXT);
        String btnNavUrl = args.getString(KEY_BUTTON_NAV_URL);
        // The title gates everything. With a null or empty title, no error view or nav bar is made
        // and the bare layout is returned. mNavBar then stays null, so onViewCreated and the
        // lifecycle forwarders do nothing.
        if (!TextUtils.isEmpty(title)) {
            IWMLAppLoadService.WMLErrorInfo errorInfo = new IWMLAppLoadService.WMLErrorInfo(title, desc, code, msg, logo);
            // Button text and target url go into fields after construction, because the
            // constructor takes only the five descriptive strings.
            errorInfo.buttonText = btnText;
            errorInfo.buttonUrl = btnNavUrl;
            View errorWidget = WMLServiceManager.getService(IWMLAppLoadService.class).getErrorView(getContext(), errorInfo);

            // A fresh window model is used instead of the page model's window, so every error page
            // gets this fixed colour and light text, with a visible, non-translucent bar.
            AppConfigModel.WindowModel windowModel = new AppConfigModel.WindowModel();
            windowModel.titleBarColor = "#666666";
            windowModel.navigationBarTextStyle = "light";
            windowModel.translucent = false;
            windowModel.showNavigationBar = true;
            mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), windowModel, mPageModel, errorWidget);

            // The full-size error view is added before the wrap-content bar, so the bar is drawn
            // after it.
            layout.addView(errorWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layout.addView(mNavBar.getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        if (mNavBar != null) {
            mNavBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNavBar != null) {
            if (!hidden) {
                mNavBar.onResume();
            } else {
                mNavBar.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavBar != null) {
            mNavBar.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNavBar != null) {
            mNavBar.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mNavBar check covers the empty-title case, in which onCreateView built no bar.
        if (getWMContainerContext() == null || mNavBar == null) {
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Unlike the page fragments, back pops the router directly without first letting the page
        // handle the press.
        mNavBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    getWMContainerContext().getRouter().pop();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The error page never handles a back press itself.
     */
    @Override
    public boolean onBack() {
        return false;
    }
}
