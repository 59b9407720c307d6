/*
 * A FrameLayout that shows the camera preview and reads QR and product codes from preview frames.
 * init sets up a CameraManager that renders into the inflated container, adds a frame listener,
 * then opens the camera and starts the preview. The listener decodes at most one frame every
 * SCAN_INTERVAL ms and never two at once; decoding runs on a Coordinator task. Results and
 * failures are posted to mHandler as DECODE_SUCCESS or OPEN_CAMERA_FAILURE messages, and the
 * handler calls the ICameraCallback. destroy releases the manager and drops the handler, so
 * decodes that finish later are discarded.
 */
package com.taobao.android.minicamera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.task.Coordinator;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.android.camera.CameraThread;
import com.taobao.android.camera.PreviewFrameCallback;
import com.taobao.taobao.scancode.v2.MaDecodeV2;

import java.util.concurrent.atomic.AtomicBoolean;

public class TBMiniAppCamera extends FrameLayout {
    public final static int OPEN_CAMERA_FAILURE = 0x01;
    public final static int DECODE_SUCCESS = 0x11;

    private Context mContext;
    private ICameraCallback iCameraCallback;
    private FrameLayout cameraView;
    private Camera mCamera;
    private CameraManager cameraManager;
    private Camera.Size cameraSize;
    private Rect mCameraPreviewRect;
    private Rect mViewFinderRect;
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so callbacks run
     * there. The field is volatile so background tasks see it become null after destroy.
     */
    private volatile Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA_FAILURE:
                    if( iCameraCallback != null ){
                        iCameraCallback.onStop("OPEN_CAMERA_FAILURE");
                    }
                    break;
                case DECODE_SUCCESS:
                    if( iCameraCallback != null ){
                        iCameraCallback.scanSuccess(msg.obj);
                    }
                    break;
            }
        }
    };
    /**
     * Stays false while a decode is in flight, so at most one frame is decoded at a time.
     */
    private AtomicBoolean runable = new AtomicBoolean(true);
    public final int SCAN_INTERVAL = 500;

    public void setCameraCallback(ICameraCallback iCameraCallback) {
        this.iCameraCallback = iCameraCallback;
    }

    public TBMiniAppCamera(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The preview renders into cameraView, the container found inside the inflated layout.
     */
    private void initView() {
        View.inflate(mContext, R.layout.layout_mini_camera_embed, this);
        cameraView = (FrameLayout) findViewById(R.id.mini_app_camera);

    }

    /**
     * Must run after construction and only once the camera permission is granted. Each stage that
     * fails posts its own OPEN_CAMERA_FAILURE, so a single init can cause several onStop calls.
     */
    public void init() {
        cameraManager = new CameraManager(mContext);
        cameraManager.setRenderContainer(cameraView);
        try {
            // If the camera is still null here, the frame listener fetches it again on the first
            // frame it processes.
            mCamera = cameraManager.getCamera();
            cameraManager.addPreviewCallback(new PreviewFrameCallback() {

                @Override
                public void onFrame(final byte[] bytes, final Camera camera, boolean b) {
                    // scanTime is updated before the busy check, so a frame skipped because a
                    // decode is running still starts a new interval. For example, frames at 0,
                    // 300, 600 and 900 ms only pass the time check at 0 and 600.
                    long now = System.currentTimeMillis();
                    if(now - scanTime < SCAN_INTERVAL){
                        return;
                    }
                    scanTime = now;
                    if (runable.get()) {
                        try {
                            //限制解码操作只线程在异步执行
                            runable.set(false);
                            if (mCamera == null) {
                                mCamera = cameraManager.getCamera();
                            }
                            // The preview size and both rectangles are read once, from the first
                            // frame processed, and then reused for every later frame.
                            if (cameraSize == null) {
                                //获取到camera的预览尺寸
                                cameraSize = camera.getParameters().getPreviewSize();
                            }
                            // Both rectangles come from cameraView, so the finder area is the
                            // whole preview in parent coordinates.
                            if (mCameraPreviewRect == null) {
                                //获取到扫描预览区域的宽高尺寸
                                updatePreviewRect(cameraView);
                                //获取到框取的宽高
                                updateViewFinderRect(cameraView);
                            }
                            Coordinator.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The raw frame bytes are wrapped with the camera's
                                        // current preview format and the cached size.
                                        YuvImage yuvImage = new YuvImage(bytes, camera.getParameters().getPreviewFormat(),
                                                cameraSize.width, cameraSize.height, null);
                                        // Decoding is limited to QR and product codes inside the
                                        // finder area. buildFindArea gives null when the
                                        // rectangles are missing.
                                        MaResult result = MaDecodeV2.decode(yuvImage, buildFindArea(yuvImage),
                                                new MaType[]{MaType.QR, MaType.PRODUCT});
                                        if (result != null) {
                                            String myResult = "Scan code result : " + result.toString();
                                            Message msg = new Message();
                                            msg.what = DECODE_SUCCESS;
                                            msg.obj = result.getText();
                                            // The volatile field is read once, so the null check
                                            // and the send use the same handler even if destroy
                                            // runs in between.
                                            Handler handler = mHandler;
                                            if (handler != null) {
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any decode exception is reported as OPEN_CAMERA_FAILURE.
                                        Message msg = new Message();
                                        msg.what = OPEN_CAMERA_FAILURE;
                                        Handler handler = mHandler;
                                        if (handler != null) {
                                            handler.sendMessage(msg);
                                        }
                                        e.printStackTrace();
                                    }finally {
                                        // The gate reopens on every path, so the next frame after
                                        // the interval can be decoded.
                                        runable.set(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If scheduling fails, the gate reopens here, because the task's
                            // finally block never runs.
                            Message msg = new Message();
                            msg.what = OPEN_CAMERA_FAILURE;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                            runable.set(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(msg);
        }
        cameraManager.takePicture(new CameraThread.PictureCallback() {
            @Override
            public void onPicture(byte[] bytes, Camera camera, boolean b) {

            }
        });
        // Opening and starting have separate try blocks, so a failed open still lets startPreview
        // be tried.
        try {
            cameraManager.openCamera();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(msg);
        }
        try {
            cameraManager.startPreview();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * The time of the last frame that passed the interval check. It starts at 0, so the first
     * frame always passes.
     */
    private long scanTime = 0;

    /**
     * 获取需要扫描的区域
     *
     * @param yuvImage yuvImage
     * @return Rect
     */
    private Rect buildFindArea(YuvImage yuvImage) {
        // Without the preview rectangles, the decoder gets no area to limit it.
        if (mViewFinderRect == null || mCameraPreviewRect == null) {
            return null;
        }
        Rect findArea;
        // The image and the preview are both treated as landscape, taking the longer side as the
        // width. The preview uses right and bottom as its size, which equals the real size only
        // when left and top are 0.
        int yuvImageWidth = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getWidth() : yuvImage.getHeight();
        int yuvImageHeight = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getHeight() : yuvImage.getWidth();
        int previewWidth = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.right : mCameraPreviewRect.bottom;
        int previewHeight = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.bottom : mCameraPreviewRect.right;

        float scaleWidth = yuvImageWidth / ((float) previewWidth);
        float scaleHeight = yuvImageHeight / ((float) previewHeight);

        findArea = new Rect();
        //scale finderRect to image coordinates
        findArea.left = Math.round(mViewFinderRect.top * scaleWidth);
        findArea.top = Math.round((previewHeight - mViewFinderRect.right) * scaleHeight);
        findArea.right = Math.round(mViewFinderRect.bottom * scaleWidth);
        findArea.bottom = Math.round((previewHeight - mViewFinderRect.left) * scaleHeight);
        return findArea;
    }

    /**
     * Copies the view's bounds relative to its parent, reusing the same Rect on later calls.
     */
    public void updatePreviewRect(View startView) {
        if (startView != null) {
            if (mCameraPreviewRect == null) {
                mCameraPreviewRect = new Rect();
            }
            mCameraPreviewRect.left = startView.getLeft();
            mCameraPreviewRect.top = startView.getTop();
            mCameraPreviewRect.right = startView.getRight();
            mCameraPreviewRect.bottom = startView.getBottom();
        }

    }

    /**
     * 更新完扫描区域
     */
    public void updateViewFinderRect(View view) {
        if (view != null) {
            if (mViewFinderRect == null) {
                mViewFinderRect = new Rect();
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // Parent-relative bounds are stored, in the same coordinates as the preview rect.
            mViewFinderRect.left = view.getLeft();
            mViewFinderRect.top = view.getTop();
            mViewFinderRect.right = view.getRight();
            mViewFinderRect.bottom = view.getBottom();
        }
    }

    /**
     * 切换前置和后置摄像头
     */
    public void changeFrontOrback() {
        // Reopens the camera facing the other way. Before init, or after destroy, this does
        // nothing.
        if (cameraManager != null)
            cameraManager.openCamera(!cameraManager.isFrontCam());
    }
    /**
     * 暂停相机
     * **/
    public void pause() {
        // Does nothing until init has created the manager.
        if (cameraManager != null)
            cameraManager.onPause();

    }

    public void destroy() {
        if (cameraManager != null) {
            // After the manager is cleared, pause, resume and camera switching do nothing.
            cameraManager.onDestroy();
            cameraManager = null;
        }
        if (mHandler != null) {
            // Removing queued messages stops results already posted from reaching the callback
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
    public void resume() {
        if (cameraManager != null) {
            cameraManager.onResume();
        }
    }
}
