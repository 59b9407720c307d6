/*
 * Base fragment that supplies a page name, a lazily created NonListPresenter tied to the fragment
 * lifecycle, and title-bar handling. On creation it looks up the activity's title bar and wires
 * its back action to close(), which finishes the host activity, and setTitle writes text into that
 * same title bar. isAlive reports true only while the host activity exists and is not finishing,
 * and the fragment is neither being removed nor detached. close, isAlive and setTitle log any
 * exception instead of throwing it.
 */
package com.alibaba.aliexpress.seller.view.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import lib.common.ui.base.core.widget.res.AppResources;
import lib.foundation.base.core.util.log.LogUtil;

import com.alibaba.aliexpress.seller.view.mvp.common.NonListPresenter;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.TitleBar;

public class AeBaseFragment extends AbsBaseFragment {
    public String logTag = getClass().getSimpleName();

    private String pageKey;

    private static final String routeTag = "route";
    private String page;

    private String title = null;

    private NonListPresenter presenter;

    /**
     * Falls back to the fully qualified class name when no page was set or it was set to an empty
     * string.
     */
    public String getPage() {
        if (TextUtils.isEmpty(page)) {
            return getClass().getName();
        } else {
            return page;
        }
    }

    /**
     * Created on the first call and reused afterwards; the presenter observes this fragment's
     * lifecycle, so its subscriptions are disposed when the fragment is destroyed.
     */
    public NonListPresenter getPresenter() {
        if (null == presenter) {
            presenter = new NonListPresenter(getLifecycle());
        }

        return presenter;
    }

    public void close() {
        try {
            getActivity().finish();
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTitleRes(int titleRes) {
        setTitle(getString(titleRes));
    }

    @Override
    public boolean isAlive() {
        try {
            Activity context = getActivity();
            return null != context && !context.isFinishing() && !isRemoving() && !isDetached();
        } catch (Exception e) {
            LogUtil.logException("", e);
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfo(routeTag,"onCreate: " + this.getClass().getSimpleName() + ", " + this);

        // The title bar is optional, so a layout without it simply gets no back handler; the
        // activity itself must already be attached here.
        TitleBar titleBar = getActivity().findViewById(AppResources.IdResources.title_bar);
        if (null != titleBar) {
            titleBar.setBackActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    public void setTitle(String title) {
        if (null == title) {
            return;
        }
        try {
            this.title = title;
            if (null == getActivity()) {
                return;
            }
            TitleBar titleBar = getActivity().findViewById(AppResources.IdResources.title_bar);
            if (null != titleBar && !TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }
    }

}
