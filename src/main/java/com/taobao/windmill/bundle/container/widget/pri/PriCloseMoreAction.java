/*
 * Implements a mini-app navigation bar widget that pairs a close button with a "more" button,
 * which opens a menu built by a shared MiniAppMenu.Builder. getView inflates the view once, wires
 * both click handlers, seeds default menu items and registers a local broadcast receiver. The
 * receiver's start and end broadcasts switch the more button to a blinking location icon and back,
 * recording the current app id in a static map so that setStyle and onResume can restore the icon
 * later. The menu itself is built lazily on first use, after the context's action sheet is merged
 * into the builder. Selections return through onSelectMenu and are dispatched by menu type to
 * feedback, share, the about page, home, authorization settings, a URL, a registered listener or a
 * global event.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.ConfigUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.service.IWMLRouterService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as close action, menu action and menu-selection listener at once, so the builder is
 * filled from getView, addItem, addCustomItem and setActionSheet and read back when the menu is
 * built.
 */
public class PriCloseMoreAction extends PriAction implements ICloseableAction, IMenuAction, MiniAppMenu.SelectMenuListener {
    private LinearLayout mCloseMoreView;
    /**
     * Stays null until getMiniAppMenu first builds it; every menu operation goes through that
     * method, so this field is built on demand.
     */
    public MiniAppMenu appMenu = null;
    public MiniAppMenu.Builder builder = new MiniAppMenu.Builder();
    /**
     * Set by hideExtraView and reapplied on every getMiniAppMenu call, so the choice also holds
     * for a menu built later.
     */
    private boolean mHideExtra;
    private View.OnClickListener mCloseListener;
    private View mView;
    private View mDivider;
    private ImageView mCloseView;
    private ImageView mMenuView;
    public Context mContext;
    public IWMLContext mWMLContext;
    public INavBarFrame mNavBarFrame;
    private static final String LOCATION_BROADCAST_START_TAG = "location_broadcast_start";
    private static final String LOCATION_BROADCAST_END_TAG = "location_broadcast_end";
    private String mStyle;
    /**
     * Maps a custom item's event name to its listener; only non-empty names with a non-null
     * listener are stored, and a repeated name replaces the earlier listener.
     */
    private Map<String, IMenuAction.OnMenuItemClickListener> mEventListener = new HashMap<>();

    public PriCloseMoreAction(INavBarFrame navBarFrame, IWMLContext context) {
        this.mWMLContext = context;
        this.mNavBarFrame = navBarFrame;
    }

    /**
     * Static, so it is shared by every instance and outlives a single widget; a key's presence
     * (value always true) marks that app id's location indicator as active.
     */
    private static Map<String, Boolean> animShowMap = new HashMap<>();

    /**
     * Receives the two location tags; start shows the blinking icon and records the app id, end
     * winds the blink down and forgets the id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_START_TAG)) {
                showLocationAnim();
                // The app id is recorded only when both app info levels are non-null; otherwise
                // the icon still changes but nothing survives a resume.
                if (mWMLContext.getAppInfo() != null) {
                    if (mWMLContext.getAppInfo().appInfo != null) {
                        animShowMap.put(mWMLContext.getAppInfo().appInfo.appId, true);
                    }
                }
            } else if (TextUtils.equals(intent.getAction(), LOCATION_BROADCAST_END_TAG)) {
                hideLocationAnim();
                if (mWMLContext.getAppInfo() != null) {
                    if (mWMLContext.getAppInfo().appInfo != null) {
                        animShowMap.remove(mWMLContext.getAppInfo().appInfo.appId);
                    }
                }
            }
        }
    };


    /**
     * Stores the style even before the view exists; getView does not apply mStyle itself, so a
     * style set earlier only takes effect on the next call made after inflation.
     */
    @Override
    public void setStyle(String style) {
        mStyle = style;
        if (mCloseMoreView != null) {
            setStyle();
        }
    }

