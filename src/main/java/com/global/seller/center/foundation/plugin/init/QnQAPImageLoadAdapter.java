package com.global.seller.center.foundation.plugin.init;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.windmill.bundle.container.utils.BlurTool;

import h.app.common.base.foundation.support.drawable.IconFontUtils;
import h.t.a.b.d_2;
import shared.lib.app.core.middleware.common.env.AppContext;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QnQAPImageLoadAdapter implements IQAPImgLoaderAdapter {
    public Pattern localPathPattern = Pattern.compile("(http(s)?://jdylocal\\?)|(file://localpath=)");

    public Uri normalizeUri(@NonNull String uriString) {
        try {
            Matcher matcher = localPathPattern.matcher(uriString);
            if (matcher.find()) {
                uriString = matcher.replaceFirst("file://");
                uriString = Uri.decode(uriString);
            }
        } catch (Exception e) {
            QAPLogUtils.e("QnQAPImageLoadAdapter", "", e);
        }

        Uri uri = Uri.parse(uriString);
        Uri.Builder builder = uri.buildUpon();
        if (uri.isRelative()) {
            uriString = builder.scheme("http").build().toString();
        } else if (TextUtils.equals(uri.getScheme(), "qap")) {
            uriString = builder.scheme("http").build().toString();
        }
        return Uri.parse(uriString);
    }

    @Override
    public void loadIconFont(String uri, ImageListener listener) {
        try {
            listener.onImageFinish(uri, IconFontUtils.createIconFontDrawable(AppContext.getContext(),uri));
        } catch (IOException e) {
            listener.onImageFinish(null,null);
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(final String url, final ImageListener listener) {
        // An empty url or a null listener means nothing is loaded and no callback is made.
        if (!TextUtils.isEmpty(url) && null != listener) {
            if (url.startsWith("http:") || url.startsWith("https:")){
                // http(s) URLs also go to d_2; its onLoadingComplete callback delivers the bitmap
                // wrapped as a BitmapDrawable.
                d_2.g().l(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Sets the bitmap density to 480 so that the BitmapDrawable scales it
                        // against the density of the app's resources.
                        loadedImage.setDensity(480);
                        listener.onImageFinish(imageUri, new BitmapDrawable(AppContext.getContext().getResources(), loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                // Runs only for non-http urls, so the listener is called once for one url.
                try {
                    // The url text itself, as UTF-8 bytes, is the input to
                    // IconFontUtils.createFromBytes.
                    listener.onImageFinish(url, IconFontUtils.createFromBytes(AppContext.getContext(),url.getBytes("UTF-8")));
                } catch (IOException e) {
                    listener.onImageFinish(url, null);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setImage(final String uri, final ImageView imageView, final WXImageQuality quality, final WXImageStrategy strategy) {
        // A view without layout params is left untouched, and no request is started.
        if (imageView == null || imageView.getLayoutParams() == null) {
            return;
        }

        if (TextUtils.isEmpty(uri)) {
            imageView.setImageBitmap(null);
            return;
        }
        QAPApp app = null;
        // The page record found through strategy.instanceId supplies the QAPApp that is used for
        // the dev server and local-resource lookups below.
        QAPAppPageRecord pageRecord = QAPSDKManager.getInstance().getPageRecord(strategy.instanceId);
        if (pageRecord != null) {
            app = pageRecord.getQAPApp();
        }

        Uri myUri = normalizeUri(uri);

        // Only root-relative paths such as "/img/a.png" are redirected, and only when the app is
        // marked debuggable and a dev server URL is set.
        if (uri.startsWith("/")) {
            boolean appIsDebuggable = false;
            if (null != app) {
                appIsDebuggable = QAPDebugger.getInstance().checkAppIsDebuggable(app.getSpaceId(), app.getId());
            }
            if (null != app && appIsDebuggable) {
                if (!TextUtils.isEmpty(QAPDebugger.getInstance().getDevServerURL())) {
                    String devServerUrl = QAPDebugger.getInstance().getDevServerURL();
                    if (!TextUtils.isEmpty(devServerUrl)) {
                        if (devServerUrl.endsWith("/")) {
                            int index = devServerUrl.lastIndexOf("/", devServerUrl.length() - 2);
                            devServerUrl = devServerUrl.substring(0, index);
                        } else {
                            int index = devServerUrl.lastIndexOf("/");
                            devServerUrl = devServerUrl.substring(0, index);
                        }
                    }

                    myUri = normalizeUri(devServerUrl + "/h5" + uri);
                }
            }
        }

        if (app != null) {
            // A local file found for the URI replaces the network or dev-server URI.
            File file = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, myUri);
            if (file != null) {
                myUri = Uri.fromFile(file);
            }
        }

        final String finalUri = myUri.toString();
        // The view is touched only on the UI thread, with no delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null == imageView){
                    return;
                }

                Object tag = imageView.getTag();
                // Cancels the request still pending for this view, so that a reused view cannot
                // later receive the older image.
                if (tag instanceof PhenixTicket) {
                    Phenix.instance().cancel((PhenixTicket) imageView.getTag());
                }
                if (TextUtils.isEmpty(finalUri)) {
                    imageView.setImageDrawable(null);
                    return;
                }
                QAPLogUtils.d("QnQAPImageLoadAdapter", "Load [" + String.valueOf(quality) + "] image :" + finalUri);
                // Fetches the placeholder ahead of time; it is also passed as the secondary image
                // below.
                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    Phenix.instance().load(strategy.placeHolder).fetch();
                }
                WXEnvironment.isApkDebugable();

                PhenixCreator creator = Phenix.instance().load(finalUri)
                        .secondary(strategy.placeHolder)
                        .notSharedDrawable(true)
                        .addLoaderExtra("bundle_biz_code", "70");
                // Every quality except ORIGINAL, including null, is limited to the view's size.
                if (quality == null || quality != WXImageQuality.ORIGINAL) {
                    creator.limitSize(imageView);
                }
                creator.succListener(new WXSucPhenixListener(strategy, imageView, finalUri, null))
                        .failListener(new FailPhenixListener(strategy, imageView, finalUri, null));

                // The ticket kept as the tag is what the cancel step above finds on the next call
                // for this view.
                imageView.setTag(creator.fetch());
            }
        }, 0);
    }

    /**
     * Reports failure to the strategy's image listener with a false flag and a null extra, then
     * passes the event on to callback when one is set.
     */
    public static class FailPhenixListener implements IPhenixListener<FailPhenixEvent> {
        public WXImageStrategy strategy;
        public ImageView imageView;
        public String url;
        public h.d.c.c.j.a callback;


        public FailPhenixListener(WXImageStrategy strategy, ImageView imageView, String url, h.d.c.c.j.a callback) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, imageView, false, null);
            }
            if (callback != null) {
                callback.k(failPhenixEvent);
            }
            return false;
        }
    }

    /**
     * Puts the loaded drawable on the view, blurring it first when strategy.blurRadius is
     * positive, and reports only the final, non-intermediate event to the image listener.
     */
    public static class WXSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {
        public WXImageStrategy strategy;
        public ImageView imageView;
        public String url;
        public h.d.c.c.j.a callback;

        public WXSucPhenixListener(WXImageStrategy strategy, ImageView imageView, String url, h.d.c.c.j.a callback) {
            this.strategy = strategy;
            this.imageView = imageView;
            this.url = url;
            this.callback = callback;
        }

        /**
         * Used by the anonymous blur callback to reach this listener's view.
         */
        public static ImageView getImageView(WXSucPhenixListener listener) {
            return listener.imageView;
        }

        @Override
        public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
            final BitmapDrawable drawable = succPhenixEvent.getDrawable();
            if (drawable != null) {
                // An animated drawable in a WXImageView goes through its two-argument
                // setImageDrawable, and the blur setting is not applied to it.
                if (imageView instanceof WXImageView && (drawable instanceof AnimatedImageDrawable)) {
                    ((WXImageView) imageView).setImageDrawable(drawable, true);
                } else {
                    if (strategy.blurRadius <= 0) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        //异步blur
                        if (drawable.getBitmap() != null) {
                            // The blur runs asynchronously; its callback shows the blurred bitmap
                            // and falls back to the unblurred drawable if setting it throws.
                            BlurTool.asyncBlur(drawable.getBitmap(), strategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                                @Override
                                public void onBlurComplete(@NonNull Bitmap bitmap) {
                                    try {
                                        WXSucPhenixListener.getImageView(WXSucPhenixListener.this).setImageDrawable(new BitmapDrawable(WXSucPhenixListener.getImageView(WXSucPhenixListener.this).getContext().getResources(), bitmap));
                                    } catch (Exception e) {
                                        try {
                                            WXLogUtils.e(e.getMessage());
                                            WXSucPhenixListener.getImageView(WXSucPhenixListener.this).setImageDrawable(drawable);
                                        } catch (Exception e1) {
                                            WXLogUtils.e(e1.getMessage());
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                imageView.setImageDrawable(drawable);
                            } catch (Exception e) {
                                WXLogUtils.e(e.getMessage());
                            }
                        }
                    }
                }
                // Intermediate events skip the listener; the final one hands over the drawable
                // inside a WeakReference under the key "drawable".
                if (!succPhenixEvent.isIntermediate()) {
                    if (null != strategy.getImageListener()) {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("drawable", new WeakReference(drawable));
                        strategy.getImageListener().onImageFinish(url, imageView, true, extra);
                    }
                }
            }
            // Runs for every success event, including one with a null drawable.
            if (callback != null) {
                callback.l(succPhenixEvent);
            }
            return false;
        }
    }
}
