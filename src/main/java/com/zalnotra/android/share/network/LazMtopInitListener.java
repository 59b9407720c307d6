package com.zalnotra.android.share.network;

/**
 * Asked to build the gateway instance when the share SDK needs it before the host has.
 */
public interface LazMtopInitListener {

    void forceInitMtop();
}
