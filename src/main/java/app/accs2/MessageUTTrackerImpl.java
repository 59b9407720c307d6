/*
 * Reports message delivery and push events to the analytics tracker as flat string maps. Most
 * callbacks start from buildCommonParams, which stamps the current time and the venture. They then
 * add event-specific fields and a log_step label that names the stage, and send the map through
 * UtTrackUtils under the "MessageUTTrack" page. The ACCS receive callback and both send callbacks
 * also record the device token and a fixed side and device type. The monitor report path instead
 * enriches and forwards a map that the caller supplies. Each public method may be taken over by
 * the patch dispatch before any of this runs.
 */
package app.accs2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

import app.runtime.global.AppGlobals;
import app.tracking.UtTrackUtils;
import app.utils.LogUtils;
import eq.AppEnvironment;

public class MessageUTTrackerImpl implements MessageUTTrackProvider {
    // Hot-patch hook: when the patch runtime supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    public MessageUTTrackerImpl() {
    }

    /**
     * Returns a new mutable map on each call, so one event's fields never leak into another's.
     * Both values are forced to strings by concatenation, so a null venture becomes "null".
     */
    public final Map<String, String> buildCommonParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1020632238")) {
            return (Map) surgeon.surgeon$dispatch("1020632238", new Object[]{this});
        }
        Map<String, String> data = new HashMap();
        // log_time is the client timestamp taken when the event map is built; the message's born
        // times are passed in separately.
        data.put("log_time", "" + TimeStamp.getCurrentTimeStamp());
        data.put("venture", "" + AppEnvironment.getVenture());
        return data;
    }

    @Override
    public void onIMMonitorReport(String page, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-212635680")) {
            surgeon.surgeon$dispatch("-212635680", new Object[]{this, page, params});
            return;
        }
        LogUtils.logInfo("MessageUTTrack", "onIMMonitorReport print...");
        // A null map is skipped entirely and nothing is sent. Otherwise the caller's map is
        // changed in place, and any venture value already in it is overwritten.
        if (params != null) {
            params.put("venture", "" + AppEnvironment.getVenture());
            // Unlike the other callbacks, this one sends through sendLogHit with the caller's page
            // name instead of sendHitDefault.
            UtTrackUtils.sendLogHit(page, "", params);
        }

    }

    @Override
    public void onMessageAccsReceive(String messageId, String bornTimeServer, String direction, String buyerUserId, String sellerId, String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1655924553")) {
            surgeon.surgeon$dispatch("-1655924553", new Object[]{this, messageId, bornTimeServer, direction, buyerUserId, sellerId, page});
            return;
        }
        LogUtils.logInfo("MessageUTTrack", "onMessageAccsReceive");
        Map<String, String> data = this.buildCommonParams();
        data.put("message_id", messageId);
        data.put("log_step", "receiveAccsPushByClient");
        data.put("direction", direction);
        data.put("buyer_user_id", buyerUserId);
        data.put("seller_id", sellerId);
        data.put("born_time_server", bornTimeServer);
        // The receiving device is identified by the push device token from the application
        // context; concatenating with "" turns a missing token into "null".
        data.put("receiver_device_id", "" + Config.getDeviceToken(AppGlobals.getContext()));
        data.put("receiver_side", "SellerApp");
        data.put("receiver_device_type", "Android");
        UtTrackUtils.sendHitDefault("MessageUTTrack", "", data);
    }

    @Override
    public void onMessageAgooReceive(String messageId, String bornTimeServer, String direction, String buyerUserId, String sellerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1443199327")) {
            surgeon.surgeon$dispatch("-1443199327", new Object[]{this, messageId, bornTimeServer, direction, buyerUserId, sellerId});
            return;
        }
        // The Agoo path records the same message fields as the ACCS path, but no receiver device
        // id, side or type.
        Map<String, String> data = this.buildCommonParams();
        LogUtils.logInfo("MessageUTTrack", "onMessageAgooReceive");
        data.put("message_id", messageId);
        data.put("log_step", "receiveAgooPushByClient");
        data.put("direction", direction);
        data.put("buyer_user_id", buyerUserId);
        data.put("seller_id", sellerId);
        data.put("born_time_server", bornTimeServer);
        UtTrackUtils.sendHitDefault("MessageUTTrack", "", data);
    }

    @Override
    public void onMessageSendFail(String bizUniqKey, String errorReason, String bornTimeClient) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "900546966")) {
            surgeon.surgeon$dispatch("900546966", new Object[]{this, bizUniqKey, errorReason, bornTimeClient});
            return;
        }
        LogUtils.logInfo("MessageUTTrack", "onMessageSendFail");
        Map<String, String> data = this.buildCommonParams();
        // Failures are keyed by bizUniqKey rather than a message id, and carry no seller, buyer or
        // direction fields.
        data.put("biz_uniq", bizUniqKey);
        data.put("born_time_client", bornTimeClient);
        data.put("error_msg", errorReason);
        data.put("log_step", "failedSendByClient");
        data.put("sender_device_id", "" + Config.getDeviceToken(AppGlobals.getContext()));
        data.put("sender_side", "SellerApp");
        data.put("sender_device_type", "Android");
        UtTrackUtils.sendHitDefault("MessageUTTrack", "", data);
    }

    @Override
    public void onMessageSendSuccess(String messageId, String buyerUserId, String sellerId, String bornTimeClient, String direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "386173827")) {
            surgeon.surgeon$dispatch("386173827", new Object[]{this, messageId, buyerUserId, sellerId, bornTimeClient, direction});
            return;
        }
        LogUtils.logInfo("MessageUTTrack", "onMessageSendSuccess");
        Map<String, String> data = this.buildCommonParams();
        data.put("message_id", messageId);
        data.put("born_time_client", bornTimeClient);
        data.put("log_step", "successSendByClient");
        data.put("direction", direction);
        data.put("seller_id", sellerId);
        data.put("buyer_user_id", buyerUserId);
        data.put("sender_device_id", "" + Config.getDeviceToken(AppGlobals.getContext()));
        data.put("sender_side", "SellerApp");
        data.put("sender_device_type", "Android");
        UtTrackUtils.sendHitDefault("MessageUTTrack", "", data);
    }

    @Override
    public void onOpenPush(String messageId, String pushType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-377596491")) {
            surgeon.surgeon$dispatch("-377596491", new Object[]{this, messageId, pushType});
            return;
        }
        LogUtils.logInfo("MessageUTTrack", "onOpenPush");
        Map<String, String> data = this.buildCommonParams();
        data.put("message_id", messageId);
        // Any pushType other than exactly "Accs" is logged as an Agoo open. That includes null and
        // a different case such as "ACCS".
        if (!"Accs".equals(pushType)) {
            data.put("log_step", "openAgooPushByClient");
        } else {
            data.put("log_step", "openAccsPushByClient");
        }

        UtTrackUtils.sendHitDefault("MessageUTTrack", "", data);
    }

    @Override
    public void onDeletePush() {
        // Only the patch dispatch does anything here; unpatched, the call returns without sending
        // an event.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1420276384")) {
            surgeon.surgeon$dispatch("1420276384", new Object[]{this});
        }
    }
}
