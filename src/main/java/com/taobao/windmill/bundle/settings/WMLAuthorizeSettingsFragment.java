/*
 * Shows a mini app's authorization scopes as on/off switches, keeps each choice as a string in the
 * preference cache, and keeps the server in step. onCreateView builds the page and its nav bar,
 * and onViewCreated wires the bar and starts configSettings. configSettings loads the scope list
 * and cached values off the main thread, asks the server to confirm remote scopes stored as
 * granted, then adds one row per cached scope and paints each switch through updateSettins. Taps
 * only flip mValues and set hasChange. onStop and the back button call syncSettings, which sends
 * remote choices with the cached access token, writes the results back to the cache, and on back
 * sends a local broadcast.
 */
package com.taobao.windmill.bundle.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.wopc.WopcWMLEngine;
import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;
import com.taobao.windmill.bundle.wopc.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.request.CheckAuthClient;
import com.taobao.windmill.bundle.wopc.request.GetAccessTokenClient;
import com.taobao.windmill.bundle.wopc.request.SyncClearWMLAuthInfoClient;
import com.taobao.windmill.bundle.wopc.request.UpdateAccesTokenClient;
import com.taobao.windmill.bundle.wopc.utils.WopcUtils;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLNavBarService;


import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 权限设置页面
 */
public class WMLAuthorizeSettingsFragment extends WMLBaseFragment implements View.OnClickListener {
    private static final String TAG = "WMLAuthorizeSettingsFra";
    /**
     * Action of the local broadcast that notifySettings sends with the current scope map and app
     * key.
     */
    public static final String ACTION_OPEN_SETTINGS = "ACTION_OPEN_SETTINGS";
    public static final String URL = "native://wml/authorizeSettings";
    private TextView mWMLContent;
    //开关对应
    private Map<String, String> mValues = new HashMap<>();
    //开关是否有改变
    private boolean hasChange;
    private AppInfoModel mAppInfo;
    private ViewGroup mRootView;
    private Context mContext;
    //导航条
    private INavBarBridge mNavBar;
    //导航条服务
    private IWMLNavBarService mNavBarService;

    /**
     * The lint warning is suppressed because the anonymous task holds the fragment until it
     * finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private void clearToken(){
        // Nothing to revoke when licensing is off for the app or no token is cached.
        if(mAppInfo == null
                || mAppInfo.appInfo == null
                || !mAppInfo.appInfo.licenseEnable){
            return;
        }
        WopcAccessToken accessToken = AccessTokenCache.get(mAppInfo.appInfo.appKey);
        if(accessToken == null){
            return;
        }
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
            }

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // The server call blocks, so it runs in doInBackground. The cache entry is
                    // dropped whatever the result, unless the call throws, in which case the token
                    // stays cached.
                    boolean result = WMLAuthorizeSettingsFragment.this.clearUserAuthFromServer(mAppInfo.appInfo.appKey);
                    AccessTokenCache.remove(mAppInfo.appInfo.appKey);
                    return result;
                }catch (Exception e){
                    Log.e(TAG,"doInBackground: ",e);
                }
                return null;
            }
        }.execute();
    }
    /*
     * 通知服务器清除用户授权
     * */
    private boolean clearUserAuthFromServer(String appKey) {
        boolean result = false;
        if(appKey == null){
            return result;
        }
        // The token is read again here rather than passed in, so a token removed in the meantime
        // makes this return false without a request.
        WopcAccessToken accessToken = AccessTokenCache.get(appKey);
        if(accessToken == null){
            return result;
        }
        SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams parmas = new SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams(appKey,accessToken.accessToken);
        // execute() is called on the caller's thread; the only caller shown is clearToken's
        // background task.
        IWMLAppService.CommonResponse re = new SyncClearWMLAuthInfoClient(parmas).execute();
        // A missing response or data, or data that is not a Boolean, counts as false.
        result = re != null && Boolean.TRUE.equals(re.data);
        return result;
    }

