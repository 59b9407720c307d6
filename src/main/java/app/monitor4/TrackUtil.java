/*
 * Collects analytics for pages, clicks, custom events and launch performance, all held in static
 * state shared by every caller. Page entry keeps a stack of page names and a map from each page to
 * the page that was on top of the stack when it was entered. addCommonParams merges the shared
 * parameter maps and adds pageId and referPageId from that stack before events go to the default
 * UT tracker or to TBS. A remote-config listener rebuilds statStrategy, which gates events by
 * name. The SPM helpers carry spm values through intent extras, URL query strings and next-page
 * properties, and the pause flag stops several entry points early.
 */
package app.monitor4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliexpress.masonry.track.pojo.TrackStatStrategy;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.bralelix.service.utils.concurrent.FixedSizeBlockingQueue;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;

import m9.AnalyticsTracker;
import appcontext.AppContextHolder;
import env.AppSettingsProvider;
import env.RuntimeManager;

import y7.EventFilter;
import y7.PropertiesUtils;

/**
 * 埋点工具类
 *
 */
public class TrackUtil {
    /**
     * Stays null until onOrangeConfigChanged first runs; while it is null, isStatEnabled returns
     * true for every name.
     */
    public static TrackStatStrategy statStrategy;
    /**
     * When null, getLanguage returns "" and addCommonParams adds no "_lang" key.
     */
    public static LanguageProvider languageProvider;
    /**
     * Merged first in addCommonParams, so every later map can override its keys. Its "TmUrl" key
     * is removed after each onPageEnter, so that value reaches only one page's properties.
     */
    public static Map<String,String> baseParams;
    /**
     * Merged after base, extend, adId, oaid and language, so its keys win over all of those.
     */
    public static Map<String, String> extraParams;
    /**
     * Merged right after baseParams and overrides keys with the same name.
     */
    public static Map<String,String> extendParams;
    /**
     * Merged last in addCommonParams, so its values win over every other shared map.
     */
    public static Map<String, String> customParams;
    /**
     * Evaluated when the class loads and used as the SharedPreferences file name, so
     * AppContextHolder must already hold a context before TrackUtil is first touched.
     */
    public static final String packageName = AppContextHolder.getContext().getPackageName();

    public static volatile int pageDepth = 0;

    /**
     * Key is a page name and value is the page on top of the stack when that page was entered. The
     * entry is dropped and written again when a page already on the stack is entered again.
     */
    public static Map<String, String> referPageMap = new HashMap<>();
    /**
     * Top element is the current page; addCommonParams reads it for "pageId".
     */
    public static Stack<String> pageStack = new Stack<>();
    /**
     * Written by setLastPageName from a page URL and used by trackCustomEvent when it is given no
     * page name.
     */
    public static String lastPageName = null;
    /**
     * Receives the page URL on every page entry and holds at most 18 entries.
     */
    public static BlockingQueue<String> pageNameQueue = new FixedSizeBlockingQueue<>(18);

    public static boolean autoTrackEnabled = false;

    /**
     * 控制是否暂停自定义埋点事件及页面埋点
     */
    public static boolean trackingPaused = false;

    /**
     * 是否使用自定义埋点及页面统计
     */
    public static boolean useCustomHit = true;
    /**
     * Sent as "adId" only when it is non-empty.
     */
    public static String adId = "";
    public static String pageTag = "";

    /**
     * Starts from the value that onOrangeConfigChanged saved earlier. statStrategy is not built
     * from it here and stays null until the listener fires.
     */
    public static String statConfig = AppContextHolder.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("stat_config", null);

    // 是否使用自定义点击控件事件
    public static boolean useCustomControlHit = true;

    /**
     * Sent as "oaid" only when it is non-empty.
     */
    public static String oaid = "";

    public static boolean devMode = false;

    /**
     * Key used both inside the remote namespace and in the local SharedPreferences file.
     */
    private static final String KEY_STAT_CONFIG = "stat_config";
    private static final String ORANGE_KEY_STAT_CONFIG = "track_config";