    @Override
    public View getView(Context context) {
        mContext = context;
        if (mView == null) {
            // Inflated only on the first call; later calls return the same view but still replace
            // mContext with the context passed in.
            mView = View.inflate(context, R.layout.wml_close_more_div, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            mCloseMoreView = (LinearLayout) mView.findViewById(R.id.more_close_div);
            mCloseMoreView.setBackgroundResource(R.drawable.wml_round_horizon_border_more);
            mCloseMoreView.setOrientation(LinearLayout.HORIZONTAL);
            mCloseView = (ImageView) mCloseMoreView.findViewById(R.id.right_close);
            mMenuView = (ImageView) mCloseMoreView.findViewById(R.id.menu);
            mDivider = mCloseMoreView.findViewById(R.id.menu_divider);

            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu opens only when app info and a router are available; otherwise the
                    // tap does nothing at all.
                    if (mWMLContext.getAppInfo() != null && mWMLContext.getRouter() != null) {
                        WMLUTUtils.commitViewHit(mWMLContext, "More", new Pair<String, String>("miniapp_object_type",
                                getUTPageType(mNavBarFrame.getFrameType(), mNavBarFrame.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });

            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.commitViewHit(mWMLContext, "Close", new Pair<String, String>("miniapp_object_type",
                            getUTPageType(mNavBarFrame.getFrameType(), mNavBarFrame.getAction(IHomeAction.class))));
                    if (mCloseListener != null) {
                        mCloseListener.onClick(v);
                    }
                }
            });

            // Default items are added in this order: feedback, share, about; they are added only
            // when the view is first created.
            builder.addItems("我要反馈", R.drawable.wml_pri_menu_feedback, null, null, MENU_TYPE.COMPLAINTS);
            builder.addItems("分享", R.drawable.wml_pri_menu_share, null, null, MENU_TYPE.SHARE);
            // The about label is the fixed prefix followed by the app name, or the prefix alone
            // when there is no app info or the name is null.
            builder.addItems("关于" + (mWMLContext.getAppInfo() != null && mWMLContext.getAppInfo().appInfo.appName != null ? mWMLContext.getAppInfo().appInfo.appName : ""), R.drawable.wml_pri_menu_about, null, null, MENU_TYPE.ABOUT);
            builder.setOnMenuSelectListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LOCATION_BROADCAST_START_TAG);
            intentFilter.addAction(LOCATION_BROADCAST_END_TAG);
            // Unregistering first keeps a single registration of the receiver, the same pattern
            // onStart repeats.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                    receiver, intentFilter);
        }


