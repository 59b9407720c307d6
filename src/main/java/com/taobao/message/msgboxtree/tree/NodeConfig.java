/*
 * Holds the configuration of the tree's root node: its code, an init flag, message and session
 * sync modes, and a merge tag, all set through plain setters. As a Node it reports no parent and
 * type values of 0, and it is neither a session nor a message node.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public class NodeConfig implements Node {
    private Code nodeCode;
    private boolean needInit;
    /** pull, push_and_pull, push**/
    private int messageSyncMode;
    /** #1 nodeCode for merge tag*/
    private String mergeTag;
    /** #1 session sync mode**/
    private int SessionSyncMode;

    @Override
    public Code getNodeCode() {
        return nodeCode;
    }

    @Override
    public int getNodeType() {
        // The 0 here equals NodeConstant.INTERNAL.
        return 0;
    }

    @Override
    public Code getParentCode() {
        // There is no parent code because TreeImpl.build installs this object as the root.
        return null;
    }

    @Override
    public boolean isSessionNode(){
        return false;
    }

    @Override
    public boolean isMessageNode(){
        return false;
    }

    public void setNodeCode(Code nodeCode) {
        this.nodeCode = nodeCode;
    }

    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }
    /**
     * Any int is stored as given; nothing checks it against the SYNC_MODE constants in
     * NodeConstant.
     */
    public void setMessageSyncMode(int messageSyncMode) {
        this.messageSyncMode = messageSyncMode;
    }

    public int getMessageSyncMode() {
        return messageSyncMode;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getMergeTag() {
        return mergeTag;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    public int getSessionSyncMode() {
        return SessionSyncMode;
    }

    public void setSessionSyncMode(int sessionSyncMode) {
        SessionSyncMode = sessionSyncMode;
    }
}
