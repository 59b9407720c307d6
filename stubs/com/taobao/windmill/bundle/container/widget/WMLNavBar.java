/*
 * Stand-in for the mini-app runtime's title bar (the maker's widget, not rebuilt): a row of the
 * actions that the nav bar service puts on its left, centre and right, with the actions added
 * below it under the row. The frame kind is the app's (its secondary kind on pages other than the
 * first); loadData hands the actions the title (the window's default title, else the app's name),
 * the logo, the tag and the text style (dark on the bar's white unless the window names another);
 * the page's lifecycle and back and close listeners reach the actions that take them. It is a view
 * itself, so that the app-loading service can lay it over the window with the app's logo and name.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;
import com.taobao.windmill.bundle.container.widget.navbar.ITagAction;

import java.util.ArrayList;
import java.util.List;

public class WMLNavBar extends FrameLayout implements INavBarBridge {
    private final Context context;
    private final LinearLayout root;
    private final LinearLayout bar;
    private final LinearLayout left;
    private final LinearLayout center;
    private final LinearLayout right;
    private final LinearLayout bottom;
    private final List<Action> leftActions = new ArrayList<>();
    private final List<Action> centerActions = new ArrayList<>();
    private final List<Action> rightActions = new ArrayList<>();
    private final List<Action> bottomActions = new ArrayList<>();
    private FrameType.Type frameType = FrameType.Type.Default;
    private boolean firstTab = true;
    private boolean forceEnable;
    private boolean translucent;
    private String pageName;
    private String defaultTitle;
    private String logo;
    private String tag;
    private String style = "dark";
    private int background = Color.WHITE;
    private View.OnClickListener backListener;
    private View.OnClickListener closeListener;

    public WMLNavBar(Context context) {
        super(context);
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        left = row();
        center = row();
        center.setGravity(Gravity.CENTER);
        right = row();
        right.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        bar.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(center, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 48)));
        bottom = new LinearLayout(context);
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(background);
        addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The bar of a frame kind, before any app information is at hand. */
    public void init(FrameType.Type type) {
        frameType = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
        IAppLogoAction action = getAction(IAppLogoAction.class);
        if (action != null && !TextUtils.isEmpty(logo)) {
            action.setLogo(logo);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    public void init(AppInfoModel appInfo, AppConfigModel.WindowModel window, WMLPageModel pageModel) {
        AppInfoModel.InfoModel info = appInfo == null ? null : appInfo.appInfo;
        if (info != null) {
            frameType = FrameType.str2Type(info.frameTempType);
            logo = info.appLogo;
        }
        if (pageModel != null) {
            pageName = pageModel.getPageName();
            firstTab = pageModel.isHomePage || pageModel.isFirstPage;
        }
        if (!firstTab) {
            frameType = secondary(frameType);
        }
        defaultTitle = window != null && window.defaultTitle != null ? window.defaultTitle : info != null ? info.appName : null;
        if (window != null) {
            forceEnable = window.navigationBarForceEnable;
            translucent = window.translucent;
            if (!TextUtils.isEmpty(window.navigationBarTextStyle)) {
                style = window.navigationBarTextStyle;
            }
            if (!TextUtils.isEmpty(window.navigationBarLogo)) {
                logo = window.navigationBarLogo;
            }
            tag = window.navigationBarTag;
            if (!TextUtils.isEmpty(window.titleBarColor)) {
                setNavBarBgColor(CommonUtils.parseColor(window.titleBarColor));
            }
        }
    }

    private static FrameType.Type secondary(FrameType.Type type) {
        switch (type) {
            case PubArea:
                return FrameType.Type.PubArea2;
            case PriArea:
                return FrameType.Type.PriArea2;
            case PriTool:
                return FrameType.Type.PriTool2;
            case Default:
                return FrameType.Type.Default2;
            default:
                return type;
        }
    }

    /** Hands the added actions the bar's title, logo, tag, style and listeners. */
    public void loadData() {
        for (Action action : all()) {
            if (action instanceof IAppNameAction && ((IAppNameAction) action).getNameConfigType() == 0) {
                ((IAppNameAction) action).setName(defaultTitle);
            }
            if (action instanceof IAppLogoAction && !TextUtils.isEmpty(logo)) {
                ((IAppLogoAction) action).setLogo(logo);
            }
            if (action instanceof ITagAction && !TextUtils.isEmpty(tag)) {
                ((ITagAction) action).setTag(tag);
            }
            action.setStyle(style);
        }
        listen();
    }

    private void listen() {
        for (Action action : all()) {
            if (action instanceof IBackableAction && backListener != null) {
                ((IBackableAction) action).setOnBackClickListener(backListener);
            }
            if (action instanceof ICloseableAction && closeListener != null) {
                ((ICloseableAction) action).setOnCloseClickListener(closeListener);
            }
        }
    }

    private List<Action> all() {
        List<Action> actions = new ArrayList<>(leftActions);
        actions.addAll(centerActions);
        actions.addAll(rightActions);
        actions.addAll(bottomActions);
        return actions;
    }

    public void setBackgroundResource(int resId) {
        root.setBackgroundResource(resId);
    }

    /** The page's view under the bar; the page's fragment lays the two out, so nothing is kept. */
    public void setContainerView(View container) {
    }

    public void setTitle(String text) {
        IAppNameAction name = getAction(IAppNameAction.class);
        if (name != null) {
            name.setName(text);
        }
    }

    private void add(List<Action> actions, LinearLayout section, Action action, int index) {
        int at = index < 0 || index > actions.size() ? actions.size() : index;
        actions.add(at, action);
        View view = action.getView(context);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        section.addView(view, at);
    }

    @Override
    public void addLeftAction(Action action) {
        add(leftActions, left, action, -1);
    }

    @Override
    public void addRightAction(Action action) {
        add(rightActions, right, action, -1);
    }

    @Override
    public void addCenterAction(Action action, int index) {
        add(centerActions, center, action, index);
    }

    public void addBottomAction(Action action) {
        add(bottomActions, bottom, action, -1);
    }

    @Override
    public void removeAction(Action action) {
        View view = action.getView(context);
        if (leftActions.remove(action)) {
            left.removeView(view);
        } else if (centerActions.remove(action)) {
            center.removeView(view);
        } else if (rightActions.remove(action)) {
            right.removeView(view);
        } else if (bottomActions.remove(action)) {
            bottom.removeView(view);
        }
    }

    @Override
    public void clearLeftActions() {
        leftActions.clear();
        left.removeAllViews();
    }

    @Override
    public void clearRightActions() {
        rightActions.clear();
        right.removeAllViews();
    }

    @Override
    public void clearCenterActions() {
        centerActions.clear();
        center.removeAllViews();
    }

    @Override
    public void clearBottomAction() {
        bottomActions.clear();
        bottom.removeAllViews();
    }

    @Override
    public <T> T getAction(Class<T> type) {
        for (Action action : all()) {
            if (type.isInstance(action)) {
                return type.cast(action);
            }
        }
        return null;
    }

    @Override
    public FrameType.Type getFrameType() {
        return frameType;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public boolean isFirstTab() {
        return firstTab;
    }

    @Override
    public boolean isForceEnable() {
        return forceEnable;
    }

    @Override
    public boolean isTranslucent() {
        return translucent;
    }

    @Override
    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
        root.setBackgroundColor(translucent ? Color.TRANSPARENT : background);
    }

    @Override
    public void showNavBar(NavigatorBarAnimType type) {
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNavBar(NavigatorBarAnimType type) {
        root.setVisibility(View.GONE);
    }

    @Override
    public void setNavBarBgColor(int color) {
        background = color;
        root.setBackgroundColor(color);
    }

    @Override
    public void setNavBarBgDrawable(Drawable drawable) {
        root.setBackground(drawable);
    }

    @Override
    public void resetBackground() {
        background = Color.WHITE;
        root.setBackgroundColor(translucent ? Color.TRANSPARENT : background);
    }

    @Override
    public void setStyle(String style) {
        this.style = style;
        for (Action action : all()) {
            action.setStyle(style);
        }
    }

    @Override
    public View getContentView() {
        return root;
    }

    @Override
    public int getBarHeight() {
        return root.getHeight();
    }

    @Override
    public void resetTitle() {
        setTitle(defaultTitle);
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        backListener = listener;
        listen();
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeListener = listener;
        listen();
    }

    @Override
    public void updateInfo(IWMLContext context, AppConfigModel.WindowModel window, WMLPageModel pageModel) {
        init(context == null ? null : context.getAppInfo(), window, pageModel);
        loadData();
    }

    @Override
    public void onStart() {
        for (Action action : all()) {
            action.onStart();
        }
    }

    @Override
    public void onResume() {
        for (Action action : all()) {
            action.onResume();
        }
    }

    @Override
    public void onPause() {
        for (Action action : all()) {
            action.onPause();
        }
    }

    @Override
    public void onStop() {
        for (Action action : all()) {
            action.onStop();
        }
    }

    @Override
    public void onDestroy() {
    }
}