    static {
        // Listens on two namespaces, but the lambda always passes ORANGE_KEY_STAT_CONFIG as the
        // namespace to read. A change in "app_config" therefore also re-reads stat_config from
        // "track_config".
        OrangeConfig.getInstance().registerListener(new String[]{"app_config", ORANGE_KEY_STAT_CONFIG},
                (namespace, args) -> onOrangeConfigChanged(ORANGE_KEY_STAT_CONFIG, namespace, args), true);
    }

    /**
     * 默认埋点事件参数
     * @param eventId
     * @param args
     */
    public static void prepareParams(String eventId, Map<String,String> args){
    }

    /**
     * Reads stat_config from the namespace in the first argument, saves it with apply() so the
     * next start sees it in statConfig, then rebuilds statStrategy. The second argument and the
     * map are not read.
     */
    public static void onOrangeConfigChanged(String namespace, String updatedNamespace, Map args) {
        statConfig = OrangeConfig.getInstance().getConfig(namespace, KEY_STAT_CONFIG, null);
        AppContextHolder.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putString(KEY_STAT_CONFIG, statConfig).apply();
        statStrategy = TrackStatStrategy.getInstance(statConfig);
    }

    /**
     * Gates an event or monitor-point name; every name passes until a strategy exists.
     */
    public static boolean isStatEnabled(final String event) {
        if (statStrategy == null) {
            return true;
        } else{
            return statStrategy.isStat(event);
        }
    }

