/*
 * Routes named messages between abilities. Receivers are kept in sets keyed by message name.
 * sendMessage hands a JSON body to each receiver under that name through its callback, with type
 * onReceive. Receivers flagged receive-once are dropped after one delivery. NativeReceiver runs
 * native code through the same path by turning that callback into an onReceive(JSONObject) call.
 */
package com.taobao.android.abilitykit.ability;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Ability之间消息通信中心
 */

public class AbilityMsgCenter {

    /**
     * Callback type passed on every delivery; NativeReceiver reacts only to this type and ignores
     * any other type reaching its callback.
     */
    static final String TAG_ON_RECEIVE = "onReceive";
    public static final String KEY_ACTION = "action";

    /**
     * MsgReceiver does not override equals or hashCode, so sets compare entries by identity:
     * registering the same instance twice under one name keeps one entry, while two instances
     * wrapping the same callback are both delivered to.
     */
    public static class MsgReceiver {
        public AKIAbilityCallback callback;
        public AKAbilityRuntimeContext runtimeContext;
        //仅仅接收一次消息
        public boolean receiveOnce;

        public MsgReceiver(AKIAbilityCallback callback, AKAbilityRuntimeContext runtimeContext, boolean once){
            this.callback = callback;
            this.runtimeContext = runtimeContext;
            this.receiveOnce = once;
        }
    }

    public static abstract class NativeReceiver {
        String mAction;
        MsgReceiver mMsgReceiver;

        public NativeReceiver(String action) {
            mAction = action;
            // Wraps onReceive in a MsgReceiver with no runtime context that stays registered
            // across deliveries; a result that is not a JSONObject, including a null body, arrives
            // as null.
            mMsgReceiver = new MsgReceiver(new AKIAbilityCallback() {
                @Override
                public void callback(String type, AKAbilityExecuteResult result) {
                    if(TAG_ON_RECEIVE.equals(type)){
                        JSONObject object = result.getResult() instanceof JSONObject ? ((JSONObject) result.getResult()) : null;
                        onReceive(object);
                    }
                }
            }, null, false);
        }

        /**
         * 接收到广播消息后的回调
         * @param object 消息内容
         */
        public abstract void onReceive( JSONObject object);
    }

    /**
     * Maps a message name to its receivers; a name can still map to an empty set after its last
     * receiver is removed one by one.
     */
    Map<String, HashSet<MsgReceiver>> mMap;

    public AbilityMsgCenter() {
        mMap = new HashMap<>();
    }

    /**
     * Registers the MsgReceiver the constructor created, so unregisterNativeReceiver can later
     * remove exactly that entry.
     */
    public void registerNativeReceiver(NativeReceiver nativeReceiver) {
        if (nativeReceiver.mMsgReceiver == null
                || nativeReceiver.mAction == null) {
            return;
        }
        registerReceiver(nativeReceiver.mAction, nativeReceiver.mMsgReceiver);
    }

    /**
     * 注册接收消息的通道
     *
     * @param msgName  消息名
     * @param receiver 异步回调
     */
    public void registerReceiver(String msgName, MsgReceiver receiver) {
        if (msgName == null || receiver == null) {
            return;
        }
        // The set for a name is created lazily on its first registration.
        HashSet<MsgReceiver> set = mMap.get(msgName);
        if (set == null) {
            set = new HashSet<>();
            mMap.put(msgName, set);
        }
        set.add(receiver);
    }

    /**
     * 发送消息
     * 目前同一个msgName理论上来说可以注册到多个MsgReceiver, 无论是否为同一个Ability上面
     * 那么相应地, 如果广播消息时, 会让多个MsgReceiver的AbilityCallback的回调都收到同一个消息
     *
     * @param msgName  消息名
     * @param body 消息体
     */
    public void sendMessage(String msgName, JSONObject body) {
        if(msgName == null || !mMap.containsKey(msgName)){
            return;
        }
        // Once-only receivers are collected here and removed after the loop, because removing from
        // the set while iterating it with for-each would throw ConcurrentModificationException.
        ArrayList<MsgReceiver> onceList = new ArrayList<>();
        HashSet<MsgReceiver> set = mMap.get(msgName);
        if (set == null || set.isEmpty()) {
            return;
        }
        // Delivery follows HashSet iteration order, not registration order; each receiver gets its
        // own AKAbilityFinishedResult wrapping the same body.
        for (MsgReceiver receiver : set) {
            if(receiver.receiveOnce){
                onceList.add(receiver);
            }
            receiver.callback.callback(TAG_ON_RECEIVE, new AKAbilityFinishedResult(body));
        }
        //仅仅接受一次消息的则在这里进行反注册, 无论回调是否成功均移除
        for(MsgReceiver receiver : onceList){
            set.remove(receiver);
        }
    }

    public void unregisterNativeReceiver(NativeReceiver nativeReceiver) {
        if (nativeReceiver == null
                || nativeReceiver.mAction == null
                || nativeReceiver.mMsgReceiver == null
                || mMap.get(nativeReceiver.mAction) == null) {
            return;
        }
        // Removes only this receiver; the action's set stays in the map even when it becomes
        // empty, and sendMessage then returns at its isEmpty check.
        mMap.get(nativeReceiver.mAction).remove(nativeReceiver.mMsgReceiver);
    }

    /**
     * 取消注册消息
     * @param msgName 消息名
     */
    public void unregisterReceiver(String msgName){
        if(msgName == null){
            return;
        }
        // Drops every receiver under the name at once, native ones included.
        mMap.remove(msgName);
    }

}