    /**
     * 界面初始化
     */
    private void configSettings() {
        if(mAppInfo == null
                || mAppInfo.appInfo == null
                || !mAppInfo.appInfo.licenseEnable){
            return;
        }
        // mContext is set only here, after the license check. notifySettings, which reads it,
        // makes the same check.
        mContext = getContext();
        new AsyncTask<Void, Void, Collection<Scope>>() {

            private JSONObject mExpiredResults;

            @Override
            protected Collection<Scope> doInBackground(Void... params) {
                //读取小程序颗粒度列表
                final LicenseList licenseList = WopcWMLEngine.getLicenseList(mAppInfo.appInfo.appKey);
                if (licenseList == null) {
                    return null;
                }

                final JSONObject results = new JSONObject();
                JSONArray scopeNames = new JSONArray();
                Collection<Scope> scopes = licenseList.getScopes();
                if(scopes != null
                        && !scopes.isEmpty()){
                    String value;
                    for(Scope scope : scopes){
                        // Scopes with no cached value are skipped, both here and in onPostExecute,
                        // so they neither get a row nor go to the server.
                        value = SPUtils.readString(mContext, WopcWMLEngine.getAuthCacheKey(scope.scopeName,mAppInfo.appInfo.appKey,scope.isLocal()),"");
                        if(!TextUtils.isEmpty(value)){
                            // Only remote scopes stored as "true" are sent to the server for
                            // checking. Local scopes, and scopes stored as "false", keep their
                            // cached value. Example: cached {a:"true" remote, b:"true" local,
                            // c:"false" remote} sends ["a"].
                            if(!scope.isLocal()
                                    && "true".equals(value)){
                                scopeNames.add(scope.scopeName);
                            }
                            results.put(scope.scopeName,value);
                        }
                    }
                    if(!scopeNames.isEmpty()){
                        WopcAccessToken accessToken = AccessTokenCache.get(mAppInfo.appInfo.appKey);
                        final CheckAuthClient.CheckAuthParams checkParams = new CheckAuthClient.CheckAuthParams(mAppInfo.appInfo.appKey,scopeNames.toJSONString(),accessToken != null ? accessToken.accessToken : "");
                        final IWMLAppService.CommonResponse commonResponse = new CheckAuthClient(checkParams).execute();
                        if(commonResponse != null
                                && commonResponse.success){
                            // The runnable is posted before doInBackground returns, so the server
                            // values it writes to the cache can land before onPostExecute reads
                            // the same keys to build the rows.
                            mRootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(commonResponse.data != null){
                                        // Values confirmed by the server replace the cached ones
                                        // in results and in the preference cache, keyed by the
                                        // same cache key the rows read.
                                        results.putAll((Map)commonResponse.data);
                                        for (String k : ((JSONObject)commonResponse.data).keySet()){
                                            SPUtils.writeString(mContext,WopcWMLEngine.getAuthCacheKey(k,mAppInfo.appInfo.appKey,WopcWMLEngine.isLocal(k,mAppInfo.appInfo.appKey)),((JSONObject)commonResponse.data).getString(k));
                                        }
                                    }
                                    updateSettins(results);
                                }
                            });
                        }else {
                            if(commonResponse != null) {
                                // On failure the error code, and the "api" field of the data if
                                // there is one, go to WopcUtils.tokenExpired. Every checked scope
                                // is then marked "expired".
                                WopcUtils.tokenExpired(getContext(),mAppInfo.appInfo.appKey,commonResponse.errorCode, commonResponse.data != null ? ((JSONObject)commonResponse.data).getString("api") : "");
                            }
                            for(Object scopeName : scopeNames){
                                results.put((String) scopeName,"expired");
                            }
                            // Kept so that onPostExecute can overlay the "expired" marks on the
                            // values it reads back from the cache, which still say "true" for
                            // these scopes.
                            mExpiredResults = results;
                            mRootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateSettins(results);
                                }
                            });
                        }
                    }
                }
                return scopes;
            }

            @Override
            protected void onPostExecute(Collection<Scope> result) {
                super.onPostExecute(result);
                final JSONObject results = new JSONObject();
                if (result != null) {
                    String value;
                    View scopeView;
                    View lineView;
                    for (Scope scope : result) {
                        // Rows are built from the cache as it now stands, so only scopes with a
                        // stored value get a switch.
                        value = SPUtils.readString(mContext, WopcWMLEngine.getAuthCacheKey(scope.scopeName,mAppInfo.appInfo.appKey,scope.isLocal()),"");
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        mValues.put(scope.scopeName,value);
                        scopeView = View.inflate(mContext,R.layout.wml_authorize_item,null);
                        ImageView scopeImageView = (ImageView) scopeView.findViewById(R.id.wml_switch_view);
                        if ("true".equals(value)) {
                            scopeImageView.setBackgroundResource(R.drawable.wml_authorize_set_on);
                        } else {
                            scopeImageView.setBackgroundResource(R.drawable.wml_authorize_set_off);
                        }
                        final TextView textView = (TextView) scopeView.findViewById(R.id.wml_scope_name);
                        textView.setText(scope.displayName);
                        scopeView.setPadding(CommonUtils.dp2px(12),0, CommonUtils.dp2px(12),0);
                        // The Scope is stored on the switch so that updateSettins and onClick can
                        // find which scope a view belongs to.
                        scopeImageView.setTag(scope);
                        // Each scope adds two children, the row and then a 1px divider.
                        // updateSettins depends on this pairing to find the rows at odd child
                        // indices.
                        mRootView.addView(scopeView);
                        results.put(scope.scopeName, value);

                        lineView = new View(mContext);
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                        lineView.setBackgroundColor(Color.parseColor("#D8D8D8"));
                        mRootView.addView(lineView);
                    }
                }

                if (mExpiredResults != null) {
                    results.putAll(mExpiredResults);
                }
                // This call attaches the click listeners. Before it runs, a switch shows its state
                // but ignores taps.
                updateSettins(results);
            }

        }.execute();
    }

    /**
     * Copies the window settings field by field into a separate model, so onCreateView can force
     * the nav bar on without changing the page model's own window.
     */
    private void copyWindowModel(AppConfigModel.WindowModel oldModel, AppConfigModel.WindowModel newModel) {
        newModel.titleBarColor = oldModel.titleBarColor;
        newModel.navigationBarBackgroundBg = oldModel.navigationBarBackgroundBg;
        newModel.navigationBarLogo = oldModel.navigationBarLogo;
        newModel.navigationBarTag = oldModel.navigationBarTag;
        newModel.backgroundTextStyle = oldModel.backgroundTextStyle;
        newModel.navigationBarTextStyle = oldModel.navigationBarTextStyle;
        newModel.defaultTitle = oldModel.defaultTitle;
        newModel.navigationBarTitleBg = oldModel.navigationBarTitleBg;
        newModel.navigationBarForceEnable = oldModel.navigationBarForceEnable;
        newModel.translucent = oldModel.translucent;
        newModel.showNavigationBar = oldModel.showNavigationBar;
        newModel.pullInterceptDistance = oldModel.pullInterceptDistance;
        newModel.backgroundImageUrl = oldModel.backgroundImageUrl;
        newModel.backgroundImageColor = oldModel.backgroundImageColor;
        newModel.backgroundImageResize = oldModel.backgroundImageResize;
    }
    /*
    * 广播当前的授权设置
    * */
    private void notifySettings() {
        if(mAppInfo == null
                || mAppInfo.appInfo == null
                || !mAppInfo.appInfo.licenseEnable){
            return;
        }
        // Reads the scope list from LicenseListCache, not through WopcWMLEngine, so the broadcast
        // covers whatever list is cached at that moment.
        final LicenseList licenseList = LicenseListCache.get(mAppInfo.appInfo.appKey);
        JSONObject map = new JSONObject();
        if (licenseList != null) {
            Collection<Scope> scopes = licenseList.getScopes();
            if(scopes != null
                    && !scopes.isEmpty()){
                String value;
                for(Scope scope : scopes){
                    value = SPUtils.readString(mContext, WopcWMLEngine.getAuthCacheKey(scope.scopeName,mAppInfo.appInfo.appKey,scope.isLocal()),"");
                    if(!TextUtils.isEmpty(value)){
                        if("true".equals(value)){
                            // Cached strings become booleans. Anything other than "true",
                            // including "expired", is sent as false.
                            map.put(scope.scopeName,true);
                        }else {
                            map.put(scope.scopeName,false);
                        }
                    }
                }
            }
        }
        //发送本地广播
        Intent intent = new Intent(ACTION_OPEN_SETTINGS);
        intent.putExtra("scope", map.toJSONString());
        intent.putExtra("appkey",mAppInfo.appInfo.appKey);
        // The broadcast is local, so only receivers registered through LocalBroadcastManager in
        // this process get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
    /**
     * 同步到服务器
     */
    private void syncSettings(final boolean isFinish) {
        // With nothing changed, a finishing sync still broadcasts the cached state so that
        // listeners get a result.
        if(!hasChange){
            if(isFinish){
                notifySettings();
            }
            return;
        }
        // The flag is cleared before the task starts, so taps made during the sync mark a new
        // change for the next call.
        hasChange = false;
        if(mAppInfo == null
                || mAppInfo.appInfo == null){
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPostExecute(JSONObject resultMap) {
                super.onPostExecute(resultMap);
                if (resultMap != null) {
                    for (String k : resultMap.keySet()) {
                        // Whatever the background step returned is written to the cache. That is
                        // the confirmed values on success, the local choices when no remote scope
                        // is on, and nothing when the result is null.
                        SPUtils.writeString(mContext, WopcWMLEngine.getAuthCacheKey(k,mAppInfo.appInfo.appKey,WopcWMLEngine.isLocal(k,mAppInfo.appInfo.appKey)), resultMap.getString(k));
                    }
                }
                if (isFinish) {
                    notifySettings();
                } else {
                    // With a null result, updateSettins leaves the switches and mValues as they
                    // are and only reattaches listeners.
                    updateSettins(resultMap);
                }
            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                final LicenseList licenseList = WopcWMLEngine.getLicenseList(mAppInfo.appInfo.appKey);
                if (licenseList == null) {
                    return null;
                }

                JSONObject objectMap = new JSONObject();
                JSONObject resultMap = new JSONObject();
                boolean isValid = false;
                for (Map.Entry<String, String> item : mValues.entrySet()) {
                    // isValid becomes true once any remote scope is set to "true". If none is, the
                    // token is revoked instead of updated.
                    if("true".equals(item.getValue()) && !WopcWMLEngine.isLocal(item.getKey(),mAppInfo.appInfo.appKey)){
                        isValid = true;
                    }
                    if(!licenseList.getScope(item.getKey()).isLocal()) {
                        // Only remote scopes go to the server, as real booleans. Example:
                        // {a:"true", b:"false"}, both remote, sends {"a":true,"b":false}, while
                        // resultMap keeps every scope's string.
                        objectMap.put(item.getKey(), "true".equals(item.getValue()));
                    }
                    resultMap.put(item.getKey(),item.getValue());
                }
                if (!isValid) {
                    // clearToken starts its own task and returns at once. The local choices are
                    // returned so they are still saved to the cache.
                    clearToken();
                    return resultMap;
                }
                WopcAccessToken accessToken = AccessTokenCache.get(mAppInfo.appInfo.appKey);
                // With no usable token, a new one is requested for the remote scope names. On
                // success it is cached, and the local choices are returned unchanged, because the
                // reply carries a token rather than scope values.
                if (accessToken == null || accessToken.isFailure()) {
                    JSONArray jsonArray = new JSONArray();
                    for(String scope : objectMap.keySet()){
                        jsonArray.add(scope);
                    }
                    GetAccessTokenClient.AccessTokenParams tokenParams = new GetAccessTokenClient.AccessTokenParams(mAppInfo.appInfo.appKey,jsonArray.toJSONString());
                    IWMLAppService.CommonResponse response = new GetAccessTokenClient(tokenParams).execute();
                    if (response != null && response.success) {
                        WopcAccessToken result = (WopcAccessToken) response.data;
                        AccessTokenCache.put(mAppInfo.appInfo.appKey, result);
                        return resultMap;
                    }
                    return null;
                }

                IWMLAppService.CommonResponse result = new UpdateAccesTokenClient(new UpdateAccesTokenClient.AccessTokenParams(objectMap.toJSONString(), accessToken.accessToken)).execute();
                if (result != null && result.success && result.data != null) {
                    // Server values overwrite the local choices for the same keys. Keys the server
                    // leaves out keep the value the user picked.
                    resultMap.putAll((Map) result.data);
                    return resultMap;
                }
                return null;
            }

        }.execute();
    }

    private void updateSettins(final JSONObject resultMap) {
        // Skipped after the fragment is detached, because the posted runnables and task callbacks
        // can arrive late.
        if(isDetached()){
            return;
        }
        View icon;
        Scope scope;
        int len = mRootView.getChildCount();
        // The loop starts at index 1 and steps by 2, assuming one leading child followed by row
        // and divider pairs. Example: two scopes give five children, and rows sit at indices 1 and
        // 3.
        for (int i = 1; i < len; i += 2) {
            icon = mRootView.getChildAt(i).findViewById(R.id.wml_switch_view);
            scope = ((Scope) icon.getTag());
            if(resultMap != null) {
                // A missing key or "expired" reads as false and shows the off image. mValues then
                // holds the looked-up value, or null for a missing key.
                if (Boolean.valueOf(resultMap.getString(scope.scopeName))) {
                    icon.setBackgroundResource(R.drawable.wml_authorize_set_on);
                } else {
                    icon.setBackgroundResource(R.drawable.wml_authorize_set_off);
                }
                mValues.put(scope.scopeName, resultMap.getString(scope.scopeName));
            }
            icon.setOnClickListener(this);
        }
    }

    /**
     * @return the current nav bar
     */
    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    public void onClick(View v) {
        // Only switch views react. Each tap flips the stored string and the image at once, and the
        // change goes to the server only in syncSettings.
        if (v.getId() == R.id.wml_switch_view) {
            Scope scope = (Scope) v.getTag();
            if (scope != null) {
                if ("true".equals(mValues.get(scope.scopeName))) {
                    v.setBackgroundResource(R.drawable.wml_authorize_set_off);
                    mValues.put(scope.scopeName, "false");
                } else {
                    v.setBackgroundResource(R.drawable.wml_authorize_set_on);
                    mValues.put(scope.scopeName, "true");
                }
            }
            hasChange = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mAppInfo = getWMContainerContext().getAppInfo();
        View rootView = inflater.inflate(R.layout.wml_authorize_activity_layout, container, false);
        mRootView = (ViewGroup) rootView.findViewById(R.id.container);
        mWMLContent = (TextView) rootView.findViewById(R.id.wml_content);
        // mPageModel comes from the base class. With no window config, windowModel stays null and
        // is passed to getNavBar as null.
        AppConfigModel.WindowModel pageWindow = mPageModel.getWindow();
        AppConfigModel.WindowModel windowModel = null;
        if (pageWindow != null) {
            windowModel = new AppConfigModel.WindowModel();
            copyWindowModel(pageWindow, windowModel);
            windowModel.navigationBarForceEnable = true;
        }
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        ViewGroup authoizePage = (ViewGroup)inflater.inflate(R.layout.wml_page_layout, container, false);
        // The nav bar gets rootView as its content, then the page holds rootView and, added after
        // it, the bar's own view.
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), windowModel, mPageModel, rootView);
        authoizePage.addView(rootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        if (pageWindow != null) {
            if (!pageWindow.translucent) {
                // The cast assumes wml_content sits in a LinearLayout. With an opaque window its
                // margins are cleared, and onViewCreated sets the top margin again.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.findViewById(R.id.wml_content).getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }
        }

        authoizePage.addView(mNavBar.getContentView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return authoizePage;
    }

    @Override
    public void onStop() {
        // Saves changes when the page stops, without broadcasting. This also covers the close
        // button, which finishes the activity without syncing.
        syncSettings(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mNavBar and mNavBarService are used below, so both must have been set by onCreateView.
        if(getWMContainerContext() == null){
            return;
        }
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWMContainerContext() == null || getWMContainerContext().getRouter() == null) {
                    getActivity().finish();
                } else {
                    getWMContainerContext().getRouter().pop();
                }
                // Syncing after leaving the page still works, because the task's callbacks use the
                // captured mContext rather than the view. With isFinish set, it broadcasts instead
                // of repainting.
                syncSettings(true);
            }
        });
        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (!mNavBar.isTranslucent()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWMLContent.getLayoutParams();
            params.topMargin = CommonUtils.dip2px(10);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWMLContent.getLayoutParams();
            // A translucent bar overlays the content, so its height is added to the 10dp gap.
            // Example: a bar height of h pixels gives a top margin of dip2px(10) + h.
            params.topMargin = CommonUtils.dip2px(10) + mNavBar.getBarHeight();
        }

        WMLServiceManager.getService(IWMLNavBarService.class).setTitle(mNavBar, "授权设置");
        WMLServiceManager.getService(IWMLNavBarService.class).setNavBarTextStyle(mNavBar, "dark");
        // Runs last, after the nav bar and margins are ready, because its rows are added to
        // mRootView on the main thread.
        configSettings();
    }

    @Override
    public boolean onBack() {
        return false;
    }

}