    /**
     * Walks the fragments from last to first and returns the first one that is a TrackablePage,
     * valid, visible and has a non-empty page URL; it returns null when none qualifies.
     */
    public static Fragment getTopVisiblePage(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof TrackablePage && ((TrackablePage)fragment).isValid() && fragment.isVisible() && !TextUtils.isEmpty(((TrackablePage)fragment).getPageUrl())) {
                    Object topFragment = fragments.get(i);
                    if (topFragment instanceof Fragment) {
                        return (Fragment) topFragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取语言相关信息
     *
     * @return
     */
    public static String getLanguage() {
        return languageProvider != null ? languageProvider.provideLanguage() : "";
    }


    /**
     * 返回页面打点信息
     * @param args
     * @return
     */
    public static Map<String, String> addCommonParams(Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        // A failure while merging is only logged; the pageId step below still runs on whatever was
        // merged so far.
        try {
            if (baseParams != null && !baseParams.isEmpty()) {
                args.putAll(baseParams);
                // The pipe is swapped for an underscore after putAll, so "x|y" is sent as "x_y".
                if (baseParams.get("affi_params") != null)
                    args.put("affi_params", baseParams.get("affi_params").replace("|", "_"));
            }
            if (extendParams != null && !extendParams.isEmpty()) {
                args.putAll(extendParams);
            }
            if (adId != null && !TextUtils.isEmpty(adId)) {
                args.put("adId", adId);
            }
            if (!TextUtils.isEmpty(oaid)) {
                args.put("oaid", oaid);
            }
            String language = getLanguage();
            if (!TextUtils.isEmpty(language)) {
                args.put("_lang", language);
            }
            if (extraParams != null && !extraParams.isEmpty()) {
                args.putAll(extraParams);
            }
            if (customParams != null && !customParams.isEmpty()) {
                args.putAll(customParams);
            }
        }catch (Exception e){
            Logger2.logThrowable("TrackUtil", e);
        }

        // Any "pageId" the caller passed is replaced by the top of the page stack, and
        // "referPageId" is added only when that page has a recorded referrer.
        if (pageStack.size() > 0) {
            String pageId = pageStack.lastElement();
            if (pageId != null) {
                args.put("pageId", pageId);
                if(referPageMap.containsKey(pageId)){
                    args.put("referPageId",referPageMap.get(pageId));
                }
            }
        }
        return args;
    }

    /**
     * 上报启动性能数据
     * @param launchName
     * @param args
     */
    public static void trackLaunch(String launchName,Map<String, String> args, Map<String, Double> doubleMeasures){
        // Builds the monitor point from the name: "cold" becomes "launch_cold". That same string
        // is the apm name and the "__processName" dimension.
        String monitorPoint = "launch_"+launchName;
        // Both maps are copied, so the caller's maps are never changed by the extra dimensions.
        Map<String,String> dws = args!=null?new HashMap<>(args):new HashMap<String,String>();
        Map<String,Double> dmeasures = doubleMeasures != null? new HashMap<>(doubleMeasures):new HashMap<String,Double>();
        dws.put("__processName",monitorPoint);
        dws.put("__shipToCountry", getCountryCode());
        // May put null when the settings provider fails, since getAppLanguage2 has no fallback.
        dws.put("__language", getAppLanguage2());
        trackApm("apm",monitorPoint,dws,dmeasures);
    }



    /**
     * 跟踪性能数据
     * @param key
     * @param name
     * @param dimensions
     * @param measures
     */
    public static void trackApm(String key, String name, Map<String,String>dimensions, Map<String ,Double> measures){
        // The gate is checked against the monitor-point name, not against the key.
        if (!isStatEnabled(name)) {
            return;
        }

        try {
            DimensionSet dimensionSet = null;
            DimensionValueSet dimensionValueSet = null;
            // The dimension set takes the keys and the value set takes the whole map. With null
            // dimensions both stay null and are passed on as null.
            if (dimensions != null) {
                dimensionSet = DimensionSet.create();
                dimensionValueSet = DimensionValueSet.create();
                for (Map.Entry<String,String> entry : dimensions.entrySet()) {
                    dimensionSet.addDimension(entry.getKey());
                }
                dimensionValueSet.setMap(dimensions);
            }

            MeasureSet measureSet = null;
            MeasureValueSet measureValueSet = null;
            if (measures != null) {
                measureValueSet = MeasureValueSet.create();
                measureSet = MeasureSet.create();
                // Each measure key is registered and its value copied. A null Double throws here,
                // and the Throwable catch then skips both register and commit.
                for (Map.Entry<String,Double> entry : measures.entrySet()) {
                    measureSet.addMeasure(entry.getKey());
                    measureValueSet.setValue(entry.getKey(), entry.getValue().doubleValue());
                }
            }

            // Registration runs before commit on every call, so the point is declared with the
            // same key set that is then committed.
            AnalyticsTracker.register(key, name,
                    measureSet,
                    dimensionSet);
            AnalyticsTracker.MeasureRecorder.commit(key, name,
                    dimensionValueSet,
                    measureValueSet);
        }catch (Throwable e){
            Logger2.logThrowable("cement_TrackUtil", e);
        }
    }

    /**
     * 获取 spm 对应的 spmCode
     *
     * @param prefix         前缀
     * @param moduleInfo     模块值
     * @param positionalSpm  位置spm
     * @return spm 对应的 spmCode
     */
    public static String getPageSpmValue(TrackablePage fragment, String prefix, String moduleInfo, String positionalSpm) {
        // Returns "" when no trackable page can be resolved from the argument.
        TrackablePage instance = SpmTracker.resolveTrackablePage(fragment);
        if (instance != null) {
            return instance.getSpmTracker().buildSpmCode(prefix, moduleInfo, positionalSpm);
        }
        return "";
    }


    /**
     * Returns null, not an empty array, for a null or empty map. Blank keys are dropped and null
     * values become "": {a:null, "":x} gives ["a="].
     */
    public static String[] mapToArray(Map<String, String> param) {
        String[] args = null;
        if (param != null && param.size() > 0) {
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (!StringUtils.isBlank(entry.getKey())) {
                    list.add(entry.getKey() + "=" + StringUtils.nullToEmpty(entry.getValue()));
                }
            }
            args = list.toArray(new String[list.size()]);
        }
        return args;
    }

    /**
     * 页面进入时的页面栈与公共参数处理，不上报
     * @param param
     */
    public static Map<String, String> prepareEnterParams(PageHost pageHost, Map<String,String> param){
        // Does the same stack and referrer work as onPageEnter but skips the pause and validity
        // checks and sends nothing. On any exception it returns the caller's map unchanged.
        try {
            // The referrer is read before any popping. With stack [A,B,C], entering B records C as
            // B's referrer and leaves the stack as [A,B].
            String referPage = pageStack.isEmpty() ? null : pageStack.peek();
            pageNameQueue.offer(pageHost.getPageUrl());
            String currentPage = pageHost.getPageName();
            if (pageStack.contains(currentPage)){
                //stop refer to much
                referPageMap.remove(currentPage);
                // pop page
                String pageValue;
                // Pops down to and including the page's current name; the contains check above
                // ensures that name is on the stack.
                do {
                    pageValue = pageStack.pop();
                } while (!pageValue.equals(pageHost.getPageName()));
            }
            // The name is read again after recycle(), and the re-read name is the one pushed and
            // used as pageId.
            pageHost.recycle();
            currentPage = pageHost.getPageName();
            pageStack.push(currentPage);

            // No referrer is stored when the stack was empty, so the first page gets no
            // referPageId.
            if(StringUtils.isNotEmpty(referPage)){
                referPageMap.put(currentPage, referPage);
            }

            // add app-wide track data
            Map<String, String> param2 = addCommonParams(param);
            if (param2 != null) {
                // addCommonParams already set pageId from the top of the stack; this repeats it
                // with the name that was just pushed.
                param2.put("pageId", currentPage);
            }
            return param2;
        }catch (Exception e){
            Logger2.logThrowable("", e);
            return param;
        }
    }

    /**
     * 页面进入回调设置埋点
     * @param pageHost 页面
     * @param args 自定义参数
     */
    public static void onPageEnter(PageHost pageHost, boolean isForced, Map<String,String> args) {
        String spm = "";
        String spmUrl = "";
        // The spm values are read before the null and pause checks, so MonitorTrackUtil is
        // updated even when nothing is reported.
        if ((pageHost instanceof TrackablePage) && ((TrackablePage) pageHost).getSpmTracker() != null && pageHost.getActivity2() != null) {
            spm = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(pageHost.getActivity2());
            spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(pageHost.getActivity2());
        }
        // Runs with empty strings when the page is not a TrackablePage with a tracker and an
        // activity, which resets the spm values held there.
        MonitorTrackUtil.setSpm(spmUrl, spm);

        if (pageHost == null) {
            return;
        }

        if (isTrackingPaused()) {
            return;
        }

        try {
            String referPage = pageStack.isEmpty() ? null : pageStack.peek();
            // isForced skips only the validity check; a paused tracker still stops the call above.
            if (!isForced) {
                if (!pageHost.isValid()) {
                    return;
                }
            }

            pageNameQueue.offer(pageHost.getPageUrl());

            String currentPage = pageHost.getPageName();
            if (pageStack.contains(currentPage)){
                //stop refer to much
                referPageMap.remove(currentPage);
                // pop page
                String pageValue;
                do {
                    pageValue = pageStack.pop();
                } while (!pageValue.equals(pageHost.getPageName()));
            }
            pageHost.recycle();
            currentPage = pageHost.getPageName();
            pageStack.push(currentPage);

            if(StringUtils.isNotEmpty(referPage)){
                referPageMap.put(currentPage, referPage);
            }

            // add app-wide track data
            Map<String, String> param = addCommonParams(args);
            if (param != null) {
                param.put("pageId", currentPage);
            }
            // Removed only after it has been merged into this page's parameters, so later pages no
            // longer receive "TmUrl".
            if (baseParams != null) {
                baseParams.remove("TmUrl");
            }

            // The page is announced to the tracker before spm and properties are attached to the
            // same activity.
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageHost.getActivity2(), pageHost.getPageUrl());

            // An spm-cnt is computed from the page only when the caller did not supply one.
            if (param != null && !param.containsKey("spm-cnt") && (pageHost instanceof TrackablePage)) {
                updatePageSpm(pageHost.getActivity2(), (TrackablePage) pageHost);
            }
            if (param != null && param.size() > 0) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageHost.getActivity2(), param);
            }

