package com.taobao.message.common.code;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The code of a conversation, message or node: the server's id and, for what the client made
 * before the server named it, the client's id. Two codes are equal when their server ids are
 * (a message sent keeps its client id beside the server's, a copy read back has the server's
 * alone), or, where neither has a server id, when their client ids are.
 */
public class Code implements Serializable {

    private String id;
    private String clientId;

    public Code(String id) {
        this.id = id;
    }

    public Code(String id, String clientId) {
        this.id = id;
        this.clientId = clientId;
    }

    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * The id to show in logs: the server's id, else the client's.
     */
    public String toDisplayName() {
        return TextUtils.isEmpty(id) ? clientId : id;
    }

    public boolean isNull() {
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(clientId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Code)) {
            return false;
        }
        Code other = (Code) o;
        if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(other.id)) {
            return TextUtils.equals(id, other.id);
        }
        return TextUtils.equals(clientId, other.clientId);
    }

    @Override
    public int hashCode() {
        String key = TextUtils.isEmpty(id) ? clientId : id;
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return "Code{id='" + id + "', clientId='" + clientId + "'}";
    }
}
