/*
 * Shows one chat image full-screen with pinch zoom, taking its source from the arguments that
 * newInstance stores and onCreate reads back. onViewCreated sets up the zoom range and gestures,
 * then picks a loader. A local file that exists comes first, then webImgUrl, then an http
 * imageUrl, all loaded through Phenix. Otherwise DownloadHelper fetches the image by OSS key. A
 * long press offers to save the image only when saveAllowed is set, and a single tap closes the
 * host activity. When a DownloadHelper load succeeds, resultListener passes the resulting path to
 * the listener given to setEventListener, so that listener must be set before the download
 * finishes or the path is dropped.
 */
package com.bralelix.android.seller.message.msg.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.message.event.MessageClickListener;

import app.chat.ImageSaveUtil;

import app.image.DownloadHelper;

import app.msgcenter.screen.ScreenConfig;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.view.MultiTransformImageView;
import com.bralelix.android.seller.message.msg.view.TransformGestureDetector;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.phenix.intf.Phenix;

import page.IMPage;

public class ImageDetailFragment extends Fragment implements IMPage {
    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    public MultiTransformImageView imageView;
    public String ossKey;
    public String imageUrl;
    public String localUrl;
    public int width;
    public int height;
    public MessageClickListener eventListener;
    /**
     * Starts false; the save dialog appears only if a caller sets this to true.
     */
    public boolean saveAllowed = false;
    public String webImgUrl;

    /**
     * Loads at scale 1 and catches any exception from the load, so image setup in onViewCreated
     * carries on even if this call throws.
     */
    public static void loadImage(ImageView imageView, String pictureUrl, int defaultImageRes, int failImageRes) {
        try {
            loadImageScaled(imageView, pictureUrl, defaultImageRes, failImageRes, 1F);
        } catch (Exception e) {
        }
    }

    public static void loadImageScaled(ImageView imageView, String pictureUrl, int defaultImageRes, int failImageRes, float scaleType) {

        // The size limit uses the view's current measured width and height.
        Phenix.instance().load(pictureUrl).placeholder(defaultImageRes).error(failImageRes).limitSize(imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight()).into(imageView, scaleType);
    }

    /**
     * The item argument is stored under the "imageUrl" key; each key here must match the one read
     * back in onCreate.
     */
    public static ImageDetailFragment newInstance(String ossKey, String item, String localUrl, String webImgUrl, int width, int height) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("ossKey", ossKey);
        args.putString("imageUrl", item);
        args.putString("localUrl", localUrl);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putString("webImgUrl", webImgUrl);
        f.setArguments(args);
        return f;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; missing int keys read back as 0.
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
        return inflater.inflate(ResourceIdsPrimary.fragmentImageDetail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(ResourceIds.imageDetailView);
        imageView.setTransformEnabled(true);
        // The zoom ceiling is 2.5 times the base scale, capped at 10: a base scale of 2 allows up
        // to 5, while a base of 5 gives 12.5, which is cut to 10.
        float maxScale = Math.min(imageView.getBaseScale() * 2.5f, 10.0f);
        imageView.setScaleRange(imageView.getMinScale(), maxScale);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (saveAllowed) {
                    // The dialog has a single entry, so index 0 in the click handler is the save
                    // action.
                    String[] items = new String[]{Env.getApplication().getResources().getString(ResourceIdsSecondary.saveImage)};
                    if (getActivity() != null) {
                        new AlertDialog.Builder(getActivity())
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            ImageSaveUtil.getInstance().saveImage(imageView, new ImageSaveUtil.SaveListener() {
                                                @Override
                                                public void onError() {
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    // Only a successful save closes the activity; a
                                                    // failed save leaves the viewer open.
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                })
                                .show();
                    }
                    // Both branches return false, whether or not the dialog was shown.
                    return false;
                } else {
                    return false;
                }
            }
        });
        imageView.setOnDoubleTapListener(new TransformGestureDetector.OnTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap closes the viewer, with the activity check guarding
                // against a detached fragment.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // Source priority: an existing local file wins even when the URLs are set. Then a
        // non-empty webImgUrl is used, then an imageUrl starting with "http" (which also matches
        // "https"). Anything else goes to DownloadHelper.
        if (FileUtil.isFileExists(localUrl)) {
            loadImage(imageView, localUrl, DrawableResources.imagePlaceholder, DrawableResources.imagePlaceholder);
        } else {
            if (!TextUtils.isEmpty(webImgUrl)) {
                loadImage(imageView, webImgUrl, DrawableResources.imagePlaceholder, DrawableResources.imagePlaceholder);
            } else if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                loadImage(imageView, imageUrl, DrawableResources.imagePlaceholder, DrawableResources.imagePlaceholder);
            } else {
                // A non-empty imageUrl without the http prefix is passed to the downloader
                // together with the OSS key. An empty one leaves the OSS key as the only source.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Context activityContext = getContext();
                    if(activityContext != null) {
                        // Only the DownloadHelper paths attach resultListener, so the path event
                        // is raised only for these downloads, never for Phenix loads.
                        DownloadHelper.builder(activityContext).downloadKey(ossKey).url(imageUrl).width(width).height(height).placeholder(createLoadingDrawable()).errorImage(DrawableResources.imagePlaceholder).listener(resultListener).into(imageView);
                    }
                } else {
                    Context activityContext = getContext();
                    if(activityContext != null) {
                        DownloadHelper.builder(activityContext).downloadKey(ossKey).width(width).height(height).placeholder(createLoadingDrawable()).errorImage(DrawableResources.imagePlaceholder).listener(resultListener).into(imageView);
                    }
                }
            }
        }
    }

    /**
     * Makes a grey spinner with a 3dp stroke and a 10dp radius, started before it is returned so
     * it animates while it is the placeholder. Both callers check getContext() first.
     */
    public final CircularProgressDrawable createLoadingDrawable() {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setColorSchemeColors(Color.GRAY);
        circularProgressDrawable.setStrokeWidth(ScreenConfig.dpToPx(3.0f));
        circularProgressDrawable.setCenterRadius(ScreenConfig.dpToPx(10.0f));
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    @Override
    public void setEventListener(MessageClickListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * On success, wraps the downloaded path in an Event of type "osskey2imageevent" for the event
     * listener; errors produce no event.
     */
    public GetResultListener<String, Object> resultListener = new GetResultListener<String, Object>() {
        @Override
        public void onSuccess(String path, Object o) {
            // Reads the field once into a local, so the null check and the call use the same
            // listener.
            MessageClickListener listener = eventListener;
            if (listener != null) {
                Event event = new Event<String>("osskey2imageevent", path);
                listener.onEvent2(event);
            }
        }

        @Override
        public void onError(String error, String code2, Object o2) {

        }
    };
}
