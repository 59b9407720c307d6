/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.taobao.android.pissarro.camera.base.CameraViewImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's preview, on the platform's camera (a device: the picker's own camera library is in
 * no file). Facing 0 is the back camera, 1 the front one; flash 0 is off, 1 on, 3 automatic. A
 * picture taken and each preview frame go to the callbacks; a camera that cannot be used goes to
 * the exception handler.
 */
public class CameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final CameraViewImpl mImpl = new CameraViewImpl();
    private final TextureView mTextureView;
    private CameraViewImpl.OnExceptionHandler mExceptionHandler;
    private int mFacing;
    private int mFlash;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract static class Callback {
        public void onPictureTaken(CameraView view, Bitmap bitmap) {
        }

        public void onPreviewFrame(CameraView view, byte[] data) {
        }
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void setExceptionHandler(CameraViewImpl.OnExceptionHandler handler) {
        mExceptionHandler = handler;
    }

    public CameraViewImpl getImpl() {
        return mImpl;
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        mFacing = facing;
        if (mImpl.getCamera() != null) {
            stop();
            start();
        }
    }

    public void setFlash(int flash) {
        mFlash = flash;
        applyFlash();
    }

    private void applyFlash() {
        Camera camera = mImpl.getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mFlash == 1 ? Camera.Parameters.FLASH_MODE_ON
                : mFlash == 3 ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void start() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == mFacing) {
                open(id);
                return;
            }
        }
        fail();
    }

    private void open(int id) {
        try {
            Camera camera = Camera.open(id);
            mImpl.setCamera(camera);
            applyFlash();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    for (Callback callback : new ArrayList<>(mCallbacks)) {
                        callback.onPreviewFrame(CameraView.this, data);
                    }
                }
            });
            if (mTextureView.isAvailable()) {
                startPreview(mTextureView.getSurfaceTexture());
            }
        } catch (RuntimeException e) {
            fail();
        }
    }

    private void startPreview(SurfaceTexture texture) {
        try {
            mImpl.getCamera().setPreviewTexture(texture);
            mImpl.getCamera().startPreview();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        stop();
        if (mExceptionHandler != null) {
            mExceptionHandler.onHandleException();
        }
    }

    public void stop() {
        Camera camera = mImpl.getCamera();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            mImpl.setCamera(null);
        }
    }

    public void takePicture() {
        Camera camera = mImpl.getCamera();
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPictureTaken(CameraView.this, bitmap);
                }
                camera.startPreview();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mImpl.getCamera() != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
