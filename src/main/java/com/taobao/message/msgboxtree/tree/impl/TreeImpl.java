/*
 * Keeps the message tree as a map from node code to node, guarded by a read-write lock. build
 * installs a root config node and resets the map, and addNode inserts single nodes. On a miss,
 * getNode asks the session data source for the code and caches any sessions it returns as nodes.
 */
package com.taobao.message.msgboxtree.tree.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TreeImpl implements Tree {
    private static final String TAG = "TreeImpl";
    private Map<Code,Node> mNodeMap;
    private Node mRootNode;
    /**
     * Reads share this lock, while build, addNode and the cache fill in getNode hold it
     * exclusively.
     */
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private SessionDatasource sessionDatasource = null;
    private String identifier;

    public TreeImpl(String identifier){
        initData();
        this.identifier = identifier;
        sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
    }

    private void initData(){
        if (mNodeMap == null){
            mNodeMap = new HashMap<>(8);
        }else {
            // A rebuild empties the map, dropping every node, including those cached by getNode.
            mNodeMap.clear();
        }
    }

    @Override
    public void addNode(Node node) {
        lockWrite();
        try {
            if (node == null && Env.isDebug()){
                throw new IllegalArgumentException("Contains an empty node. Build Tree Error.");
            }
            addNodeImpl(node);
        }finally {
            unlockWrite();
        }
    }

    @Override
    public void build(NodeConfig node) {
        lockWrite();
        try {
            this.mRootNode = node;
            initData();
            addNodeImpl(mRootNode);
            if (mRootNode == null && Env.isDebug()){
                throw new IllegalArgumentException("The root node has not been found");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            unlockWrite();
        }
    }

    @Override
    public Node getNode(Code nodeCode) {
        lockRead();
        // Id "12" is rewritten to the IM node id, keeping the client id, so both ids resolve to
        // the same node.
        if (TextUtils.equals("12", nodeCode.getId())){
            nodeCode = new Code(NodeConstant.IM_NODE_CODE.getId(), nodeCode.getClientId());
        }
        try {
            Node node = mNodeMap.get(nodeCode);
            if (node != null){
                return node;
            }else {
                List<Code> codeList = new ArrayList<>();
                codeList.add(nodeCode);
                // On a miss, the data source is queried with a one-item code list and a call
                // context for this tree's identifier.
                List<SessionModel> sessionModelList = sessionDatasource.getSessionsWithCodeList(codeList, CallContext.obtain(identifier));
                if (sessionModelList != null && sessionModelList.size() > 0){
                    // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released
                    // before the write lock is taken.
                    unlockRead();
                    lockWrite();
                    try {
                        for (SessionModel sessionModel : sessionModelList){
                            addNodeImpl(sessionModel);
                        }
                    }finally {
                        // Taking the read lock before releasing the write lock downgrades it, so
                        // the final read and the unlock in finally still run under a held read
                        // lock.
                        lockRead();
                        unlockWrite();
                    }
                }
            }

            // The map is read again after the fill; the result stays null when the data source
            // returned nothing for this code.
            return mNodeMap.get(nodeCode);
        }finally {
            unlockRead();
        }
    }

    @Override
    public Node getRootNode() {
        lockRead();
        try {
            return mRootNode;
        }finally {
            unlockRead();
        }
    }

    private void addNodeImpl(@NonNull Node node){
        mNodeMap.put(node.getNodeCode(), node);
    }

    private boolean checkNode(@NonNull Node node){
        return !mNodeMap.containsKey(node.getNodeCode());
    }

    private void lockRead(){
        this.mReadWriteLock.readLock().lock();
    }
    private void lockWrite(){
        this.mReadWriteLock.writeLock().lock();
    }

    private void unlockRead(){
        this.mReadWriteLock.readLock().unlock();
    }

    private void unlockWrite(){
        this.mReadWriteLock.writeLock().unlock();
    }

    @Override
    public NodeConfig getNodeConfig() {
        return (NodeConfig) mRootNode;
    }
}
