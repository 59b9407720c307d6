/*
 * Holds process-wide network feature switches as static fields, fed from an A/B test provider and
 * mirrored into the private "network_ab" SharedPreferences file so the last known values survive a
 * restart. init stores the application context and picks a provider once. It then loads the
 * persisted values, reading the okhttp URL list on SessionScheduler, and starts a chain of three
 * refreshes five seconds apart. Each refresh, updateAbDataConfig, asks the provider for every key,
 * overwrites only the fields whose answer is non-null, and persists those same values. A provider
 * exception sets enabled to false, after which every provider lookup returns null or 0 and the
 * fields keep their persisted or default values.
 */
package network.abtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import anet.channel.util.ALog;

import app.abtest.AbTestObserver;
import app.abtest.AbTestProvider;
import app.abtest.AeAbTestProvider;
import app.abtest.NormalAbTestProvider;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import scheduler.SessionScheduler;

public class AbSwitchManager {
    /**
     * Cleared by the first provider exception and never set back to true in this class; once
     * false, init skips registration and every lookup returns null or 0.
     */
    public static volatile boolean enabled = true;
    /**
     * Makes the registration block in init run once; this class never resets it, so calling init
     * again does not create a new provider or restart refreshes.
     */
    public static AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Group and module used by getAbBoolean, getAbString and the two experiment-id getters; the
     * data listener in init is registered with whatever values are set at that moment.
     */
    public static String abGroup = "aidc";
    public static String abModule = "network";
    /**
     * Stays null until the key is found in preferences or returned by the provider; isXquicEnabled
     * treats null as off.
     */
    public static Boolean xquicEnable = null;
    /**
     * Defaults that apply until preferences or the provider supply a value; where loadSpConfig
     * reads a key without checking contains(), it passes the same default as the field, so an
     * absent key changes nothing.
     */
    public static Boolean amdcAlviNiaSortSwitch = false;
    public static Boolean amdcV7Switch = false;
    public static Boolean amdcPolicyOpt = true;

    public static Boolean h3DetectOptV2 = true;
    public static Boolean h3HeartbeatOpt = true;
    public static Boolean h3OptV3 = true;
    public static Boolean h3OptV4 = true;

    public static Boolean presetSessionEnable = true;
    public static Boolean longLinkRetryEnable = true;
    public static Boolean timerH3Create = true;
    public static Boolean networkCloseSessionOpt = false;
    public static Boolean networkSessionInfoOpt = true;
    public static Boolean networkH2FirstOpt = false;
    /**
     * Zero until a stored or provider value arrives; the provider supplies it as text that
     * updateAbDataConfig must parse.
     */
    public static long lowLatencyPingTime = 0;
    /**
     * Null means no value is known yet; isPolicyRaceOpened can return that null, unlike the other
     * switches.
     */
    public static Boolean policyRace = null;

    /**
     * init stores the application context here rather than the context passed in; it stays null
     * until init runs with a non-null context.
     */
    public static Context appContext;
    /**
     * Replaced as a whole by loadOkhttpUrlList rather than edited, so isOkhttpUrl sees either the
     * old list or the complete new one; null until the first successful parse.
     */
    public static CopyOnWriteArrayList<String> okhttpUrlList;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    // Shared by both schedulers: at most three delayed refreshes in total
    public static int updateRetryCount = 0;
    /**
     * Set once in init; null when construction failed or init has not run, in which case every
     * lookup returns null or 0.
     */
    public static volatile AbTestProvider provider = null;

    /**
     * False both when the provider has no value and when it says false; the answer is neither
     * cached nor persisted.
     */
    public static boolean isNetworkLaunchOptimizeV2(Context context) {
        Boolean value = getAbBoolean(context, "network_launch_optimize_v2");
        return value != null && value;
    }

