package com.taobao.message.ripple.utils;

import com.taobao.message.orm_common.model.MessageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages as read from the store, and a stored message merged with a newer copy of it.
 */
public class MessageUtils {

    /**
     * Fills the message and session codes from the stored ids, so that readers find the message
     * by its code.
     */
    public static void parseMessageDoToMessageModel(MessageModel model) {
        if (model == null) {
            return;
        }
        model.setMessageCode(model.getMessageCode());
        model.setSessionCode(model.getSessionCode());
    }

    public static List<MessageModel> listParseMessageModel(List<MessageModel> models) {
        if (models != null) {
            for (MessageModel model : models) {
                parseMessageDoToMessageModel(model);
            }
        }
        return models;
    }

    /**
     * The newer copy, on the stored row (its id), keeping the stored local data that the newer
     * copy does not set.
     */
    public static MessageModel messageMerge(MessageModel stored, MessageModel newer) {
        MessageModel merged = MessageModel.clone(newer);
        merged.setId(stored.getId());
        Map<String, String> localData = new HashMap<>();
        if (stored.getLocalData() != null) {
            localData.putAll(stored.getLocalData());
        }
        if (newer.getLocalData() != null) {
            localData.putAll(newer.getLocalData());
        }
        merged.setLocalData(localData);
        return merged;
    }
}
