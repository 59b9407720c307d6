/*
 * Recognizes video and camera-preview views by type or by simple class name. recordClick and
 * analyze add nothing beyond the base class, so this analyzer raises no error of its own.
 */
package com.bralelix.android.aeflash.monitor.ui

import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.VideoView

class VideoViewAnalyzer: UIAnalyzerViewBase() {
    override fun isViewVisible(view: View): Boolean {
        val viewName = view.javaClass.simpleName
        // Name checks catch classes that are not subclasses of these platform types.
        return view is VideoView
                || view is SurfaceView
                || view is TextureView
                || viewName == "VideoView"
                || viewName == "TMCameraPreviewView"
                || viewName == "MediaTextureView"
    }

    override fun recordClick(view: View) {
        super.recordClick(view)
    }

    override fun analyze(): UIAnalyzerStateBase {
        return this
    }
}
