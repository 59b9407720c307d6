package com.taobao.message.ripple.network.opensession;

/**
 * The server's answer to opening a session with a buyer: the session as server data (its header
 * and body as JSON).
 */
public class OpenSessionResponseData {

    public String session;
}
