/*
 * A base for dynamic widgets that are configured by a WidgetEntity of style, data, api and action.
 * onCreateView applies background, size and margins to rootView from the entity's style, then
 * calls bindData when the entity already holds model data. Otherwise loadData hands the entity's
 * API name and params to the IPresenter and has it fetch. Actions and events are routed by name
 * through dispatchAction to an API call, a page jump, or dialog and drawer methods that do nothing
 * here. Results go back through OnActionListener. setWidgetEntity must be called before
 * onCreateView, handleAction, jumpToPage or applyTextStyle, since those read widgetEntity.
 */
package com.global.seller.center.business.dynamic.framework.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.app.core.data.json.JsonUtils;
import base.common.app.core.foundation.config.NavConfig;
import base.common.app.core.foundation.config.util.ScreenUtils;
import base.common.app.core.foundation.config.util.StringUtils;
import base.common.app.core.foundation.log.LogUtil;
import base.ui.widget.dialog.LoadingDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态化 Widget 基类
 */
public abstract class BaseWidget implements IWidget, View.OnClickListener {

    /**
     * Set per instance from the runtime class, so log lines show the subclass name.
     */
    public final String logTag = this.getClass().getSimpleName();

    /**
     * May stay null; setApi and loadData check for null before using it.
     */
    public IPresenter presenter;

    public Context context;
    public String widgetName;
    public WidgetEntity widgetEntity;
    public String widgetParentId;

    public View rootView;
    public WidgetClickListener clickListener;
    public NetworkTaskListener networkTaskListener;

    private boolean apiInProgress;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private LoadingDialog progressDialog;

    /**
     * rootView, widgetEntity and presenter are not set here and stay null until a subclass or
     * caller assigns them.
     */
    public BaseWidget(Context context, String widgetName, WidgetClickListener clickListener) {
        this.apiInProgress = false;
        this.context = context;
        this.widgetName = widgetName;
        this.clickListener = clickListener;
    }

    /**
     * background_color wins over background_resource. Only one of them is applied.
     */
    private void applyBackground() {
        /**
         精确的颜色，比如 #FF00FF00
         没有透明度就FF，有透明度就是#AARRGGBB
         1）框架层统一支持设置整个 widget 的 backgroundColor
         2）业务主要设置其他的颜色，比如 textColor
         */
        if (!TextUtils.isEmpty(widgetEntity.style.background_color)) {
            try {
                // Handles bare hex such as "FF00FF00": the long 0xFF00FF00 is cast to int, giving
                // that ARGB value. "#FF00FF00" fails here because of the '#', so it falls through
                // to Color.parseColor.
                rootView.setBackgroundColor((int) Long.parseLong(widgetEntity.style.background_color, 16));
            } catch (Exception e1) {
                // When both parsers reject the string, the background is left unchanged.
                try {
                    rootView.setBackgroundColor(Color.parseColor(widgetEntity.style.background_color));
                } catch (Exception e2) {
                    // ignore
                }
            }
        } else if (!TextUtils.isEmpty(widgetEntity.style.background_resource)) {
            // Looks the drawable up by name at runtime. An unknown name yields 0.
            int resId = context.getResources().getIdentifier(
                    widgetEntity.style.background_resource, "drawable", context.getPackageName());
            rootView.setBackgroundResource(resId);
        }
    }

    /**
     * Margins are in dp, converted with dpToPx, and applied only when at least one of the four is
     * non-zero.
     */
    private void applyMargins() {
        if (widgetEntity.style.margin_left != 0 ||
                widgetEntity.style.margin_top != 0 ||
                widgetEntity.style.margin_right != 0 ||
                widgetEntity.style.margin_bottom != 0) {
            // XXX 需要先设置 widget size 之后再设置 margin
            if (rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                params.setMargins(
                        ScreenUtils.dpToPx(widgetEntity.style.margin_left),
                        ScreenUtils.dpToPx(widgetEntity.style.margin_top),
                        ScreenUtils.dpToPx(widgetEntity.style.margin_right),
                        ScreenUtils.dpToPx(widgetEntity.style.margin_bottom));
                rootView.setLayoutParams(params);
            } else {
                try {
                    // Copies the current width and height into a RelativeLayout.LayoutParams so
                    // margins can be set. This is why size must be applied first. Failures are
                    // swallowed and the margins are skipped.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootView.getLayoutParams());
                    params.setMargins(
                            ScreenUtils.dpToPx(widgetEntity.style.margin_left),
                            ScreenUtils.dpToPx(widgetEntity.style.margin_top),
                            ScreenUtils.dpToPx(widgetEntity.style.margin_right),
                            ScreenUtils.dpToPx(widgetEntity.style.margin_bottom));
                    rootView.setLayoutParams(params);
                } catch (Exception ignore) {
                    // ignore
                }
            }
        }
    }

