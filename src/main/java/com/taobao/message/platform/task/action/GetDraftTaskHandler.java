/*
 * Adds a localized draft label to the content property of each content node that holds a non-empty
 * local draft, and returns the list with its DataInfo; a null list is passed back as null.
 */
package com.taobao.message.platform.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.NodeListActionHandler;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.ContentNodeValueUtil;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;

import java.util.List;

public class GetDraftTaskHandler<TD> extends NodeListActionHandler<TD,List<ContentNode>>{
    @Override
    public Pair<List<ContentNode>,DataInfo> nodeListAction(Task<TD> task, ExecuteStore store, List<ContentNode> data, DataInfo dataInfo) {
        if(data != null){
            for (ContentNode node : data) {
                PropertyKey prop = new PropertyKey(1, "localDraft");
                String draft = ContentNodeValueUtil.getString(node, prop);
                if(!TextUtils.isEmpty(draft)){
                    // For a draft "see you" and the label "Draft", the value written is
                    // "[Draft]see you".
                    ContentNodeValueUtil.putValue(node, new PropertyKey(0, "content"), "[" + getDraft() +"]" + draft);
                }
            }
        }
        return new Pair<>(data, dataInfo);
    }

    /**
     * The label comes from the multi-language provider under message_draft, with Draft as the
     * fallback.
     */
    private String getDraft(){
        return ConfigManager.getInstance().getMultiLanguageProvider()
                .getString("message_draft","Draft");
    }

}
