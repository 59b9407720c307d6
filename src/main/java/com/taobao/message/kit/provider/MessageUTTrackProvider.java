/*
 * Callback interface for message tracking events: send success and failure, receipts over the ACCS
 * and Agoo channels, push open and delete, and IM monitor reports with arbitrary arguments.
 */
package com.taobao.message.kit.provider;

import java.util.Map;

public interface MessageUTTrackProvider {
    void onMessageSendSuccess(String messageId, String identity, String thirdChannel, String payload, String timestamp);

    void onMessageSendFail(String messageId, String identity, String thirdChannel);

    void onMessageAccsReceive(String messageId, String arg1, String msg1, String msg2, String receiverId, String timestamp);

    void onMessageAgooReceive(String messageId, String identity, String thirdChannel, String thirdMessageId, String timestamp);

    void onOpenPush(String eventId, String identity);

    void onDeletePush();

    void onIMMonitorReport(String eventId,Map<String,String> args);
}
