/*
 * Wraps the Weex page content in a page layout with a navigation bar from the IWMLNavBarService
 * and forwards start, stop, pause, resume and destroy to that bar. onCreateView must run first,
 * because it sets the service and the bar that onViewCreated and refreshUIWithPageModel use
 * without checks. When no container context exists it falls back to the plain Weex content with no
 * bar, and the lifecycle forwards skip the null bar. Back on the bar lets the Weex page handle it
 * first and pops the router only when the page did not.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLWeexPageFragment extends WMLWeexFragment implements IBackSelfFragment {

    private AppInfoModel mAppInfo;
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;

    @Override
    public boolean onBack() {
        return onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container context no bar is built, so mNavBar and mNavBarService stay null and
        // onViewCreated returns early.
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The parent view (progress line plus Weex content) is built first because the bar service
        // is given that content view when creating the bar.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(),
                mPageModel == null ? null : mPageModel.getWindow(), mPageModel, contentView);
        rootView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getWMContainerContext() == null) {
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        setNavBarDataAndClick();
    }

    private void setNavBarDataAndClick() {
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a router, the Weex page gets the back event first and the page is popped
                // only if it did not consume it; without a router the whole activity is finished.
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
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    /**
     * Called to re-apply a changed page model: a WMLNavBar is fully re-initialized and shown
     * again, any other bar only updates its info and resets its title; click listeners are set
     * again in both cases.
     */
    public void refreshUIWithPageModel() {
        mAppInfo = getWMContainerContext().getAppInfo();
        if (mNavBar instanceof WMLNavBar) {
            ((WMLNavBar) mNavBar).init(mAppInfo, mPageModel == null ? null : mPageModel.getWindow(), mPageModel);
            // init view
            mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        } else {
            mNavBar.updateInfo(((IWMLContext) getWMContainerContext()),
                    mPageModel == null ? null : mPageModel.getWindow(), mPageModel);
            mNavBar.resetTitle();
        }
        setNavBarDataAndClick();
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
        // The bar is stopped before the parent stops the Weex instance, the reverse of onStart
        // where the parent starts first.
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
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
}
