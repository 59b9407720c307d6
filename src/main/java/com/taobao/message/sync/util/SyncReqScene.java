/*
 * Maps the integer source of a sync data request to a scene, and each scene exposes a lowercase
 * label string.
 */
package com.taobao.message.sync.util;

import androidx.annotation.NonNull;

import com.taobao.message.sync.network.syncdata.SyncDataRequest;

public enum SyncReqScene {

    SERVER_PUSH("sync_push"),
    CLIENT_PULL("sync_pull"),
    UNKNOWN("unknown");

    private String sceneStr;

    SyncReqScene(String s) {
        sceneStr = s;
    }

    public static @NonNull
    SyncReqScene parseFromSource(int source) {
        // An active request means the client pulled and a passive one means a server push. Any
        // other value gives UNKNOWN, so the result is never null.
        if (source == SyncDataRequest.SOURCE_VALUE_ACTIVE) {
            return SyncReqScene.CLIENT_PULL;
        }

        if (source == SyncDataRequest.SOURCE_VALUE_PASSIVE) {
            return SyncReqScene.SERVER_PUSH;
        }
        // unknown
        return SyncReqScene.UNKNOWN;
    }

    public String getSceneStr() {
        return sceneStr;
    }
}
