/*
 * Runs the title bar of a fragment-hosted page. It builds the back, close and overflow-menu
 * actions, shows page loading state in a progress bar and a loading layout, and carries out
 * navigator commands that arrive as JSON strings through INavigatorSetter. The views come in
 * through setters and must be set before init, onViewCreated or any command runs. Commands change
 * state that later calls read: dynamicActionMap holds custom right-side buttons keyed by tap
 * event, menuMap maps popup labels to events, and backgroundDark, closeBeHide and menuBeHide are
 * checked whenever actions are rebuilt or shown again. Taps and menu picks go to the
 * INavigatorHandler, which does the navigation, reloading and event firing.
 */
package com.taobao.qianniu.qap.container;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.bridge.DefaultCallbackConext;
import com.taobao.qui.QUI;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.CoPopupMenu;
import com.taobao.qui.component.titlebar.Action;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class NavigatorBar implements INavigatorSetter {

    /**
     * Image title shown in place of the text title. It is null while a text title is shown, which
     * tells setTextTitle whether an image title must be cleared first.
     */
    public Action mTitleDrawableAction;
    public ViewGroup mContainerView;
    public CoPageContainer mPageContainer;
    /**
     * Overflow button that opens mPopupMenu. addMenuAction creates it again each time it runs, and
     * only reset sets it back to null.
     */
    public DrawableAction mMenuAction;
    /**
     * Created in initActionBar and null before that, which is why most callers check it before
     * showing or hiding it.
     */
    public DrawableAction mCloseAction;
    public Fragment mFragment;
    public CoTitleBar mActionBar;
    public ContentLoadingProgressBar mLoadingBar;
    public View mLoadingLayout;
    public CoPopupMenu mPopupMenu;
    public INavigatorHandler mNavigatorHandler;
    /**
     * Cleared by the progress value -11 and set again by 100. While it is false, onProgress never
     * brings up the full loading layout.
     */
    public boolean isProcessEnable = true;
    /**
     * True after setBackground has applied a colored bar. Actions added or rebuilt later then get
     * white icons or white text.
     */
    public boolean backgroundDark;
    /**
     * The one right-side action built from a rendered JS bundle view. Adding another bundle button
     * removes this one from the bar first.
     */
    public Action bundlerAction;
    /**
     * Custom buttons keyed by their tap event. Insertion order is kept, so addMenuAction re-adds
     * them in the order they were first added. A bundle button without an event is stored under
     * "qn.JsBundle".
     */
    public Map<String, Action> dynamicActionMap = new LinkedHashMap<>();
    /**
     * Maps each popup label to its event name. Labels are the keys, so addMenuItem rejects a
     * repeated text even when its event differs.
     */
    public Map<String, String> menuMap = new HashMap<>();
    /**
     * Set by hideClose and cleared by showClose, so the automatic showing in onViewCreated, onBack
     * and onHiddenChanged does not undo the page's choice.
     */
    public boolean closeBeHide = false;
    /**
     * Set by hideMenu and cleared by showMenu. onViewCreated and reset skip building the menu
     * while it is true.
     */
    public boolean menuBeHide = false;
    /**
     * Compiled the first time addButton needs it and then shared by all instances.
     */
    private static Pattern nonDigitPattern;

    public NavigatorBar(Fragment fragment, INavigatorHandler handler) {
        this.mFragment = fragment;
        this.mNavigatorHandler = handler;
    }

    /**
     * Needs mActionBar, mLoadingBar, mLoadingLayout and mContainerView to be set already. With a
     * visible title bar, progress is drawn in the page container, so the full loading layout is
     * hidden. With a hidden bar, the loading layout covers the content until onViewCreated reveals
     * it.
     */
    public void init() {
        int statusBarColor = R.color.qui_opacity_dark02;
        QUI.setStatusBarColor(mFragment.getActivity(), statusBarColor);
        if (mActionBar.getVisibility() == View.VISIBLE) {
            initActionBar();
            mLoadingBar.hide();
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            mLoadingBar.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.GONE);
        }
    }

    public void initActionBar() {
        // Back first goes through onBack. If neither the page nor the handler used it, the page is
        // closed instead.
        mActionBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!onBack()) {
                    onClose();
                }
            }
        });
        mCloseAction = new DrawableAction(R.drawable.home_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClose();
            }
        });
        mCloseAction.setResId(R.id.titlebar_close);
        // The close action is added but hidden at once. onViewCreated, onBack or showClose reveal
        // it once the handler reports history.
        mActionBar.addLeftAction(mCloseAction);
        mActionBar.hideAction(mCloseAction);
    }

    public void onMenuActionClick() {
        // mPopupMenu is built by addMenuAction, and the popup is anchored to the menu button's
        // view.
        mPopupMenu.show(mMenuAction.getView());
    }

    /**
     * Returns early when the fragment has no activity, because the popup needs one. The popup is
     * rebuilt on every call from getMenuItem, so labels stored in menuMap before this call appear
     * in it.
     */
    public void addMenuAction() {
        if (mFragment.getActivity() == null) {
            return;
        }
        if (mMenuAction != null) {
            mActionBar.removeAction(mMenuAction);
        }
        mMenuAction = new DrawableAction(R.drawable.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuActionClick();
            }
        });

        // The custom buttons are taken off and re-added after the menu button, so the menu button
        // is added before them and they follow in map order.
        for (Action action : dynamicActionMap.values()) {
            mActionBar.removeAction(action);
        }

        mMenuAction.setResId(R.id.titlebar_plugin_more);
        mActionBar.addRightAction(mMenuAction);

        for (Action action : dynamicActionMap.values()) {
            mActionBar.addRightAction(action);
            if (backgroundDark && (action instanceof TextAction)) {
                action.setTextColor(mFragment.getResources().getColor(R.color.white));
            }
        }

        mPopupMenu = new CoPopupMenu(mFragment.getActivity(), 1);
        List<String> menus = getMenuItem();
        mPopupMenu.addMenus(menus.toArray(new String[menus.size()]));
        mPopupMenu.setOnSelectMenuListener(new CoPopupMenu.OnSelectMenuListener() {
            @Override
            public void onSelectMenu(int position, String title) {
                NavigatorBar.this.onSelectMenu(position, title);
            }
        });
        if (backgroundDark) {
            mMenuAction.setDrawable(R.drawable.home_more_white);
        }
    }

    /**
     * Refresh always comes first. The custom labels follow in HashMap iteration order, which need
     * not match the order they were added.
     */
    public List<String> getMenuItem() {
        String refreshStr = mFragment.getResources().getString(R.string.common_refresh);
        List<String> list = new ArrayList<>();
        list.add(refreshStr);
        list.addAll(menuMap.keySet());
        return list;
    }

    /**
     * Matches on the title, not the position. A custom label equal to the refresh string therefore
     * triggers a reload instead of its event.
     */
    public void onSelectMenu(int position, String title) {
        if (TextUtils.equals(title, mFragment.getResources().getString(R.string.common_refresh))) {
            mNavigatorHandler.onReload();
        } else {
            String event = menuMap.get(title);
            if (!TextUtils.isEmpty(event)) {
                mNavigatorHandler.fireEvent("QAPPageEventCenter", event, new JSONObject(), new DefaultCallbackConext());
            }
        }
    }

    public void setLoadingProgressBar(ContentLoadingProgressBar loadingBar) {
        this.mLoadingBar = loadingBar;
    }

    public void setLoadingProgressLayout(View loadingLayout) {
        this.mLoadingLayout = loadingLayout;
    }


    public void setContainerView(ViewGroup containerView) {
        this.mContainerView = containerView;
    }

    public void setTitleBar(CoTitleBar titleBar) {
        this.mActionBar = titleBar;
    }

    public void setPageContainer(CoPageContainer pageContainer) {
        this.mPageContainer = pageContainer;
    }

    /**
     * Called once the page view exists. The close button appears only when the handler has history
     * and the page has not hidden it, and the menu is built on first render unless it was hidden.
     */
    public void onViewCreated(View view) {
        mPageContainer.setProgress(100);
        mLoadingBar.hide();
        mLoadingLayout.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
        if (mNavigatorHandler.canGoBack() && mCloseAction != null  && !closeBeHide) {
            mActionBar.showAction(mCloseAction);
        }
        if (!menuBeHide && !mActionBar.contains(mMenuAction)) {
            addMenuAction();
        }
    }

    public void onViewRefreshed() {
        mPageContainer.setProgress(100);
        mLoadingBar.hide();
        mLoadingLayout.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike onViewRefreshed, this leaves the container's visibility as it is.
     */
    public void onError(String url, String errMsg) {
        mPageContainer.setProgress(100);
        mLoadingBar.hide();
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * The page handler gets the first chance to use back, then the handler's own goBack runs.
     * Showing the close button is posted to the bar's message queue, so it runs after the current
     * event handling ends, while canGoBack is checked now.
     */
    public boolean onBack() {
        boolean result = mNavigatorHandler.onBack();
        if (!result) {
            result = mNavigatorHandler.goBack();
        }
        if (mNavigatorHandler.canGoBack() && mCloseAction != null && !closeBeHide) {
            mActionBar.post(new Runnable() {
                @Override
                public void run() {
                    mActionBar.showAction(mCloseAction);
                }
            });
        }
        return result;
    }

    public void onClose() {
        mNavigatorHandler.onClose();
    }

    /**
     * The hidden argument is ignored. Close visibility is worked out again from the handler's
     * history and closeBeHide.
     */
    public void onHiddenChanged(boolean hidden) {
        if (mNavigatorHandler.canGoBack() && !closeBeHide) {
            mActionBar.showAction(mCloseAction);
        } else {
            if (mCloseAction != null) {
                mActionBar.hideAction(mCloseAction);
            }
        }
    }

    @Override
    public boolean back(String params) {
        return mNavigatorHandler.goBack();
    }

    @Override
    public boolean close(String params) {
        mNavigatorHandler.close();
        return true;
    }

    /**
     * Expects params such as {"color":"#1A73E8"}. "default" and any value containing "amp" set the
     * immersive style, and "amp" also uses the title bar drawable. Any other text is parsed as a
     * color. Every non-empty color switches to white icons and sets backgroundDark. Empty params,
     * a detached fragment or a missing color fall through to dark icons and clear the flag.
     */
    @Override
    public boolean setBackground(String params) {
        if (!TextUtils.isEmpty(params) && mFragment.getContext() != null) {
            JSONObject jsonParam = JSON.parseObject(params);
            String color = jsonParam.getString("color");
            int colorValue;
            if (!TextUtils.isEmpty(color)) {
                if (TextUtils.equals("default", color)) {
                    mPageContainer.setStyle(R.style.Component_PageContainer_Immersive);
                } else if(color.contains("amp")) {
                    mPageContainer.setStyle(R.style.Component_PageContainer_Immersive);
                    mActionBar.setBackground(ContextCompat.getDrawable(mFragment.getContext(), R.drawable.qui_titlebar_bg));
                } else {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name, and throws
                    // IllegalArgumentException otherwise. That exception leaves this method
                    // uncaught.
                    colorValue = Color.parseColor(color);
                    mPageContainer.setStyle(R.style.Component_PageContainer_Immersive);
                    mActionBar.setBackgroundColor(colorValue);
                }

                if (mCloseAction != null) {
                    mCloseAction.setDrawable(R.drawable.home_close_white);
                }
                if (mMenuAction != null) {
                    mMenuAction.setDrawable(R.drawable.home_more_white);
                }
                for (Action action : dynamicActionMap.values()) {
                    if (action instanceof TextAction) {
                        action.setTextColor(mFragment.getResources().getColor(R.color.white));
                    }
                }
                backgroundDark = true;
                return true;
            }
        }
        if (mCloseAction != null) {
            mCloseAction.setDrawable(R.drawable.home_close);
        }
        if (mMenuAction != null) {
            mMenuAction.setDrawable(R.drawable.home_more);
        }
        for (Action action : dynamicActionMap.values()) {
            if (action instanceof TextAction) {
                action.setTextColor(mFragment.getResources().getColor(R.color.actionbar_home_text_color));
            }
        }
        backgroundDark = false;
        return true;
    }

    @Override
    public boolean setNavBarHide() {
        // Only changes visibility. onProgress then shows progress with the loading layout instead
        // of the bar.
        mActionBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean setNavBarShow() {
        mActionBar.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * The search bar is not supported here, so both search commands report false.
     */
    @Override
    public boolean hideSearchBar(String params) {
        return false;
    }

    @Override
    public boolean showSearchBar(String params) {
        return false;
    }

    public void setActionBarTitle(String title) {
        mActionBar.setTitle(title);
    }

    /**
     * Picks the title in this order: text title, then the iconImg image (falling back to "icon"),
     * then the iconName icon font, then an empty text title. If parsing throws JSONException, the
     * raw params become the title, so "Orders" shows "Orders". Images load asynchronously and are
     * applied in the callback. The method returns true in every case.
     */
    @Override
    public boolean setNavBarTitle(String params) {
        try {
            JSONObject jsonParam = JSON.parseObject(params);
            String navTitle = jsonParam.getString("title");
            String iconImg = jsonParam.getString("iconImg");
            String iconName = jsonParam.getString("iconName");
            if (TextUtils.isEmpty(iconImg)) {
                iconImg = jsonParam.getString("icon");
            }
            IQAPImgLoaderAdapter imgLoaderAdapter = QAPSDKManager.getInstance().getImageLoaderAdapter();
            if (!TextUtils.isEmpty(navTitle)) {
                setTextTitle(jsonParam.getString("title"));
            } else if (!TextUtils.isEmpty(iconImg) && imgLoaderAdapter != null) {
                imgLoaderAdapter.loadImage(iconImg, new IQAPImgLoaderAdapter.ImageListener() {
                    @Override
                    public void onImageFinish(String url, Drawable drawable) {
                        setTitleDrawableAction(drawable);
                    }
                });
            } else if (!TextUtils.isEmpty(iconName) && imgLoaderAdapter != null) {
                imgLoaderAdapter.loadIconFont(iconName, new IQAPImgLoaderAdapter.ImageListener() {
                    @Override
                    public void onImageFinish(String url, Drawable drawable) {
                        setTitleDrawableAction(drawable);
                    }
                });
            } else {
                setTextTitle("");
            }
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(params)) {
                setTextTitle(params);
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Clears any image title first, because the text title would otherwise stay behind it.
     */
    public void setTextTitle(String title) {
        if (mTitleDrawableAction != null) {
            mActionBar.replaceTitleAction(null);
            mTitleDrawableAction =  null;
        }
        setActionBarTitle(title);
    }

    public void setTitleDrawableAction(Drawable drawable) {
        // Each loaded image makes a new title action that replaces the one shown before.
        mTitleDrawableAction = new DrawableAction(drawable);
        mActionBar.replaceTitleAction(mTitleDrawableAction);
    }

    @Override
    public boolean showBack(String params) {
        mActionBar.setBackActionVisible(true);
        return true;
    }

    /**
     * Clearing closeBeHide lets the later automatic showing in onViewCreated, onBack and
     * onHiddenChanged run again.
     */
    @Override
    public boolean showClose(String params) {
        if (mCloseAction != null) {
            mActionBar.showAction(mCloseAction);
        }
        closeBeHide = false;
        return true;
    }

    /**
     * Builds the menu when it does not exist yet, for example after reset ran while the menu was
     * hidden.
     */
    @Override
    public boolean showMenu(String params) {
        if (mMenuAction != null) {
            mActionBar.showAction(mMenuAction);
        } else {
            addMenuAction();
        }
        menuBeHide = false;
        return true;
    }

    @Override
    public boolean hideClose(String params) {
        if (mCloseAction != null) {
            mActionBar.hideAction(mCloseAction);
        }
        closeBeHide = true;
        return true;
    }

    @Override
    public boolean hideMenu(String params) {
        menuBeHide = true;
        if (mMenuAction != null) {
            mActionBar.hideAction(mMenuAction);
        }
        return true;
    }

    @Override
    public boolean hideBack(String params) {
        mActionBar.setBackActionVisible(false);
        return true;
    }

    @Override
    public boolean reload(String params) {
        mNavigatorHandler.reload();
        return true;
    }

    /**
     * Picks the button kind in this order: icon font when iconName is set, image when iconImg is
     * set, rendered view when jsBundle is present, and text otherwise. An event that is already in
     * use returns false. Icon and image buttons return true before the image arrives, and a null
     * drawable adds nothing.
     */
    @Override
    public boolean addButton(String params) {
        JSONObject jsonParam = JSON.parseObject(params);
        final String iconName = jsonParam.getString("iconName");
        final String iconImg = jsonParam.getString("iconImg");
        final JSONObject jsBundle = jsonParam.getJSONObject("jsBundle");
        final String text = jsonParam.getString("text");
        final String event = jsonParam.getString("tapEvent");
        if (dynamicActionMap.containsKey(event)) {
            return false;
        }
        IQAPImgLoaderAdapter.ImageListener listener = new IQAPImgLoaderAdapter.ImageListener() {

            @Override
            public void onImageFinish(String url, Drawable drawable) {
                // Only icon-font drawables are tinted. On a dark bar, the LightingColorFilter
                // multiplies RGB by zero and adds full channels, which makes every pixel white
                // while keeping alpha. Images from iconImg are used as they are.
                if (drawable == null) {
                    return;
                } else if(!TextUtils.isEmpty(iconName)) {
                    // Wrapping lets DrawableCompat apply the tint list on every API level.
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(0xFF5F646E));
                    if (backgroundDark) {
                        drawable.setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));
                    }
                }
                final Action action = new DrawableAction(drawable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Icon buttons fire their event with null params, while text buttons pass
                        // an empty object.
                        mNavigatorHandler.fireEvent("QAPPageEventCenter", event, null, new DefaultCallbackConext());
                    }
                });
                action.setResId(R.id.titlebar_plugin_custom);
                mActionBar.addRightAction(action);
                // The map entry is added only when the image callback runs, so removeButton finds
                // the button only after the image has loaded.
                dynamicActionMap.put(event, action);
            }
        };
        if (!TextUtils.isEmpty(iconName) && QAPSDKManager.getInstance().getImageLoaderAdapter() != null) {
            QAPSDKManager.getInstance().getImageLoaderAdapter().loadIconFont(iconName, listener);
        } else if (!TextUtils.isEmpty(iconImg) && QAPSDKManager.getInstance().getImageLoaderAdapter() != null) {
            QAPSDKManager.getInstance().getImageLoaderAdapter().loadImage(iconImg, listener);
        } else if (jsBundle != null) {
            String url = jsBundle.getString("url");
            final JSONObject param = jsBundle.getJSONObject("param");
            if (nonDigitPattern == null) {
                nonDigitPattern = Pattern.compile("[^0-9]");
            }
            // Strips everything but digits. For example, "88rpx" becomes "88", and on a
            // 1080-pixel-wide screen 88*1080/750 gives 126 after integer division. A missing value
            // turns into the string "null", which strips to empty and makes the method return
            // false.
            String widthStr = nonDigitPattern.matcher(String.valueOf(jsBundle.getString("width"))).replaceAll("").trim();
            String heightStr = nonDigitPattern.matcher(String.valueOf(jsBundle.getString("height"))).replaceAll("").trim();
            int screenWidth = DisplayMetrics.getwidthPixels(mFragment.getResources().getDisplayMetrics());
            if (widthStr.isEmpty() || heightStr.isEmpty() || !TextUtils.isDigitsOnly(widthStr) || !TextUtils.isDigitsOnly(heightStr)) {
                return false;
            }
            // Only one bundle button is kept on the bar, so the previous one is removed before the
            // new view is rendered.
            if (bundlerAction != null) {
                mActionBar.removeAction(bundlerAction);
            }
            // Sizes are given in units of a 750-wide design; scale to the screen width.
            final int width = Integer.parseInt(widthStr)*screenWidth/750;
            final int height = Integer.parseInt(heightStr)*screenWidth/750;
            // Rendering is asynchronous. The button is built and added only in onViewCreated, and
            // the other callbacks ignore refresh, progress and errors.
            mNavigatorHandler.renderView(url, param, new IQAPRenderListener() {
                @Override
                public void onViewCreated(final View view, String url) {
                    // A transparent background lets the title bar's own color show behind the
                    // rendered view.
                    view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Wraps the rendered view as an action. The view handles its own touches, so
                    // listener, enable and visibility calls are ignored here.
                    bundlerAction = new Action() {

                        @Override
                        public View buildContentView(Context context) {
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                            view.setLayoutParams(layoutParams);
                            view.setId(R.id.titlebar_plugin_custom);
                            return view;
                        }

                        @Override
                        public void setActionListener(View.OnClickListener onClickListener) {

                        }

                        @Override
                        public View getView() {
                            return view;
                        }

                        @Override
                        public void setEnabled(boolean param) {
                        }

                        @Override
                        public void setVisible(boolean param) {
                        }
                    };
                    mActionBar.addRightAction(bundlerAction);
                    // An empty event is stored under "qn.JsBundle", the same key removeButton
                    // falls back to.
                    if (TextUtils.isEmpty(event)) {
                        dynamicActionMap.put("qn.JsBundle", bundlerAction);
                    } else {
                        dynamicActionMap.put(event, bundlerAction);
                    }
                }

                @Override
                public void onViewRefreshed(String url) {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(String url, String errMsg) {

                }
            });
        } else {
            // The text button is added at once. Its event may be null and is still fired with an
            // empty params object.
            TextAction action = new TextAction(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigatorHandler.fireEvent("QAPPageEventCenter", event, new JSONObject(), new DefaultCallbackConext());
                }
            });
            action.setResId(R.id.titlebar_plugin_custom);
            mActionBar.addRightAction(action);

            if (backgroundDark) {
                action.setTextColor(mFragment.getResources().getColor(R.color.white));
            }

            dynamicActionMap.put(event, action);
        }

        return true;
    }

    /**
     * A missing tapEvent targets the bundle button key. Returns false when no button is stored
     * under the key.
     */
    @Override
    public boolean removeButton(String params) {
        JSONObject jsonParam = JSON.parseObject(params);
        String event = jsonParam.getString("tapEvent");
        if (TextUtils.isEmpty(event)) {
            event = "qn.JsBundle";
        }
        Action action = dynamicActionMap.get(event);
        if (action != null) {
            mActionBar.removeAction(action);
            dynamicActionMap.remove(event);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Removes every custom button and empties the map. The menu button and popup items stay.
     */
    @Override
    public boolean clearButtons(String params) {
        for (Action action : dynamicActionMap.values()) {
            mActionBar.removeAction(action);
        }
        dynamicActionMap.clear();
        return true;
    }

    /**
     * A repeated label is ignored but still returns true. When the menu exists, the popup gets the
     * item at once together with a format string resource. Otherwise the label waits in menuMap
     * until addMenuAction builds the popup.
     */
    @Override
    public boolean addMenuItem(String params) {
        JSONObject jsonParam = JSON.parseObject(params);
        String text = jsonParam.getString("text");
        String event = jsonParam.getString("tapEvent");
        if (!menuMap.containsKey(text)) {
            if (mMenuAction != null) {
                mPopupMenu.addMenu(R.string.text_with_bracket, text);
            }
            menuMap.put(text, event);
        }
        return true;
    }

    /**
     * Looks up the label by its event value. When several labels share one event, only the first
     * one found is removed per call. An unknown event changes nothing and still returns true.
     */
    @Override
    public boolean removeMenuItem(String params) {
        JSONObject jsonParam = JSON.parseObject(params);
        String event = jsonParam.getString("tapEvent");
        String text = "";
        for (Map.Entry<String, String> entry: menuMap.entrySet()) {
            if (TextUtils.equals(event, entry.getValue())) {
                text = entry.getKey();
                break;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            if (mMenuAction != null) {
                mPopupMenu.removeMenu(text);
            }
            menuMap.remove(text);
        }
        return true;
    }

    /**
     * Drops every custom label and rebuilds the menu, so only refresh remains.
     */
    @Override
    public boolean clearMenuItems(String params) {
        if (mPopupMenu != null) {
            mActionBar.removeAction(mMenuAction);
        }
        menuMap.clear();
        addMenuAction();
        return true;
    }

    /**
     * Restores the defaults: the menu, the custom right actions, the popup labels and the image
     * title are cleared, and the handler drops its reload, back and close registrations. The menu
     * is rebuilt unless hidden. backgroundDark, closeBeHide and menuBeHide keep their values.
     */
    @Override
    public boolean reset(String params) {
        if (mMenuAction != null) {
            mActionBar.removeAction(mMenuAction);
            mMenuAction = null;
        }
        mActionBar.removeAllActions(2);
        dynamicActionMap.clear();
        menuMap.clear();
        if (!menuBeHide) {
            addMenuAction();
        }
        if (mTitleDrawableAction != null) {
            mActionBar.replaceTitleAction(null);
            mTitleDrawableAction = null;
        }
        mNavigatorHandler.removeEvent("reload");
        mNavigatorHandler.removeEvent("back");
        mNavigatorHandler.removeEvent("close");
        return true;
    }

    public void setBackgroundDarK(boolean backgroundDark) {
        this.backgroundDark = backgroundDark;
    }

    /**
     * The value -11 turns progress off until a 100 arrives. With a visible bar, the value goes to
     * the page container. With a hidden bar, the loading layout appears only for values above 10
     * and below 100 while progress is enabled. For example, 50 shows it, while 5 and 100 do not.
     * Hiding it again is left to onViewCreated, onViewRefreshed and onError.
     */
    public void onProgress(int process) {
        if (process == -11) {
            isProcessEnable = false;
            mPageContainer.enableProgress(false);
            return;
        } else if (process == 100) {
            isProcessEnable = true;
            mPageContainer.enableProgress(true);
        }

        if (mActionBar.getVisibility() == View.VISIBLE) {
            if (mPageContainer != null) {
                mPageContainer.setProgress(process);
            }
        } else {
            if (process > 10 && isProcessEnable && process < 100) {
                mLoadingBar.show();
                mLoadingLayout.setVisibility(View.VISIBLE);
                mContainerView.setVisibility(View.GONE);
            }
        }
    }
}
