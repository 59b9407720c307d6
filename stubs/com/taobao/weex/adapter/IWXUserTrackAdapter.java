/*
 * Stand-in for the Weex JS runtime's user-tracking adapter (a renderer, not rebuilt): the type
 * that the plug-in platform's tracking adapter extends; no runtime calls it here.
 */
package com.taobao.weex.adapter;

public interface IWXUserTrackAdapter {
}
