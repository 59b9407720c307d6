/*
 * Converts conversation inboxes between their stored rows and their objects, a whole list at a
 * time in either direction; a null input list gives an empty list.
 */
package com.taobao.message.ripple.utils;

import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.segment.MixInbox;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation's inbox between its stored row (the key and the inbox as JSON) and its object.
 */
public class MixInboxUtils {

    public static List<MixInbox> listParseMixInboxModelToMixInboxDo(List<MixInboxModel> models) {
        List<MixInbox> result = new ArrayList<>();
        if (models != null) {
            for (MixInboxModel model : models) {
                // Null rows, rows without data, and data that createWithJSON turns into null are
                // all skipped, so the result can be shorter than the input.
                MixInbox mixInbox = model == null || model.getData() == null ? null : MixInbox.createWithJSON(model.getData());
                if (mixInbox != null) {
                    result.add(mixInbox);
                }
            }
        }
        return result;
    }

    public static List<MixInboxModel> listParseMixInboxDoToMixInboxModel(List<MixInbox> mixInboxes) {
        List<MixInboxModel> result = new ArrayList<>();
        if (mixInboxes != null) {
            // A single timestamp serves every row built in this call, as both its creation time
            // and its modification time.
            long now = System.currentTimeMillis();
            for (MixInbox mixInbox : mixInboxes) {
                MixInboxModel model = new MixInboxModel();
                model.setKey(mixInbox.getKey());
                model.setData(mixInbox.toJSONString());
                model.setCreateTime(now);
                model.setModifyTime(now);
                result.add(model);
            }
        }
        return result;
    }
}
