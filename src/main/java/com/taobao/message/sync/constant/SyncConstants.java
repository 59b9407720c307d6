/*
 * Shared constants for the sync module: the log tag, SYNC_FROM codes 0 to 7 that tell where a sync
 * request came from (MessageSyncFacade defaults to SYNC_FROM_TYPE_NORMAL), smart-heartbeat
 * settings, fetch kind codes 10 to 12 and two message-fragment event keys.
 */
package com.taobao.message.sync.constant;

public class SyncConstants {
    public static final String SYNC_TAG = "MessageSync";

    /**
     *
     * @see {@link #SYNC_FROM_TYPE_NORMAL} 普通调用
     * @see {@link #SYNC_FROM_TYPE_LOADING} valid -> loading 时候 调用
     * @see {@link #SYNC_FROM_TYPE_SMART_HEARTBEAT} 心跳同步
     */
    public static final int SYNC_FROM_TYPE_NORMAL = 0;
    public static final int SYNC_FROM_TYPE_LOADING = 1;
    public static final int SYNC_FROM_TYPE_SMART_HEARTBEAT = 2;
    public static final int SYNC_FROM_INIT_SUCCESS = 3;
    public static final int SYNC_FROM_ACCS_DATA_POOL = 4;
    public static final int SYNC_FROM_TYPE_AGOO = 5;
    public static final int SYNC_FROM_TYPE_MESSAGE_SDK_INIT = 6;
    public static final int SYNC_FROM_AFTER_CLIENT_PULL = 7;
    public static final long TIMEOUT_DEFAULT_THRESHOLD = 500;

    /**
     * The heartbeat values are written as products with 1000, giving 90000 for the initial time,
     * 30000 per step, and a range from 45000 (smallest) to 270000 (biggest).
     */
    public static final int SMART_HEARTBEAT_INIT_TIME = 90 * 1000;
    public static final int SMART_HEARTBEAT_INIT_COUNT = 3;
    public static final int SMART_HEARTBEAT_STEP = 30 * 1000;
    public static final int SMART_HEARTBEAT_BIGGEST = 270 * 1000;
    public static final int SMART_HEARTBEAT_SMALLEST = 45 * 1000;
    public static final int FETCH_SYNC = 10;
    public static final int FETCH_QUERYSESSION = 11;
    public static final int FETCH_REBASE = 12;
    public static final String MESSAGE_FRAGMENT_MSG_RECEIVING="message_fragment_msg_receiving";
    public static final String MESSAGE_FRAGMENT_MSG_LOAD_END="message_fragment_msg_load_end";
}
