/*
 * Stand-in for the Weex JS runtime's default user-tracking adapter, under its obfuscated name
 * (a renderer, not rebuilt): tracks nothing.
 */
package h.d.c.a.m;

import com.taobao.weex.adapter.IWXUserTrackAdapter;

public class l_2 implements IWXUserTrackAdapter {
}