    /**
     * Runs only when both width and height are given. Each accepts "match_parent", "wrap_content"
     * or an integer dp count.
     */
    private void applySize() {
        if (!TextUtils.isEmpty(widgetEntity.style.width) && !TextUtils.isEmpty(widgetEntity.style.height)) {
            // parse width
            int width = 0;
            int height = 0;
            // A number such as "48" becomes dpToPx(48). A value that fails to parse leaves 0,
            // which sets that dimension to zero pixels.
            if ("match_parent".equals(widgetEntity.style.width)) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if ("wrap_content".equals(widgetEntity.style.width)) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                try {
                    width = Integer.parseInt(widgetEntity.style.width);
                    width = ScreenUtils.dpToPx(width);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }

            // parse height
            if ("match_parent".equals(widgetEntity.style.height)) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if ("wrap_content".equals(widgetEntity.style.height)) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                try {
                    height = Integer.parseInt(widgetEntity.style.height);
                    height = ScreenUtils.dpToPx(height);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
            // Reuses the existing params object. onCreateView guarantees it is not null before
            // this runs.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = width;
            params.height = height;
            rootView.setLayoutParams(params);
        }
    }

    // ########## Action Process Start ##################################################################################
    public void handleAction(WidgetEntity.Action action, OnActionListener actionListener) {
        // bizData must be a JSONObject, or the cast throws.
        dispatchAction(action.eventName, (JSONObject) action.bizData, actionListener);
    }

    /**
     * Routes by exact event name. A name that matches none of the five is ignored, and the
     * listener is never called.
     */
    private void dispatchAction(String eventName, JSONObject eventBiz, OnActionListener actionListener) {
        if (TextUtils.equals(eventName, "api")) {
            // 调用云端接口处理
            handleActionApi(eventBiz, actionListener);
        } else if (TextUtils.equals(eventName, "jumpToPage")) {
            // 跳转到页面
            jumpToPage(eventBiz, actionListener);
        } else if (TextUtils.equals(eventName, "dialog")) {
            openDialog(eventBiz, actionListener);
        } else if (TextUtils.equals(eventName, "dialog_input")) {
            openInputDialog(eventBiz, actionListener);
        } else if (TextUtils.equals(eventName, "openDrawer")) {
            openDrawer(eventBiz, actionListener);
        }
    }

    /**
     * Does nothing in this class. A subclass can override this, openDialog and openDrawer to
     * handle those event names.
     */
    public void openInputDialog(JSONObject eventBiz, OnActionListener actionListener) {
    }

    public void openDialog(JSONObject eventBiz, OnActionListener actionListener) {

    }

    public void openDrawer(JSONObject eventBiz, OnActionListener actionListener) {

    }

    /**
     * Any exception before the request is sent, for example a null eventBiz or a failure in
     * sendMtopRequest, is caught. It is then reported to the listener as a failure with an empty
     * retCode and the exception message.
     */
    public void handleActionApi(JSONObject eventBiz, OnActionListener actionListener) {
        try {
            apiInProgress = true;
            LogUtil.debug("dynamic_fw", logTag,
                      "handleActionApi, " + (eventBiz == null ? "null" : eventBiz.toJSONString()));
            String apiName = eventBiz.getString("apiName");
            String apiParams = eventBiz.getString("apiParams");
            // ----- 调用 api -----------------------------------------------
            Map<String, String> params = new HashMap<>();
            // apiParams stays a string nested under "params". For example, apiParams {"id":1} is
            // sent as {"params":"{\"id\":1}"}.
            params.put("params", apiParams);

            NetUtil.sendMtopRequest(apiName, JsonUtils.toJsonString(params), false, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject dataJson) {
                    try {
                        LogUtil.debug("dynamic_fw", logTag,
                                  "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg
                                          + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                    } catch (Exception e) {
                        LogUtil.printException("dynamic_fw", logTag, e);
                    }
                    if (actionListener != null) {
                        actionListener.onActionFinish(true, retCode, retMsg);
                    }
                }

                @Override
                public void onCache(org.json.JSONObject dataJson) {
                    LogUtil.debug("dynamic_fw", logTag, "onCache()");
                    // A cached result is reported exactly like a fresh success, with success=true,
                    // retCode "cache" and retMsg "cache result". A listener can therefore get a
                    // call for the cache and another for the network reply.
                    onResponseSuccess("cache", "cache result", dataJson);
                }

                @Override
                public void onResponseError(String retCode, String retMsg, org.json.JSONObject dataJson) {
                    LogUtil.debug("dynamic_fw", logTag,
                              "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
                    if (actionListener != null) {
                        actionListener.onActionFinish(false, retCode, retMsg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.printException("dynamic_fw", logTag, e);
            if (actionListener != null) {
                actionListener.onActionFinish(false, "", e.getMessage());
            }
        }
    }

    public void jumpToPage(JSONObject eventBiz, OnActionListener actionListener) {
        // The path is read from widgetEntity.action.bizData.params.path; eventBiz is not used. A
        // missing params object or path throws here.
        String url = ((JSONObject) widgetEntity.action.bizData).getJSONObject("params").getString("path");
        // A full URL with the app's own scheme is routed in-app with FLAG_ACTIVITY_CLEAR_TOP. Any
        // other scheme goes to QAPInstance.openPage.
        if (url.contains("://")) {
            if(url.startsWith(NavConfig.getScheme())){
                Dragon.navigation(context,NavUri.get().url(url))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .thenExtra()
                        .start();
            } else {
                QAPInstance.getInstance().openPage(context, url);
            }
        } else {
            // A bare path such as "order/list" is joined to the configured scheme and host before
            // navigating.
            Dragon.navigation(context,
                              NavUri.get().scheme(NavConfig.getScheme())
                                      .host(NavConfig.getHost()).path(url))
                    .start();
        }
    }

    /**
     * Expects an object with "eventName" and "bizData" keys. It then follows the same routing as
     * handleAction.
     */
    public void handleEvent(JSONObject event, OnActionListener actionListener) {
        String eventName = event.getString("eventName");
        JSONObject eventBiz = event.getJSONObject("bizData");
        dispatchAction(eventName, eventBiz, actionListener);
    }
    // ########## Action Process End ####################################################################################

    // ##########  Setters Start ########################################################################################
    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        this.widgetEntity = widgetEntity;
    }
    // ########## Setters End ###########################################################################################

    @Override
    public void setApi(WidgetEntity.Data.Api api) {
        // The entity is updated only if it and its data exist. The presenter is still updated when
        // they do not.
        if (widgetEntity != null && widgetEntity.data != null) {
            widgetEntity.data.api = api;
        }
        if (presenter != null) {
            presenter.setMtopApi(api.apiName);
            presenter.setMtopParams(api.apiParams);
        }
    }

    @Override
    public void setWidgetParentId(String parentId) {
        this.widgetParentId = parentId;
    }

    @Override
    public String getWidgetParentId() {
        return widgetParentId;
    }

    @Override
    public String getWidgetName() {
        return widgetName;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean hasData() {
        // Counts as data only if the model is a non-empty JSONObject or a JSONArray with at least
        // one element. Any other model type counts as none.
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            if (widgetEntity.data.model instanceof JSONObject
                    && !((JSONObject) widgetEntity.data.model).isEmpty()) {
                return true;
            } else {
                if (widgetEntity.data.model instanceof JSONArray
                        && ((JSONArray) widgetEntity.data.model).size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasMtopApi() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.api != null &&
                !TextUtils.isEmpty(widgetEntity.data.api.apiName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasMtopParams() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.api != null &&
                !TextUtils.isEmpty(widgetEntity.data.api.apiParams)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (widgetEntity != null && widgetEntity.style != null && rootView != null) {
            // Gives a default of MATCH_PARENT width by WRAP_CONTENT height when none is set,
            // because applySize writes into the existing params object.
            if (rootView.getLayoutParams() == null) {
                rootView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Size runs before margins because applyMargins may rebuild the params from the
            // current width and height.
            applyBackground();
            applySize();
            applyMargins();
        }
        // Binding happens whenever data exists, even when style or rootView is missing.
        if (this.hasData()) {
            bindData();
        }
        // Returns null here; a subclass that builds its own view has to return it itself.
        return null;
    }

    @Override
    public boolean loadData(boolean useCache) {
        // Fetches only when the entity has no data yet and a presenter is attached. Returns true
        // only when a request was started.
        if (!hasData() && presenter != null) {
            // Params are passed before the API name and the loadData call, so the presenter has
            // both when it fetches.
            if (hasMtopParams()) {
                presenter.setMtopParams(widgetEntity.data.api.apiParams);
            }
            if (hasMtopApi()) {
                presenter.setMtopApi(widgetEntity.data.api.apiName);
                presenter.loadData(useCache);
                return true;
            }
        }
        return false;
    }

    public void dispatchEvent(String eventName, JSONObject bizData, OnActionListener listener) {
        dispatchAction(eventName, bizData, listener);
    }

    /**
     * Needs widgetEntity and its style to be set. Each attribute is applied only when present.
     */
    public void applyTextStyle(TextView textView) {
        // 字体大小
        if (!TextUtils.isEmpty(widgetEntity.style.text_size)) {
            int textSize = 0;
            try {
                textSize = Integer.parseInt(widgetEntity.style.text_size);
            } catch (NumberFormatException e) {
                // ignore
            }
            // The size is taken in the TextView's default unit. An unparsable value ends up as 0.
            textView.setTextSize(textSize);
        }

        // 字体颜色
        if (!TextUtils.isEmpty(widgetEntity.style.text_color)) {
            // Opaque black, used when neither bare hex nor Color.parseColor accepts the string.
            int color = 0xff000000;
            try {
                color = (int) Long.parseLong(widgetEntity.style.text_color, 16);
            } catch (Exception e1) {
                try {
                    color = Color.parseColor(widgetEntity.style.text_color);
                } catch (Exception e2) {
                    // ignore
                }
            }
            textView.setTextColor(color);
        }

        // 对齐方式
        if (!TextUtils.isEmpty(widgetEntity.style.gravity)) {
            // Only "left", "right" and "center" are handled. Any other value leaves the gravity
            // unchanged.
            switch (widgetEntity.style.gravity) {
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
            }
        }

        //字体粗细
        if (!TextUtils.isEmpty(widgetEntity.style.fontBold)) {
            int fontWeight =
                    StringUtils.toBoolean(widgetEntity.style.fontBold) ? Typeface.BOLD : Typeface.NORMAL;
            textView.setTypeface(Typeface.defaultFromStyle(fontWeight));
        }

        //字体下划线
        if (!TextUtils.isEmpty(widgetEntity.style.underline_color)) {
            // Only the presence of underline_color matters here; its value is not read, and the
            // underline uses the text colour.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void showLoadingDialog() {
        // The same dialog instance is reused across calls.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        // Returns early when the dialog is already visible, so repeated calls do not stack
        // dialogs.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getUTPageName() {
        return "";
    }

    @Override
    public void setNetworkTaskListener(NetworkTaskListener networkTaskListener) {
        this.networkTaskListener = networkTaskListener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindData() {

    }

    public interface OnActionListener {

        /**
         * success is false for API errors and caught exceptions. retCode is "cache" for cached
         * results.
         */
        void onActionFinish(boolean success, String retCode, String retMsg);
    }
}
