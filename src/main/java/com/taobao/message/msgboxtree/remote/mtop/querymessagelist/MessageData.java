package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

/**
 * One message of the server's message list: its protocol header and its body, both as JSON.
 */
public class MessageData {

    private String header;
    private String body;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
