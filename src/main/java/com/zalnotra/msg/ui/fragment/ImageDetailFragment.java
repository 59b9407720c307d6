/*
 * Shows one chat image full-screen with pinch zoom. newInstance packs the image source and size
 * into the arguments, onCreate reads them back, and onViewCreated sets up gestures and picks a
 * load source. The sources are tried in order: an existing local file, a web URL, an http image
 * URL, and otherwise an AusManager binding driven by the oss key. A long press can offer a save
 * dialog when saving is enabled, and a single tap closes the host activity. When AusManager
 * resolves a remote URL, the URL is forwarded as an EVENT_NAME event to the listener given through
 * setEventListener.
 */
package com.zalnotra.msg.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import base.im.app.core.R;

import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.zalnotra.msg.ui.view.MultiTransformImageView;
import com.zalnotra.msg.ui.view.MultiTransformImgPositionController;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.opensdk.aus.AusManager;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.phenix.intf.Phenix;

public class ImageDetailFragment extends Fragment implements IEventHandler {

    private String ossKey;
    private String imageUrl;
    private String localUrl;
    private String webImgUrl;

    private int width;

    private int height;

    private boolean canSaveImage = false;

    private MultiTransformImageView detailImage;

    private EventListener eventListener;

    public static final String EVENT_NAME = "osskey2imageevent";

    /**
     * Loads at scale 1 and swallows any exception, so a failed load leaves the view as it was
     * instead of crashing the caller.
     */
    public static void loadImage(ImageView view,String url,int placeholder , int error){
        try {
            loadImageScaled(view, url, placeholder, error, 1);
        }catch(Exception ex){ }
    }

    /**
     * The decode size is capped to the view's measured size as read at call time, so a call made
     * before layout passes whatever the view has measured so far (0 if it has not been measured).
     */
    public static void loadImageScaled(ImageView view,String url,int placeholder , int error,float scaleType){
        Phenix.instance()
                .load(url)
                .placeholder(placeholder) // 显示占位图
                .error(error) // 如发现上面的url确实不是有效的图片地址，则显示这个图片作为错误的提示
                .limitSize(view, view.getMeasuredWidth(),view.getMeasuredHeight())
                .into(view,scaleType);
    }

    /**
     * Resolves the drawable against the application's resources and theme, not the fragment's
     * context, so it works even when the fragment is detached; the result may be null.
     */
    @Nullable
    private Drawable loadDrawable(int drawId) {
        return ResourcesCompat.getDrawable(Env.getApplication().getResources(),
                drawId, Env.getApplication().getTheme());
    }

    /**
     * A grey spinner with a 3 dp stroke and a 10 dp radius, used as the AusManager placeholder.
     * start() is called here because the drawable only animates once started, and getContext()
     * requires the fragment to be attached.
     */
    private CircularProgressDrawable createLoadingDrawable() {
        CircularProgressDrawable dr = new CircularProgressDrawable(getContext());
        dr.setColorSchemeColors(0xff888888);
        dr.setStrokeWidth(DisplayUtil.dip2px(3));
        dr.setCenterRadius(DisplayUtil.dip2px(10));
        dr.start();
        return dr;
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; the keys must match the ones
     * read back in onCreate.
     */
    public static ImageDetailFragment newInstance(String ossKey, String imageUrl, String localUrl, String webImgUrl, int width, int height) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("ossKey", ossKey);
        args.putString("imageUrl", imageUrl);
        args.putString("localUrl", localUrl);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putString("webImgUrl",webImgUrl);
        f.setArguments(args);
        return f;
    }

    /**
     * Null until onViewCreated has run.
     */
    public ImageView getImageView() {
        return detailImage;
    }

    /**
     * The flag is read when the long press happens, so it can be changed after the view exists.
     */
    public void setCanSaveImage(boolean canSaveImage) {
        this.canSaveImage = canSaveImage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments, getArguments() is
        // null and this throws. Missing int keys read back as 0.
        ossKey = getArguments().getString("ossKey");
        imageUrl = getArguments().getString("imageUrl");
        localUrl = getArguments().getString("localUrl");
        webImgUrl = getArguments().getString("webImgUrl");
        width = getArguments().getInt("width");
        height = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detailImage = view.findViewById(R.id.image_detail_img);
        ///设置图片支持缩放
        detailImage.setTransformEnabled(true);
        //缩放最大倍数
        float maxScale = Math.min(detailImage.maxZoomScale() * 2.5f, 10f);
        detailImage.setZoomLimit(detailImage.minZoomScale(), maxScale);

        // Returns false, so the long press is not reported as consumed. The dialog needs an
        // attached activity, and only its single item, index 0, triggers a save. A successful save
        // closes the activity, and a failed save is silently ignored.
        detailImage.setOnLongClickListener(v -> {
            if (canSaveImage) {
                String[] items = new String[]{Env.getApplication().getResources().getString(R.string.lazada_im_btn_saveimage)};
                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity()).setItems(items, (dialog, which) -> {
                        if (which == 0) {
                            ImageSaveUtil.getInstance().saveImage(detailImage, new ImageSaveUtil.ImageSaveListener() {
                                @Override
                                public void onSuccess() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }

                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                    }).show();
                }
            }
            return false;
        });

        // Double taps are left to the view's own handling; only a confirmed single tap acts,
        // closing the viewer.
        detailImage.setOnDoubleTapListener(new MultiTransformImgPositionController.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return false;
            }
        });

        // The first source that qualifies wins; for example, when the local file exists, webImgUrl
        // and imageUrl are ignored even if they are set.
        if (FileUtil.isFileExists(localUrl)) {
            loadImage(detailImage, localUrl, R.drawable.default_icon, R.drawable.default_icon);
        } else if(!TextUtils.isEmpty(webImgUrl)){
            loadImage(detailImage, webImgUrl, R.drawable.default_icon, R.drawable.default_icon);
        }  else if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            loadImage(detailImage, imageUrl, R.drawable.default_icon, R.drawable.default_icon);
        }  else if(!TextUtils.isEmpty(imageUrl)) {
            // A non-http imageUrl is handed to AusManager together with the oss key; the spinner
            // shows until the load resolves, and the default icon appears on error.
            AusManager.createImageBindBuilder()
                    .ossKey(ossKey)
                    .url(imageUrl)
                    .width(width)
                    .height(height)
                    .placeholder(createLoadingDrawable())
                    .errorRes(R.drawable.default_icon)
                    .remoteUrlListener(urlResultListener)
                    .bind(detailImage);
        } else {
            // With no imageUrl at all, the image is resolved from the oss key and size alone.
            AusManager.createImageBindBuilder()
                    .ossKey(ossKey)
                    .width(width)
                    .height(height)
                    .placeholder(createLoadingDrawable())
                    .errorRes(R.drawable.default_icon)
                    .remoteUrlListener(urlResultListener)
                    .bind(detailImage);
        }
    }

    /**
     * Copies eventListener into a local so the null check and the call see the same value. On
     * success, the resolved string becomes the payload of an EVENT_NAME event; errors are dropped.
     */
    private GetResultListener<String, Object> urlResultListener = new GetResultListener<String, Object>() {
        @Override
        public void onSuccess(String s, Object o) {
            EventListener listener = eventListener;
            if (listener != null) {
                Event e = new Event<>(EVENT_NAME, s);
                listener.onEvent(e);
            }
        }

        @Override
        public void onError(String s, String s2, Object o) {

        }
    };

    @Override
    public void setEventListener(EventListener eventListener1) {
        this.eventListener = eventListener1;
    }
}
