package com.taobao.message.kit.procotol;

import androidx.annotation.NonNull;

/**
 * Reads the body of one type of data that the server sends (a message, a session) into its model.
 */
public interface ProtocolBodyHandler<T> {

    T process(@NonNull String body);
}
