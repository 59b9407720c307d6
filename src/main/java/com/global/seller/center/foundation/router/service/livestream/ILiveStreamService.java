package com.global.seller.center.foundation.router.service.livestream;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The live stream module's service: plays a seller's live stream in a page's container, each stream
 * known by the id that onCreate gives.
 */
public interface ILiveStreamService {
    int onCreate(Context context, ViewGroup container);

    void fectchAndshow(int liveStreamId);

    void onResume(int liveStreamId);

    void onPause(int liveStreamId);

    void close(int liveStreamId, boolean byUser);

    String getLivestreamInfo(int liveStreamId);
}