            refreshState();

            Logger2.info("Route." + pageHost.getPageUrl(), "onPageEnter");
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * 页面离开时的埋点处理
     */
    public static void onPageLeave(PageHost pageHost, boolean isForced) {
        // Runs before the pause check, so the spm state is reset even while tracking is paused.
        MonitorTrackUtil.resetSpm();
        if (isTrackingPaused()) {
            return;
        }
        try {
            if (!isForced) {
                if (!pageHost.isValid()) {
                    return;
                }
            }

            // Uses the page URL as the page name and adds "Page_" when it is missing: "home"
            // becomes "Page_home".
            String pageName = pageHost.getPageUrl();
            if (pageName != null && !pageName.startsWith("Page_")) {
                pageName = "Page_" + pageHost.getPageUrl();
            }

            UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageHost.getActivity2(), pageName);

            // The leaving page's spm is set as the next page's spm-url before the disappear event,
            // and the page's spm is cleared only after that event.
            if ((pageHost instanceof TrackablePage) && ((TrackablePage) pageHost).getSpmTracker() != null) {
                updateNextPageSpmFromPage((TrackablePage) pageHost);
            }

            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageHost.getActivity2());

            if ((pageHost instanceof TrackablePage) && ((TrackablePage) pageHost).getSpmTracker() != null) {
                ((TrackablePage) pageHost).getSpmTracker().clearSpm();
            }

