/*
 * Base fragment for container pages, holding the page model, tab index, container context and
 * monitor data that the router and other code read. onCreate restores the page model and pre-build
 * flag from the fragment arguments. setActivity or getWMContainerContext supply the container
 * context, and onDestroy clears it. Pull-down, content layout and background hooks do nothing or
 * return false in this class.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.router.fragment.IBackSelfFragment;

import java.util.Map;

public abstract class WMLBaseFragment extends Fragment implements IBasicContext, IBackSelfFragment {
    /**
     * Name returned by getPageName and changed by updatePageName; it is separate from the page
     * model's name.
     */
    private String mPageName = "Page_MiniApp";

    public String mPageId;
    /**
     * Read from the key_pre_build argument in onCreate and reset to false by reload.
     */
    public boolean preBuild = false;

    public IWMLContext mContext;

    public MonitorExtra mMonitorExtra;

    //the TAB index where this page located
    public int mTabIndex = -1;

    /**
     * Set from the key_page_model argument in onCreate or by resetPageModel; TabManager matches
     * fragments by this model's page name.
     */
    public WMLPageModel mPageModel;

    public abstract INavBarBridge getNavBar();

    /**
     * enable the ability of refresh content with triggered pull down
     *
     * @param enable: whether enable ability
     */
    public void enableContentPullDown(boolean enable){}

    public void setContentViewTop(String top, String bottom){}

    public void setContentViewBg(String mBgColor, String mTextColor, String mHightBgColor) {}

    /**
     * update the page model
     */
    public void resetPageModel(WMLPageModel pageModel){
        this.mPageModel = pageModel;
    }


    @Override
    public String getContextId() {
        // Delegates only when the container context also implements IBasicContext; otherwise null,
        // which includes before a context is set and after onDestroy.
        if (mContext instanceof IBasicContext) {
            return ((IBasicContext) mContext).getContextId();
        }
        return null;
    }

    /**
     * call this method to appended monitor dimension arguments
     */
    public void addMonitorDimension(Map<String, String> dimension) {
        // Null or empty maps are ignored; MonitorExtra is created on the first non-empty map.
        if (null != dimension && false == dimension.isEmpty()) {
            if (null == this.mMonitorExtra) {
                this.mMonitorExtra = new MonitorExtra();
            }

            this.mMonitorExtra.dimensionValues.putAll(dimension);
        }
    }

    /**
     * Same lazy creation as addMonitorDimension, but fills measureValues.
     */
    public void addMonitorMeasure(Map<String, String> measure) {
        if (null != measure && false == measure.isEmpty()) {
            if (null == this.mMonitorExtra) {
                this.mMonitorExtra = new MonitorExtra();
            }

            this.mMonitorExtra.measureValues.putAll(measure);
        }
    }

    /**
     * Null until the field is set directly or an add method receives a non-empty map.
     */
    public MonitorExtra getMonitorExtra() {
        return this.mMonitorExtra;
    }

    public String getPageId() {
        return mPageId;
    }

    public WMLPageModel getPageModel(){
        return this.mPageModel;
    }

    @Override
    public String getPageName() {
        return this.mPageName;
    }

    public IWMLContext getWMContainerContext() {
        // Falls back to the hosting activity and caches it when it implements IWMLContext; returns
        // null when neither source is available.
        if (this.mContext != null) {
            return this.mContext;
        }

        if (getActivity() instanceof IWMLContext) {
            this.mContext = (IWMLContext) getActivity();
            return this.mContext;
        }

        return null;
    }

    public boolean isVisibleWithParent() {
        Fragment parentFragment = getParentFragment();
        boolean rst = false;
        // Inside another WMLBaseFragment, this fragment counts as visible only if it is visible,
        // has the user-visible hint, and the parent chain is visible. At the top level, it must
        // not be hidden, its view must exist with a window token and be VISIBLE, and the hint must
        // be set.
        if (parentFragment instanceof WMLBaseFragment) {
            rst = isVisible() && getUserVisibleHint() && ((WMLBaseFragment) parentFragment).isVisibleWithParent();
        } else {
            rst = !isHidden() && getView() != null && getView().getWindowToken() != null && getView().getVisibility() == View.VISIBLE && getUserVisibleHint();
        }

        return rst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_page_model")) {
            this.mPageModel = (WMLPageModel) bundle.getSerializable("key_page_model");
        }
        if (bundle != null && bundle.containsKey("key_pre_build")) {
            preBuild = bundle.getBoolean("key_pre_build", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context reference so the destroyed fragment no longer holds the activity.
        this.mContext = null;
    }

    public void refreshUIWithPageModel(){

    }

    public void reload(){
        this.preBuild = false;
    }

    public void setActivity(Activity activity) {
        if (activity instanceof IWMLContext) {
            this.mContext = (IWMLContext) activity;
        }
    }

    //Start and stop pull refresh
    public boolean startPullDownRefresh(){return false;}
    public boolean stopPullDownRefresh(){return false;}
    public boolean setBackgroundTextStyle(String textStyle){return false;}

    @Override
    public void updatePageName(String name) {
        this.mPageName = name;
    }
}
