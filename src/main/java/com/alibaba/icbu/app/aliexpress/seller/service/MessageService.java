package com.alibaba.icbu.app.aliexpress.seller.service;

/** The older version's message types that its pages follow: the system notices and the assistants' messages. */
public class MessageService {
    /** The types, as the server's unread summary takes them: comma-separated. */
    public static String getMessageType() {
        return "message_sys_ae,message_ae_messagecenter,message_aeorder_paymentok,message_aesendgoods_remind";
    }
}
