/*
 * Hosts a page whose content is split into tabs: it builds a page container (plus its own nav bar
 * when mNeedActionBar is set), hands tab fragments to a TabManager that uses the child fragment
 * manager, and adds a bottom bar whose selection drives the router. The required order is onCreate
 * reading the arguments, then onCreateView building the layout, then onViewCreated wiring the nav
 * bar, registering the TabManager with the router, building the bar and selecting the first tab.
 * Most page-level calls go to the current tab from tabManager and fall back to the base class when
 * there is none. showTabBar and hideTabBar animate the bottom bar and move the page container's
 * bottom margin when the bar background is fully opaque.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.TabManager;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLRouter;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.WMLTabbarView;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.service.IWMLNavBarService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relies on the arguments read in onCreate: mWindowModel is used in onCreateView, and
 * mTabPageModel and mStartedPath are used in onViewCreated.
 */
public class WMLTabFragment extends WMLBaseFragment {

    /**
     * Chooses how showTabBar and hideTabBar change the bar: ALPHA fades over 500 ms, TRANS slides
     * by the bar's height over 500 ms, and NULL switches at once with alpha forced to 1; OTHER,
     * and a null argument, fall to the final branch, which only changes visibility and margin.
     */
    public enum TabBarAnimType {
        ALPHA, TRANS, NULL, OTHER
    }

    /**
     * Holds the tab pages; when the bar background is opaque its bottom margin is set to the bar
     * height so pages end above the bar instead of under it.
     */
    private FrameLayout mPageContainer;
    private IWMLNavBarService mNavBarService;
    private WMLTabbarView mTabbar;
    private LinearLayout mBottomBarContainer;
    /**
     * Created in onViewCreated, so it is null before that, and every forwarding method checks it
     * before asking for the current tab.
     */
    private TabManager tabManager;
    /**
     * Read from the arguments; when it is null or has no tabs, buildTabbar creates nothing,
     * leaving mTabbar and mBottomBarContainer null.
     */
    private WMLAppManifest.TabPageModel mTabPageModel;
    /**
     * Query appended to every tab URL built in the tab change listener.
     */
    private String mStartQuery;
    private AppConfigModel.WindowModel mWindowModel;

    /**
     * -1 until a tab switch succeeds through the router or switchTabBar is called with a
     * non-negative index.
     */
    private int mCurrentIndex = -1;
    /**
     * Read from the argument key "key_page_tab_start_index" but used as a page path: it picks the
     * initial tab and, for a tab naming the same page, is reused as the URL.
     */
    private String mStartedPath;
    private AppInfoModel mAppInfo;

