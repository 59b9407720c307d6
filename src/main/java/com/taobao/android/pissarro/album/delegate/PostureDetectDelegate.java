/*
 * Coordinates posture-guided camera capture around a background HandlerThread, a countdown view
 * and a mask overlay, all created in the constructor. The host drives it through lifecycle calls.
 * onPrepare loads the posture net asynchronously, and onReady installs a posture's template and
 * mask image and enables frame forwarding. onPreviewFrame then queues frames to the background
 * handler, which passes them to doDetectPostrue. onPause drops queued work and onDestory releases
 * the net and stops the thread. When the countdown finishes, the registered callback receives
 * onDetectSuccess.
 */
package com.taobao.android.pissarro.album.delegate;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.core.AliNNRotateType;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNPostureNet;
import com.taobao.android.alinnkit.posture.PostureMatchTemplate;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.album.view.CountDownView;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class PostureDetectDelegate implements Handler.Callback, CountDownView.Callback {
    public static final int DETECT_POSE_WHAT = 101;

    private Context mContext;
    private AliNNFlipType mAliNNFlipType;
    private AliNNRotateType mAliNNRotateType;
    /**
     * Started in the constructor; its looper backs mBackgroundHandler, so frame messages are
     * handled off the main thread until onDestory quits it.
     */
    private HandlerThread mHandlerThread = new HandlerThread("detectPosture", 1);
    private Handler mBackgroundHandler = null;
    private Camera.Size mPreviewSize;
    /**
     * Cleared in onResume and read in doDetectPostrue.
     */
    private AtomicBoolean mIsFindBestPosture = new AtomicBoolean(false);
    private AliNNPostureNet mAliNNPostureNet;
    private OnPostureDelegateCallback mCallback;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates onPreviewFrame; set only by onReady when the posture has a template, and cleared by
     * onReady and onDismiss.
     */
    private AtomicBoolean mPostureDetectReady = new AtomicBoolean(false);
    /**
     * Holds at most one template, because onReady clears it before adding.
     */
    private Vector<PostureMatchTemplate> mMatchTemplates = new Vector<>();
    private View mMaskLayerView;
    private FrameLayout mRootView;
    /**
     * Package-private so CountDownStarter can start it directly.
     */
    CountDownView mCountDownView;

    public interface OnPostureDelegateCallback {
        void onDetectSuccess();
    }

    public PostureDetectDelegate(Context context) {
        mContext = context;
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper(), this);
        // Inflated without a parent; layout params are supplied later by setRootView and
        // setMaskLayer.
        mCountDownView = (CountDownView) LayoutInflater.from(context).inflate(
                R.layout.pissarro_camera_countdown, null);
        mMaskLayerView = LayoutInflater.from(context).inflate(R.layout.pissarro_camera_mask_layer, null);
    }

    private void doDetectPostrue(Message message) {
        if (mAliNNPostureNet != null && mIsFindBestPosture.get()) {
        }
    }

    private void errorHint() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext, mContext.getString(R.string.piossrro_posture_error));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DETECT_POSE_WHAT:
                doDetectPostrue(msg);
                break;
        }
        return true;
    }

    /**
     * HandlerThread.quit discards any queued frames; frames sent afterwards are never processed.
     */
    public void onDestory() {
        if (mAliNNPostureNet != null) mAliNNPostureNet.release();
        mHandlerThread.quit();
    }

    /**
     * Stops frame forwarding and hides the mask but keeps the stored template.
     */
    public void onDismiss() {
        mPostureDetectReady.set(false);
        mMaskLayerView.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        if (mCallback != null) mCallback.onDetectSuccess();
    }

    /**
     * A null token removes every pending frame message and runnable, while the thread itself keeps
     * running.
     */
    public void onPause() {
        mBackgroundHandler.removeCallbacksAndMessages(null);
    }

    public void onPrepare() {
        // Does nothing once a net is loaded; on success the listener stores the net for detection.
        if (mAliNNPostureNet != null) return;
        AliNNPostureNet.prepareNet(mContext, AliNNForwardType.FORWARD_AUTO, new NetPreparedListener<AliNNPostureNet>() {
            public void onFailed(Throwable e) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.piossrro_posture_init_error));
            }

            @Override
            public void onSucceeded(AliNNPostureNet net) {
                mAliNNPostureNet = net;
            }

            public void onProgressUpdate(int i) {

            }
        });
    }

    /**
     * Size, flip and rotation are recorded even while not ready, so they are current when
     * detection begins; the frame array travels as the message object.
     */
    public void onPreviewFrame(byte[] data, Camera.Size previewSize, AliNNFlipType aliNNFlipType, AliNNRotateType aliNNRotateType) {
        mPreviewSize = previewSize;
        mAliNNFlipType = aliNNFlipType;
        mAliNNRotateType = aliNNRotateType;
        if (mPostureDetectReady.get())
            mBackgroundHandler.obtainMessage(DETECT_POSE_WHAT, data).sendToTarget();
    }

    public void onReady(Posture posture) {
        mMatchTemplates.clear();
        // Reset first, so a posture without a template leaves forwarding off.
        mPostureDetectReady.set(false);
        if (posture.getTemplate() != null) {
            mMatchTemplates.add(posture.getTemplate());
            mPostureDetectReady.set(true);
        }

        final ImageView imageView = (ImageView) mMaskLayerView.findViewById(R.id.mask_layer_image);
        // Hidden until the new mask image loads; on success it fades in from alpha 0 to 1, and on
        // failure it stays hidden.
        mMaskLayerView.setVisibility(View.GONE);
        Pissarro.getImageLoader().display(posture.getMask(), null, new ImageLoaderListener() {
            @Override
            public void onFailure() {
                mMaskLayerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ImageResult result) {
                mMaskLayerView.setVisibility(View.VISIBLE);
                ViewCompat.setAlpha(mMaskLayerView, 0f);
                mMaskLayerView.animate().alpha(1f).start();
                imageView.setImageDrawable(result.getDrawable());
            }
        });
    }

    public void onResume() {
        mIsFindBestPosture.set(false);
    }

    public void setCallback(OnPostureDelegateCallback callback) {
        mCallback = callback;
    }

    /**
     * Adds the mask filling the container; a second call would fail, because a view that already
     * has a parent cannot be added again.
     */
    public void setMaskLayer(FrameLayout container) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(mMaskLayerView, layoutParams);
    }

    /**
     * Adds the countdown view centered at its own size; like setMaskLayer, it can be called only
     * once per view.
     */
    public void setRootView(FrameLayout cameraLayout) {

        mRootView = cameraLayout;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mRootView.addView(mCountDownView, layoutParams);
    }
}
