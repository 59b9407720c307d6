/*
 * Updates an account's stored messages on a background task and reports the outcome to a listener.
 * The identifier given at construction picks the account's message data source. That source is
 * looked up again inside each task, not kept in a field.
 */
package com.taobao.message.platform.service.impl;

import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.List;

/**
 * The account's message service over its local message store.
 */
public class MessageServiceImpl implements BaseMessageService {

    private final String identifier;

    public MessageServiceImpl(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void updateMessageList(final List<MessageDO> messages, final GetResultListener<Boolean, Object> listener, final CallContext context) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // The lookup happens when the task runs, so a source registered after this service
                // was built is still found. If no source is registered for the identifier, the
                // update counts as failed.
                MessageDatasource datasource = DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
                // The check short-circuits, so a missing source means the messages are neither
                // converted nor written.
                boolean result = datasource != null
                        && datasource.updateMessageItems(MessageConverter.listConvertMessageDOToMessage(messages), context);
                // A null listener is allowed: the write still happens and only the report is
                // skipped.
                if (listener == null) {
                    return;
                }
                if (result) {
                    listener.onSuccess(true, context);
                } else {
                    // Both failure cases, a missing source and a write that returned false, are
                    // reported with the same code and text.
                    listener.onError("-1", "update failed", context);
                }
            }
        });
    }
}