    private INavBarBridge mNavBar;
    /**
     * When true this fragment owns its nav bar and creates TabManager with false as its last
     * argument; when false getNavBar returns the current tab's bar instead.
     */
    private boolean mNeedActionBar = false;
    /**
     * One-pixel line drawn above the tab bar inside mBottomBarContainer; its color comes from the
     * model's border color.
     */
    private View mTabbarBorderLineView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();
        mPageContainer = new FrameLayout(getContext());
        mPageContainer.setId(R.id.wml_tab_page_container);
        // With an action bar the inflated page layout gets the page container first and the nav
        // bar's content view after it; the nav bar is given the page container when it is created.
        if (mNeedActionBar) {
            mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
            View root = inflater.inflate(R.layout.wml_page_layout, container, false);
            mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), mWindowModel,
                    mPageModel, mPageContainer);
            ((ViewGroup)root).addView(mPageContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup)root).addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        } else {
            // A FrameLayout root gives the page container FrameLayout.LayoutParams, a
            // MarginLayoutParams subtype, which is what buildTabbar and setTabMargin cast to;
            // buildTabbar also adds the bar to this root with bottom gravity.
            FrameLayout root = new FrameLayout(getContext());
            root.addView(mPageContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before any setup, so tabManager and the bar stay null and every forwarding
        // method falls back to the base class.
        if (getWMContainerContext() == null) {
            return;
        }

        if (mNeedActionBar) {
            // Tells the nav bar service the page is shown before the click listeners are set.
            mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
            mNavBar.setOnBackClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Back falls back to normal navigation (router pop, or finishing the
                        // activity when there is no router) whenever the current tab is missing or
                        // is not a WMLFragment.
                        if (tabManager == null || tabManager.getCurrentTab() == null ||
                                !(tabManager.getCurrentTab() instanceof WMLFragment)) {
                            if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                                getWMContainerContext().getRouter().pop();
                            } else {
                                getActivity().finish();
                            }
                            return;
                        }
                        // A WMLFragment tab can name a back event; when it is set and a runtime
                        // exists, back is sent to the runtime as a global event and no navigation
                        // happens here.
                        String onBackEvent = ((WMLFragment)tabManager.getCurrentTab()).mBackEvent;
                        if (TextUtils.isEmpty(onBackEvent) || getWMContainerContext() == null ||
                                getWMContainerContext().getRuntimeInstance() == null) {
                            if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                                getWMContainerContext().getRouter().pop();
                            } else {
                                getActivity().finish();
                            }
                            return;
                        }
                        getWMContainerContext().getRuntimeInstance()
                                .sendGlobalEvent(WMLEventObject.create().withName(onBackEvent));
                    }
                }
            );
            // Close always finishes the activity, whatever tab is showing.
            mNavBar.setOnCloseClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            getActivity().finish();
                        }
                    }

            );
        }
        // Tab fragments are children of this fragment, which is why onActivityResult, reload and
        // onHiddenChanged walk getChildFragmentManager().
        tabManager = new TabManager(getActivity(), getChildFragmentManager(),
                getWMContainerContext().getManifest(), !mNeedActionBar);
        // Registers tabManager with the router before the first changeTab call below, so the
        // router can switch tabs when the listener's switchPage runs.
        getWMContainerContext().getRouter().updateCurrentTabPage(new ArrayList<>(), tabManager);
        buildTabbar((ViewGroup) view);
        // Picks the starting tab from mStartedPath; only a result above 0 is used, so a match on
        // the first tab, no match, or a missing path all end in changeTab(0). For example, a path
        // matching the third tab gives i = 2 and changeTab(2, true).
        if (!TextUtils.isEmpty(mStartedPath)) {
            int i = mTabPageModel.isPathInTabs(mStartedPath);
            if (i > 0) {
                mTabbar.changeTab(i, true);
                return;
            }
        }
        mTabbar.changeTab(0, true);
    }

    /**
     * Builds the bottom bar as a vertical LinearLayout holding the border line and the tab bar,
     * and adds it to the root view at the bottom.
     */
    private void buildTabbar(ViewGroup container) {
        if (mTabPageModel != null && mTabPageModel.tabs != null && !mTabPageModel.tabs.isEmpty()) {
            mTabbar = new WMLTabbarView(getContext());
            mTabbar.setId(R.id.rap_tabbar_id);
            mTabbar.setOnTabChangeListener(new WMLTabbarView.OnTabChangeListener() {


                @Override
                public void onChange(int index, WMLAppManifest.TabItemModel item, boolean scroll) {
                    if (getWMContainerContext() == null) {
                        return;
                    }
                    if (resolveTabBarEvent(item)) {
                        return;
                    }
                    WMLRouter router = getWMContainerContext().getRouter();
                    String url;
                    // same page switch scenes
                    if (null != item.pageName && !TextUtils.isEmpty(mStartedPath)
                            && TextUtils.equals(WMLAppManifest.pageNameFilter(mStartedPath),
                            WMLAppManifest.pageNameFilter(item.pageName))) {
                        url = CommonUtils.appUrlQuery(mStartedPath, mStartQuery);
                    } else {
                        url = CommonUtils.appUrlQuery(item, mStartQuery);
                    }
                    // If the router cannot switch to a tab page it opens the URL as a new page;
                    // mCurrentIndex is left unchanged, and setSelected receives -1 only when no
                    // tab has been switched to yet.
                    if (!router.switchPage(scroll, index, url)) {
                        router.openPage(url);
                        if (mCurrentIndex == -1) {
                            mTabbar.setSelected(mCurrentIndex);
                        }
                    } else {
                        // Index and highlight are updated only when the router switched
                        // successfully.
                        mCurrentIndex = index;
                        mTabbar.setSelected(mCurrentIndex);
                    }
                }
            });
            // init runs with the model before the bar is measured into the layout below.
            mTabbar.init(mTabPageModel);
            // The container is 49 dp plus 1 px tall: a 1 px border line stacked above a 49 dp tab
            // bar.
            FrameLayout.LayoutParams tabbarLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(49) + 1);
            tabbarLayoutParams.gravity = Gravity.BOTTOM;
            mBottomBarContainer = new LinearLayout(getContext());
            mBottomBarContainer.setId(R.id.rap_tabbar_container_id);
            mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);
            mTabbarBorderLineView = new View(getContext());
            mTabbarBorderLineView.setBackgroundColor(CommonUtils.parseColor(mTabPageModel.getBorderColor()));
            LinearLayout.LayoutParams tabbarBorderLineViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mBottomBarContainer.addView(mTabbarBorderLineView, tabbarBorderLineViewLayoutParams);
            LinearLayout.LayoutParams tabbarViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(49));
            mBottomBarContainer.addView(mTabbar, tabbarViewLayoutParams);
            // Shifting by 24 and masking with 0xFF isolates the alpha byte of the parsed color;
            // only 255, fully opaque, reserves space under the page. For example 0xFFFFFFFF gives
            // 255 and sets the margin, while 0x80FFFFFF gives 128 and the bar overlays the page.
            if ((CommonUtils.parseColor(mTabPageModel.getBackgroundColor()) >> 24 & 0xFF) == 255) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(49) + 1);
            }
            container.addView(mBottomBarContainer, tabbarLayoutParams);
        }
    }

    /**
     * @return whether this event had been resolved
     */
    private boolean resolveTabBarEvent(WMLAppManifest.TabItemModel item) {
        if (item == null || item.itemModel == null || !TextUtils.isEmpty(item.itemModel.pagePath)) {
            return false;
        }

        if (TextUtils.isEmpty(item.itemModel.pageEvent)) {
            return false;
        } else {
            WMLEventObject event = WMLEventObject.create().withName(item.itemModel.pageEvent);
            if (getWMContainerContext() == null || getWMContainerContext().getRuntimeInstance() == null) {
                return false;
            }
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(event);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; the four keys carry the tab model, start path,
        // window model and start query.
        Bundle bundle = getArguments();
        mTabPageModel = (WMLAppManifest.TabPageModel) bundle.getSerializable("key_page_tab_model");
        mStartedPath = bundle.getString("key_page_tab_start_index");
        mWindowModel = (AppConfigModel.WindowModel)bundle.getSerializable("key_page_window_model");
        mStartQuery = bundle.getString("key_page_tab_query");
    }

    /**
     * After the base reload, only visible children that are WMLBaseFragment reload; hidden tabs
     * keep their content.
     */
    @Override public void reload() {
        super.reload();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden() && (fragment instanceof WMLBaseFragment)) {
                ((WMLBaseFragment)fragment).reload();
            }
        }
    }

    /**
     * Reports the current tab's page id when it is a WMLBaseFragment, otherwise this fragment's
     * own.
     */
    @Override public String getPageId() {
        if (tabManager == null || !(tabManager.getCurrentTab() instanceof WMLBaseFragment)) {
            return super.getPageId();
        }
        return ((WMLBaseFragment)tabManager.getCurrentTab()).getPageId();
    }

    @Override public String getPageName() {
        if (tabManager == null || !(tabManager.getCurrentTab() instanceof WMLBaseFragment)) {
            return super.getPageName();
        }
        return ((WMLBaseFragment)tabManager.getCurrentTab()).getPageName();
    }

    /**
     * Monitor data is attached to the current tab when there is one, so metrics describe the
     * visible page rather than the tab container.
     */
    @Override public void addMonitorDimension(Map<String, String> dimension) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).addMonitorDimension(dimension);
            return;
        }
        super.addMonitorDimension(dimension);
    }

    @Override public void addMonitorMeasure(Map<String, String> measure) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).addMonitorMeasure(measure);
            return;
        }
        super.addMonitorMeasure(measure);
    }

    /**
     * A rename goes to the current tab; this fragment's own name changes only when no tab fragment
     * is current.
     */
    @Override public void updatePageName(String pageName) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).updatePageName(pageName);
            return;
        }
        super.updatePageName(pageName);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // state is not saved
    }

    /**
     * The nav bar follows this fragment's lifecycle: start, resume and pause run after super,
     * while stop and destroy run before super.
     */
    @Override public void onStart() {
        super.onStart();
        if (mNavBar != null) {
            mNavBar.onStart();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mNavBar != null) {
            mNavBar.onResume();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override public void onStop() {
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override public void onDestroy(){
        if (mNavBar != null) {
            mNavBar.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Returns this fragment's own bar when it has one, otherwise the current tab's bar, or null
     * when neither exists.
     */
    @Override public INavBarBridge getNavBar(){
        if (mNeedActionBar) {
            return mNavBar;
        }

        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            return ((WMLBaseFragment)tabManager.getCurrentTab()).getNavBar();
        }

        return null;
    }

     /**
      * Resumes or pauses the nav bar with visibility, then passes the same flag to children that
      * are not hidden themselves, so only the visible tab hears the change.
      */
     @Override public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (mNavBar != null) {
            if (!hidden) {
                mNavBar.onResume();
            } else {
                mNavBar.onPause();
            }
        }

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments == null || fragments.isEmpty()){
            return;
        }
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * Returns false when there is no current tab or it is not a WMLBaseFragment; the same pattern
     * holds for startPullDownRefresh and setBackgroundTextStyle.
     */
    @Override public boolean stopPullDownRefresh() {
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                return ((WMLBaseFragment)fragment).stopPullDownRefresh();
            }
        }
        return false;
    }

    @Override public boolean startPullDownRefresh(){
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                return ((WMLBaseFragment)fragment).startPullDownRefresh();
            }
        }
        return false;
    }

    /**
     * Content layout changes apply to the current tab only and are dropped when none is current.
     */
    @Override public void setContentViewTop(String top, String unit){
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                ((WMLBaseFragment)fragment).setContentViewTop(top,unit) ;
            }
        }
    }

     @Override public void enableContentPullDown(final boolean enable){
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                ((WMLBaseFragment)fragment).enableContentPullDown(enable) ;
            }
        }
    }

     @Override public void setContentViewBg(String color, String url, String repeat){
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                ((WMLBaseFragment)fragment).setContentViewBg(color, url, repeat);
            }
        }
    }

    @Override public boolean setBackgroundTextStyle(String style) {
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            Fragment fragment = tabManager.getCurrentTab();
            if (fragment instanceof WMLBaseFragment) {
                return ((WMLBaseFragment)fragment).setBackgroundTextStyle(style);
            }
        }
        return false;
    }

    /**
     * Only a tab implementing IBackSelfFragment can consume back; false tells the caller to handle
     * it.
     */
    @Override public boolean onBack() {
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            if (tabManager.getCurrentTab() instanceof IBackSelfFragment) {
                return ((IBackSelfFragment)tabManager.getCurrentTab()).onBack();
            }
        }
        return false;
    }

    public WMLAppManifest.TabPageModel getTabPageModel() {
        return mTabPageModel;
    }

    /**
     * Does nothing when no bar was built; in the animated branches the page margin is applied only
     * when the animation ends, so the page shrinks after the bar has arrived.
     */
    public void showTabBar(TabBarAnimType animationType) {
        if (mBottomBarContainer == null) {
            return;
        }
        if (animationType == TabBarAnimType.NULL) {
            mBottomBarContainer.setAlpha(1);
            mBottomBarContainer.setVisibility(View.VISIBLE);
            // 设置tab有颜色时才需要设置margin
            setTabMargin();
        }  else if (animationType == TabBarAnimType.ALPHA){
            // Alpha starts at 0 before the view becomes visible, so the fade does not flash at
            // full opacity.
            mBottomBarContainer.setAlpha(0);
            mBottomBarContainer.setVisibility(View.VISIBLE);

            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
            alphaAnim.setDuration(500);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mBottomBarContainer.setAlpha(value);
                }
            });
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTabMargin();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            alphaAnim.start();
        } else if (animationType == TabBarAnimType.TRANS) {
            // Slides from one bar height below to its place; the height is read before the bar is
            // visible, so a bar that has never been laid out reports 0 and does not move.
            TranslateAnimation transAnim = new TranslateAnimation(0,0,mBottomBarContainer.getHeight(),0);
            mBottomBarContainer.setAlpha(1);
            mBottomBarContainer.setVisibility(View.VISIBLE);

            transAnim.setDuration(500);
            transAnim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setTabMargin();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }
            );
            transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            // Fill-after is off, so the bar is drawn at its real layout position once the
            // animation ends.
            transAnim.setFillAfter(false);
            mBottomBarContainer.startAnimation(transAnim);
        } else {
            mBottomBarContainer.setVisibility(View.VISIBLE);
            // 设置tab有颜色时才需要设置margin
            setTabMargin();
        }
    }

    /**
     * Does nothing when no bar was built; the margin is reset only after the bar is gone, so the
     * page does not grow under a bar that is still visible.
     */
    public void hideTabBar(TabBarAnimType animationType) {
        if (mBottomBarContainer == null) {
            return;
        }
        if (animationType == TabBarAnimType.NULL) {
            mBottomBarContainer.setAlpha(1);
            mBottomBarContainer.setVisibility(View.GONE);
            resetTabMargin();
        }  else if (animationType == TabBarAnimType.ALPHA){
            // Alpha is set to 1 first so the fade always starts from fully opaque, even if an
            // earlier fade left it lower.
            mBottomBarContainer.setAlpha(1);
            mBottomBarContainer.setVisibility(View.VISIBLE);

            ValueAnimator alphaAnim = ValueAnimator.ofFloat(1, 0);
            alphaAnim.setDuration(500);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mBottomBarContainer.setAlpha(value);
                }
            });
            alphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set when the fade ends; until then the bar stays VISIBLE while alpha
                    // drops to 0.
                    mBottomBarContainer.setVisibility(View.GONE);
                    resetTabMargin();
                }
            });
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.start();
        } else if (animationType == TabBarAnimType.TRANS) {
            // Slides down by the bar's current height; visibility becomes GONE in the end
            // callback, and because fill-after is off the bar is not held at the translated spot.
            TranslateAnimation transAnim = new TranslateAnimation(0,0,0,mBottomBarContainer.getHeight());
            mBottomBarContainer.setAlpha(1);
            mBottomBarContainer.setVisibility(View.VISIBLE);

            transAnim.setDuration(500);
            transAnim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBottomBarContainer.setVisibility(View.GONE);
                        resetTabMargin();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }
            );
            transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            transAnim.setFillAfter(false);
            mBottomBarContainer.startAnimation(transAnim);
        } else {
            mBottomBarContainer.setVisibility(View.GONE);
            resetTabMargin();
        }
    }

    public WMLTabbarView getTabbar() {
        return mTabbar;
    }

    /**
     * An empty color is ignored and the current border color kept.
     */
    public void setTabbarBorderLineColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        mTabbarBorderLineView.setBackgroundColor(CommonUtils.parseColor(color));
    }

    /**
     * 隐藏tabbar时，重置tab布局的margin为0
     */
    private void resetTabMargin(){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        mPageContainer.setLayoutParams(layoutParams);
    }

    /**
     * Returns the tab manager's current fragment, or null before onViewCreated or when no tab is
     * current.
     */
    public Fragment getCurrentTab () {
        if (tabManager != null && tabManager.getCurrentTab() != null) {
           return tabManager.getCurrentTab();
        }
        return null;
    }

    /**
     * 当tab的backgroundColor有颜色时设置margin
     */
    private void setTabMargin() {
        // Re-reads and parses the model's background color on each call; a translucent bar leaves
        // the margin as it is.
        if ((CommonUtils.parseColor(mTabPageModel.getBackgroundColor()) >> 24 & 0xFF) != 255) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        layoutParams.setMargins(0,0,0,CommonUtils.dp2px(49) + 1);
        mPageContainer.setLayoutParams(layoutParams);
    }

    /**
     * Negative indexes are ignored; this only moves the highlight and mCurrentIndex and does not
     * call the router itself.
     */
    public void switchTabBar(int index) {
        if (index < 0) {
            return;
        }
        mTabbar.setSelected(index);
        mCurrentIndex = index;
    }
}
