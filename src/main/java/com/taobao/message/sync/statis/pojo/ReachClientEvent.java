/*
 * Holds one reach-client statistics record: the push channel's trace and data ids, where the data
 * came from, what triggered it, the processing phase reached, a handling time, and the list of
 * reached items. The constructor is private, so instances come only from the nested Builder. Each
 * builder method writes straight into a single event object and returns the builder for chaining.
 * Each of the three enums carries the lowercase string that ReachClientUtils.onReachClient puts
 * into the tracking parameters.
 */
package com.taobao.message.sync.statis.pojo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ReachClientEvent {

    public enum DataFrom {
        // data from v4_sync push
        ACCS("accs"),
        // data from v4_sync pull
        MTOP("mtop"),
        // accs_push then mtop_pull
        ACCS_2_MTOP("accs_2_mtop"),
        ACCS_DIRECT_CLOSE("accs_direct_close");

        @NonNull
        private String typeStr;

        DataFrom(String typeStr) {
            this.typeStr = typeStr;
        }

        @NonNull
        public String getTypeStr() {
            return typeStr;
        }
    }

    public enum TriggerType {
        SERVER_SYNC_PUSH("server_sync_push"),
        /**
         * The reported string for CLIENT_SYNC_PULL is "auto_refresh", not a form of the constant's
         * name.
         */
        CLIENT_SYNC_PULL("auto_refresh"),
        //client lazy load, to mock server sync
        CLIENT_SESSION_MSG_PULL("client_session_msg_pull");

        @NonNull
        private String typeStr;

        TriggerType(String typeStr) {
            this.typeStr = typeStr;
        }

        @NonNull
        public String getTypeStr() {
            return typeStr;
        }
    }

    public enum PhaseType {
        // receive sync data,not handle it
        SYNC_CMD_RECEIVE("sync_cmd_receive"),
        // data format was parsed completely
        DETAIL_DATA_RECEIVE("detail_data_receive"),
        // data has beend inserted to db
        INSERT_DB("insert_db");

        @NonNull
        private String typeStr;

        PhaseType(String typeStr) {
            this.typeStr = typeStr;
        }

        @NonNull
        public String getTypeStr() {
            return typeStr;
        }
    }

    public static class Builder {
        /**
         * Each builder owns exactly one event, which the constructor creates eagerly.
         */
        private ReachClientEvent event = null;

        public Builder() {
            event = new ReachClientEvent();
        }

        // param builders

        public Builder accsTraceId(String accsTraceId) {
            this.event.accsTraceId = accsTraceId;
            return this;
        }

        public Builder accsDataId(String accsDataId) {
            this.event.accsDataId = accsDataId;
            return this;
        }

        public Builder dataFrom(DataFrom dataFrom) {
            this.event.dataFrom = dataFrom;
            return this;
        }

        public Builder triggerType(TriggerType triggerType) {
            this.event.triggerType = triggerType;
            return this;
        }

        public Builder phaseType(PhaseType phaseType) {
            this.event.phaseType = phaseType;
            return this;
        }

        public Builder handleTime(String handleTime) {
            this.event.handleTime = handleTime;
            return this;
        }

        public Builder addItem(ReachClientItem item) {
            // Null items are not rejected; they go into the list as they are.
            this.event.itemList.add(item);
            return this;
        }

        public Builder addItems(List<ReachClientItem> items) {
            // A null or empty list is ignored, so addAll is never called on null.
            if (items != null && !items.isEmpty()) {
                this.event.itemList.addAll(items);
            }
            return this;
        }

        // build

        public ReachClientEvent build() {
            // Returns the same event object on every call, and later builder calls keep changing
            // it, so use a fresh Builder for each event.
            return event;
        }
    }

    // fields

    private String accsTraceId;

    private String accsDataId;

    private PhaseType phaseType;

    private DataFrom dataFrom;

    private TriggerType triggerType;

    private String handleTime;

    /**
     * Starts as an empty list, so getItemList never returns null; the capacity of 20 only sizes
     * the backing array.
     */
    private List<ReachClientItem> itemList = new ArrayList<>(20);

    private ReachClientEvent() {
    }

    // getters

    @Nullable
    public String getAccsTraceId() {
        return accsTraceId;
    }

    public String getAccsDataId() {
        return accsDataId;
    }

    @Nullable
    public DataFrom getDataFrom() {
        return dataFrom;
    }

    @Nullable
    public String getHandleTime() {
        return handleTime;
    }

    @NonNull
    public List<ReachClientItem> getItemList() {
        // Returns the live list rather than a copy, so changes made by the caller alter this
        // event.
        return itemList;
    }

    @Nullable
    public PhaseType getPhaseType() {
        return phaseType;
    }

    @Nullable
    public TriggerType getTriggerType() {
        return triggerType;
    }
}
