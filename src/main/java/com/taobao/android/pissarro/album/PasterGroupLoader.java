package com.taobao.android.pissarro.album;

import android.content.Context;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.List;

/**
 * Loads the sticker groups of the ids that the config names. They come through the host's network
 * loader (Pissarro.getNetworkLoader); with none set, as here, the listener is told that there are
 * none to load.
 */
public class PasterGroupLoader {

    private static PasterGroupLoader sInstance;

    public static synchronized PasterGroupLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PasterGroupLoader();
        }
        return sInstance;
    }

    public void start(List<String> stickerIds, OnPasterLoaderListener listener) {
        if (Pissarro.getNetworkLoader() == null) {
            listener.onLoaderFail("no sticker source");
        }
    }

    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<PasterGroup> groupList);

        void onLoaderFail(String errorMessage);
    }
}
