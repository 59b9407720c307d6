/*
 * Customises the page container's title bar: it decides from page settings whether the bar shows,
 * which type it is and what title it carries, builds an optional search bar under it, and adds
 * right-side buttons requested as JSON. Settings are read through getNavbarConfig, which tries
 * several sources in a fixed order. init drives setup: it runs initActionBar when the bar is
 * visible, then setupNavbar, then applies visibility and the title override. Search-bar input and
 * taps on added buttons are fired as events through the navigator handler, and RenderListener and
 * ViewAction reach the inherited fields through the static accessors.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.DefaultCallbackConext;
import com.taobao.qianniu.qap.container.INavigatorHandler;
import com.taobao.qianniu.qap.container.NavigatorBar;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;
import com.taobao.qui.QUI;
import com.taobao.qui.component.titlebar.Action;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;
import com.taobao.qui.component.titlebar.TextAction;

import app.lib.core.common.base.log.Logger;
import app.lib.core.common.base.util.context.AppContext;
import app.lib.core.common.base.util.text.StringUtils;
import app.lib.core.common.config.parse.value.BooleanParser;

import java.util.Map;
import java.util.regex.Pattern;

public class LazadaNavigator extends NavigatorBar {

    public String TAG = "LazadaNavigator";

    /**
     * Source of the page title and of every navbar setting read in this class.
     */
    public QAPAppPageRecord pageRecord;

    public LazadaNavigator(Fragment fragment, INavigatorHandler iNavigatorHandler, QAPAppPageRecord pageRecord) {
        super(fragment, iNavigatorHandler);
        this.pageRecord = pageRecord;
    }

    /**
     * These static accessors expose inherited fields (mActionBar, mNavigatorHandler,
     * dynamicActionMap, backgroundDark, mFragment, bundlerAction) to RenderListener and to the
     * anonymous listeners; several return the same field under different names, so a change to one
     * field affects every alias.
     */
    public static boolean invokeOnBack(LazadaNavigator navigator) {
        return navigator.onBack();
    }

    public static void invokeOnClose(LazadaNavigator navigator) {
        navigator.onClose();
    }

    public static Map getIconButtonActionMap(LazadaNavigator navigator) {
        return navigator.dynamicActionMap;
    }

    public static INavigatorHandler getTextButtonHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static CoTitleBar getTextButtonActionBar(LazadaNavigator navigator) {
        return navigator.mActionBar;
    }

    public static boolean isTextButtonBackgroundDark(LazadaNavigator navigator) {
        return navigator.backgroundDark;
    }

    public static Fragment getTextButtonFragment(LazadaNavigator navigator) {
        return navigator.mFragment;
    }

    public static Map getTextButtonActionMap(LazadaNavigator navigator) {
        return navigator.dynamicActionMap;
    }

    /**
     * Stores the action and also returns it, so RenderListener can read it back through
     * getBundlerActionToAdd.
     */
    public static Action setBundlerAction(LazadaNavigator navigator, Action bundlerAction) {
        navigator.bundlerAction = bundlerAction;
        return bundlerAction;
    }

    public static Action getBundlerActionToAdd(LazadaNavigator navigator) {
        return navigator.bundlerAction;
    }

    public static CoTitleBar getBundlerActionBar(LazadaNavigator navigator) {
        return navigator.mActionBar;
    }

    public static Action getDefaultBundlerAction(LazadaNavigator navigator) {
        return navigator.bundlerAction;
    }

    public static INavigatorHandler getFocusEventHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static Map getDefaultBundlerActionMap(LazadaNavigator navigator) {
        return navigator.dynamicActionMap;
    }

    public static Action getTappableBundlerAction(LazadaNavigator navigator) {
        return navigator.bundlerAction;
    }

    public static Map getTappableBundlerActionMap(LazadaNavigator navigator) {
        return navigator.dynamicActionMap;
    }

    public static INavigatorHandler getFallbackButtonHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static INavigatorHandler getBlurEventHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static INavigatorHandler getTextChangeEventHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static INavigatorHandler getSearchTriggerEventHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static INavigatorHandler getSearchCancelEventHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static boolean isIconButtonBackgroundDark(LazadaNavigator navigator) {
        return navigator.backgroundDark;
    }

    public static INavigatorHandler getIconButtonHandler(LazadaNavigator navigator) {
        return navigator.mNavigatorHandler;
    }

    public static CoTitleBar getIconButtonActionBar(LazadaNavigator navigator) {
        return navigator.mActionBar;
    }

    /**
     * Set in init from the page's title parameter; while it is non-null, setActionBarTitle
     * discards whatever title it is given.
     */
    public String titleOverride; // 用实际变化的 title 文本覆盖掉 adapter 提供的（标准）title 文本
    /**
     * searchBar, searchEditText and searchCancelView stay null until ensureSearchBar inflates them
     * for a SEARCH navbar.
     */
    public RelativeLayout searchBar;
    public EditText searchEditText;
    public TextView searchCancelView;
    /**
     * Must be set through withBottomNavBar before initActionBar runs, or it is never shown or
     * linked to the web view.
     */
    public BottomNavBar bottomNavBar;

    /**
     * init picks SEARCH when the navbar "type" setting equals "search" ignoring case, and DEFAULT
     * for any other value or none.
     */
    public enum TYPE {
        DEFAULT,
        SEARCH
    }

    public interface SearchListener {
        void onSearchTextChanged(String newText);
        void onSearchSubmitted(String text);
        void onSearchCancelled();
        void onSearchBlurred();
        void onSearchFocused();
    }

    /**
     * Reads "title" from the page-intent parameters; returns null when there is no record, intent,
     * parameters or key, which leaves the adapter's title in place.
     */
    public final String getPageTitle() {
        if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
            JSONObject pageParams = pageRecord.getQAPAppPageIntent().getPageParams();
            if (null != pageParams&&pageParams.containsKey("title")) {
                return pageParams.getString("title");
            }
        }
        return null;
    }

    public void applySearchIcon() {
        Drawable drawable = mFragment.getResources().getDrawable(R.drawable.qap_titlebar_search);
        int size = QUI.dp2px(mFragment.getContext(), 20);
        // setCompoundDrawables draws the drawable at its current bounds, so without this the icon
        // would have no size; 20 dp becomes pixels for the screen density.
        drawable.setBounds(0, 0, size, size);

        searchEditText.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Returns the first navbar settings object that matches, trying in order: the "navbar" JSON
     * string in page parameters (only if it contains key str), the "navbar" Bundle in the
     * arguments (reduced to its "visible" flag, whatever str is), the "navbar" query parameter of
     * the page URL, the page parameters again, and the page's title-bar JSON; null if none
     * matches.
     */
    public JSONObject getNavbarConfig(String str) {
        // Each source has its own try block, so a parse error or null in one is logged and the
        // next source is still tried.
        try {
            if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
                JSONObject pageParams = pageRecord.getQAPAppPageIntent().getPageParams();
                if (null != pageParams && pageParams.containsKey("navbar")) {
                    String object = pageParams.getString("navbar");
                    if (object != null && object.length() > 0 && JSON.parseObject(object) != null && JSON.parseObject(object).containsKey(str)) {
                        return JSON.parseObject(object);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        //默认显示
        try {
            if (pageRecord.getQAPAppPageIntent() != null) {
                Bundle pageParams = pageRecord.getQAPAppPageIntent().getArgumentsBundle();
                if (pageParams != null && pageParams.containsKey("navbar")) {
                    Bundle navBarData = pageParams.getBundle("navbar");
                    // An empty Bundle is skipped; a missing "visible" entry reads as false.
                    if (null != navBarData && navBarData.size() > 0) {
                        boolean visible = navBarData.getBoolean("visible");
                        JSONObject navBarObj = new JSONObject();
                        navBarObj.put("visible", visible);
                        return navBarObj;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        try {
            if (pageRecord.getQAPAppPageIntent() != null) {
                String s = pageRecord.getQAPAppPageIntent().getPageValue();
                if (s != null) {
                    Uri uri = Uri.parse(s);
                    String navBarData = uri.getQueryParameter("navbar");
                    // A blank query value is skipped, so the lookup goes on to the next source.
                    if (StringEmptyUtils.isNotBlank(navBarData)) {
                        try {
                            JSONObject navBarObj = JSON.parseObject(navBarData);
                            if (navBarObj != null && navBarObj.containsKey(str)) {
                                return navBarObj;
                            }
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                        //注意，这是默认支持以下格式：
                        // 标准： false(hide) | true(show)
                        JSONObject navBarObj = new JSONObject();
                        navBarObj.put("visible", BooleanParser.parse(navBarData));
                        return navBarObj;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        //自定义（navbar）
        try {
            // Unlike the first lookup, this one does not require a "navbar" key; getString simply
            // yields null when it is absent.
            if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
                JSONObject pageParams = pageRecord.getQAPAppPageIntent().getPageParams();
                if (null != pageParams) {
                    String object = pageParams.getString("navbar");
                    if (object != null && object.length() > 0 && JSON.parseObject(object) != null && JSON.parseObject(object).containsKey(str)) {
                        return JSON.parseObject(object);
                    }
                }

            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        try {
            if (pageRecord != null && pageRecord.getQAPAppPage() != null) {
                // The title-bar string is parsed as JSON and used only if it contains key str.
                String titleBar = pageRecord.getQAPAppPage().getTitlebar();
                if (null != titleBar) {
                    JSONObject object = JSON.parseObject(titleBar);
                    if ( null!= object && object.containsKey(str)) {
                        return object;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return null;
    }

    /**
     * Shows the plain title bar for DEFAULT and hides it for SEARCH, building the search bar on
     * first use; with a null listener the search bar appears but reports nothing.
     */
    public final void setupNavbar(TYPE type, final SearchListener listener) {
        mActionBar.setVisibility(type == TYPE.DEFAULT ? View.VISIBLE : View.GONE);

        if (type == TYPE.SEARCH) {
            ensureSearchBar();
            searchBar.setVisibility(View.VISIBLE);
            applySearchIcon();

            // The set-listener calls replace earlier listeners, while addTextChangedListener adds
            // another watcher on every SEARCH setup.
            if (listener != null) {
                searchCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel fires first, then the keyboard is hidden and the text cleared;
                        // clearing the text also fires onSearchTextChanged with an empty string.
                        listener.onSearchCancelled();
                        hideKeyboardIfNeeded(false);
                        searchEditText.setText("");
                    }
                });
                searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Only the keyboard's search action is consumed; other editor actions
                        // return false and keep their default handling.
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            listener.onSearchSubmitted(searchEditText.getEditableText().toString());
                            return true;
                        }
                        return false;
                    }
                });
                // the first focus is reported after a delay, later ones at once
                searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Object tag = searchEditText.getTag();
                            // The tag is set on the first focus and never cleared here, so only
                            // that first focus waits 1000 ms before being reported.
                            if (null == tag) {
                                searchEditText.setTag(new Object()); // just a holder
                                searchEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSearchFocused();
                                    }
                                }, 1000);
                            } else {
                                listener.onSearchFocused();
                            }
                        } else {
                            listener.onSearchBlurred();
                        }
                    }
                });
                searchEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Reports the full text after each edit, including edits made by code such
                        // as the clear on cancel.
                        listener.onSearchTextChanged(editable.toString());
                    }
                });
            }
        } else if (searchBar != null) {
            // Hiding the search bar only matters if it was built by an earlier SEARCH setup.
            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each search callback to an event on "QAPPageEventCenter" through the navigator handler;
     * text events carry the text under "value", the others an empty object.
     */
    public SearchListener createSearchListener() {
        // One callback context is shared by every event this listener fires.
        final CallbackContext context = new DefaultCallbackConext();
        return new SearchListener() {
            @Override
            public void onSearchTextChanged(String newText) {
                JSONObject object = new JSONObject();
                object.put("value", newText);
                LazadaNavigator.getTextChangeEventHandler(LazadaNavigator.this).fireEvent("QAPPageEventCenter", "searchBarTextDidChange", object, context);
            }

            @Override
            public void onSearchSubmitted(String text) {
                JSONObject object = new JSONObject();
                object.put("value", text);
                LazadaNavigator.getSearchTriggerEventHandler(LazadaNavigator.this).fireEvent("QAPPageEventCenter", "searchActionDidTrigger", object, context);
            }

            @Override
            public void onSearchCancelled() {
                LazadaNavigator.getSearchCancelEventHandler(LazadaNavigator.this).fireEvent("QAPPageEventCenter", "searchActionDidCancel", new JSONObject(), context);
            }

            @Override
            public void onSearchBlurred() {
                JSONObject object = new JSONObject();
                LazadaNavigator.getBlurEventHandler(LazadaNavigator.this).fireEvent("QAPPageEventCenter", "searchBarDidBlur", object, context);
            }

            @Override
            public void onSearchFocused() {
                JSONObject object = new JSONObject();
                LazadaNavigator.getFocusEventHandler(LazadaNavigator.this).fireEvent("QAPPageEventCenter", "searchBarDidFocus", object, context);
            }
        };
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public LazadaNavigator withBottomNavBar(BottomNavBar bottomNavBar) {
        this.bottomNavBar = bottomNavBar;
        return this;
    }

    /**
     * Hides the soft keyboard only when the argument is false and the search field exists and has
     * focus.
     */
    public void hideKeyboardIfNeeded(boolean shouldHideKeyboard) {
        if (!shouldHideKeyboard && searchEditText != null && searchEditText.hasFocus()) {
            InputMethodManager manager = (InputMethodManager)mFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when no source gives a navbar setting, so the bar shows by default.
     */
    public boolean isNavBarVisible() {
        JSONObject jsonObject = getNavbarConfig("visible");
        return jsonObject == null || jsonObject.getBoolean("visible");
    }

    /** Whether the page's navbar settings ask for the bar to show. */
    public boolean isForceShowNavBar() {
        JSONObject jsonObject = getNavbarConfig("visible");
        return jsonObject != null && jsonObject.getBooleanValue("visible");
    }

    public String getNavbarType() {
        // With "?navbar=false" in the page URL the fallback object has no "type", so this returns
        // null and init picks DEFAULT.
        JSONObject jsonObject = getNavbarConfig("type");
        return jsonObject != null ? jsonObject.getString("type") : null;
    }

    /**
     * The top padding becomes the status-bar height, while the other three sides are copied from
     * mPageContainer rather than from parent.
     */
    public void applyStatusBarPadding(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = QUI.getStatusBarHeight(mFragment.getContext());
            parent.setPadding(mPageContainer.getPaddingLeft(), statusBarHeight, mPageContainer.getPaddingRight(), mPageContainer.getPaddingBottom());
        }
    }

    @Override
    public boolean addButton(String config) {

        final JSONObject jsonObject = JSON.parseObject(config);
        final String iconName = jsonObject.getString("iconName");
        String iconImg = jsonObject.getString("iconImg");
        JSONObject jsonBundle = jsonObject.getJSONObject("jsBundle");

        final String tapEvent = jsonObject.getString("tapEvent");
        // One button per tap event: a second request with the same tapEvent is refused.
        if(dynamicActionMap.containsKey(tapEvent)){
            return false;
        }
        // Runs after the icon or image loads, so the button is added later even though addButton
        // has already returned true.
        IQAPImgLoaderAdapter.ImageListener imageListener = new IQAPImgLoaderAdapter.ImageListener() {
            @Override
            public void onImageFinish(String s, Drawable drawable) {
                if (drawable != null) {

                    // Only icon-font glyphs are tinted, with a brighter filter added on dark bars;
                    // loaded images keep their own colours.
                    if (!TextUtils.isEmpty(iconName)) {
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(0xFF5F646E));
                        if (LazadaNavigator.isIconButtonBackgroundDark(LazadaNavigator.this)) {
                            drawable.setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));
                        }
                    }

                    Action action = new DrawableAction(drawable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LazadaNavigator.getIconButtonHandler(LazadaNavigator.this)
                                .fireEvent("QAPPageEventCenter", tapEvent, null, new DefaultCallbackConext());
                        }
                    });

                    // Every added button shares this resource id.
                    action.setResId(R.id.titlebar_plugin_custom);
                    LazadaNavigator.getIconButtonActionBar(LazadaNavigator.this).addRightAction(action);
                    LazadaNavigator.getIconButtonActionMap(LazadaNavigator.this).put(tapEvent, action);
                } else {
                    String text = jsonObject.getString("text");
                    Action action = new TextAction(text,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LazadaNavigator.getTextButtonHandler(LazadaNavigator.this)
                                    .fireEvent("QAPPageEventCenter", tapEvent, new JSONObject(), new DefaultCallbackConext());
                        }
                    });
                    action.setResId(R.id.titlebar_plugin_custom);
                    LazadaNavigator.getTextButtonActionBar(LazadaNavigator.this).addRightAction(action);
                    if(LazadaNavigator.isTextButtonBackgroundDark(LazadaNavigator.this)){
                        ((TextAction)action).setTextColor(LazadaNavigator.getTextButtonFragment(LazadaNavigator.this).getResources().getColor(R.color.white));
                    }
                    LazadaNavigator.getTextButtonActionMap(LazadaNavigator.this).put(tapEvent, action);
                }
            }
        };
        // Both loading paths need the host's image loader; without it the request falls through to
        // jsBundle or text.
        if (!TextUtils.isEmpty(iconName) && QAPSDKManager.getInstance().getImageLoaderAdapter() != null) {
            QAPSDKManager.getInstance().getImageLoaderAdapter().loadIconFont(iconName, imageListener);
            return true;
        } else if (!TextUtils.isEmpty(iconImg) && QAPSDKManager.getInstance().getImageLoaderAdapter() != null) {
            QAPSDKManager.getInstance().getImageLoaderAdapter().loadImage(iconImg, imageListener);
            return true;
        } else if (jsonBundle != null) {
            String url = jsonBundle.getString("url");
            JSONObject param = jsonBundle.getJSONObject("param");
            // Compiled once on first use and then shared by every instance through the static
            // field.
            if(nonDigitPattern2==null){
                nonDigitPattern2 = Pattern.compile("[^0-9]");
            }
            // Keeps only the digits: "88rpx" becomes "88"; a missing width turns into "null" via
            // String.valueOf and then into an empty string, which the check below rejects.
            String widthStr = nonDigitPattern2.matcher(String.valueOf(jsonBundle.getString("width"))).replaceAll("").trim();
            String heightStr = nonDigitPattern2.matcher(String.valueOf(jsonBundle.getString("height"))).replaceAll("").trim();

            int screenWidth = DisplayMetrics.getwidthPixels(mFragment.getResources().getDisplayMetrics());

            if (!widthStr.isEmpty() && !heightStr.isEmpty() && TextUtils.isDigitsOnly(widthStr) && TextUtils.isDigitsOnly(heightStr)) {
                // Only one rendered-view button is kept: the previous one is removed before a new
                // render starts.
                if(null != bundlerAction){
                    mActionBar.removeAction(bundlerAction);
                }
                // Sizes are given against a width of 750 units and scaled to the screen: 88 on a
                // 1080-pixel screen gives 88 * 1080 / 750 = 126 pixels, with integer division
                // dropping the fraction.
                int width = Integer.parseInt(widthStr) * screenWidth / 750;
                int height = Integer.parseInt(heightStr) * screenWidth / 750;
                // The view is added later, when RenderListener.onViewCreated runs, not before this
                // returns.
                mNavigatorHandler.renderView(url, param, new RenderListener(this, width, height, tapEvent));
                return true;
            } else {
                return false;
            }
        }

        // Reached when nothing else applies; the button shows the "text" field, white on dark
        // bars.
        String text = jsonObject.getString("text");
        Action action = new TextAction(text,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LazadaNavigator.getFallbackButtonHandler(LazadaNavigator.this)
                        .fireEvent("QAPPageEventCenter", tapEvent, new JSONObject(), new DefaultCallbackConext());
            }
        });
        action.setResId(R.id.titlebar_plugin_custom);
        mActionBar.addRightAction(action);
        if(backgroundDark){
            ((TextAction)action).setTextColor(mFragment.getResources().getColor(R.color.white));
        }
        dynamicActionMap.put(tapEvent, action);
        return true;
    }

    @Override
    public void init() {
        menuBeHide = true;
        closeBeHide = true;
        if (mActionBar.getVisibility()==View.VISIBLE) {
            initActionBar();
            mLoadingBar.hide();
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            mLoadingBar.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.GONE);
        }

        // setupNavbar may hide mActionBar for SEARCH, so this runs after the visibility check
        // above.
        setupNavbar(
            "search".equalsIgnoreCase(getNavbarType()) ? TYPE.SEARCH : TYPE.DEFAULT,
            createSearchListener()
        );

        // titleOverride is only set while the bar is visible, so later setActionBarTitle calls
        // keep it.
        if(!isNavBarVisible()) {
            setNavBarHide();
        } else {
            titleOverride = getPageTitle();
            if (titleOverride != null) {
                setTextTitle(titleOverride);
            }
        }
        mPageContainer.setPadding(0, 0, 0, 0);
        mActionBar.setDividerColor(Color.TRANSPARENT);
    }

    @Override
    public void initActionBar() {

        super.initActionBar();

        final boolean visible = isNavBarVisible();

        final boolean backMode = StringUtils.isTrue(AppContext.getContext().getString(R.string.lazada_h5_nav_style));

            Action naviAction = new DrawableAction(
                    backMode ? R.drawable.ic_back_arrow : R.drawable.uikit_ic_toolbar_navi,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (backMode) {
                                LazadaNavigator.invokeOnBack(LazadaNavigator.this);
                            } else {
                                LazadaNavigator.invokeOnClose(LazadaNavigator.this);
                            }
                        }
                    });
            mActionBar.removeAction(mCloseAction);
            mActionBar.addLeftAction(naviAction);

            if (this.bottomNavBar != null) {
                // The bottom bar shows only outside back mode and while the navbar is visible.
                this.bottomNavBar.setVisibility(backMode||!visible ? View.GONE : View.VISIBLE);
                try {
                    // Assumes the web view is the first child of the container; any lookup or cast
                    // failure is logged and the bottom bar is left without a web view.
                    ViewGroup container = (ViewGroup) mPageContainer.findViewById(R.id.lyt_ge_view_container);
                    QAPUCWebView webView = (QAPUCWebView) container.getChildAt(0);
                    bottomNavBar.setWebView(webView);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
    }

    @Override
    public void setActionBarTitle(String title) {
        // A non-null titleOverride wins over every title passed in.
        super.setActionBarTitle(titleOverride != null ? titleOverride : title);
    }

    /**
     * Builds the search bar once; later calls do nothing because searchBar is no longer null.
     */
    public final void ensureSearchBar() {
        if (searchBar == null) {
            // With a non-null root, inflate attaches the layout and returns the root, so childView
            // is mPageContainer and the lookups below search the whole container.
            View childView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.qap_actionbar_edittext, this.mPageContainer);
            searchBar = (RelativeLayout) childView.findViewById(R.id.search_bar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
            // Places the search bar under the title bar, then moves the web container and progress
            // bar under the search bar so it does not cover them.
            params.addRule(RelativeLayout.BELOW, R.id.titlebar);
            searchBar.setLayoutParams(params);
            searchBar.setBackgroundResource(R.drawable.bg_title_bar);
            applyStatusBarPadding(searchBar);
            // 需要调整 lyt_ge_container 和 progress_bar 的位置
            View webRootView = this.mPageContainer.findViewById(R.id.lyt_ge_container);
            RelativeLayout.LayoutParams webRootLayoutParams = (RelativeLayout.LayoutParams)webRootView.getLayoutParams();
            webRootLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            webRootView.setLayoutParams(webRootLayoutParams);

            View pbView = this.mPageContainer.findViewById(R.id.progress_bar);
            RelativeLayout.LayoutParams pbLayoutParams = (RelativeLayout.LayoutParams)pbView.getLayoutParams();
            pbLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            pbView.setLayoutParams(pbLayoutParams);

            searchEditText = (EditText) childView.findViewById(R.id.editext);
            searchCancelView = (TextView)childView.findViewById(R.id.search_cancel_action);
        }
    }

    /**
     * Reads "wx_navbar_transparent" from the page URL; Boolean.valueOf gives true only for "true"
     * in any case, and a blank or missing value or an error gives false.
     */
    public boolean isTransparentNavbar() {
        try {
            if (pageRecord.getQAPAppPageIntent() != null) {
                String s = pageRecord.getQAPAppPageIntent().getPageValue();
                if (s != null) {
                    Uri uri = Uri.parse(s);
                    String navBarData = uri.getQueryParameter("wx_navbar_transparent");
                    if (StringEmptyUtils.isNotBlank(navBarData)) {
                        return Boolean.valueOf(navBarData);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }
    /**
     * Shared by all instances and filled lazily in addButton.
     */
    public static Pattern nonDigitPattern2 = null;

}
