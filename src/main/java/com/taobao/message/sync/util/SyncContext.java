/*
 * Mutable, serializable carrier for one sync's identifiers (service, user, data id and push trace
 * id) together with where the data came from and what triggered it. All fields are public and
 * nullable. toString prints every field, showing unset ones as null.
 */
package com.taobao.message.sync.util;

import androidx.annotation.Nullable;

import com.taobao.message.sync.statis.pojo.ReachClientEvent;

import java.io.Serializable;

public class SyncContext implements Serializable{

    @Nullable
    public String serviceId;

    @Nullable
    public String userId;

    @Nullable
    public String dataId;

    @Nullable
    public String accsTraceId;

    @Nullable
    public ReachClientEvent.DataFrom dataFrom;

    @Nullable
    public ReachClientEvent.TriggerType triggerType;

    @Override
    public String toString() {
        return "SyncContext{" +
                "serviceId='" + serviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", dataId='" + dataId + '\'' +
                ", accsTraceId='" + accsTraceId + '\'' +
                ", dataFrom=" + dataFrom +
                ", triggerType=" + triggerType +
                '}';
    }
}
