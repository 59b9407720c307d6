/*
 * Kinds of change events: session changes, message changes (new, code only, update, delete,
 * recall, external update), plus whole session list, data source init, node, notification, batch
 * session and unread count events. The session and message groups each begin with their own
 * Invalid constant.
 */
package com.taobao.message.common.inter.service.type;

public enum EventType{
    /**
     * 无效
     */
    SessionChangedTypeInvalid,
    /**
     * 新增session
     */
    SessionChangedTypeNew,
    /**
     * 更新session
     */
    SessionChangedTypeUpdate,
    /**
     * 无效
     */
    MessageChangedTypeInvalid,
    /**
     * 新消息
     */
    MessageChangedTypeNew,
    /**
     * 新消息, 且只返回MessageCode
     */
    MessageChangedTypeNewOnlyCode,
    /**
     * SyncMsg联动更新
     */
    MessageChangedTypeUpdate,
    /**
     * 外部的更新事件
     */
    ExternalMessageChangedTypeUpdate,
    /**
     * 消息被删除
     */
    MessageChangedTypeDelete,
    /**
     * 消息被撤回
     */
    MessageChangedTypeRecall,
    /**
     * 全量session
     */
    AllSessionChangedTypeUpdate,
    /**
     * data源初始化完成
     */
    DataInitEventType,

    /**
     * service类型中间节点变化
     */
    NodeChangedTypeUpdate,

    /**
     * 通知事件
     */
    NotificationEventType,

    SessionBatchUpdate,
    /**
     * 会话未读消息数
     */
    SessionUnreadNumberUpdate
}
