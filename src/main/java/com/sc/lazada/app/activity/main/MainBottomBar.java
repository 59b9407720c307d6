/*
 * Builds the main screen's bottom tab bar from the tab list held by TabManager, with one equally
 * weighted BottomBarItemView per tab, and keeps at most one item marked as selected. A click
 * selects that item, then hands the tab key to the registered BottomBarCallback and logs analytics
 * for it. The bar is built once in the constructor. It is rebuilt from scratch whenever the
 * activity-resource event shows or hides, which switches every item between its normal and active
 * icon through the shared isActivityResource flag.
 */
package com.sc.lazada.app.activity.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.app.shell.main.R;
import lib.foundation.shared.core.base.env.EnvPreferences;
import lib.foundation.shared.core.base.kit.event.EventCenter;
import lib.foundation.shared.core.base.kit.event.EventKeys;
import lib.foundation.shared.core.base.kit.event.ResourceListener;
import lib.foundation.shared.core.base.track.SessionUtil;
import lib.foundation.shared.core.base.ui.widget.tab.TabItem;
import lib.foundation.shared.core.base.ui.widget.tab.TabManager;
import lib.foundation.shared.core.biz.home.MainTabs;
import lib.foundation.shared.core.biz.home.badge.RedDotManager;

import com.global.seller.center.foundation.session.LoginModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class MainBottomBar extends LinearLayout {

    public static final String MODULE_NAME_SPACE = "module_setting";

    /**
     * Makes the next initView use activeIconRes instead of iconRes for every item. Only the
     * resource listener changes it.
     */
    private boolean isActivityResource = false;

    /**
     * The currently highlighted item. It is null until the first selection, and it is used both to
     * clear the old highlight and to ignore repeat clicks.
     */
    private BottomBarItemView lastSelectedView;

    public interface BottomBarCallback {
        void onButtonClick(String key);
    }

    private BottomBarCallback mCallback;

    public MainBottomBar(@NonNull Context context) {
        this(context, null, 0);
    }


    /**
     * Reads a boolean from the preferences keyed by the logged-in user id. A missing entry counts
     * as false, which shifts item indices by one in initView.
     */
    private boolean hasAEPromotionTab(){
        SharedPreferences prefercnes = EnvPreferences.getPreferences(LoginModule.getInstance().getUserId());
        return prefercnes.getBoolean("ae_promotion_shouldShowDataFragment", false);
    }

    /**
     * Clears the selection and text highlight on the previous item before marking the new one. The
     * view must be a BottomBarItemView or the cast fails.
     */
    private void setViewSelected(View view) {
        if (lastSelectedView != null) {
            lastSelectedView.setSelected(false);
            lastSelectedView.setTextColor(false);
        }
        view.setSelected(true);
        lastSelectedView = (BottomBarItemView) view;
        lastSelectedView.setTextColor(true);
    }

    /**
     * Relies on initView having added one child per tab in TabManager order, so tab position i is
     * child i. For example, with tabs "fragment_home" then "fragment_message",
     * gotoTab("fragment_message") selects child 1. An unknown tag selects nothing, and the
     * callback is not invoked either way.
     */
    public void gotoTab(String tag) {
        ArrayList<TabItem> tabs = TabManager.getInstance().getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).key.equals(tag))
                setViewSelected(this.getChildAt(i));
        }
    }

    public void initView() {
        // Dropping the old children first keeps child positions aligned with tab positions when
        // the bar is rebuilt.
        this.removeAllViews();
        setClipChildren(false);

        boolean shouldShowDataFragment = this.hasAEPromotionTab();
        ArrayList<TabItem> tabs = TabManager.getInstance().getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            final TabItem tab = tabs.get(i);
            BottomBarItemView item = new BottomBarItemView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources()
                    .getDimensionPixelSize(R.dimen.main_bottombar_height));
            params.weight = 1;
            item.setLayoutParams(params);

            // A positive string resource id takes precedence over the plain title text.
            String title = tab.titleRes > 0 ? getContext().getResources().getString(tab.titleRes) : tab.title;

            // Without the promotion tab, item indices start at 1.
            if(shouldShowDataFragment){
                item.setParams(i/* index */, isActivityResource ? tab.activeIconRes : tab.iconRes,
                        title, tab.normalColor, tab.selectedColor, tab.bgColor, isActivityResource);
            } else {
                item.setParams(i + 1/* index */, isActivityResource ? tab.activeIconRes : tab.iconRes,
                        title, tab.normalColor, tab.selectedColor, tab.bgColor, isActivityResource);
            }

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing, so the callback and
                    // tracking fire only on a real tab change.
                    if (lastSelectedView == v) {
                        return;
                    }
                    setViewSelected(v);
                    if (mCallback != null) {
                        mCallback.onButtonClick(tab.key);
                        // Tracking runs only when a callback has been set.
                        onClickRepoter(tab.key);
                    }
                }
            });
            this.addView(item);
        }
    }

    /**
     * Maps four known tab keys to a custom event plus a page-click record, and any other key logs
     * nothing. The message tab adds reddot=1 to its event while RedDotManager reports a pending
     * red dot.
     */
    public void onClickRepoter(String tabKey) {
        if (tabKey.equals("fragment_home")) {
            SessionUtil.trackEvent(MainTabs.TAB_FRAGMENT_HOME, null);

            SessionUtil.trackPageClick("Page_homepage_bottomtab", "Page_homepage_bottomtab_home");
        } else if (tabKey.equals("fragment_message")) {
            if (RedDotManager.getInstance().hasRedDot()) {
                HashMap<String, String> args = new HashMap<>();
                args.put("reddot", "1");
                SessionUtil.trackEvent(MainTabs.TAB_FRAGMENT_MESSAGE, args);
            } else {
                SessionUtil.trackEvent(MainTabs.TAB_FRAGMENT_MESSAGE, null);
            }

            SessionUtil.trackPageClick("Page_homepage_bottomtab", "Page_homepage_bottomtab_messages");
        } else if (tabKey.equals("fragment_set")) {
            SessionUtil.trackEvent(MainTabs.TAB_FRAGMENT_SET, null);
            SessionUtil.trackPageClick("Page_homepage_bottomtab", "Page_homepage_bottomtab_me");
        } else if (tabKey.equals("fragment_news")) {
            SessionUtil.trackEvent(MainTabs.TAB_FRAGMENT_NEWS, null);
            SessionUtil.trackPageClick("Page_homepage_bottomtab", "Page_homepage_bottomtab_news");
        }
    }

    public void setCallback(BottomBarCallback callback) {
        this.mCallback = callback;
    }

    public MainBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Builds the items before the event listener is registered, so the first layout always
        // uses the normal icons.
        initView();

        EventCenter.getInstance().register(EventKeys.ACTIVITY_RESOURCE, createResourceListener(this));
    }

    /**
     * Holds the bar through a WeakReference so the EventCenter registration does not keep the view
     * alive. Once the bar is collected, both callbacks do nothing. onShow and onHide set or clear
     * isActivityResource and rebuild all items.
     */
    private static ResourceListener createResourceListener(MainBottomBar bar) {
        final WeakReference<MainBottomBar> barRef = new WeakReference<>(bar);
        return new ResourceListener() {
            @Override
            public void onShow() {
                MainBottomBar target = barRef.get();
                if (target != null) {
                    target.isActivityResource = true;
                    target.initView();
                }
            }

            @Override
            public void onHide() {
                MainBottomBar target = barRef.get();
                if (target != null) {
                    target.isActivityResource = false;
                    target.initView();
                }
            }
        };
    }

}
