/*
 * Scans the list once in order and answers true at the first match; a null list, a null or empty
 * id, or no match answers false.
 */
package com.taobao.message.msgboxtree.util;

import android.text.TextUtils;

import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Whether a list of nodes holds the message with a given id.
 */
public class MessageContainUtil {

    private MessageContainUtil() {
    }

    public static boolean hasMessagIdInNodeList(List<? extends Node> nodes, String messageId) {
        if (nodes == null || TextUtils.isEmpty(messageId)) {
            return false;
        }
        for (Node node : nodes) {
            // Null entries and nodes that are not MessageModel are skipped.
            if (node instanceof MessageModel && TextUtils.equals(((MessageModel) node).getMessageId(), messageId)) {
                return true;
            }
        }
        return false;
    }
}
