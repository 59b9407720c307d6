/*
 * Contract for an object that tracks a page's visibility across the three VisibleState values,
 * with methods to register, notify through state changes, and clear callbacks.
 */
package com.alibaba.aliexpress.masonry.track.visibility;

import androidx.annotation.NonNull;

public interface VisibilityLifecycle {

     void addListener(@NonNull VisibilityCallback visibilityCallback);

    /**
     * 获取 VisibleState
     *
     * @return VisibleState
     */
    VisibilityLifecycle.VisibleState getVisibleState();
    public void setVisible();
    public void setInvisible();
    public void clearListeners();
    public static enum VisibleState {

        INITIALIZED, VISIBLE, INVISIBLE;
    }
}
