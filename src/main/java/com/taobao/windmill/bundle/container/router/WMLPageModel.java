/*
 * Parses a page URL into the name, query and parameters used to look the page up in the app
 * manifest, then binds the manifest page and default window. PageModelBuilder does all
 * construction: the constructor splits the URL. build(activity, config, retry) resolves the
 * manifest page and may switch it to its H5 url, while build() wraps the raw URL in a new manifest
 * page. The url, type and downgrade-url getters read the bound manifest page, so they need a built
 * instance.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.DowngradeUtils;

import java.io.Serializable;
import java.util.Set;

public class WMLPageModel implements Serializable {
    /**
     * Raw URL as given; build() passes it twice to the new manifest PageModel.
     */
    private String mOrgUrl;

    private String mScheme;
    private String mPageName;
    private String mQuery;
    private String mPathWithQuery;

    private WMLAppManifest.PageModel mPageModel;
    private AppConfigModel.WindowModel mWindowModel;

    public boolean isFirstPage;
    public boolean isHomePage;

    //the TAB index where this page located
    public int tabIndex;
    //动画Anim
    private int enterAnim, exitAnim, popEnterAnim, popExitAnim;

    //降级运行
    public boolean isDowngrade;

    public String getDowngradeUrl(){
        return mPageModel.h5Url;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    /**
     * Appends the stored encoded query to the manifest page url through CommonUtils.appUrlQuery
     * when a query exists.
     */
    public String getEnterPageUrl() {
        if (TextUtils.isEmpty(this.mQuery)) {
            return getPageUrl();
        } else {
            return CommonUtils.appUrlQuery(getPageUrl(), this.mQuery);
        }
    }

    /**
     * entrance url in the path of app's page may be:
     * home?a=b or home
     */
    public String getEnterUrl(){
        return this.mPathWithQuery;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public WMLAppManifest.PageModel getPageModel(){
        return mPageModel;
    }

    public String getPageName() {
        return this.mPageName;
    }

    public WMLAppManifest.PageType getPageType() {
        return this.mPageModel.type;
    }

    public String getPageUrl(){
        return this.mPageModel.url;
    }

    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    public int getPopExitAnim() {
        return popExitAnim;
    }

    /**
     * The page's own window settings win over the manifest default window; null if neither is set.
     */
    public AppConfigModel.WindowModel getWindow(){
        AppConfigModel.WindowModel cfg = null;
        if (this.mPageModel.window != null) {
            cfg = this.mPageModel.window;
        } else if (this.mWindowModel != null) {
            cfg = this.mWindowModel;
        }
        return cfg;
    }

    private WMLPageModel(String originPageUrl){
        this.mOrgUrl = originPageUrl;

        Uri uri = Uri.parse(originPageUrl);
        this.mQuery = uri.getEncodedQuery();
        this.mScheme = uri.getScheme();

        this.mPageName = originPageUrl;

        // Schemeless URLs and plugin URLs keep the whole string as their name.
        if (!TextUtils.isEmpty(this.mScheme) && (false == "plugin".equals(this.mScheme))) {
            this.mPageName = uri.buildUpon().scheme("").build().toString().replaceFirst("://", "").replaceFirst(":/", "");
            this.mPathWithQuery = this.mPageName;
        } else {
            this.mPathWithQuery = this.mPageName;
        }

        // The name loses its query so it can match manifest page names; the query values go into
        // mParameter.
        if (!TextUtils.isEmpty(this.mQuery)) {
            Uri queryUri = Uri.parse(this.mPageName);
            uri = queryUri.buildUpon().clearQuery().build();

            this.mPageName = uri.toString();
            this.mParameter = new JSONObject();

            // parameters come from the uri before its query was cleared
            Set<String> parameterNames = queryUri.getQueryParameterNames();
            for (String paramName : parameterNames) {
                this.mParameter.put(paramName, queryUri.getQueryParameter(paramName));
            }
        }
    }

    /**
     * Only set when the URL had a query; toJsonObj then adds it under param.
     */
    private JSONObject mParameter;

    private void setPageModel(WMLAppManifest.PageModel pageModel) {
        this.mPageModel = pageModel;
    }

    private void setWindowModel(AppConfigModel.WindowModel windowModel) {
        this.mWindowModel = windowModel;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.enterAnim = enter;
        this.exitAnim = exit;
        this.popEnterAnim = popEnter;
        this.popExitAnim = popExit;
    }

    public JSONObject toJsonObj() {
        JSONObject rst = new JSONObject();
        rst.put("url", this.getPageName());
        if (null != this.mParameter) {
            rst.put("param", this.mParameter);
        }

        return rst;
    }

    public static class PageModelBuilder {
        private final WMLPageModel pm;

        public PageModelBuilder(String originPageUrl) {
            this.pm = new WMLPageModel(originPageUrl);
        }

        /**
         * Returns null when config is null or has no page with this name. When retry is set or
         * DowngradeUtils says the page needs it, and the page has an h5Url, the manifest page
         * becomes H5 with that url. Otherwise a retried H5 page gets its url rewritten by
         * CommonUtils.getDowngradeWeexPage and this model is marked as downgraded.
         */
        public WMLPageModel build(Activity activity,WMLAppManifest config, boolean retry){
            if (config == null) {
                return null;
            }
            WMLAppManifest.PageModel pageModel = config.findPageByPageName(pm.getPageName());
            if(pageModel != null){
                if((retry || DowngradeUtils.pageNeedDowngrade(activity,pageModel)) && !TextUtils.isEmpty(pageModel.h5Url)){
                    pageModel.type = WMLAppManifest.PageType.H5;
                    pageModel.url = pageModel.h5Url;
                }else if(retry && pageModel.type == WMLAppManifest.PageType.H5){
                    pageModel.url = CommonUtils.getDowngradeWeexPage(pageModel.url);
                    pm.isDowngrade = true;
                }
                pm.setPageModel(pageModel);
                // The manifest default window is the fallback that getWindow uses.
                pm.setWindowModel(config.defaultWindow);
            }else {
                return null;
            }
            return pm;
        }

        /**
         * No manifest lookup and no window model: the raw URL alone backs the page.
         */
        public WMLPageModel build(){
            WMLAppManifest.PageModel pageModel = new WMLAppManifest.PageModel(null,pm.mOrgUrl,pm.mOrgUrl);
            pm.setPageModel(pageModel);
            return pm;
        }
    }
}
