/*
 * Wraps the view of WMLFragment in wml_page_layout with a nav bar from IWMLNavBarService, forwards
 * the lifecycle to that bar, and handles back navigation. A back press, whether through onBack or
 * the nav bar button, is first sent as the global event named by mBackEvent when one is set.
 * Otherwise it is offered to a WVAppRenderer's history, and the nav bar button further falls back
 * to popping the router or finishing the activity. For WVAppInstance runtimes, title changes are
 * copied into the nav bar.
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
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.render.WVAppRenderer;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLPageFragment extends WMLFragment implements IBackSelfFragment {
    private IWMLNavBarService mNavBarService;
    private INavBarBridge mNavBar;
    private AppInfoModel mAppInfo;

    private boolean isHttpOrHttps(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * True only when both fragments appear anywhere in the url. Null gives false.
     */
    private boolean isRenderHtml(String url) {
        return (url != null && url.contains("miniapp-framework") && url.contains("/renderer.html"));
    }

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    public boolean onBack() {
        // A non-empty mBackEvent takes priority even if the renderer could go back. The event is
        // sent and true is returned without knowing whether the page reacted.
        if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(WMLEventObject.create().withName(mBackEvent));
            return true;
        } else if (renderer != null && (renderer instanceof WVAppRenderer)) {
            WVAppRenderer wvAppRenderer = (WVAppRenderer) renderer;
            if (wvAppRenderer.goBack()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();

        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The parent's view is created before the bar because getNavBar takes it as the page
        // content.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.wml_page_layout, container, false);
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) mContext, mPageModel == null ? null : mPageModel.getWindow(), mPageModel, view);
        layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.addView(mNavBar.getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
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
        // Hide and show do not change the fragment's pause or resume state, so they are forwarded
        // to the nav bar explicitly.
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
        if (getWMContainerContext() == null) {
            return;
        }
        // Without a page model, the bar is neither reported as shown nor given click listeners.
        if (mPageModel == null) {
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        mNavBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
                    getWMContainerContext().getRuntimeInstance().sendGlobalEvent(WMLEventObject.create().withName(mBackEvent));
                } else {
                    // Router pop, or finishing the activity when there is no router, happens only
                    // when there is no WVAppRenderer or its goBack returns false. A successful
                    // goBack ends the click.
                    if (renderer == null || !(renderer instanceof WVAppRenderer) || !((WVAppRenderer) renderer).goBack()) {
                        if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                            getWMContainerContext().getRouter().pop();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Mirror title changes from the web runtime into the nav bar
        if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            // Only WVAppInstance runtimes get the title listener. Other runtimes leave the nav bar
            // title as set by the service.
            if (getWMContainerContext().getRuntimeInstance() instanceof WVAppInstance) {
                ((WVAppInstance) getWMContainerContext().getRuntimeInstance()).setOnTitleChangeListener(new WVAppInstance.TitleChangeListener() {
                    @Override
                    public void onTitleChanged(String url, String title) {
                        if (!isRenderHtml(url) && !isHttpOrHttps(title)) {
                            IWMLNavBarService navBarService = WML.getInstance().getService(IWMLNavBarService.class);
                            // The service's type is set to 3 only around this setTitle call and
                            // then restored, so later users of the service see the type it had
                            // before.
                            int mProvider = navBarService.getType();
                            navBarService.setType(3);
                            navBarService.setTitle(mNavBar, title);
                            navBarService.setType(mProvider);
                        }
                    }
                });
            }
        }
    }
}
