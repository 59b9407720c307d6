/*
 * Supplies connection hosts, service keys, remote API names and account values through five config
 * interfaces, all from one object. Each method first consults the patch hook: if
 * InstrumentAPI.support accepts the static $surgeonFlag for that method's key, the call goes to
 * surgeon$dispatch and its cast result is returned; otherwise the built-in body runs. Host
 * selection rests on a process-wide flag shared by all instances. The first isAccsSgDomainEnabled
 * call reads that flag from default shared preferences and may schedule a delayed remote refresh;
 * later calls reuse it. Some answers come from fallbackConfig, and two come from the current user
 * via IUserService.
 */
package app.accs2;

import app.chat.ConfigCache;
import app.runtime.global.AppGlobals;
import launch.BaseService;
import app.util3.FeatureSwitch;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.service.IUserService;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.NetCallback;
import runtime.config.AccountConfig;
import runtime.config.MtopConfig;
import runtime.config.NameProvider;
import runtime.config.PolicyGate;
import runtime.config.ResourceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccsConfig implements PolicyGate, NameProvider, ResourceProvider, MtopConfig, AccountConfig {
    /**
     * Patch hook checked at the top of each method; whether it supports a method's key decides
     * between dispatching and running the local body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set to true by the first isAccsSgDomainEnabled call, before the preference read. The read
     * and refresh scheduling therefore happen once per process, and they are not retried even if
     * that first read throws.
     */
    public static AtomicBoolean sgDomainInitialized = new AtomicBoolean(false);
    /**
     * Cached preference result; false until the first read, and it stays false if that read fails.
     */
    public static boolean accsSgDomainEnabled = false;
    public MtopConfig networkConfig = new NetCallback();
    /**
     * Answers isEnabled, getAusBizType and getBizCode when no patch handles them.
     */
    public AccountConfig fallbackConfig = new DefaultEnvParamsProvider2();

    /**
     * Class-level synchronization makes a caller that arrives during the first read wait until the
     * value is stored. Without it, that caller could return the initial false.
     */
    public static synchronized boolean isAccsSgDomainEnabled() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-1014367739")) {
            return (Boolean) ipChange.surgeon$dispatch("-1014367739", new Object[0]);
        } else {
            try {
                // getAndSet returns the previous value, so only one caller enters: the first sees
                // false and sets true, and every later caller sees true and goes straight to the
                // log.
                if (!sgDomainInitialized.getAndSet(true)) {
                    // The comparison is case-sensitive, so only the exact stored text "true"
                    // enables the flag. A missing key yields "false", and text such as "TRUE" also
                    // counts as false.
                    accsSgDomainEnabled = "true".equals(PreferenceManager.getDefaultSharedPreferences(AppGlobals.getContext()).getString("enable_accs_sg_domain", "false"));
                    if (FeatureSwitch.isEnabled()) {
                        // Refresh the remote switch value after startup
                        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                            // The runnable has its own patch hook, separate from the outer class's
                            // hook.
                            private static transient ISurgeon $surgeonFlag;

                            public void run() {
                                ISurgeon ipChange = $surgeonFlag;
                                if (InstrumentAPI.support(ipChange, "-1863166220")) {
                                    ipChange.surgeon$dispatch("-1863166220", new Object[]{this});
                                } else {
                                    // Runs on the main thread 10000 ms (ten seconds) after the
                                    // first check, and only if FeatureSwitch was enabled then. The
                                    // resolved value is not stored in accsSgDomainEnabled.
                                    ConfigCache.getInstance().resolve("enable_accs_sg_domain", "false", "accs_sg_domain", "enable");
                                }
                            }
                        }, 10000L);
                    }
                }
            } catch (Exception e) {
                // Failures while reading preferences or posting the refresh are printed and
                // swallowed, so the method still logs and returns the current cached flag.
                e.printStackTrace();
            }

            // Logged on every call, not only on the first.
            AppLog.logVerbose("FeatureUtils", "isEnableAccsSgDomain:" + accsSgDomainEnabled);
            return accsSgDomainEnabled;
        }
    }

    @Override
    public boolean isEnabled() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "-1081245616") ? (Boolean) ipChange.surgeon$dispatch("-1081245616", new Object[]{this})
            : this.fallbackConfig.isEnabled();
    }

    @Override
    public boolean allowsFallback() {
        ISurgeon ipChange = $surgeonFlag;
        // Always false unless a patch supplies a value.
        return InstrumentAPI.support(ipChange, "-513386758") ? (Boolean) ipChange.surgeon$dispatch("-513386758", new Object[]{this})
            : false;
    }

    @Override
    public boolean allowsSync() {
        ISurgeon ipChange = $surgeonFlag;
        // Sync is allowed only when AppGlobals reports a non-debuggable build.
        return InstrumentAPI.support(ipChange, "-1267539755") ? (Boolean) ipChange.surgeon$dispatch("-1267539755", new Object[]{this})
            : !AppGlobals.isDebuggable();
    }

    @Override
    public String getNameByIndex(int index) {
        ISurgeon ipChange = $surgeonFlag;
        // The index is ignored; every value gets the same base address.
        return InstrumentAPI.support(ipChange, "-307402680") ? (String) ipChange.surgeon$dispatch("-307402680", new Object[]{this, index})
            : "https://sale.seller.example";
    }

    @Override
    public String getStringByIndex(int index) {
        ISurgeon ipChange = $surgeonFlag;
        // When the domain flag is on, index 0 selects the first flagged host and any other index
        // selects the second. When the flag is off, every index gets the single default host. The
        // first call may trigger the lazy preference read.
        return InstrumentAPI.support(ipChange, "-1234249330") ? (String) ipChange.surgeon$dispatch("-1234249330", new Object[]{this, index})
            : (isAccsSgDomainEnabled() ? (index == 0 ? "jm-msg-global.seller.example" : "pre-jm-msg.seller.example") : "accscdn.m.mall.example");
    }

    @Override
    public String getAusBizType() {
        ISurgeon ipChange = $surgeonFlag;
        // Both the business type and the business code in the next method come from fallbackConfig
        // unless patched.
        return InstrumentAPI.support(ipChange, "1001204594") ? (String) ipChange.surgeon$dispatch("1001204594", new Object[]{this})
            : this.fallbackConfig.getAusBizType();
    }

    @Override
    public long getBizCode() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "-573016638") ? (Long) ipChange.surgeon$dispatch("-573016638", new Object[]{this})
            : this.fallbackConfig.getBizCode();
    }

    @Override
    public int getAccountType(String account) {
        ISurgeon ipChange = $surgeonFlag;
        // Returns account type 12 for any argument, including null, because the account is not
        // read.
        return InstrumentAPI.support(ipChange, "-1936365436") ? (Integer) ipChange.surgeon$dispatch("-1936365436", new Object[]{this, account})
            : 12;
    }

    @Override
    public String getMasterUserId(String account) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1682984130")) {
            return (String) ipChange.surgeon$dispatch("1682984130", new Object[]{this, account});
        }
        // Returns the current user's adminSeq, or "guest" when the service, the current user or
        // adminSeq is null. getCurUserInfo is called again for each check and for the result.
        IUserService userService = BaseService.getServiceInstance(IUserService.class);
        return userService != null && userService.getCurUserInfo() != null
            && userService.getCurUserInfo().adminSeq != null ? userService.getCurUserInfo().adminSeq : "guest";
    }

    @Override
    public Map<String, String> getRemoteApis() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "-145879822")) {
            return (Map) ipChange.surgeon$dispatch("-145879822", new Object[]{this});
        } else {
            // Builds a new map on every call, so a caller that modifies it does not affect later
            // results. The keys are lookup names and the values are remote API names.
            Map<String, String> remoteApis = new HashMap();
            remoteApis.put("sync_data_api_key", "mtop.ae.taobao.wireless.lz.seller.sync");
            remoteApis.put("get_download_token_api_key", "mtop.ae.im.use.app.seller.mtopImMediaService.getDownloadToken");
            remoteApis.put("send_message_api_key", "mtop.ae.im.receiver.app.seller.imMessage.sendImMessage");
            remoteApis.put("get_confing_setting", "mtop.ae.im.use.app.seller.mtopImSettingService.getSettingsForSeller");
            remoteApis.put("message_setting_list_switch_api_key", "mtop.ae.messagebox.app.seller.listSwitch");
            remoteApis.put("message_setting_switch_api_key", "mtop.ae.messagebox.app.seller.updateSwitch");
            remoteApis.put("get_account_api_key", "mtop.ae.im.use.app.seller.imAccountService.getUserAccountInfo");
            remoteApis.put("open_session_api_key", "mtop.ae.im.use.app.seller.mtopImSessionViewService.openSession");
            remoteApis.put("put_range_offset_api_key", "mtop.ae.im.receiver.app.seller.usermessage.putRangeReadOffset");
            remoteApis.put("upload_log_service_api_key", "mtop.ae.im.use.app.seller.ixroFenService.uploadLog");
            remoteApis.put("batch_send_message_api_key", "mtop.ae.im.receiver.app.seller.imMessage.batchSendImMessage");
            remoteApis.put("query_session_list_api_key", "mtop.ae.im.app.seller.messagebox.querySessionList");
            remoteApis.put("chatting_bottom_quick_reply_api_key", "mtop.global.im.app.seller.quickreply.get");
            remoteApis.put("query_message_list_api_key", "mtop.ae.im.seller.messagebox.queryMessageListBySessionId");
            remoteApis.put("im_chat_recall_message", "mtop.ae.im.receiver.seller.msg.recall");
            return remoteApis;
        }
    }

    @Override
    public String[] getSupportedKeys() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1529654527")) {
            return (String[]) ipChange.surgeon$dispatch("1529654527", new Object[]{this});
        } else {
            // Single key, which also appears as a key in the getOverrides map.
            return new String[]{"ae-lz-sync"};
        }
    }

    @Override
    public Map<String, String> getOverrides() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1832629534")) {
            return (Map) ipChange.surgeon$dispatch("1832629534", new Object[]{this});
        } else {
            // Maps each service key to a fully qualified service class name, and is built fresh on
            // each call.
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
        // Fixed three-entry array, created anew on each call.
        return InstrumentAPI.support(ipChange, "-1420049287") ? (String[]) ipChange.surgeon$dispatch("-1420049287", new Object[]{this})
            : new String[]{"amdc.seller.example", "pre-amdc.seller.example", "daily-amdc.seller.example"};
    }

    @Override
    public String resolveLocale(String setting) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1024955485")) {
            return (String) ipChange.surgeon$dispatch("1024955485", new Object[]{this, setting});
        }
        // Uses the same null chain as getMasterUserId, but returns aliId converted with
        // String.valueOf. The setting argument is not read.
        IUserService userService = BaseService.getServiceInstance(IUserService.class);
        return userService != null && userService.getCurUserInfo() != null
            && userService.getCurUserInfo().aliId != null ? String.valueOf(userService.getCurUserInfo().aliId) : "guest";
    }

    @Override
    public String getStringByCode(int index) {
        ISurgeon ipChange = $surgeonFlag;
        // Unlike getStringByIndex, this ignores the domain flag: index 0 gives one host and every
        // other index gives the other.
        return InstrumentAPI.support(ipChange, "1645914037") ? (String) ipChange.surgeon$dispatch("1645914037", new Object[]{this, index})
            : (index == 0 ? "msg-global.m.mall.example" : "pre-msg.seller.example");
    }

    @Override
    public String getMtopAccessKey() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "-1544949851") ? (String) ipChange.surgeon$dispatch("-1544949851", new Object[]{this})
            : "<MTOP_ACCESS_KEY>";
    }

    @Override
    public String getMtopAccessToken() {
        ISurgeon ipChange = $surgeonFlag;
        return InstrumentAPI.support(ipChange, "-198056065") ? (String) ipChange.surgeon$dispatch("-198056065", new Object[]{this})
            : "<MTOP_ACCESS_TOKEN>";
    }

    @Override
    public int getNamespace(String module) {
        ISurgeon ipChange = $surgeonFlag;
        // Returns namespace 2 for any module, because the argument is not read.
        return InstrumentAPI.support(ipChange, "112933104") ? (Integer) ipChange.surgeon$dispatch("112933104", new Object[]{this, module})
            : 2;
    }
}
