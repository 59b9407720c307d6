// Stand-in for the scan SDK's camera manager (the maker's): it shows the preview of the camera
// that the app's camera thread (com.taobao.android.camera.CameraThread) opens, in a surface that it
// puts into the given container, and hands each frame to the preview callback. Every camera call
// runs in order on the thread's worker.
package com.taobao.taobao.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.taobao.android.camera.CameraThread;
import com.taobao.android.camera.PreviewFrameCallback;

public class CameraManager implements SurfaceHolder.Callback {
    private final CameraThread cameraThread;
    private final Context context;
    private volatile SurfaceHolder holder;

    public CameraManager(Context context) {
        this.context = context;
        this.cameraThread = new CameraThread(context);
    }

    public void setRenderContainer(FrameLayout container) {
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public Camera getCamera() {
        return cameraThread.getCamera();
    }

    public void addPreviewCallback(PreviewFrameCallback callback) {
        cameraThread.setPreviewFrameCallback(false, callback);
    }

    public void takePicture(CameraThread.PictureCallback callback) {
        cameraThread.takePicture(callback);
    }

    public void openCamera() {
        cameraThread.openCameraAsync();
    }

    /** Opens the camera of the given facing, closing the other one first. */
    public void openCamera(final boolean front) {
        cameraThread.post(new Runnable() {
            @Override
            public void run() {
                if (cameraThread.isOpened() && cameraThread.isFrontCamera() == front) {
                    return;
                }
                cameraThread.releaseCamera();
                cameraThread.setFrontCamera(front);
                showPreview();
            }
        });
    }

    public boolean isFrontCam() {
        return cameraThread.isFrontCamera();
    }

    public void startPreview() {
        cameraThread.post(new Runnable() {
            @Override
            public void run() {
                showPreview();
            }
        });
    }

    private void showPreview() {
        Camera camera = cameraThread.getCamera();
        SurfaceHolder surface = holder;
        if (camera == null || surface == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        cameraThread.stopPreviewAsync();
    }

    public void onResume() {
        startPreview();
    }

    public void onDestroy() {
        cameraThread.destroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        onPause();
    }
}
