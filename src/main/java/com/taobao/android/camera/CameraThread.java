/*
 * Runs a single android.hardware.Camera on a worker Handler and reports its lifecycle to a
 * CameraCallback on the main thread. openCamera retries opening and sets continuous focus, NV21
 * and a preview size, then queues one preview buffer and registers this object for preview frames.
 * Each frame is copied into previewBuffer and passed to the PreviewFrameCallback; takePicture
 * later hands out that last copy instead of a real capture. Most camera work happens inside
 * methods synchronized on this instance, and the *Async methods post that work to workHandler so
 * it runs in posting order. releaseCamera undoes openCamera, and destroy also stops the worker
 * thread when this class created it.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import camera.scan.support.util.DisplayOrientation;
import camera.scan.support.util.CameraOpener;
import camera.scan.support.util.SafeRunnable;

import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements Camera.PreviewCallback so that setPreviewCallback can register this object to receive
 * every preview frame.
 */
public class CameraThread implements Camera.PreviewCallback {

    public static final String TAG = "CameraWrapper";

    public Context context;

    public volatile Camera camera;

    /**
     * When true and a frame callback is set, onPreviewFrame does not re-queue the frame array, so
     * the consumer must return it through addCallbackBuffer or no more frames arrive.
     */
    public volatile boolean reuseBuffer;
    public Handler workHandler;
    public Handler mainHandler;
    public HandlerThread workerThread;
    /**
     * Sized for one NV21 frame of the current preview size, and holds a copy of the most recent
     * frame for deliverPicture.
     */
    public volatile byte[] previewBuffer;

    /**
     * These four defaults apply unless the first constructor reads a numeric override from
     * configuration.
     */
    public volatile int openRetryCount = 10;// 打开相机最多重试次数
    public volatile int openRetryInterval = 100;// 重试间隔ms
    public volatile int previewRetryCount = 10;
    public volatile int previewRetryInterval = 100;
    public volatile boolean opened = false;
    public volatile boolean frontFacing = false; // 将要打开的摄像头类型
    public volatile boolean frontCameraInUse = false; // 已经打开的摄像头类型
    public volatile boolean previewing = false;
    public CameraOpener cameraOpener = new CameraOpener();
    /**
     * True once a frame has landed in previewBuffer; it is reset whenever the buffer is
     * reallocated, so deliverPicture never returns a stale array of the wrong size.
     */
    public boolean bufferFilled = false;

    /**
     * Starts its own HandlerThread for camera work. Each override is parsed separately, so a
     * missing or non-numeric value only keeps its own default.
     */
    public CameraThread(Context context) {
        this.context = context;
        workerThread = new HandlerThread("CameraWrapperThread");
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        try {
            openRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_count", "10"));
        } catch (Exception e) {
            // ignore
        }

        try {
            openRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_interval", "100"));
        } catch (Exception e) {
            // ignore
        }

        try {
            previewRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_count", "10"));
        } catch (Exception e) {
            // ignore
        }

        try {
            previewRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_interval", "100"));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Uses the caller's handler and creates no worker thread, so workerThread stays null: destroy
     * then only queues a release and never quits the caller's looper. The retry fields keep their
     * defaults here.
     */
    public CameraThread(Context context, Handler runner) {
        this.context = context;
        this.workHandler = runner;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public void post(Runnable runnable) {
        workHandler.post(runnable);
    }

    /**
     * NV21 takes 12 bits per pixel, so 1280x720 needs 1280*720*3/2 = 1382400 bytes. The size is
     * read back from the camera, so it matches the real preview size even if setParameters failed.
     */
    private void allocatePreviewBuffer(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();
        int bufferSize = previewSize.width * previewSize.height * 3 / 2;
        if (previewBuffer == null || previewBuffer.length != bufferSize) {
            previewBuffer = new byte[bufferSize];
            bufferFilled = false;
        }
    }

    /**
     * Blocks the calling thread, sleeping between attempts while holding the monitor. retry is
     * checked after each attempt, so openRetryCount = 10 allows 11 attempts. Once every attempt
     * fails, the failure is reported on the main thread.
     */
    public synchronized void openCamera() {
        for (int retry = 0; ; retry++) {
            try {
                if (opened) {
                    Log.e("scan_camera", "openCameraInternal mOpened, return");
                    return;
                }

                // A null result counts as a failed attempt and is retried after openRetryInterval
                // ms.
                camera = cameraOpener.open(frontFacing);
                if (camera == null) {
                    try {
                        Log.e("scan_camera", "openCameraInternal open failed, sleep and try later");
                        Thread.sleep(openRetryInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Records which camera actually opened, because frontFacing can change later
                    // while frames still come from this one.
                    frontCameraInUse = frontFacing;
                    Camera.Parameters params = camera.getParameters();
                    if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    Point choosePreviewSize = choosePreviewSizeFor(camera);

                    // 预览格式NV21
                    params.setPreviewFormat(ImageFormat.NV21);
                    params.setPreviewSize(choosePreviewSize.x, choosePreviewSize.y);
                    camera.setDisplayOrientation(DisplayOrientation.getDegrees());
                    Log.e("scan_camera", "orientation:" + DisplayOrientation.getDegrees());

                    // A rejected parameter set is logged and ignored, and the open still counts as
                    // successful with the camera's existing settings.
                    try {
                        camera.setParameters(params);
                    } catch (Throwable t) {
                        Log.e("scan_camera", "setParameters error");
                    }

                    // The buffer must exist before setPreviewCallback queues it with the camera.
                    allocatePreviewBuffer(camera);
                    setPreviewCallback(this);
                    notifyOpened();
                    Log.e("scan_camera", "openCameraInternal open success !!!");
                    return;
                }

            } catch (Throwable t) {
                Log.e("scan_camera", "open camera error");
                if (camera != null) {
                    opened = false;
                    try {
                        camera.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    camera = null;
                }
            }
            if (retry >= openRetryCount) {
                break;
            }
        }

        notifyOpenFailed();
    }

    private synchronized void notifyOpenFailed() {
        opened = false;
        mainHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                if(cameraCallback != null) {
                    cameraCallback.onCameraOpenFailed();
                }
            }
        });
    }

    /**
     * The size is read on the calling thread before posting. Example: a 1280x720 preview produces
     * onCameraOpened(720, 1280), which matches the interface's height-then-width order.
     */
    private synchronized void notifyOpened() {
        opened = true;
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        final int width = previewSize.width;
        final int height = previewSize.height;
        mainHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                if (cameraCallback != null) {
                    cameraCallback.onCameraOpened(height, width);
                }
            }
        });
    }

