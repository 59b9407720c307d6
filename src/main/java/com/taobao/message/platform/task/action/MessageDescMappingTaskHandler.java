/*
 * Sets each chat message's desc from the processResult value in its body extension. It runs as a
 * node-list step that changes the nodes in place and returns the same list and data info.
 */
package com.taobao.message.platform.task.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.NodeListActionHandler;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * 消息描述映射
 */
public class MessageDescMappingTaskHandler<TD> extends NodeListActionHandler<TD, List<ContentNode>> {

  /**
   * Wraps text as a JSON object with content and command fields, where command is always 1; for
   * "hi" the object holds content "hi" and command 1.
   */
  private String messageDescGenerate(String content) {
    Desc desc = new Desc();
    desc.content = content;
    return JSON.toJSONString(desc);
  }

  public static class Desc {
    public String content;
    public int command = 1;

    /**
     * The private constructor means only the enclosing class creates Desc instances.
     */
    private Desc() {
    }
  }

  @Override public Pair<List<ContentNode>, DataInfo> nodeListAction(Task<TD> event, ExecuteStore store,
      List<ContentNode> intermediateData, DataInfo dataInfo) {
    if (intermediateData != null) {
      for (ContentNode contentNode : intermediateData) {
        // Only message nodes whose entity is a MessageModel with a ChatMessageBody are considered.
        if (contentNode.isMessageNode() && contentNode.getEntityData() != null && contentNode.getEntityData()instanceof MessageModel) {
          MessageModel messageModel = (MessageModel) contentNode.getEntityData();
          if (messageModel.getBody() != null && messageModel.getBody() instanceof ChatMessageBody) {
            ChatMessageBody chatMessageBody = messageModel.getBody();
            String processResult = ValueUtil.getString(chatMessageBody.getExt(), "processResult");
            // An empty or missing processResult leaves the existing desc as it is.
            if (!TextUtils.isEmpty(processResult)) {
              messageModel.setDesc(processResult);
            }
          }
        }
      }
    }
    return new Pair<>(intermediateData, dataInfo);
  }
}
