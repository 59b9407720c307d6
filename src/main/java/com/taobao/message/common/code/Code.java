package com.taobao.message.common.code;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The code of a conversation, message or node: the server's id and, for what the client made
 * before the server named it, the client's id. Two codes are equal when both ids are.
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
        return TextUtils.equals(id, other.id) && TextUtils.equals(clientId, other.clientId);
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (clientId == null ? 0 : clientId.hashCode());
    }

    @Override
    public String toString() {
        return "Code{id='" + id + "', clientId='" + clientId + "'}";
    }
}
