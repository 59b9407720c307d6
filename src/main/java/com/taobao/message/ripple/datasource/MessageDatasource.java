/*
 * Contract for storing, querying, updating and sending the messages of a session. Most operations
 * have a synchronous form that returns the result and an asynchronous form that reports through a
 * GetResultListener. Every method takes a CallContext. Because it extends EventChannelSupport,
 * MessagePushReceiver can post new-message events to it. RippleManager registers
 * MessageDatasourceImpl as the implementation for each identifier.
 */
package com.taobao.message.ripple.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.List;
import java.util.Set;

public interface MessageDatasource extends EventChannelSupport {
    /**
     * Pages through a session's messages starting from startMessage, moving in the given direction
     * and returning at most limit items.
     */
    MessageQueryResult getMessages(Code sessionCode, MessageModel startMessage, DirectionEnum direction, int limit, CallContext ctx);
    /**
     * The three addMessages overloads differ in how they report: the stored models, a success
     * flag, or a listener callback, and two of them also take a mergeTask flag.
     */
    List<MessageModel> addMessages(List<MessageModel> messageModels, int addType, CallContext ctx);
    void getMessages(Code sessionCode, MessageModel startMessage, DirectionEnum direction, int limit, GetResultListener<MessageQueryResult,Object> listener, CallContext ctx);
    void addMessages(List<MessageModel> messageModels, boolean mergeTask, int addType, GetResultListener<List<MessageModel>,Object> listener, CallContext ctx);
    boolean deleteMessagesByCodeList(List<Code> messageCodes, CallContext ctx);
    List<MessageModel> getMessagesWithCodeList(List<Code> codes, CallContext ctx);
    void getMessagesWithCodeList(List<Code> codes, GetResultListener<List<MessageModel>,Object> listener, CallContext ctx);
    void getUnReadMessageByCode(Code sessionCode, GetResultListener<List<MessageModel>, Object> listener, CallContext ctx);
    boolean updateMessageItems(List<MessageModel> messageItems, CallContext ctx);
    boolean addMessages(List<MessageModel> messages, boolean mergeTask, int addType, CallContext ctx);
    /**
     * Applies changes described as ChangedRecoder entries, unlike updateMessageItems and
     * replaceMessages, which take whole models.
     */
    boolean updateMessages(List<ChangedRecoder> changedRecoderList, CallContext ctx);
    void updateMessages(List<ChangedRecoder> changedRecoderList, GetResultListener listener, CallContext ctx);
    boolean replaceMessages(List<MessageModel> messageItems, CallContext ctx);
    /**
     * According to its annotations, the list and context must not be null, while the listener may
     * be null.
     */
    void sendRippleMessage(@NonNull List<MessageModel> messageList, int sendType,@Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext callContext);
    public Result<Set<String>> addMessagesWithNewMessage(List<MessageModel> messages, boolean mergeTask, int addType, CallContext ctx) ;
}
