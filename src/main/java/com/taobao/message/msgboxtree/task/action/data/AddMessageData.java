package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * The messages that an add-message task puts into the tree, with where they come from (its type).
 */
public class AddMessageData {

    private int type;
    private List<MessageModel> messages;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }
}
