/*
 * Stand-in for AliNNKit (com.taobao.android.alinnkit), the on-device neural network kit that the
 * camera's pose detection runs on: an engine, not rebuilt. No model runs here.
 */
package com.taobao.android.alinnkit.core;

/** How a preview frame is mirrored before detection. */
public enum AliNNFlipType {
    FLIP_NONE, FLIP_X
}
