/*
 * Listener contract for page visibility changes: a general state-change callback plus dedicated
 * visible and invisible callbacks, each given a possibly null page host.
 */
package com.alibaba.aliexpress.masonry.track.visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import page.PageHost;

public interface VisibilityCallback {

    void onVisibilityChanged(@Nullable PageHost view, @NonNull VisibilityLifecycle.VisibleState state);

    void onVisible(@Nullable PageHost view);

    void onInvisible(@Nullable PageHost view);
}
