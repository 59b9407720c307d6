/*
 * Stand-in for AliNNKit (com.taobao.android.alinnkit), the on-device neural network kit that the
 * camera's pose detection runs on: an engine, not rebuilt. No model runs here.
 */
package com.taobao.android.alinnkit.posture;

/** A pose to match, as its template file's bytes. */
public class PostureMatchTemplate {

    private final byte[] data;

    public PostureMatchTemplate(byte[] data) {
        this.data = data;
    }
}
