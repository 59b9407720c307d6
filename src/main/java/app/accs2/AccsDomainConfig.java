/*
 * Supplies connection hosts, service keys, a service-class map and the current user ID through
 * ResourceProvider. Each method first offers its call to the $surgeonFlag patch hook and runs its
 * own body only when the hook does not support that method's key. Host selection depends on a
 * process-wide flag that isAccsSgDomainEnabled reads lazily, once, from default shared
 * preferences. That method also schedules a delayed remote refresh when FeatureSwitch allows it.
 * These static fields are separate from AccsConfig's, so each class performs its own single read.
 */
package app.accs2;

import app.account.UserSession;
import app.chat.ConfigCache;
import app.runtime.global.AppGlobals;
import app.util3.FeatureSwitch;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.log.AppLog;
import runtime.config.ResourceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccsDomainConfig implements ResourceProvider {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Flips to true on the first isAccsSgDomainEnabled call, even if that call's read then fails,
     * so the read is never retried.
     */
    public static AtomicBoolean sgDomainInitialized = new AtomicBoolean(false);
    public static boolean accsSgDomainEnabled = false;

    /**
     * Synchronized so that callers arriving during the first read wait for the stored value
     * instead of returning the initial false.
     */
    public static synchronized boolean isAccsSgDomainEnabled() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-1100338430")) {
            return (Boolean) ipChange.surgeon$dispatch("-1100338430", new Object[0]);
        } else {
            try {
                if (!sgDomainInitialized.getAndSet(true)) {
                    // Case-sensitive: only the stored text "true" sets the flag, and an absent key
                    // defaults to "false".
                    accsSgDomainEnabled = "true".equals(PreferenceManager.getDefaultSharedPreferences(AppGlobals.getContext()).getString("enable_accs_sg_domain", "false"));
                    if (FeatureSwitch.isEnabled()) {
                        // Refresh the remote switch value after startup
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            public void run() {
                                ISurgeon ipChange = $surgeonFlag;
                                if (InstrumentAPI.support(ipChange, "1268247447")) {
                                    ipChange.surgeon$dispatch("1268247447", new Object[]{this});
                                } else {
                                    // Runs on the main thread 10000 ms after the first check. The
                                    // resolved value is not assigned to accsSgDomainEnabled.
                                    ConfigCache.getInstance().resolve("enable_accs_sg_domain", "false", "accs_sg_domain", "enable");
                                }
                            }
                        }, 10000L);
                    }
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, so the cached flag is still logged and
                // returned.
                e.printStackTrace();
            }

            AppLog.logVerbose("FeatureUtils", "isEnableAccsSgDomain:" + accsSgDomainEnabled);
            return accsSgDomainEnabled;
        }
    }

    @Override
    public String getStringByIndex(int index) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-318397109")) {
            return (String) ipChange.surgeon$dispatch("-318397109", new Object[]{this, index});
        } else {
            // With the flag on, index 0 selects the first flagged host and any other index selects
            // the second. With the flag off, every index gets the single default host.
            boolean sgDomain = isAccsSgDomainEnabled();
            return sgDomain ? (index == 0 ? "jm-msg-global.seller.example" : "pre-jm-msg.seller.example") : "accscdn.m.mall.example";
        }
    }

    @Override
    public String getStringByCode(int index) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "779828914")) {
            return (String) ipChange.surgeon$dispatch("779828914", new Object[]{this, index});
        } else {
            // This choice does not depend on the domain flag.
            return index == 0 ? "msg-global.m.mall.example" : "pre-msg.seller.example";
        }
    }

    @Override
    public String[] getSupportedKeys() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-1076830404")) {
            return (String[]) ipChange.surgeon$dispatch("-1076830404", new Object[]{this});
        } else {
            return new String[]{"ae-lz-sync"};
        }
    }

    @Override
    public Map<String, String> getOverrides() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-773855397")) {
            return (Map) ipChange.surgeon$dispatch("-773855397", new Object[]{this});
        } else {
            // Builds a fresh map on each call, with the same five entries as
            // AccsConfig.getOverrides.
            Map<String, String> map = new HashMap();
            map.put("ae-lz-sync", "com.global.seller.center.middleware.agoo.LazadaAccsService");
            map.put("AliExpress", "com.alibaba.aliexpresshd.accs.AccsService");
            map.put("motu-remote", "com.alibaba.aliexpresshd.tlog.AccsTlogService");
            map.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
            map.put("login", "com.global.seller.business.aliexpress.LoginAccsService");
            return map;
        }
    }

    @Override
    public String[] getSupportedLocales() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1796082972")) {
            return (String[]) ipChange.surgeon$dispatch("1796082972", new Object[]{this});
        } else {
            return new String[]{"amdc.seller.example", "pre-amdc.seller.example", "daily-amdc.seller.example"};
        }
    }

    @Override
    public String resolveLocale(String setting) {
        ISurgeon ipChange = $surgeonFlag;
        // The setting argument is not read; the result is whatever UserSession.getUserId returns.
        return InstrumentAPI.support(ipChange, "-154888230") ? (String) ipChange.surgeon$dispatch("-154888230", new Object[]{this, setting}) : UserSession.getUserId();
    }
}
