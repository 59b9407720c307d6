package com.taobao.message.platform.mtop.deletemessage;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server to delete some of the seller's messages of one conversation: the session's id and
 * the messages' ids as a JSON array.
 */
public class MtopImbaReceiverUserMessageServericeDeleteMessageRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.imba.receiver.userMessageServerice.deleteMessage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String sessionId;
    private String messageIds;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }
}
