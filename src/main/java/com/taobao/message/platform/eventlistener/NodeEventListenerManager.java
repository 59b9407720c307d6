/*
 * Keeps a list of listener registrations, each tying a listener to a node code and an observation
 * mode. It delivers posted events by node code. Only registrations in MODE_ONLY_CURRENT_NODE
 * receive events from postEvent. Registrations in MODE_VISIBLE_CHILD_TREE are stored, but
 * postEvent skips them. Adding, posting and removing all hold the instance lock.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;
import java.util.List;

/**
 * node节点管理器
 *
 */

public final class NodeEventListenerManager implements NodeEventChannelSupport {
    private List<EventListenerInfo> mEventListenerInfoList;
    private Tree mTree;

    public NodeEventListenerManager(Tree tree){
        mEventListenerInfoList=new ArrayList<>();
        mTree=tree;
    }
    //观察模式有2种：只观察当前节点的事件；观察当前节点以及可见子树的事件
    public static final int MODE_ONLY_CURRENT_NODE = 2;
    public static final int MODE_VISIBLE_CHILD_TREE = 1;

    public static class EventListenerInfo{
        public  Code nodeCode;
        public int mode;
        public EventListener eventListener;
        public EventListenerInfo(Code nodeCode,int mode,EventListener eventListener){
            this.nodeCode=nodeCode;
            this.mode=mode;
            this.eventListener=eventListener;
        }
    }

    @Override
    public void addEventListener(Code nodeCode, int mode, EventListener eventListener) {
        synchronized (this){
            EventListenerInfo eventListenerInfo=new EventListenerInfo(nodeCode,mode,eventListener);
            mEventListenerInfoList.add(eventListenerInfo);
        }

    }

    //只分发给观察当前节点的监听者
    @Override
    public void postEvent(Code nodeCode, Event event) {
        synchronized (this){
            // Iterates over a copy, so a listener that adds or removes registrations inside
            // onEvent does not disturb the loop. Listeners run on the posting thread while the
            // manager's lock is held.
            for (EventListenerInfo eventListenerInfo : new ArrayList<>(mEventListenerInfoList)) {
                if(eventListenerInfo.mode==MODE_ONLY_CURRENT_NODE&&eventListenerInfo.nodeCode.equals(nodeCode)){
                    eventListenerInfo.eventListener.onEvent(event);
                }
            }
        }
    }

    @Override
    public void removeEventListener(Code code, EventListener eventListener) {
        synchronized (this){
            // Only the first registration that has both the same listener instance and an equal
            // node code is removed. A pair registered twice needs two calls. The mode is not
            // compared.
            for(int i=0;i<mEventListenerInfoList.size();i++){
                EventListenerInfo eventListenerInfo=mEventListenerInfoList.get(i);
                if(eventListenerInfo.eventListener==eventListener&&eventListenerInfo.nodeCode.equals(code)){
                    mEventListenerInfoList.remove(i);
                    break;
                }
            }
        }

    }
}
