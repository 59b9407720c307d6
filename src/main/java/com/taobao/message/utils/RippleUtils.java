/*
 * Null-tolerant accessors for the id of a Code, either given directly or reached through a
 * ConversationDO's code field.
 */
package com.taobao.message.utils;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

public class RippleUtils {

    public static String getConversationId(@Nullable ConversationDO conversationDO) {
        if (conversationDO != null) {
            Code code = conversationDO.code;
            if (code != null) {
                return code.getId();
            }
        }
        // A null conversation and a null code both return the empty string, so callers can pass
        // either without checking.
        return "";
    }

    public static String getCodeId(@Nullable Code code) {
        if (code != null) {
            return code.getId();
        }
        return "";
    }
}
