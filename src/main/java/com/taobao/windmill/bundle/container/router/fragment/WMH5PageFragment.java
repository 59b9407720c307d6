/*
 * Wraps the web page view from WMH5Fragment in wml_page_layout together with a nav bar from
 * IWMLNavBarService, and forwards the fragment lifecycle to that bar. onCreateView builds the bar.
 * onViewCreated reports the page as shown and wires the back and close clicks.
 * refreshUIWithPageModel re-initialises the bar when the page model changes. Without a container
 * context, only the parent's view is returned and mNavBar stays null, which every lifecycle
 * forwarder checks for.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMH5PageFragment extends WMH5Fragment implements IBackSelfFragment {

    private IWMLNavBarService mNavBarService;
    private INavBarBridge mNavBar;

    // H5 widget
    private View h5View;

    private ViewGroup view;

    private AppInfoModel mAppInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A _wml_direct_url argument, when present, overrides enterPageUrl. It is set before
        // super.onCreateView runs below.
        if (getArguments().getString("_wml_direct_url") != null) {
            this.enterPageUrl = getArguments().getString("_wml_direct_url");
        }
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The parent's view must exist first because getNavBar receives it as the page content.
        this.h5View = super.onCreateView(inflater, container, savedInstanceState);
        this.view = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), mPageModel == null ? null : mPageModel.getWindow(), mPageModel, h5View);
        // The match-parent page view is added first and the wrap-content nav bar second, so the
        // bar is drawn after the page view.
        view.addView(h5View, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.addView(mNavBar.getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this.view;
    }

    /**
     * Empty override: super is not called and nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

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
        // Fragment hide and show do not trigger onPause or onResume, so visibility changes are
        // mapped to pause and resume on the nav bar here.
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
        // The bar is stopped before super.onStop, the reverse of onStart, where it starts after
        // super.
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    /**
     * Needs mNavBar to be built already. Back first offers the press to onBackPressed and pops the
     * router only if that returns false. Without a container context or router, back finishes the
     * activity. Close always finishes it.
     */
    private void setNavBarDataAndClick() {

        mNavBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    if (!onBackPressed()) {
                        getWMContainerContext().getRouter().pop();
                    }
                } else {
                    getActivity().finish();
                }
            }
        });

        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no container context, onCreateView built no nav bar, so there is nothing to report
        // or wire.
        if (getWMContainerContext() == null) {
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        setNavBarDataAndClick();
    }

    @Override
    public void refreshUIWithPageModel() {
        mAppInfo = getWMContainerContext().getAppInfo();
        // A WMLNavBar is re-initialised from the app info and window model and reported as shown
        // again. Other bar types are updated in place and have their title reset. Listeners are
        // installed again in both cases.
        if (mNavBar instanceof WMLNavBar) {
            ((WMLNavBar) mNavBar).init(mAppInfo, mPageModel == null ? null : mPageModel.getWindow(), mPageModel);
            mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        } else {
            mNavBar.updateInfo((IWMLContext) getWMContainerContext(), mPageModel == null ? null : mPageModel.getWindow(), mPageModel);
            mNavBar.resetTitle();
        }
        setNavBarDataAndClick();
    }

    @Override
    public boolean routePageUrl(WMLWebView webView, String url) {
        return false;
    }

    @Override
    public boolean onBack() {
        // Uses the same onBackPressed check as the nav bar back button.
        return this.onBackPressed();
    }
}