    /**
     * With setPreviewCallbackWithBuffer, frames only arrive in queued buffers, so previewBuffer is
     * queued first. Passing null unregisters without queuing anything.
     */
    private void setPreviewCallback(Camera.PreviewCallback previewCallbackWrapper) {
        if (camera != null) {
            if (previewCallbackWrapper != null)
                camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(previewCallbackWrapper);
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        if(!opened || previewBuffer == null) {
            ;
        } else {
            if (null == data || null == camera) {
                return;
            }
            try {
                if (data != previewBuffer && previewBuffer != null) {
                    System.arraycopy(data, 0, previewBuffer, 0, previewBuffer.length);
                }

                bufferFilled = true;

                // Reads the volatile field once so the null check and the call use the same
                // callback.
                PreviewFrameCallback callback = previewFrameCallback;
                if (callback == null) {
                    camera.addCallbackBuffer(data);
                } else {
                    callback.onFrame(data, camera, frontCameraInUse);
                    if (!reuseBuffer) {
                        camera.addCallbackBuffer(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 释放资源
    public synchronized void releaseCamera() {
        opened = false;
        if (null != camera) {

            try {
                camera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }

        mainHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                if(cameraCallback != null) {
                    cameraCallback.onCameraReleased();
                }
            }
        });
    }

    /**
     * The release is queued before the thread stops. Below API 18, quit is posted behind that
     * release so it still runs. On newer versions, quitSafely first handles the messages that are
     * already due.
     */
    public void destroy() {
        releaseAsync();

        if (workerThread == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//18 is build id, means build version is 4.3
            workHandler.post(new SafeRunnable() {
                @Override
                public void execute() {
                    workerThread.quit();
                }
            });

        } else {
            workerThread.quitSafely();
        }
    }

    /**
     * The callback runs on the worker thread and gets the last copied preview frame, not a
     * full-resolution capture.
     */
    public synchronized void takePicture(PictureCallback pictureCallback) {
        workHandler.post(new TakePictureRunnable(pictureCallback));
    }

    // 停止预览
    public synchronized void stopPreview() {

        try {
            if (null == camera) {
                return;

            }
            camera.setPreviewDisplay(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFrontCamera() {
        return frontFacing;
    }

    /**
     * Toggles the facing first so that openCamera picks the other camera. The release and open
     * notifications are posted in that order.
     */
    public synchronized void switchCamera() {
        frontFacing = !frontFacing;
        releaseCamera();
        openCamera();
    }

    /**
     * Waits for the monitor, so it can block while openCamera sleeps between retries.
     */
    public boolean isOpened() {
        synchronized(CameraThread.this) {
            return opened;
        }
    }

    public void setTorch(final boolean on) {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                // "torch" and "off" are standard Camera.Parameters flash mode values.
                setFlashMode(on?"torch":"off");
            }
        });
    }

    public void openCameraAsync() {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                openCamera();
            }
        });
    }

    public void stopPreviewAsync() {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                stopPreview();
            }
        });
    }

    public void setFrontCameraAsync(final boolean front) {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                setFrontCamera(front);
            }
        });
    }

    /**
     * zoom is a fraction of the camera's maximum zoom. Values outside 0..1 are clamped in
     * setZoomInternal.
     */
    public void setZoom(final float zoom) {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                applyZoom(zoom);
            }
        });
    }

    public void switchCameraAsync() {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                switchCamera();
            }
        });
    }

    public void releaseAsync() {
        workHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                releaseCamera();
            }
        });
    }

    private synchronized void applyZoom(float percent) {
         setZoomInternal(percent, false);
    }

    /**
     * Example: maxZoom 60 with percent 0.5 gives 30, and 1.2 gives 72, clamped to 60. When zoom is
     * unsupported, getMaxZoom returns -1, the level is clamped to 0 and the method returns false.
     */
    private boolean setZoomInternal(float percent, boolean smooth) {
        if (camera == null) {
            return false;
        }

        // Works on a local copy so the camera cannot change between the checks and the calls
        // below.
        Camera camera = this.camera;
        if (null == camera) {
            return false;
        }

        int zoom = Math.round(getMaxZoom(camera) * percent);
        if (zoom > getMaxZoom(camera))
            zoom = getMaxZoom(camera);

        if (zoom < 0)
            zoom = 0;

        try {
            Camera.Parameters parameters = camera.getParameters();
            if (smooth && parameters.isSmoothZoomSupported()) {
                camera.startSmoothZoom(zoom);
                return true;
            }

            if (parameters != null && parameters.isZoomSupported()) {
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Hands out the shared previewBuffer array itself, which later frames overwrite. Before any
     * frame has arrived, the data and camera are null.
     */
    private synchronized void deliverPicture(PictureCallback pictureCallback) {
        if (bufferFilled) {
            pictureCallback.onPicture(previewBuffer, camera, frontCameraInUse);
        } else {
            pictureCallback.onPicture(null, null, frontCameraInUse);
        }
    }

    private synchronized void setFlashMode(String mode) {
        Camera camera = this.camera;
        if (camera == null) {
            return;
        }

        // These models are skipped without changing the flash.
        if (Build.MODEL.contains("G750")) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        if ( parameters == null )
            return;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if ( flashModes == null || flashModes.isEmpty() )
            return;
        // A mode the camera does not list is ignored without an error.
        if (flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }


    /**
     * 选择一个合适的previewsize
     */
    public static Point choosePreviewSize( Camera.Parameters parameters ) {
        if ( parameters == null )
            return new Point(1280, 720);

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if ( supportedPreviewSizes == null || supportedPreviewSizes.isEmpty() ) {
            return new Point(1280, 720);
        }

        int finalW = 1280;
        int finalH = 720;
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return o1.width - o2.width;
            }
        });

        boolean getCorrectSize = false;

        // 选择合适的previewsize
        for ( Camera.Size size : supportedPreviewSizes ) {
            finalW = size.width;
            finalH = size.height;
            if ( size.width >= 1280 ) {
                getCorrectSize = true;
                break;
            }
        }

        // 没有满足这条件的size
        if ( !getCorrectSize ) {
            finalW = 1280;
            finalH = 720;
        }

        // 如果高度大于720. 那么高度就设置为720.
        if ( finalH > 720 ) {
            finalH = 720;
        }

        return new Point(finalW, finalH);
    }

    private Point choosePreviewSizeFor( Camera camera ) {
        return choosePreviewSize(camera.getParameters());
    }

    /**
     * Returns -1 when parameters are missing or zoom is unsupported.
     */
    private int getMaxZoom(Camera camera) {
        int maxZoom = -1;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null && parameters.isZoomSupported()) {
            maxZoom = parameters.getMaxZoom();
        }
        return maxZoom;
    }



    public interface PictureCallback {
        public void onPicture(byte[] pictureData, Camera camera, boolean frontCamera);
    }

    public interface CameraCallback {
        void onCameraOpened(int height, int width);
        void onCameraReleased();
        void onCameraOpenFailed();
    }

    /**
     * If deliverPicture throws, the caller still gets a result, with null data and frontCamera
     * false.
     */
    private class TakePictureRunnable extends SafeRunnable {
        private final PictureCallback pictureCallback;

        public TakePictureRunnable(PictureCallback pictureCallback) {
            this.pictureCallback = pictureCallback;
        }

        @Override
        public void execute() {
            deliverPicture(pictureCallback);
        }

        @Override
        public void onError(Throwable t) {
            pictureCallback.onPicture(null, null, false);
        }
    }

    /**
     * Lets reuseBuffer consumers return frame arrays to the camera's queue. It does nothing when
     * no camera is open.
     */
    public void addCallbackBuffer(byte[] buffer) {
        try {
            if(camera == null) {
                return;
            }
            camera.addCallbackBuffer(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * openCamera returns at once while a camera is open, so a new facing only takes effect on the
     * next open after a release.
     */
    public synchronized void setFrontCamera(boolean front) {
        frontFacing = front;
        openCamera();
    }

    public Camera getCamera() {
        return camera;
    }
    public volatile PreviewFrameCallback previewFrameCallback;
    public CameraCallback cameraCallback;

    /**
     * Both fields are read by onPreviewFrame on every frame, so a change applies from the next
     * frame.
     */
    public void setPreviewFrameCallback(boolean reuse, PreviewFrameCallback previewFrameCallback) {
        this.previewFrameCallback = previewFrameCallback;
        this.reuseBuffer = reuse;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    /**
     * Runs on the worker thread without the monitor and passes the current camera, which is null
     * when none is open.
     */
    public void runSetting(final SettingRunnable sr) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                sr.makeSetting(camera);
            }
        });
    }
}