        return mView;
    }

    private void setStyle() {
        // isDark picks each dark or light asset; the divider is semi-transparent black on dark
        // style and semi-transparent white otherwise.
        mCloseMoreView.setBackgroundResource(isDark(mStyle) ? R.drawable.wml_round_horizon_border_more_drak : R.drawable.wml_round_horizon_border_more);
        mDivider.setBackgroundColor(Color.parseColor(isDark(mStyle) ? "#4f000000" : "#4fffffff"));
        mCloseView.setImageResource(isDark(mStyle) ? R.drawable.wml_miniapp_bar_close_dark : R.drawable.wml_miniapp_bar_close_light);
        if (mMenuView != null) {
            // Restores only the static location image for apps recorded in animShowMap; the
            // blinking itself is restarted by onResume, not here.
            if (mWMLContext.getAppInfo() != null && animShowMap.get(mWMLContext.getAppInfo().appInfo.appId) != null) {
                mMenuView.setImageResource(isDark(mStyle) ? R.drawable.wml_miniapp_bar_location_dark : R.drawable.wml_miniapp_bar_location_light);
            } else {
                mMenuView.setImageResource(isDark(mStyle) ? R.drawable.wml_miniapp_bar_more_dark : R.drawable.wml_miniapp_bar_more_light);
            }
        }
    }

    @Override
    public void hideExtraView() {
        if (appMenu != null) {
            appMenu.hideExtraView();
        }
        mHideExtra = true;
    }

    @Override
    public void showMenu() {
        MiniAppMenu menu = getMiniAppMenu();
        menu.show();
    }

    /**
     * On the first call the action sheet is merged into the builder before build, so its extra and
     * app items become part of the menu; later calls reuse the built menu.
     */
    private MiniAppMenu getMiniAppMenu() {
        if (appMenu == null) {
            setActionSheet(mWMLContext.getActionSheet());
            appMenu = builder.build(mContext);
        }

        if (appMenu != null) {
            if (mHideExtra) {
                appMenu.hideExtraView();
            } else {
                appMenu.showExtraView();
            }
        }

        return appMenu;
    }

    /**
     * Does not stop the blink at once; if an animation is running it installs a listener that
     * ignores the next repeat and clears the animation on the one after, restoring the more icon.
     * With the 400 ms phase set in showLocationAnim, that stops the blink 400 to 800 ms later.
     * With no animation running, the icon is left unchanged.
     */
    private void hideLocationAnim() {
        if (mMenuView != null) {
            Animation animation = mMenuView.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    // 用来标记是否正在重复执行（第一次不算）
                    private boolean repeat;

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (repeat) {
                            mMenuView.clearAnimation();
                            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.wml_miniapp_bar_more_dark : R.drawable.wml_miniapp_bar_more_light);
                        } else {
                            repeat = true;
                        }
                    }
                });
            }
        }
    }

    private void showLocationAnim() {
        if (mMenuView != null) {
            mMenuView.setImageResource(isDark(mStyle) ? R.drawable.wml_miniapp_bar_location_dark : R.drawable.wml_miniapp_bar_location_light);
        }

        // Fades from fully opaque to transparent in 400 ms; a repeat count of -1 repeats forever
        // and REVERSE fades back in, giving an 800 ms blink cycle.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        mMenuView.startAnimation(animation);
    }


    /**
     * Reads an optional "menuExtra" object with "title" and "list", then an optional "menuList"
     * array; each entry supplies name, logo, openUrl and eventName. Any exception, such as a value
     * of the wrong JSON type, is logged and stops the merge, but items already added stay in the
     * builder.
     */
    private void setActionSheet(Map<String, Object> actionSheet) {
        if (actionSheet != null) {
            try {
                JSONObject menuExtra = (JSONObject) actionSheet.get("menuExtra");
                if (menuExtra != null) {
                    JSONArray jsonArray = menuExtra.getJSONArray("list");
                    // The title is set only when the list has at least one entry, so an empty list
                    // leaves the builder untouched.
                    if (jsonArray != null && !jsonArray.isEmpty()) {
                        builder.title(menuExtra.getString("title"));
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            builder.addExtraItems(jsonObject.getString("name"), jsonObject.getString("logo"), jsonObject.getString("openUrl"), jsonObject.getString("eventName"));
                        }
                    }
                }

                JSONArray jsonArray = (JSONArray) actionSheet.get("menuList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        builder.addAppItems(jsonObject.getString("name"), jsonObject.getString("logo"), jsonObject.getString("openUrl"), jsonObject.getString("eventName"));
                    }
                }

            } catch (Exception e) {
                Log.e("windmill", "PriAbsPageFrame", e);
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void addItem(MENU_TYPE menuType) {
        // Null and CUSTOM are ignored; custom entries go through addCustomItem, which also takes a
        // listener.
        if (menuType != null && menuType != MENU_TYPE.CUSTOM) {
            if (menuType == MENU_TYPE.ABOUT) {
                // Uses the same about label as getView, so adding ABOUT again produces an
                // identical entry.
                builder.addItems("关于" + (mWMLContext.getAppInfo() != null && mWMLContext.getAppInfo().appInfo.appName != null ? mWMLContext.getAppInfo().appInfo.appName : ""), R.drawable.wml_pri_menu_about, null, null, menuType);
            } else if (menuType == MENU_TYPE.HOME) {
                builder.addItems("返回首页", R.drawable.wml_pri_menu_to_home, null, null, menuType);
            } else if (menuType == MENU_TYPE.AUTHORIZE_SETTING) {
                builder.addItems("授权设置", R.drawable.wml_pri_menu_auth, null, null, menuType);
            } else if (menuType == MENU_TYPE.COMPLAINTS) {
                builder.addItems("我要反馈", R.drawable.wml_pri_menu_feedback, null, null, menuType);
            } else if (menuType == MENU_TYPE.SHARE) {
                builder.addItems("分享", R.drawable.wml_pri_menu_share, null, null, menuType);
            }
        }
    }

    @Override
    public void addCustomItem(String title, String iconUrl, String openUrl, String customEventName, IMenuAction.OnMenuItemClickListener listener) {
        builder.addCustomItems(title, iconUrl, openUrl, customEventName);
        // The item is added even without a listener; such an item with no openUrl does nothing
        // when selected.
        if (!TextUtils.isEmpty(customEventName) && listener != null) {
            mEventListener.put(customEventName, listener);
        }
    }

    @Override
    public void removeItem(MENU_TYPE customType) {
        // CUSTOM is ignored, so this method cannot remove custom items.
        if (customType != null && customType != MENU_TYPE.CUSTOM) {
            builder.removeItems(customType);
        }
    }

    @Override
    public void resetMenu() {

    }

    @Override
    public void hideMenu() {
        getMiniAppMenu().hide();
    }

    public void onMenuOptionPress(MiniAppMenu.MenuItemObj obj) {

        // Without a router no action is taken, but the menu is still dismissed below.
        if (mWMLContext.getRouter() != null) {
            if (obj.menuType == MENU_TYPE.COMPLAINTS) {
                WMLServiceManager.getService(IWMLRouterService.class).openFeedback(mContext, mWMLContext.getAppId(), mWMLContext.getAppInfo().appInfo.appName, mWMLContext.getAppInfo().appInfo.appLogo, mWMLContext.getAppInfo().appInfo.version, mWMLContext.getAppCode().orgUrl);
            } else if (obj.menuType == MENU_TYPE.SHARE) {
                WMLUTUtils.commitViewHit(mWMLContext, "Share", new Pair<String, String>("miniapp_object_type", "more"));
                openShareOption(mNavBarFrame, mWMLContext, mContext);
            } else if (obj.menuType == MENU_TYPE.ABOUT) {
                WMLUTUtils.commitViewHit(mWMLContext, "About", new Pair<String, String>("miniapp_object_type", "more"));
                // Builds the about URL from the configured base with appId and
                // frameTempType=priArea as query parameters, then opens it as an H5 page inside
                // the app.
                Uri aboutUrl = Uri.parse(ConfigUtils.getAboutUrl()).buildUpon()
                        .appendQueryParameter("appId", mWMLContext.getAppInfo().appInfo.appId)
                        .appendQueryParameter("frameTempType", "priArea").build();
                mWMLContext.getRouter().openPageInApp(aboutUrl.toString(), WMLAppManifest.PageType.H5);
            } else if (obj.menuType == MENU_TYPE.HOME) {
                mWMLContext.getRouter().popToHome(true);
            } else if (obj.menuType == MENU_TYPE.AUTHORIZE_SETTING) {
                mWMLContext.getRouter().openPageInApp("native://wml/authorizeSettings", WMLAppManifest.PageType.NATIVE);
            } else if (obj.menuType == MENU_TYPE.CUSTOM) {
                // For custom items a non-empty openUrl takes precedence; the registered listener
                // is looked up by event name only when there is no URL.
                if (obj.openUrl != null && obj.openUrl.length() > 0) {
                    mWMLContext.getRouter().openPage(obj.openUrl);
                } else {
                    OnMenuItemClickListener listener = mEventListener.get(obj.eventName);
                    if (listener != null) {
                        listener.onItemClick(obj.eventName);
                    }
                }
            } else {
                // Remaining types, such as items merged from the action sheet, open their URL if
                // present, otherwise broadcast a global event named by the item's eventName.
                if (obj.openUrl != null && obj.openUrl.length() > 0) {
                    mWMLContext.getRouter().openPage(obj.openUrl);
                } else {
                    WMLEventObject event = WMLEventObject.create();
                    event.withName(obj.eventName);
                    mWMLContext.sendGlobalEvent(event);
                }

            }
        }
        // After any selection the menu is fetched again, building it if needed, and dismissed.
        MiniAppMenu menu = getMiniAppMenu();
        if (menu != null || getMiniAppMenu().isShowing()) {
            WMLUTUtils.commitViewHit((IWMLContext) mContext, "Close", new Pair<String, String>("miniapp_object_type", "more"));
            getMiniAppMenu().dismiss();
        }

    }

    @Override
    public void onSelectMenu(MiniAppMenu.MenuItemObj obj) {
        onMenuOptionPress(obj);
    }

    /**
     * Pairs with onStart so that no location broadcasts are received while the widget is stopped.
     */
    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Relies on mContext, which only getView assigns, so getView must have run before this is
     * called.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCATION_BROADCAST_START_TAG);
        intentFilter.addAction(LOCATION_BROADCAST_END_TAG);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                receiver, intentFilter);
    }

    /**
     * Winds the blink down but keeps the animShowMap entry, so onResume can restart it.
     */
    @Override
    public void onPause() {
        hideLocationAnim();
    }

    @Override
    public void onResume() {
        // Restarts the blinking location icon when this app id is still marked active, for example
        // when the end broadcast has not arrived since the pause.
        AppInfoModel appInfo = mWMLContext.getAppInfo();
        if (appInfo != null) {
            if (animShowMap.get(appInfo.appInfo.appId) != null) {
                showLocationAnim();
            }

        }
    }
}
