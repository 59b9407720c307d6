/*
 * Serializable holder for one message's fields, all public. The access key and token are read from
 * Env once, when each instance is built.
 */
package com.taobao.message.ripple.network.batchsendmessage;

import com.taobao.message.kit.util.Env;

import java.io.Serializable;
import java.util.Map;

public class SendImMessageData implements Serializable {
    public String content;
    public Map<String, String> ext;

    public String sessionId;
    public String bizUnique;
    public int templateId;
    public String accessKey = com.taobao.message.kit.util.Env.getMtopAccessKey();
    public String accessToken = Env.getMtopAccessToken();

    public static class Content {
        public String content;

    }
}
