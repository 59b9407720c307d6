/*
 * Stores per-parent, per-type paging state for node initialization in a key-value store, and lets
 * only one initialization run at a time. tryInit claims a shared flag, waiting up to a minute if
 * another caller holds it. onCompleted clears the flag and wakes waiters, so every successful
 * tryInit must be followed by onCompleted. Cursors and next-list markers are kept as strings under
 * keys formatted from the parent id and the type code's toString.
 */
package com.taobao.message.msgboxtree.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.ValueUtil;

public class InitNodePageHelper {
    private final static String KEY_INIT_NODE_CURSOR = "init_node_page_cursor_%s_%s";
    private final static String KEY_INIT_NODE_NEXTFROMSESSIONLIST = "init_node_page_nextFromSessionList_%s_%s";
    private static Object sync=new Object();
    /**
     * Shared claim flag, read and written only while holding sync; true from a successful tryInit
     * until onCompleted.
     */
    private static boolean isIniting;

    private static String getNodeCursorKey(String parentId, Code typeCode){
        return String.format(KEY_INIT_NODE_CURSOR,parentId,typeCode.toString());
    }

    private static String getNodeNextFromSessionListKey(String parentId, Code typeCode){
        return String.format(KEY_INIT_NODE_NEXTFROMSESSIONLIST,parentId,typeCode.toString());
    }

    public static void onCompleted(){
        synchronized (sync){
            isIniting = false;
            sync.notifyAll();
        }
    }

    /**
     * Returns true when it claims the flag, false when the flag is still set after the 60-second
     * wait or after an interrupted wait. The class monitor stays held during the wait, so other
     * tryInit callers queue on it. onCompleted takes only sync, so it can still clear the flag.
     */
    public static final boolean tryInit(String identifier,long cursor){
        synchronized (InitNodePageHelper.class){
            synchronized (sync){
                if(isIniting){
                    try {
                        sync.wait(60000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
                if(!isIniting){
                    isIniting = true;
                    return true;
                }
            }
            return false;
        }
    }

    public static long getInitNodeCursor(String parentId, Code typeCode){
        // Parses the string that putInitNodeCursor wrote under the same parentId/typeCode key.
        return ValueUtil.getLong(KVStore.getStringKV(getNodeCursorKey(parentId,typeCode)));
    }

    public static String getInitNodeNextFromSessionList(String parentId, Code typeCode){
        return KVStore.getStringKV(getNodeNextFromSessionListKey(parentId,typeCode));
    }

    public static void putInitNodeCursor(String parentId, Code typeCode, long cursor){
        KVStore.addStringKV(getNodeCursorKey(parentId,typeCode),String.valueOf(cursor));
    }

    public static void putInitNodeNextFromSessionList(String parentId, Code typeCode, String nextFromSessionList){
        KVStore.addStringKV(getNodeNextFromSessionListKey(parentId,typeCode),nextFromSessionList);
    }
}
