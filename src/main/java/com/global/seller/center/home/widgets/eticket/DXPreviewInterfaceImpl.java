/*
 * When the preview activity reports its engine ready, logs the call and hands engine.m a fixed
 * long constant together with a new PreviewBindListener.
 */
package com.global.seller.center.home.widgets.eticket;

import android.util.Log;

import b.o.d.y.h0;

import com.taobao.android.preview.DXTemplatePreviewActivity;

public class DXPreviewInterfaceImpl implements DXTemplatePreviewActivity.DXPreviewInterface {
    @Override
    public void previewEngineDidInitialized(final h0 engine) {
        Log.e("PelriTo","反射调用previewEngineDidInitialized");
        engine.m(5176777946386787820L, new PreviewBindListener());
    }
}
