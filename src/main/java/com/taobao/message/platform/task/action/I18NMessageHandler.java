/*
 * Localizes chat message templates as a node-list step. For each message node in the batch, it
 * looks up the template for the current language in the message body's i18n extension and writes
 * it over the body's template data. It then returns the same list and data info.
 */
package com.taobao.message.platform.task.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.NodeListActionHandler;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class I18NMessageHandler<TD> extends NodeListActionHandler<TD, List<ContentNode>> {

    private static final String I18N_KEY = "i18n";

    /**
     * Only ChatMessageBody bodies are localized; the i18n ext value must be a JSON object keyed by
     * language code.
     */
    private void i18nMessage(MessageModel messageModel) {
        if (messageModel.getBody() instanceof ChatMessageBody) {
            String templateJson = ValueUtil.getString(messageModel.getBody().getExt(), I18N_KEY);
            if (templateJson != null) {
                try {
                    JSONObject templateJsonObj = JSON.parseObject(templateJson);
                    // The current language code selects the template; a missing key or an empty
                    // template leaves the body's existing template data in place.
                    String key = I18NUtil.getCurrentLanguage().getCode();
                    if (templateJsonObj != null && templateJsonObj.containsKey(key)) {
                        String template = templateJsonObj.getString(key);
                        if (template != null && !template.isEmpty()) {
                            messageModel.getBody().setTemplateData(template);
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON is logged and the message is left unchanged, so one bad
                    // message does not stop the rest of the batch.
                    MessageLog.e("I18NMessageHandler", e);
                }
            }
        }
    }

    @Override
    public Pair<List<ContentNode>, DataInfo> nodeListAction(Task<TD> event, ExecuteStore store,
                                                            List<ContentNode> intermediateData, DataInfo dataInfo) {
        // Nodes are changed in place; a null list is passed through as is.
        if (intermediateData != null) {
            for (ContentNode contentNode : intermediateData) {
                if (contentNode.isMessageNode() && contentNode.getEntityData() instanceof MessageModel) {
                    MessageModel messageModel = (MessageModel) contentNode.getEntityData();
                    i18nMessage(messageModel);
                }
            }
        }
        return new Pair<>(intermediateData, dataInfo);
    }
}
