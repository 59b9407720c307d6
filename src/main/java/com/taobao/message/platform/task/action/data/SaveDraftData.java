package com.taobao.message.platform.task.action.data;

import java.io.Serializable;

/** The data of a save-draft task: the text left in a conversation's input. */
public class SaveDraftData implements Serializable {
    public String draft;

    public SaveDraftData(String draft) {
        this.draft = draft;
    }
}
