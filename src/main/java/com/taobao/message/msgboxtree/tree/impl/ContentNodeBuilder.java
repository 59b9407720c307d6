/*
 * Converts a list of message models into content nodes, keeping their order.
 */
package com.taobao.message.msgboxtree.tree.impl;

import androidx.annotation.Nullable;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class ContentNodeBuilder {
    private static final String TAG = "ContentNodeBuilder";

    public static List<ContentNode> assembleMessageList(@Nullable List<MessageModel> messageModels){
        // A null input gives null rather than an empty list, so callers must check.
        if (messageModels == null){
            return null;
        }
        List<ContentNode> contentNodes = new ArrayList<>();
        for (MessageModel messageModel: messageModels){
            if (messageModel != null){
                // Each model is added as it is, since a MessageModel is itself a ContentNode; for
                // example, [a, null, b] gives [a, b].
                contentNodes.add(messageModel);
            }
        }
        return contentNodes;
    }
}
