/*
 * Supplies the configuration values that a connection layer and a network layer ask for, by
 * implementing five configuration interfaces in one class. Most methods return fixed hosts, keys
 * or maps. Three methods delegate to bizProvider, and two read the signed-in user from the user
 * service, falling back to "guest". Host choice in getStringByIndex depends on
 * isEnableAccsSgDomain, which loads a stored flag once per process into static fields that every
 * instance shares.
 */
package app.accs3;

import app.chat.ConfigCache;
import app.accs2.DefaultEnvParamsProvider2;
import app.runtime.global.AppGlobals;
import app.util3.FeatureSwitch;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bralelix.seller.user.service.IUserService;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.NetCallback;
import app.config.endpoints.AccsEndpointConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.config.AccountConfig;
import runtime.config.DefaultPolicy;
import runtime.config.MtopConfig;
import runtime.config.NameProvider;
import runtime.config.PolicyGate;
import runtime.config.ResourceProvider;
import launch.BaseService;

public class AccsSettings implements PolicyGate, NameProvider, ResourceProvider, MtopConfig, AccountConfig {
    /**
     * One-shot guard: the first caller of isEnableAccsSgDomain flips it to true, so the stored
     * preference is read at most once per process, even across instances.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached result of that read. It stays false when the preference is absent or holds anything
     * but the exact string "true".
     */
    public static boolean accsSgDomainEnabled = false;

    /**
     * here define ACCS
     */
    public ResourceProvider accsConfig = new AccsEndpointConfig();

    public PolicyGate domainProvider = new DefaultPolicy();

    public MtopConfig netProvider = new NetCallback();

    /**
     * Target of isEnabled, getAusBizType and getBizCode, which return its answers unchanged.
     */
    public AccountConfig bizProvider = new DefaultEnvParamsProvider2();


    /**
     * 是否走默认站点通道，accs云端控制
     */
    public static synchronized boolean isEnableAccsSgDomain() {
        try {
            // getAndSet marks the load as done before the read runs, so if the preference read
            // throws, later calls do not retry and keep returning false.
            if (!initialized.getAndSet(true)) {
                accsSgDomainEnabled = "true".equals(PreferenceManager.getDefaultSharedPreferences(AppGlobals.getContext()).getString("enable_accs_sg_domain", "false"));
                if (FeatureSwitch.isEnabled()) {
                    // When the switch is on, a call to ConfigCache resolve is posted to the main
                    // looper to run 10000 ms later; this method does not wait for it and returns
                    // the value just read from preferences.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ConfigCache.getInstance().resolve("enable_accs_sg_domain", "false", "accs_sg_domain", "enable");
                        }
                    }, 10000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged on every call, including calls that only return the cached value.
        AppLog.logVerbose("FeatureUtils", "isEnableAccsSgDomain:" + accsSgDomainEnabled);
        return accsSgDomainEnabled;
    }

    @Override
    public String getStringByIndex(int index) {
            // With the flag on, index 0 selects the first host and every other index, negatives
            // included, selects the second. With the flag off, the index is ignored and one fixed
            // host is returned.
            if (isEnableAccsSgDomain()){
                if(index==0){
                    return  "jm-msg-global.bralelix.com";
                }else{
                    return  "pre-jm-msg.bralelix.com";
                }
            }
        return "accscdn.m.taobao.com";
    }

    @Override
    public String[] getSupportedKeys() {
        return  new String[]{"ae-lz-sync"};
    }

    @Override
    public boolean allowsSync() {
        // Sync is off on debuggable builds and allowed otherwise.
        return !AppGlobals.isDebuggable();
    }

    @Override
    public boolean isEnabled() {
        return bizProvider.isEnabled();
    }

    @Override
    public Map<String, String> getOverrides() {

        // A new map is built on each call, so a caller can change it without affecting later
        // calls; it maps keys to fully qualified service class names.
        Map<String, String> overrides = new HashMap<>();
        overrides.put("ae-lz-sync", "com.global.seller.center.middleware.agoo.LazadaAccsService");
        overrides.put("AliExpress", "com.alibaba.aliexpresshd.accs.AccsService");
        overrides.put("motu-remote", "com.alibaba.aliexpresshd.tlog.AccsTlogService");
        overrides.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        overrides.put("login", "com.global.seller.business.aliexpress.LoginAccsService");
        return overrides;
    }

    @Override
    public String[] getSupportedLocales() {

        // Despite the method name, the three values returned are host names.
        return new String[]{"amdc.bralelix.com", "pre-amdc.bralelix.com", "daily-amdc.bralelix.com"};
    }

    @Override
    public String getAusBizType() {
        return bizProvider.getAusBizType();
    }

    @Override
    public long getBizCode() {
        return bizProvider.getBizCode();
    }

    @Override
    public String getMasterUserId(String key) {
        // The key argument is ignored. User info is fetched up to three times, and a null service,
        // user info or adminSeq each yields "guest".
        IUserService serviceInstance = BaseService.getServiceInstance(IUserService.class);
        if (serviceInstance != null && serviceInstance.getCurUserInfo() != null && serviceInstance.getCurUserInfo().adminSeq != null) {
            return serviceInstance.getCurUserInfo().adminSeq;
        }
        return "guest";
    }

    @Override
    public Map<String, String> getRemoteApis() {

        // A new map per call, from lookup keys to remote API names.
        Map<String, String> remoteApis = new HashMap<>();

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

    @Override
    public String resolveLocale(String locale) {
        IUserService serviceInstance = BaseService.getServiceInstance(IUserService.class);
        if (serviceInstance != null && serviceInstance.getCurUserInfo() != null && serviceInstance.getCurUserInfo().aliId != null) {
            // Concatenating with an empty string turns aliId into its string form. The locale
            // argument plays no part in the result.
            return "" + serviceInstance.getCurUserInfo().aliId;
        }
        return "guest";
    }

    @Override
    public String getStringByCode(int code) {

        // Only code 0 maps to the first host; any other value, negatives included, gets the
        // second.
        if (code == 0) {
            return "msg-global.m.taobao.com";
        }
        return "pre-msg.bralelix.com";
    }

    /**
     * Returns the same constant whatever the key.
     */
    @Override
    public int getAccountType(String key) {
        return 12;
    }

    @Override
    public String getMtopAccessKey() {
        return "YOUR_MTOP_ACCESS_KEY";
    }

    @Override
    public String getMtopAccessToken() {
        return "YOUR_MTOP_ACCESS_TOKEN";
    }

    /**
     * Returns the same constant whatever the key.
     */
    @Override
    public int getNamespace(String key) {
        return 2;
    }

    @Override
    public boolean allowsFallback() {
        return false;
    }

    @Override
    public String getNameByIndex(int index) {
        // Returns the same value for every index.
        return "https://sale.bralelix.com";
    }
}