    /**
     * Reads from a fixed group and module instead of abGroup and abModule; isPolicyRaceOpened
     * relies on this.
     */
    public static Boolean getAbSwitch(String key) {
        if (!enabled) {
            return null;
        }
        try {
            if (provider != null) {
                return provider.getBooleanVariation("aidc", "policyrace_android", key);
            }
            return null;
        } catch (Throwable e) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            // One failing lookup turns off provider access for the rest of the process, so a
            // throwing provider is not called again.
            enabled = false;
            return null;
        }
    }

    /**
     * Restores the values last written by updateAbDataConfig and isPolicyRaceOpened, and needs
     * appContext from init. Keys read only under contains() keep their field defaults when absent,
     * and xquicEnable stays null.
     */
    public static void loadSpConfig() {
        SharedPreferences prefs = getNetworkAbPrefs(appContext);
        xquicEnable = prefs.contains("xquic_enable") ? prefs.getBoolean("xquic_enable", false) : null;
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, isXquicEnable: " + xquicEnable, null);
        amdcAlviNiaSortSwitch = prefs.getBoolean("amdc_net_detect_sort_switch", false);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, amdc_net_detect_sort_switch:" +
                amdcAlviNiaSortSwitch, null);
        if (prefs.contains("amdc_v7_switch2")) {
            amdcV7Switch = prefs.getBoolean("amdc_v7_switch2", false);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, amdc_v7_switch2:" + amdcV7Switch, null);
        }
        amdcPolicyOpt = prefs.getBoolean("amdc_policy_opt", true);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, amdc_policy_opt:" +
                amdcPolicyOpt, null);
        h3DetectOptV2 = prefs.getBoolean("h3_detect_opt_v2", true);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, h3_detect_opt_v2:" +
                h3DetectOptV2, null);
        h3HeartbeatOpt = prefs.getBoolean("h3_heartbeat_opt", true);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, h3_heartbeat_opt:" +
                h3HeartbeatOpt, null);
        h3OptV3 = prefs.getBoolean("h3_opt_v3", true);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, h3_opt_v3:" +
                h3OptV3, null);
        h3OptV4 = prefs.getBoolean("h3_opt_v4", true);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, h3_opt_v4:" +
                h3OptV4, null);
        if (prefs.contains("preset_session_enable")) {
            presetSessionEnable = prefs.getBoolean("preset_session_enable", true);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, preset_session_enable:" +
                    presetSessionEnable, null);
        }
        if (prefs.contains("long_link_retry_enable")) {
            longLinkRetryEnable = prefs.getBoolean("long_link_retry_enable", true);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, long_link_retry_enable:" +
                    longLinkRetryEnable, null);
        }
        if (prefs.contains("timer_h3_create")) {
            timerH3Create = prefs.getBoolean("timer_h3_create", true);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, timer_h3_create:" +
                    timerH3Create, null);
        }
        if (prefs.contains("network_session_reuse_opt")) {
            boolean reuseOpt = prefs.getBoolean("network_session_reuse_opt", false);
            // The session reuse value has no field here; it is handed straight to b_2.X2.
            anet.channel.b_2.X2(reuseOpt);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, network_session_reuse_opt:" +
                    reuseOpt, null);
        }
        if (prefs.contains("network_close_session_opt")) {
            networkCloseSessionOpt = prefs.getBoolean("network_close_session_opt", false);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, network_close_session_opt:" +
                    networkCloseSessionOpt, null);
        }
        if (prefs.contains("network_session_info_opt")) {
            networkSessionInfoOpt = prefs.getBoolean("network_session_info_opt", true);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, network_session_info_opt:" +
                    networkSessionInfoOpt, null);
        }
        if (prefs.contains("network_h2_first_opt")) {
            networkH2FirstOpt = prefs.getBoolean("network_h2_first_opt", false);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, network_h2_first_opt:" +
                    networkH2FirstOpt, null);
        }
        if (prefs.contains("net_full_low_latency_ping_time")) {
            // updateAbDataConfig writes this key with putLong, so it is read back as a long.
            lowLatencyPingTime = prefs.getLong("net_full_low_latency_ping_time", 0);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, net_full_low_latency_ping_time:" +
                    lowLatencyPingTime, null);
        }
        // Picks up the value that isPolicyRaceOpened persisted on an earlier run.
        if (prefs.contains("policyrace")) {
            policyRace = prefs.getBoolean("policyrace", false);
            ALog.f("awcn.ABSwitchUtils", "loadSPConfig, policyrace:" + policyRace, null);
        }
    }

    /**
     * Null or empty input returns at once and keeps the previous list. Otherwise empty entries are
     * skipped, so ["a","","b"] yields [a, b]; text that is not a JSON array is logged and also
     * leaves the previous list.
     */
    public static void loadOkhttpUrlList(String jsonArrayStr) {
        if (TextUtils.isEmpty(jsonArrayStr)) {
            return;
        }
        try {
            CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                String url = jsonArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            // Assigned only after the whole array is read, so a failure partway never exposes a
            // partial list.
            okhttpUrlList = list;
        } catch (Exception e) {
            ALog.e("awcn.ABSwitchUtils", "[load okhttpUrlList] error", null, e);
        }
    }

    /**
     * Every key follows one pattern: a null answer leaves both the field and its preference alone,
     * and a non-null answer updates the field and stages the preference write. The staged writes
     * are committed together by apply at the end; appContext must already be set by init.
     */
    public static void updateAbDataConfig() {
        SharedPreferences.Editor editor = getNetworkAbPrefs(appContext).edit();
        Boolean xquicAb = getAbBoolean(appContext, "xquic_enable");
        if (xquicAb != null) {
            xquicEnable = xquicAb;
            editor.putBoolean("xquic_enable", xquicEnable);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig, isXquicEnable: " + xquicEnable, null);
        }
        String okhttpUrlData = getAbString(appContext, "okhttp_url_list");
        // A non-empty string parses and persists the list; an empty string removes the stored list
        // but keeps the one in memory; null changes nothing.
        if (!TextUtils.isEmpty(okhttpUrlData)) {
            loadOkhttpUrlList(okhttpUrlData);
            editor.putString("okhttp_url_list", okhttpUrlData);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig, okhttpUrlList: " + okhttpUrlData, null);
        } else if (okhttpUrlData != null) {
            editor.remove("okhttp_url_list");
        }
        Boolean amdcAlviNiaSortSwitchAb = getAbBoolean(appContext, "amdc_net_detect_sort_switch");
        if (amdcAlviNiaSortSwitchAb != null) {
            amdcAlviNiaSortSwitch = amdcAlviNiaSortSwitchAb;
            editor.putBoolean("amdc_net_detect_sort_switch", amdcAlviNiaSortSwitchAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "amdc_net_detect_sort_switch:" + amdcAlviNiaSortSwitchAb, null);
        }
        Boolean amdcV7SwitchAb = getAbBoolean(appContext, "amdc_v7_switch2");
        if (amdcV7SwitchAb != null) {
            amdcV7Switch = amdcV7SwitchAb;
            editor.putBoolean("amdc_v7_switch2", amdcV7SwitchAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "amdc_v7_switch2:" + amdcV7SwitchAb, null);
        }
        Boolean amdcPolicyOptAb = getAbBoolean(appContext, "amdc_policy_opt");
        if (amdcPolicyOptAb != null) {
            amdcPolicyOpt = amdcPolicyOptAb;
            editor.putBoolean("amdc_policy_opt", amdcPolicyOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "amdc_policy_opt:" + amdcPolicyOptAb, null);
        }
        Boolean h3DetectOptV2Ab = getAbBoolean(appContext, "h3_detect_opt_v2");
        if (h3DetectOptV2Ab != null) {
            h3DetectOptV2 = h3DetectOptV2Ab;
            editor.putBoolean("h3_detect_opt_v2", h3DetectOptV2Ab);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "h3_detect_opt_v2:" + h3DetectOptV2Ab, null);
        }
        Boolean h3HeartbeatOptAb = getAbBoolean(appContext, "h3_heartbeat_opt");
        if (h3HeartbeatOptAb != null) {
            h3HeartbeatOpt = h3HeartbeatOptAb;
            editor.putBoolean("h3_heartbeat_opt", h3HeartbeatOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "h3_heartbeat_opt:" + h3HeartbeatOptAb, null);
        }
        Boolean h3OptV3Ab = getAbBoolean(appContext, "h3_opt_v3");
        if (h3OptV3Ab != null) {
            h3OptV3 = h3OptV3Ab;
            editor.putBoolean("h3_opt_v3", h3OptV3Ab);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "h3_opt_v3:" + h3OptV3Ab, null);
        }
        Boolean h3OptV4Ab = getAbBoolean(appContext, "h3_opt_v4");
        if (h3OptV4Ab != null) {
            h3OptV4 = h3OptV4Ab;
            editor.putBoolean("h3_opt_v4", h3OptV4Ab);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "h3_opt_v4:" + h3OptV4Ab, null);
        }
        Boolean presetSessionEnableAb = getAbBoolean(appContext, "preset_session_enable");
        if (presetSessionEnableAb != null) {
            presetSessionEnable = presetSessionEnableAb;
            editor.putBoolean("preset_session_enable", presetSessionEnableAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "preset_session_enable:" + presetSessionEnableAb, null);
        }
        Boolean longLinkRetryEnableAb = getAbBoolean(appContext, "long_link_retry_enable");
        if (longLinkRetryEnableAb != null) {
            longLinkRetryEnable = longLinkRetryEnableAb;
            editor.putBoolean("long_link_retry_enable", longLinkRetryEnableAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "long_link_retry_enable:" + longLinkRetryEnableAb, null);
        }
        Boolean timerH3CreateAb = getAbBoolean(appContext, "timer_h3_create");
        if (timerH3CreateAb != null) {
            timerH3Create = timerH3CreateAb;
            editor.putBoolean("timer_h3_create", timerH3CreateAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig,timer_h3_create:" +
                    timerH3CreateAb, null);
        }
        Boolean networkSessionOptAb = getAbBoolean(appContext, "network_session_reuse_opt");
        if (networkSessionOptAb != null) {
            // As in loadSpConfig, the value goes to b_2.X2 and is persisted, but not kept in a
            // field.
            anet.channel.b_2.X2(networkSessionOptAb);
            editor.putBoolean("network_session_reuse_opt", networkSessionOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "network_session_reuse_opt:" + networkSessionOptAb, null);
        }
        Boolean networkCloseSessionOptAb = getAbBoolean(appContext, "network_close_session_opt");
        if (networkCloseSessionOptAb != null) {
            networkCloseSessionOpt = networkCloseSessionOptAb;
            editor.putBoolean("network_close_session_opt", networkCloseSessionOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "network_close_session_opt:" + networkCloseSessionOptAb, null);
        }
        Boolean networkSessionInfoOptAb = getAbBoolean(appContext, "network_session_info_opt");
        if (networkSessionInfoOptAb != null) {
            networkSessionInfoOpt = networkSessionInfoOptAb;
            editor.putBoolean("network_session_info_opt", networkSessionInfoOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "network_session_info_opt:" + networkSessionInfoOptAb, null);
        }
        Boolean networkH2FirstOptAb = getAbBoolean(appContext, "network_h2_first_opt");
        if (networkH2FirstOptAb != null) {
            networkH2FirstOpt = networkH2FirstOptAb;
            editor.putBoolean("network_h2_first_opt", networkH2FirstOptAb);
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "network_h2_first_opt:" + networkH2FirstOptAb, null);
        }
        // The value arrives as text: "300" sets and persists 300, while "abc" throws inside the
        // try and leaves field and preference unchanged, though the raw text is still logged.
        String pingTimeStr = getAbString(appContext, "net_full_low_latency_ping_time");
        if (pingTimeStr != null) {
            try {
                lowLatencyPingTime = Long.parseLong(pingTimeStr);
                editor.putLong("net_full_low_latency_ping_time", lowLatencyPingTime);
            } catch (Throwable th) {
            }
            ALog.f("awcn.ABSwitchUtils", "updateABDataConfig," +
                    "net_full_low_latency_ping_time:" + pingTimeStr, null);
        }
        // The fields above already hold the new values; apply only commits the staged preference
        // writes, asynchronously.
        editor.apply();
    }

    /**
     * Only later lookups through abGroup and abModule use the new names; the listener registered
     * in init and values already loaded stay as they were.
     */
    public static void updateAbSwitchConfig(String groupName, String moduleName) {
        abGroup = groupName;
        abModule = moduleName;
        ALog.f("awcn.ABSwitchUtils", "updateABSwitchConfig: " + groupName + ", " + moduleName, null);
    }

    /**
     * The counter is read before it is incremented, so only calls that see 0, 1 or 2 post a
     * refresh and later calls just raise it. Each refresh calls this method again, so one initial
     * call gives three refreshes five seconds apart.
     */
    public static void scheduleUpdateDelayed() {
        try {
            int i = updateRetryCount;
            updateRetryCount = i + 1;
            if (i < 3) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        ALog.g("awcn.ABSwitchUtils", "start updateABDataConfig",
                                null);
                        AbSwitchManager.updateAbDataConfig();
                        // Rescheduling after the refresh, not before it, keeps refreshes at least
                        // five seconds apart.
                        AbSwitchManager.scheduleUpdateDelayed();
                    }
                }, 5000);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Same counting and chaining as scheduleUpdateDelayed, but the refreshes run on
     * SessionScheduler instead of the main thread.
     */
    public static void scheduleUpdateAsync() {
        try {
            int i = updateRetryCount;
            updateRetryCount = i + 1;
            if (i < 3) {
                SessionScheduler.scheduleDelayed(new Runnable() {
                    public void run() {
                        ALog.g("awcn.ABSwitchUtils", "start updateABDataConfig" +
                                " async", null);
                        AbSwitchManager.updateAbDataConfig();
                        AbSwitchManager.scheduleUpdateAsync();
                    }
                }, 5000, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable th) {
        }
    }

    public static void loadOkhttpUrlFromSp() {
        SharedPreferences prefs = getNetworkAbPrefs(appContext);
        // A missing key gives the empty default, which loadOkhttpUrlList ignores, leaving the list
        // in memory unchanged.
        String okhttpUrls = prefs.getString("okhttp_url_list", "");
        loadOkhttpUrlList(okhttpUrls);
        ALog.f("awcn.ABSwitchUtils", "loadSPConfig, okhttpUrlListString: " + okhttpUrls, null);
    }

    /**
     * A null context does nothing. The application context is stored even when disabled, so
     * preference reads still have one. Registration then runs once in order: provider, data
     * listener, persisted values, first scheduled refresh.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
        if (!enabled) {
            return;
        }
        try {
            if (registered.compareAndSet(false, true)) {
                try {
                    // The provider implementation is chosen by comparing g_2.f() with one fixed
                    // package name; if construction throws, provider stays null and the persisted
                    // values below are still loaded.
                    if ("com.alibaba.aliexpresshd".equals(anet.channel.g_2.f())) {
                        provider = new AeAbTestProvider();
                    } else {
                        provider = new NormalAbTestProvider();
                    }
                } catch (Throwable e) {
                    ALog.e("awcn.ABSwitchUtils", "iabTest init error", null, e);
                    provider = null;
                }

                if (provider != null) {
                    provider.addDataListener(abGroup, abModule, new AbTestObserver() {
                    });
                }
                // The synchronous load puts persisted switch values in place before init returns;
                // only the URL list is read later on SessionScheduler.
                loadSpConfig();
                loadSpConfigAsync();
                // b_2.K() selects whether the refresh chain runs on SessionScheduler or on the
                // main thread handler.
                if (anet.channel.b_2.K()) {
                    scheduleUpdateAsync();
                } else {
                    scheduleUpdateDelayed();
                }
            }
        } catch (Throwable th) {
            ALog.f("awcn.ABSwitchUtils", "AB register error", null);
            // registered is already true here, so a failed registration is not retried by a later
            // init.
            enabled = false;
        }
    }

    public static boolean isXquicEnabled() {
        // Null, meaning no value yet, counts as off.
        return xquicEnable != null && xquicEnable;
    }

    public static boolean isLongLinkRetryEnabled() {
        // When b_2.W0() is true the answer is false whatever the stored switch says.
        if (anet.channel.b_2.W0()) {
            return false;
        }
        return longLinkRetryEnable;
    }

    public static long getLowLatencyPingTime() {
        return lowLatencyPingTime;
    }

    public static boolean isAmdcPolicyOptEnabled() {
        return amdcPolicyOpt;
    }

    public static boolean isAmdcV7Enabled() {
        return amdcV7Switch;
    }

    public static boolean isPresetSessionEnabled() {
        return presetSessionEnable;
    }

    public static boolean isTimerH3CreateEnabled() {
        return timerH3Create;
    }

    public static boolean isNetworkCloseSessionOptEnabled() {
        return networkCloseSessionOpt;
    }

    public static boolean isNetworkSessionInfoOptEnabled() {
        return networkSessionInfoOpt;
    }

    public static boolean isNetworkH2FirstOptEnabled() {
        return networkH2FirstOpt;
    }

    public static boolean isH3HeartbeatOptEnabled() {
        return h3HeartbeatOpt;
    }

    public static boolean isH3OptV3Enabled() {
        return h3OptV3;
    }

    public static boolean isH3OptV4Enabled() {
        return h3OptV4;
    }

    public static boolean isOkhttpUrl(String url) {
        // A "*" entry matches every URL; otherwise only an exact string match counts, and a null
        // list matches nothing.
        return okhttpUrlList != null && (okhttpUrlList.contains("*") || okhttpUrlList.contains(url));
    }

    /**
     * A provider answer wins: if it differs from the cached value, the field and the "policyrace"
     * preference are updated, so cached null and provider true stores true. Without a provider
     * answer it returns the cached value, which may be null.
     */
    public static Boolean isPolicyRaceOpened() {
        Boolean switchValue = getAbSwitch("policyrace");
        if (switchValue == null) {
            ALog.f("awcn.ABSwitchUtils", "isPolicyRaceOpened use sp value", null, "isPolicyRaceOpened", policyRace);
            return policyRace;
        }
        if (!switchValue.equals(policyRace)) {
            policyRace = switchValue;
            getNetworkAbPrefs(appContext).edit().putBoolean("policyrace", switchValue).apply();
            ALog.f("awcn.ABSwitchUtils", "isPolicyRaceOpened update from ab", null, "isPolicyRaceOpened", policyRace);
        }
        return policyRace;
    }

    public static void loadSpConfigAsync() {
        // The preference read runs off the calling thread, so okhttpUrlList can still be null just
        // after init returns.
        SessionScheduler.submit(new Runnable() {
            public void run() {
                AbSwitchManager.loadOkhttpUrlFromSp();
            }
        });
    }

    /**
     * Returns null for a null context; the callers in this class pass appContext, so they need
     * init to have run.
     */
    public static SharedPreferences getNetworkAbPrefs(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("network_ab", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when disabled, when there is no provider, or when the lookup throws; a throw
     * also disables every later lookup.
     */
    public static Boolean getAbBoolean(Context context, String key) {
        if (!enabled) {
            return null;
        }
        try {
            if (provider != null) {
                return provider.getBooleanVariation(abGroup, abModule, key);
            }
            return null;
        } catch (Throwable e) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            enabled = false;
            return null;
        }
    }

    /**
     * Same null rules as getAbBoolean; an empty string is passed through unchanged, and
     * updateAbDataConfig handles it differently from null.
     */
    public static String getAbString(Context context, String key) {
        if (!enabled) {
            return null;
        }
        try {
            if (provider != null) {
                return provider.getStringVariation(abGroup, abModule, key);
            }
            return null;
        } catch (Throwable e) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            enabled = false;
            return null;
        }
    }

    /**
     * Provider's experiment bucket id for abGroup and abModule; 0 when disabled, without a
     * provider, or when the lookup throws.
     */
    public static long getAbLongValue() {
        if (!enabled) {
            return 0;
        }
        try {
            if (provider != null) {
                return provider.getExperimentBucketId(abGroup, abModule);
            }
            return 0;
        } catch (Throwable e) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            enabled = false;
            return 0;
        }
    }

    /**
     * Same rules as getAbLongValue, but returns the provider's experiment id.
     */
    public static long getAbLongAlt() {
        if (!enabled) {
            return 0;
        }
        try {
            if (provider != null) {
                return provider.getExperimentId(abGroup, abModule);
            }
            return 0;
        } catch (Throwable e) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            enabled = false;
            return 0;
        }
    }

    /**
     * Bucket id for the fixed group and module used by getAbSwitch, not for abGroup and abModule.
     */
    public static long getPolicyRaceLong() {
        if (!enabled) {
            return 0;
        }
        try {
            if (provider != null) {
                return provider.getExperimentBucketId("aidc", "policyrace_android");
            }
            return 0;
        } catch (Throwable th) {
            ALog.f("awcn.ABSwitchUtils", "ABGlobal get error", null);
            enabled = false;
            return 0;
        }
    }
}