            refreshState();

            Logger2.info("Route." + pageName, "onPageLeave");
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * 点击控件埋点
     */
    @Deprecated
    public static void trackClick(String pageName, CT ct, String controlName, Map<String, String> args) {
        // Sends a control hit through the UT tracker when useCustomControlHit is set. Otherwise it
        // uses one of four TBS calls, chosen by whether any key=value pairs exist and whether
        // pageName is blank.
        try {
            if (isTrackingPaused()) {
                return;
            }
            Logger2.info("Route.Click", pageName + "->" + controlName);
            // Realtime monitor parameters are added first and the common parameters are merged
            // over them.
            Map<String, String> params = addCommonParams(MonitorTrackUtil.addRealtimeParamsIfMonitored(pageName, controlName, "2101", args));
            if (useCustomControlHit) {
                // With no page name, the tracker's current page name is used, prefixed with
                // "Page_".
                String hitPageName = pageName == null ? getCurrentPageName() : toPageName(pageName);
                UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(hitPageName, controlName);
                builder.setProperties(params);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                return;
            }
            String[] keyValues = mapToArray(params);
            if (keyValues != null) {
                if (StringUtils.isBlank(pageName)) {
                    TBS.Adv.ctrlClicked(ct, controlName, keyValues);
                } else {
                    TBS.Adv.ctrlClicked(pageName, ct, controlName, keyValues);
                }
            } else if (StringUtils.isBlank(pageName)) {
                TBS.Adv.ctrlClicked(ct, controlName);
            } else {
                TBS.Adv.ctrlClicked(pageName, ct, controlName);
            }
            refreshState();
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * Has no pause or stat-strategy check. The caller's map is copied, common parameters are added
     * before the realtime ones, and "spm-cnt" is set even when it is null.
     */
    public static void sendControlHit(@NonNull String pageName, @NonNull String controlName, String spmCnt, Map<String, String> args) {
        Map<String, String> pParams = MonitorTrackUtil.addRealtimeParamsIfMonitored(pageName, controlName, "2101", addCommonParams(args != null ? new HashMap<String, String>(args) : new HashMap<String, String>()));
        pageName = toPageName(pageName);
        pParams.put("pageName", pageName);
        pParams.put("spm-cnt", spmCnt);
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        builder.setProperties(pParams);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Deprecated
    public static void trackButtonClick(String pageName, String controlName, Map<String, String> args) {
        try {
            if (isTrackingPaused()) {
                return;
            }
            trackClick(pageName, CT.Button, controlName, args);
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * 获取国家码信息
     */
    public static String getCountryCode(){
        String areaCode = null;
        try {
            areaCode = RuntimeManager.getProvider(AppSettingsProvider.class).getAppCountryCode();
        } catch (Throwable e) {
            Logger2.logThrowable("cement_TrackUtil", e);
        }
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "US";
        }
        return areaCode;
    }
    /**
     *
     * @return 获取应用配置语言
     */
    public static String getAppLanguage2() {
        String lan = null;
        try{
            lan = RuntimeManager.getProvider(AppSettingsProvider.class).getAppLanguage();
        }catch (Throwable thr){
            Logger2.logThrowable("cement_TrackUtil", thr);
        }
        return lan;
    }

    /**
     * Same result as isTrackingPaused.
     */
    public static boolean isPaused() {
        return isTrackingPaused();
    }

    /**
     * control all tracking paused, {@link TrackUtil#isTrackingPaused} will return true
     * @param paused
     */
    public static void setTrackingPaused(boolean paused){
        trackingPaused = paused;
    }
    public static boolean isTrackingPaused(){
        return trackingPaused;
    }

    public static void setDevMode(boolean devMode){
        TrackUtil.devMode = devMode;
    }

    /**
     * The default {@link TrackUtil.LanguageProvider} will also return an empty string.
     * If you want {@link TrackUtil#addCommonParams(Map)} to contains the language information of the application,
     * you should set a language provider which can return a non-empty string to {@link TrackUtil}
     * @param languageProvider
     */
    public static void setLanguageProvider(LanguageProvider languageProvider) {
        TrackUtil.languageProvider = languageProvider;
    }

    public interface LanguageProvider{
        String provideLanguage();
    }

    public static Map<String, String> getExtendParams() {
        return extendParams;
    }

    public static Map<String, String> getBaseParams() {
        return baseParams;
    }


    /**
     * fillUrlSpm runs first, so for an http URL the spm it appends is the one getSpmFromIntent
     * then reads. When no spm is found, the page's own spm string is used.
     */
    public static void prepareIntentSpm(@NonNull Intent intent, @Nullable TrackablePage page) {
        if (intent == null) {
            return;
        }
        TrackablePage resolvedPage = SpmTracker.resolveTrackablePage(page);
        fillUrlSpm(intent, resolvedPage);
        String spm = getSpmFromIntent(intent);
        if (!TextUtils.isEmpty(spm)) {
            spm = spm.trim();
        } else if (resolvedPage != null) {
            spm = resolvedPage.getSpmTracker().getSpmString().trim();
        }
        // The page tracker parses the value only when isValidSpm accepts it. It becomes the next
        // page's spm-url and the intent's "spm" extra in either case.
        if (!TextUtils.isEmpty(spm)) {
            if (resolvedPage != null && resolvedPage.getSpmTracker() != null) {
                if (TrackUtil.isValidSpm(spm)) {
                    resolvedPage.getSpmTracker().parseSpm(spm);
                }
            }
            updateNextPageSpm(spm);
            intent.putExtra("spm", spm);
        }
    }

    /**
     * 优先级：url参数中的spm，intent data中的spm，intent的spm字段
     *
     * @param intent
     * @return spm字符串
     */
    @Nullable
    public static String getSpmFromIntent(@NonNull Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            String url = intent.getStringExtra("url");
            //从intent获取URL
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null && uri.getQueryParameter("spm") != null) {
                    String spm = uri.getQueryParameter("spm");
                    //如果不为空，说明URL有包括SPM字段，直接返回所获得的SPM字段
                    return spm;
                }
            }
            //从URI中获取SPM字段
            try {
                Uri uri = intent.getData();
                if (uri != null && uri.getQueryParameter("spm") != null) {
                    //如果uri里面的spm不为空，就直接返回uri里面的spm
                    return uri.getQueryParameter("spm");
                }
            } catch (Exception ignored) {
            }
            if (intent.getStringExtra("spm") != null) {
                return intent.getStringExtra("spm");
            }
        } catch (Exception ex) {
            Logger2.logThrowable("TrackUtil", ex);
        }
        return null;
    }

    /**
     * @param intent           不为null
     * @param trackableFragment instanceof Page
     */
    public static void fillUrlSpm(@NonNull Intent intent, @Nullable TrackablePage trackableFragment) {
        if (intent == null) {
            return;
        }
        String spm = intent.getStringExtra("spm");
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url) || !(url.startsWith("https") || url.startsWith("http") || url.startsWith("//"))) {
            return;
        }
        if (!TextUtils.isEmpty(spm)) {
            url = appendSpm(url, spm);
        } else if (trackableFragment != null) {
            url = appendSpmFromPage(url, trackableFragment);
        }
        intent.putExtra("url", url);
    }

    /**
     * Returns the URL untouched for an invalid page or one without a tracker.
     */
    public static String appendSpmFromPage(@NonNull String url,
                                            @NonNull TrackablePage trackablePage) {
        if (TextUtils.isEmpty(url) || trackablePage == null || trackablePage.getSpmTracker() == null || !trackablePage.isValid()) {
            return url;
        }
        return appendSpm(url, trackablePage.getSpmTracker().getSpm());
    }

    public static String appendSpm(@NonNull String url, @NonNull String spm) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("spm", spm);
            url = builder.toString();
        }
        return url;
    }

    /**
     * 刷新后续页面的spm-url值
     *
     * @param spm 单页面config里面注册的spm
     */
    public static void updateNextPageSpm(@NonNull String spm) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("spm-url", spm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(param);
    }

    /**
     * 根据链接传递spm
     * 更新后续页面的spm-url值
     *
     * @param trackablePage 用来获取spm的page
     */
    public static void updateNextPageSpmFromPage(@NonNull TrackablePage trackablePage) {
        if (trackablePage == null || !trackablePage.isValid()) {
            return;
        }
        if (!trackablePage.isTrackable()) {
            return;
        }
        if (trackablePage.getSpmTracker() == null) {
            return;
        }
        updateNextPageSpm(trackablePage.getSpmTracker().getSpm());
    }

    /**
     * 更新页面的spm-cnt
     *
     * @param spm spm-cnt的值
     */
    public static void updatePageSpmCnt(@NonNull Activity activity, String spm, @NonNull TrackablePage page) {
        if (activity == null || page == null || !page.isValid() || page.getSpmTracker() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (spm != null) {
            page.getSpmTracker().parseSpm(spm);
            params.put("spm-cnt", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, params);
    }

    /**
     * 比updatePageSpmCnt（）多一步补齐spm-cnt
     *
     * @param activity cannot be null
     * @param page     cannot be null
     */
    public static void updatePageSpm(@NonNull Activity activity, @NonNull TrackablePage page) {
        if (activity == null || page == null || !page.isValid() || page.getSpmTracker() == null) {
            return;
        }
        if (!page.isTrackable()) {
            return;
        }
        page.getSpmTracker().fillSpmFromPage();
        updatePageSpmCnt(activity, page.getSpmTracker().getSpmString(), page);
    }

    /**
     * Stores the page URL, not the page name, and ignores invalid pages.
     */
    public static void setLastPageName(PageHost page) {
        if (page.isValid()) {
            lastPageName = page.getPageUrl();

        }
    }

    /**
     * Adds "Page_" only when it is missing; null stays null.
     */
    public static String toPageName(String pageName) {
        if (pageName != null && !pageName.startsWith("Page_")) {
            pageName = "Page_" + pageName;
        }
        return pageName;
    }

    public static String getCurrentPageName() {
        String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (currentPageName != null && !currentPageName.startsWith("Page_")) {
            currentPageName = "Page_" + currentPageName;
        }
        return currentPageName;
    }

    /**
     * 代码内预留SPM调用
     *
     * @param activity       may be null, then nothing is updated
     * @param trackablePager page property holder for page spm reference
     */
    public static void updatePageSpmIfNeeded(@Nullable Activity activity, @NonNull TrackablePage trackablePager) {
        if (activity != null && trackablePager != null && trackablePager.getSpmTracker() != null) {
            updatePageSpm(activity, trackablePager);
        }
    }

    /**
     * Requires at least four dot-separated pieces, with the first two non-empty and not "0".
     * "a.b.c.d" passes, "0.b.c.d" and "a.b.c" fail, and "a.b.." fails because split drops trailing
     * empty pieces.
     */
    public static boolean isValidSpm(String spmCnt) {
        if (TextUtils.isEmpty(spmCnt)) {
            return false;
        }
        String[] pieces = spmCnt.split("\\.");
        if (pieces.length < 4) {
            return false;
        }
        if (pieces[0] != null && !"".equals(pieces[0]) && !"0".equals(pieces[0])
                && pieces[1] != null && !"".equals(pieces[1]) && !"0".equals(pieces[1])) {
            return true;
        }
        return false;
    }

    /**
     * Has no pause or stat-strategy check; only EventFilter can stop it. The event page is always
     * "Page_Extend".
     */
    @Deprecated
    public static void trackCustom(String title, Properties parme) {
        if (!EventFilter.isFiltered(title)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(title);
            Map<String, String> pParams = PropertiesUtils.toMap(parme);
            pParams = MonitorTrackUtil.addRealtimeParamsIfMonitored("Page_Extend", title, "19999", pParams);
            builder.setProperties(pParams);
            builder.setEventPage("Page_Extend");
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(builder.build());
            }
        }
    }

    /**
     * Has no pause or stat-strategy check. The caller's map is copied, common parameters are added
     * before the realtime ones, and the hit is built with event id 2201.
     */
    public static void sendOriginalCustomHit(@NonNull String pageName, @NonNull String eventId, String spmCnt, Map<String, String> args) {
        Map<String, String> pParams = args != null ? new HashMap<String, String>(args) : new HashMap<String, String>();
        pParams = MonitorTrackUtil.addRealtimeParamsIfMonitored(pageName, eventId, "2201", addCommonParams(pParams));
        pageName = toPageName(pageName);
        pParams.put("pageName", pageName);
        pParams.put("spm-cnt", spmCnt);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, eventId, "", "", pParams);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Deprecated
    public static void trackCustomEvent(String pageName, String eventId, Map<String, String> args) {
        if (isTrackingPaused()) {
            return;
        }
        args = MonitorTrackUtil.addRealtimeParamsIfMonitored(pageName, eventId, "2201", args);
        try {
            Properties properties = new Properties();
            if (args != null) {
                // Properties rejects null values, so nulls are turned into "" before putAll; a
                // null key would still throw and only be logged.
                properties.putAll(replaceNullValues(eventId, addCommonParams(args)));
            }

            // An empty event still sends a single "1"="1" property.
            if (properties.size() <= 0) {
                properties.put("1", "1");
            }

            // Falls back to lastPageName when pageName is empty. The result is used only in the
            // non-custom branch, because trackCustom always uses "Page_Extend".
            pageName = toPageName(TextUtils.isEmpty(pageName) ? lastPageName : pageName);

            if (properties.size() > 0) {
                if (useCustomHit) {
                    trackCustom(eventId, properties);
                } else {
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, eventId, "", "", args);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * 带页面名的自定义事件埋点
     *
     * @param pageName
     * @param eventId
     * @param args
     */
    public static void trackCustomPageEvent(@NonNull String pageName, @NonNull String eventId, Map<String, String> args) {
        if (isTrackingPaused()) {
            return;
        }

        if (!isStatEnabled(eventId)) {
            return;
        }

        Map<String, String> param = args != null ? new HashMap<String, String>(args) : new HashMap<String, String>();

        prepareParams(eventId, param);

        param.put("pageName", toPageName(pageName));

        try {
            Properties properties = new Properties();
            properties.putAll(replaceNullValues(eventId, addCommonParams(param)));
            if (properties.size() > 0) {
                trackCustom(eventId, properties);
            }
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * Adds realtime parameters for the page with code "19999", then sends through
     * trackPropertiesEvent and its pause and stat checks.
     */
    public static void trackPageEvent(String eventId, Map<String, String> args, String pageName) {
        trackPropertiesEvent(eventId, MonitorTrackUtil.addRealtimeParams(pageName, null, eventId, "19999", args));
    }

    @Deprecated
    public static void trackPropertiesEvent(String eventId, Map<String, String> args) {
        if (isTrackingPaused()) {
            return;
        }

        if (!isStatEnabled(eventId)) {
            return;
        }
        Map<String, String> param = args != null ? new HashMap<String, String>(args) : new HashMap<String, String>();
        prepareParams(eventId, param);
        try {
            Properties properties = new Properties();
            properties.putAll(replaceNullValues(eventId, addCommonParams(param)));
            if (properties.size() <= 0) {
                properties.put("1", "1");
            }
            if (properties.size() > 0) {
                trackCustom(eventId, properties);
            }
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * Changes the caller's map in place. Replacing a value under an existing key is not a
     * structural change for a HashMap, so editing it during the loop does not throw.
     */
    public static Map<String, String> replaceNullValues(String eventId, Map<String, String> params) {
        try {
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> me : params.entrySet()) {
                    String paramName = me.getKey();
                    if (paramName != null && me.getValue() == null) {
                        params.put(paramName, "");
                        Logger2.debug("cement_TrackUtil", "eventId: %s, modify args map, key: %s, value null, replace with empty string", eventId, paramName);
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger2.logThrowable("cement_TrackUtil", throwable);
        }

        return params;
    }

    @Deprecated
    public static void refreshState() {
        isTrackingPaused();
    }

    /**
     * A null page is ignored; any other page is handed to the tracker's skipPage.
     */
    public static void skipPage2(TrackablePage page) {
        if (page != null) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(page);
        }
    }
}
