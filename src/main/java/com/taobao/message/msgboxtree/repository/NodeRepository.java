/*
 * A contract for loading conversation nodes: pulling the cloud session list from a start time in a
 * given direction, merging cloud nodes with local ones, and paging a node's content into a
 * QueryPageResult. One paging variant places the page around a given message id, and the
 * deprecated overload has no page number. Every method is marked @Nullable, so callers must handle
 * a null result.
 */
package com.taobao.message.msgboxtree.repository;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * The direction values are given only on initSessionList (1 forward, 0 backward), and handleNode
 * takes the same int.
 */
public interface NodeRepository {

    /**
     * 拉取云端会话列表
     *
     * @param startTime 拉取会话的开始时间
     * @param direction 1:向前，0：向后
     */
    @Nullable
    InitSessionResult initSessionList(long startTime, int pageSize, String viewid, int direction, String nodeId);


    /**
     * 聚合会话和本地会话数据
     */
    @Nullable
    List<ContentNode> handleNode(List<ContentNode> cloudNodeList, List<ContentNode> localNodes, int direction, CallContext callContext);

    /**
     * 会话换成消息内容
     *
     * @param fetchType 下拉加载有不同类型的值，0:默认刷新，1:按照时间点刷新
     */
    @Deprecated
    @Nullable
    QueryPageResult listNodeContent(Code key, long time, FetchType fetchType, int pageSize, CallContext callContext);

    /**
     * 带分页的处理
     */
    @Nullable
    QueryPageResult listNodeContent(Code key, long time, FetchType fetchType, int pageNum, int pageSize, CallContext callContext);

    /**
     * 查询某个节点下列表，已感知某条消息所在位置作为参考点
     */
    @Nullable
    QueryPageResult listNodeContentLocationMessageId(Code code, long time, FetchType fetchType,
                                                     int pageNum, int pageSize, String messageId, CallContext callContext);
}
