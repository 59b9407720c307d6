/*
 * Supplies account and environment settings to the messaging kit through the AccountConfig
 * interface. Every method first asks the patch runtime whether it replaces that method; if it
 * does, the method returns whatever the dispatched call yields, cast to the declared type.
 * Otherwise the method falls back to a fixed constant, a value read from the app environment or
 * user session, or a freshly built map of remote API names. No instance state is kept, so results
 * depend only on the static hook and those global sources.
 */
package app.accs2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.MessageLog;

import app.account.UserSession;
import eq.AppEnvironment;
import runtime.config.AccountConfig;

import java.util.HashMap;
import java.util.Map;

public class DefaultEnvParamsProvider2 implements AccountConfig {
    // Hot-patch hook: when the patch runtime supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    public DefaultEnvParamsProvider2() {
    }

    @Override
    public int getNamespace(String accountId) {
        // The static hook is read once into a local, so the support check and the dispatch use the
        // same reference even if the field changes between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-592854435")) {
            // The dispatched result is unboxed from Integer, so the patch must return a non-null
            // Integer for this cast to succeed.
            return (Integer) surgeon.surgeon$dispatch("-592854435", new Object[]{this, accountId});
        }
        // The account id is not consulted, so every caller gets namespace 1.
        return 1;
    }

    @Override
    public String getAusBizType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "295417055")) {
            return (String) surgeon.surgeon$dispatch("295417055", new Object[]{this});
        }
        // The prefix is assigned before the lookup, so if reading the venture throws, the method
        // still returns the bare prefix instead of failing.
        String success = "lazada-im-";

        try {
            // String concatenation turns a null venture into the text "null" rather than throwing.
            success = success + AppEnvironment.getVenture();
        } catch (Exception e) {
            // The exception is logged and then swallowed, so the caller never sees it.
            MessageLog.e("DefaultEnvParamsProvider", e, new Object[0]);
        }

        return success;
    }

    @Override
    public int getAccountType(String accountId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1593357647")) {
            return (Integer) surgeon.surgeon$dispatch("-1593357647", new Object[]{this, accountId});
        }
        // Like the namespace, the account type ignores accountId and is always 12 when unpatched.
        return 12;
    }

    @Override
    public String getMasterUserId(String accountId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "801168815")) {
            return (String) surgeon.surgeon$dispatch("801168815", new Object[]{this, accountId});
        }
        // The master user id comes from the current session, not from accountId, so every account
        // id maps to the same value.
        return UserSession.getAdminSeq();
    }

    @Override
    public String getMtopAccessToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "619788850")) {
            return (String) surgeon.surgeon$dispatch("619788850", new Object[]{this});
        }
        return "YOUR_MTOP_ACCESS_TOKEN";
    }

    @Override
    public String getMtopAccessKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "498357016")) {
            return (String) surgeon.surgeon$dispatch("498357016", new Object[]{this});
        }
        return "YOUR_MTOP_ACCESS_KEY";
    }

    @Override
    public long getBizCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-107595857")) {
            return (Long) surgeon.surgeon$dispatch("-107595857", new Object[]{this});
        }
        // Unpatched, the business code is 0.
        return 0L;
    }

    @Override
    public Map<String, String> getRemoteApis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "599311013")) {
            return (Map) surgeon.surgeon$dispatch("599311013", new Object[]{this});
        }
        // A new map is built on every call, so a caller can modify the returned map without
        // affecting later calls; each call rebuilds all 28 entries.
        Map<String, String> apis = new HashMap();
        apis.put("sync_data_api_key", "mtop.taobao.wireless.lz.seller.sync");
        apis.put("get_download_token_api_key", "mtop.im.use.app.seller.mtopImMediaService.getDownloadToken");
        apis.put("send_message_api_key", "mtop.im.receiver.app.seller.imMessage.sendImMessage");
        apis.put("get_confing_setting", "mtop.im.use.app.seller.mtopImSettingService.getSettingsForSeller");
        apis.put("message_setting_list_switch_api_key", "mtop.messagebox.app.seller.listSwitch");
        apis.put("message_setting_switch_api_key", "mtop.messagebox.app.seller.updateSwitch");
        apis.put("query_message_list_api_key", "mtop.im.use.seller.messagebox.queryMessageListBySessionId");
        apis.put("get_account_api_key", "mtop.im.use.app.seller.mtopImAccountService.getUserAccountInfo");
        apis.put("open_session_api_key", "mtop.im.use.app.seller.mtopImSessionViewService.openSession");
        apis.put("put_range_offset_api_key", "mtop.im.receiver.app.seller.usermessage.putRangeReadOffset");
        apis.put("upload_log_service_api_key", "mtop.im.use.app.seller.ixroFenService.uploadLog");
        apis.put("batch_send_message_api_key", "mtop.im.receiver.app.seller.imMessage.batchSendImMessage");
        apis.put("query_session_list_api_key", "mtop.im.use.app.seller.messagebox.querySessionList");
        apis.put("session_view_star", "mtop.im.receiver.app.seller.sessionview.star");
        apis.put("session_view_unstar", "mtop.im.receiver.app.seller.sessionview.unstar");
        apis.put("get_expression_list_api_key", "mtop.im.use.app.seller.mtopImEmojiService.getAll");
        // translation_update_api_key and translation_update_setting map to the same API name, as
        // do translation_get_api_key and translation_get_agreement_key, so either key of each pair
        // reaches the same remote call.
        apis.put("translation_update_api_key", "mtop.global.im.app.seller.translation.agreement.update");
        apis.put("translation_language_map_api_key", "mtop.global.im.app.seller.translation.langmap.get");
        apis.put("translation_generaltranslate_api_key", "mtop.global.im.app.seller.translation.sync");
        apis.put("translation_get_api_key", "mtop.global.im.app.seller.translation.detail.get");
        apis.put("qaanswer_answer_api_key", "mtop.global.im.app.seller.qaMsg.send");
        apis.put("qaanswer_needqadiv_api_key", "mtop.global.im.web.seller.qa.needQADiv");
        apis.put("translation_update_setting", "mtop.global.im.app.seller.translation.agreement.update");
        apis.put("translation_get_agreement_key", "mtop.global.im.app.seller.translation.detail.get");
        apis.put("chatting_bottom_quick_reply_api_key", "mtop.global.im.app.seller.quickreply.get");
        apis.put("chatting_setting_colortag_api_key", "mtop.im.ae.receiver.app.seller.sessionview.colortag");
        apis.put("chatting_setting_get_userinfo_api_key", "mtop.global.im.biz.seller.buyerprofile.get");
        apis.put("chatting_auto_reply_save_api_key", "mtop.global.im.app.seller.autoreply.save");
        return apis;
    }

    @Override
    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1454045891")) {
            return (Boolean) surgeon.surgeon$dispatch("-1454045891", new Object[]{this});
        }
        // Unpatched, the config reports itself as disabled.
        return false;
    }
}
