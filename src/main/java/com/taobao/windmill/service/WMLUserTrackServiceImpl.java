/*
 * Bridges mini-program pages to UT page tracking, AnalyticsTracker stat, alarm and counter points,
 * weex exposure tagging, and a footprint request. When a fragment becomes visible, its activity's
 * UT page is ended, renamed and restarted, then given next-page properties, a URL and an H5
 * status. trackStat builds matching dimension and measure sets from JSON keys, then registers and
 * commits them. A launch records a footprint over MTOP only when a user service exists and reports
 * a login. The page-lifecycle calls swallow their exceptions.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.router.fragment.WMH5Fragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.footprint.AddFootprintClient;
import com.taobao.windmill.bundle.network.request.footprint.AddFootprintParam;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.ExposureViewHandle;
import com.ut.mini.internal.UTTeamWork;

import m9.AnalyticsTracker;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class WMLUserTrackServiceImpl implements IWMLUserTrackService {


    // [START] TrackAPI
    @Override
    public void onFragmentVisible(Fragment fragment, Map<String, String> properties) {
        // One activity hosts many fragments, so each newly visible fragment is reported as a fresh
        // page on that activity; the disappear, rename, appear order closes the previous page
        // before the new one starts.
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment.getActivity());
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(fragment.getActivity(), getPageName(fragment.getActivity()));
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity());
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            String pageUrl = getPageUrl(fragment);
            // The URL comes from a WMLBaseFragment's page model; other fragments yield "" and no
            // URL is set.
            if(!TextUtils.isEmpty(pageUrl)){
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(), Uri.parse(pageUrl));
            }
            // H5 fragments are marked as running in a WebView; every other fragment passes a null
            // status.
            if (fragment instanceof WMH5Fragment) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(fragment.getActivity(), UTPageStatus.UT_H5_IN_WebView);
            }else{
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(fragment.getActivity(), null);
            }
        }catch (Exception e){
            // ignore
        }
    }

    @Override
    public void pageDisAppearForActivity(Activity activity){
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }catch (Exception e){
            // ignore
        }
    }

    @Override
    public void onAppLaunched(String url) {
        addFootPrint(url);
    }

    @Override
    public void controlHit(String eventId, Map<String, String> properties) {
        // Every control hit is recorded under the page name "Page_MiniApp" with the caller's event
        // id.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", eventId);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void skipActivityTracker(Activity activity) {
        try {
            // Marks the activity's page to be skipped, then still names it with the same rule used
            // for fragments.
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, getPageName(activity));
        }catch (Exception e){
            // ignore
        }
    }

    @Override
    public void viewAutoExposure(final Activity activity, String pageName) {
        // Exposure hooking runs only for an IWMLContext activity with a runtime, inside an app
        // where CommonUtils.isAliApp() holds; otherwise it returns silently.
        if(activity == null){
            return;
        }
        if(!(activity instanceof IWMLContext)){
            return;
        }
        if (!CommonUtils.isAliApp()){
            return;
        }
        if (((IWMLContext) activity).getRuntimeInstance() != null){
            AppRenderer renderer = ((WMLActivity) activity).getRuntimeInstance().getPageRenderer(pageName);
            // Only a weex renderer has a component observer; pageName selects which page's
            // renderer is hooked.
            if (renderer != null && renderer instanceof WXAppRenderer){
                WXAppRenderer wxRenderer = (WXAppRenderer) renderer;
                wxRenderer.getWXSDKInstance().setComponentObserver(new ComponentObserver() {
                    @Override
                    public void onViewCreated(WXComponent component, View view) {
                        try {
                            // For each view weex creates, UT decides from the activity's current
                            // page URL whether it is an exposure view, and only such views get
                            // tagged.
                            ExposureViewHandle exposureViewHandler = UTTeamWork.getInstance().getExposureViewHandler(activity);
                            if (exposureViewHandler != null){
                                boolean isExposureView = exposureViewHandler.isExposureView(UTPageHitHelper.getInstance().getPageUrl(activity), view);
                                if (isExposureView){
                                    UTTeamWork.getInstance().setExposureTagForWeex(view);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCreate(WXComponent component) {

                    }

                    @Override
                    public void onPreDestory(WXComponent component) {

                    }
                });
            }
        }
    }

    @Override
    public boolean startExpoTrack(Activity activity) {
        try {
            // Any failure inside UT reports false instead of propagating.
            return UTTeamWork.getInstance().startExpoTrack(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setExposureTag(View view, String controlName, String clickArg, Map<String, String> controlArgs) {
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, controlName, clickArg, controlArgs);
    }

    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
    }

    @Override
    public void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures) {
        // Empty or null dimensions, or null measures, skip the stat entirely.
        if(dimensions == null || dimensions.size() < 1){
            return;
        }
        if(measures == null) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // Each key becomes both a declared dimension and its string value; for example
        // {"appId":"a1"} declares appId and records "a1".
        for (String key : dimensions.keySet()) {
            dimensionSet.addDimension(new Dimension(key));
            dimensionValueSet.setValue(key, dimensions.getString(key));
        }
        MeasureSet measureSet = MeasureSet.create();
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (String key : measures.keySet()) {
            measureSet.addMeasure(new Measure(key));
            // getDoubleValue gives 0 for a null value; for example {"cost":12} records cost as
            // 12.0.
            measureValueSet.setValue(key, measures.getDoubleValue(key));
        }
        String key = module + monitorPoint;
        // The point is registered with this call's measure and dimension sets before the values
        // are committed.
        AnalyticsTracker.register(module, monitorPoint, measureSet, dimensionSet);
        AnalyticsTracker.MeasureRecorder.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
    }

    @Override
    public void trackAlarm(String module, String monitorPoint, String errorCode, String errorMsg, String pointId) {
        // Only the exact code "wml_success" counts as success; any other code, including null, is
        // committed as a failure with its code and message.
        if (TextUtils.equals(errorCode, "wml_success")){
            AnalyticsTracker.DataValidator.commitSuccess(module, monitorPoint, pointId);
        }else {
            AnalyticsTracker.DataValidator.commitFail(module,
                    monitorPoint,
                    pointId,
                    errorCode,
                    errorMsg);
        }
    }


    @Override
    public void trackCounter(String module, String monitorPoint, int counterCount, String arg) {
        // The commit takes arg before the count, the reverse of this method's parameters.
        AnalyticsTracker.Counter.commit(module, monitorPoint, arg, counterCount);
    }
    // [END] TrackAPI


    private void addFootPrint(String url) {
        // Footprints are sent only when a user service exists and reports a login.
        final IWMLUserService userService = AliWML.getInstance().getService(IWMLUserService.class);
        if(userService == null){
            return;
        }
        if(!userService.isLogin()){
            return;
        }
        AddFootprintParam param = new AddFootprintParam(url);
        new AddFootprintClient(param, new MtopRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                String result = "addFootPrint success:" + response;
            }

            @Override
            public void onFailure(MtopResponse response) {
                String result = "addFootPrint error:" + response.getRetMsg();
            }
        }).executeAysnc();
    }


    private String getPageName(Activity activity){
        // Uses the activity's own page name when it is an IBasicContext, otherwise or when empty
        // falls back to "Page_MiniApp", the same name used for control hits.
        String kVstring = null;
        if((activity instanceof IBasicContext)){
            kVstring = ((IBasicContext) activity).getPageName();
        }
        if(TextUtils.isEmpty(kVstring)){
            kVstring = "Page_MiniApp";
        }
        return kVstring;
    }

    private String getPageUrl(Fragment fragment){
        WMLPageModel pageModel = null;
        // Only WMLBaseFragment carries a page model; its enter URL is returned, and "" otherwise.
        if(fragment instanceof WMLBaseFragment){
            pageModel = ((WMLBaseFragment) fragment).getPageModel();
        }
        return pageModel != null ? pageModel.getEnterPageUrl() : "";
    }
}
