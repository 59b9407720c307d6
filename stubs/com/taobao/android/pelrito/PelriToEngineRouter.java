// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.pelrito;

public class PelriToEngineRouter extends com.taobao.android.dinamicx.PelriToEngineRouter {
    public PelriToEngineRouter(DXEngineConfig config) {
    }
}
