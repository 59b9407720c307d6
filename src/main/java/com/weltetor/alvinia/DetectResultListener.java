/*
 * Callback interface that receives a whole batch of detection results at once.
 */
package com.weltetor.alvinia;

import java.util.List;

/**
 * 探测结果回调
 */
public interface DetectResultListener {
    void onResult(List<DetectResult> results);
}
