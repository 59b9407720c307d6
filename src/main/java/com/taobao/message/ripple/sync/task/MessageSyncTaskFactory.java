/*
 * Builds sync tasks for one account identifier. createTasks parses each pushed BizModel with
 * ProtocolParser and routes message bodies to addMessage and session bodies to addSession of one
 * shared MessageAndSessionTask, returning a list that always holds exactly that one task.
 * isSupportType accepts only heads of type 1 or 12, and only while the logged-in identifier equals
 * the one given at construction.
 */
package com.taobao.message.ripple.sync.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageSyncTaskFactory implements BaseTaskFactory {

    private static final String TAG = "IM_MessageSyncTaskFactory";
    private String identifier;

    public MessageSyncTaskFactory(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public List<BaseTask> createTasks(@NonNull List<BizModel> push) {
        List<BaseTask> list = new ArrayList<>();
        MessageAndSessionTask messageAndSessionTask = new MessageAndSessionTask();
        BaseTask messageTask = messageAndSessionTask;
        // Both variables refer to the same object, so messages and sessions from one push are
        // written by a single task.
        BaseTask sessionTask = messageAndSessionTask;
        for (BizModel bizModel : push) {
            Result<ProtocolInfo> result  = ProtocolParser.process(bizModel.getBizData());
            // Items that fail to parse or whose body is neither a MessageModel nor a SessionModel
            // are skipped silently.
            if (result.isSuccess() && result.getData() != null) {
                if (result.getData().bodyEntity instanceof MessageModel) {
                    ((MessageAndSessionTask)messageTask).addMessage((MessageModel) result.getData().bodyEntity, bizModel.isFirstSync(),bizModel.isHasMore(),bizModel.getFromTaskId(),bizModel);
                } else if (result.getData().bodyEntity instanceof SessionModel) {
                    ((MessageAndSessionTask)sessionTask).addSession((SessionModel) result.getData().bodyEntity, bizModel.getFromTaskId(),bizModel.getSyncContext());
                }
            }
        }
        // The task is returned even when nothing was added; its execute then writes nothing and
        // reports completion.
        list.add(messageAndSessionTask);
        return list;
    }

    @Override
    public boolean isSupportType(int dataType, int chunkType, String bizCode, @NonNull BizModel bizModel) {
        boolean result = false;
        Result<ProtocolInfo> r  = ProtocolParser.processHead(bizModel.getBizData());
        if (r.isSuccess() && r.getData() != null) {
            // The login identifier is read on each call, so this factory stops matching once the
            // logged-in account differs from the one it was built for.
            String localId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            // header type 1: message, 12: session
            if ((r.getData().header.type == 1 || r.getData().header.type == 12) && TextUtils.equals(localId,this.identifier)) {
                result = true;
            }
        }
        return result;
    }

}
