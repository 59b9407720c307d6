package com.taobao.message.ripple.network.sendmessage;

import java.util.List;

/**
 * The send API's answer: for each message sent (by its client id, bizUnique), whether the server
 * took it, the message id it gave it, the receiver and the server's time.
 */
public class SendIMMessageResponseData {

    public List<ResponseItem> result;

    public static class ResponseItem {
        public String bizUnique;
        public boolean success;
        public String messageId;
        public int toAccountType;
        public String toUserId;
        public Long currentTime;
    }
}
