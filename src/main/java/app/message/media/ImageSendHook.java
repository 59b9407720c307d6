/*
 * Uploads each message's local image before the batch is sent remotely, blocking the sending
 * thread until the upload callback releases an InitGate or a wait of 30 ends. On success the
 * uploaded URL is written into the message's templateData JSON under the key the uploader reports,
 * and upload time and file size go into the statistics map. If any upload fails to complete, the
 * remaining messages are not processed and null is returned in place of the list. The other two
 * hooks return their list unchanged.
 */
package app.message.media;

import app.chat.InitGate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.theme2.ServiceRegistry;
import app.theme2.UploadService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import chat.settings.ImTrackerKt;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Image send hook.
 */
public class ImageSendHook implements ISendMessageHook<List<MessageDO>, CallContext> {

    /**
     * Holder that the callback writes and the waiting thread reads; volatile so a write made on
     * the callback's thread is visible once the wait returns.
     */
    public static class UploadResult2{
        public volatile boolean uploaded;

        public UploadResult2(boolean uploaded){
            this.uploaded = uploaded;
        }
    }

    /**
     * Hook before send remote list.
     *
     * @param list        the list
     * @param callContext the call context
     * @param map         the send statistics
     * @return the list
     */
    @Override
    public List<MessageDO> hookBeforeSendRemote(@NonNull List<MessageDO> list, @NonNull CallContext callContext, Map<String, Object> map) {
        //图片消息需要先将图片上传。
        for (final MessageDO message : list) {
            String imgLocalUrl = getLocalUrl(message);
            // getLocalUrl yields the text "null" when localData has no localUrl entry, because
            // String.valueOf of a null Object gives that string, and it yields null if reading
            // localData throws; both cases mean no image to upload.
            if (TextUtils.isEmpty(imgLocalUrl) || "null".equals(imgLocalUrl)) {
                continue;
            }
            final UploadResult2 result = new UploadResult2(false);
            final InitGate gate = new InitGate();
            long uploadStart = MsgKitTimeUtil.getCurrentTimeStamp();
            // The callback may arrive on another thread, which is why a fresh gate and result
            // holder are built for each message before the call.
            ServiceRegistry.getInstance().getService(UploadService.class).uploadImage(imgLocalUrl, new UploadService.UploadCallback() {
                @Override
                public void onSuccess(String key, String uploadUrl, Object param) {
                    // If the gate is already marked ready, this callback is treated as late and
                    // reported as a timeout instead of touching the message.
                    if (!gate.isNotReady()) {
                        onUploadTimeout();
                        return;
                    }
                    // An empty URL is routed to onError, which marks the gate so the waiting
                    // thread is released with uploaded still false.
                    if (TextUtils.isEmpty(uploadUrl)) {
                        onError("-1", "invalid url", param);
                        return;
                    }
                    //上传成功
                    try {
                        //消息传递的是remote data，将图片上传后的链接直接替换该数据,key在这里的含义是在json里面的key
                        JSONObject data = JSON.parseObject(message.templateData);
                        // For example, templateData {"a":1} with key "url" becomes
                        // {"a":1,"url":uploadUrl}; uploaded is set before markReady so the waiter
                        // sees true when released.
                        data.put(key, uploadUrl);
                        message.templateData = JSON.toJSONString(data);
                        result.uploaded = true;
                        gate.markReady();
                        ImTrackerKt.trackUploadPhotoSuccess(uploadUrl);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess("Page_IM_detail_send_image", "uploadFile");
                    } catch (Exception e) {
                        // JSON parse or write failures are reported through onError, which
                        // releases the waiter unless the gate was already marked.
                        onError("-1", e.getMessage(), param);
                    }
                }

                // Records a timeout failure with code "-2" in both the tracker and the monitor.
                public void onUploadTimeout() {
                    ImTrackerKt.trackSendPhotoError("-2", "upload timeout");
                    ConfigManager.getInstance().getMonitorAdapter().commitFail("Page_IM_detail_send_image", "uploadFile", "-2", "upload timeout");
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object param) {
                    // A second or late error after the gate was marked is reported as a timeout
                    // rather than as this error.
                    if (!gate.isNotReady()) {
                        onUploadTimeout();
                        return;
                    }
                    gate.markReady();
                    ImTrackerKt.trackSendPhotoError(errorCode, errorMessage);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail("Page_IM_detail_send_image", "uploadFile", errorCode, errorMessage);
                }
            });
            // Blocks here until markReady is called or the wait ends, whichever comes first.
            gate.awaitReady(30L);
            if (!result.uploaded) {
                // One failed image drops the whole batch, so later messages in the list are
                // neither uploaded nor sent.
                list = null;
                break;
            } else {
                // These keys are overwritten per message, so with several images the map holds the
                // values of the last one uploaded.
                map.put("uploadTime", TimeStamp.getCurrentTimeStamp() - uploadStart);
                //unit b
                try {
                    // File.length returns 0 when the path does not exist, so a missing file
                    // records size 0 rather than throwing.
                    map.put("uploadSize", new File(imgLocalUrl).length());
                } catch (Exception exception) {
                    //ignored
                }
            }
        }

        return list;
    }

    /**
     * Reads the localUrl entry from localData; any exception is logged and null is returned.
     */
    public final String getLocalUrl(@NonNull MessageDO messageDO) {
        String localPath = null;
        try {
            localPath = String.valueOf(messageDO.localData.get("localUrl"));
        } catch (Exception e) {
            MessageLog.e("SendImageMessageHook", e);
        }
        return localPath;
    }

    /**
     * Pass-through: nothing is changed before the local save.
     */
    @Override
    public List<MessageDO> hookBeforeSaveToLocalDB(@NonNull List<MessageDO> list, @NonNull CallContext callContext, Map<String, Object> map) {
        return list;
    }

    /**
     * Pass-through: remote data updates are not altered.
     */
    @Override
    public List<MessageDO> hookBeforeUpdateRemoteData(@NonNull List<MessageDO> list, @NonNull CallContext callContext, Map<String, Object> map) {
        return list;
    }
}
