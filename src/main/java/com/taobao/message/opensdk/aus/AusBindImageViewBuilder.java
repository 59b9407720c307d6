/*
 * Builds one image binding for an ImageView, either from a url or from an ossKey that is first
 * resolved into a remote url through GetDownloadToken, and loads it with Phenix. bind picks the
 * url path when url is non-empty, and the ossKey path otherwise. A failed url load done while a
 * network is available, and not itself from ossKey resolution, falls back to resolving ossKey
 * once. The view's image_url, oss_key and phenix_ticket tags record the current request, so each
 * new load cancels the previous ticket, and callbacks for a request the view no longer holds
 * change nothing. Cache keys come from ossKey and size rather than from the url.
 */
package com.taobao.message.opensdk.aus;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import b.i.a.a.c_2;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.message.opensdk.aus.downloadtoken.GetDownloadToken;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class AusBindImageViewBuilder {

    /**
     * Set by url() or local(), and also overwritten by a successful ossKey resolution, so a
     * builder reused for another view keeps the resolved url.
     */
    private String  url;

    private String ossKey;

    /**
     * These values go both to the download token request and into the cache key, where null values
     * are left out.
     */
    private Integer width;
    private Integer height;
    private Integer rotation;

    private GetResultListener<String, Object> listener;
    private Drawable placeholder;
    private Drawable error;

    /**
     * Cancels the ticket stored by an earlier load on the same view, so its late result cannot
     * replace the new image.
     */
    private void cancelLastTask(ImageView imgView){
        Object tag = imgView.getTag(c_2.h_2.phenix_ticket);
        if (tag instanceof PhenixTicket){
            ((PhenixTicket)tag).cancel();
        }
    }

    /**
     * Returns null on any failure, which leaves the placeholder or error drawable empty.
     */
    @Nullable
    private Drawable getDrawableByRes(int resId){
        try {
            return ResourcesCompat.getDrawable(Env.getApplication().getResources(), resId, Env.getApplication().getTheme());
        }catch (Exception e){
            return null;
        }
    }

    private void getRemoteUrlByOssKey(@NonNull String key, @Nullable Integer width, @Nullable Integer heigth, @Nullable Integer rotation, @NonNull GetResultListener<String,Object> listener){
        GetDownloadToken downloadToken = new GetDownloadToken();
        downloadToken.getDownloadToken(key, width, heigth, rotation, listener);
    }

    /**
     * True only while the view's image_url tag still equals this builder's url, so a view rebound
     * meanwhile ignores this result.
     */
    private boolean isImageUrlValid(ImageView imageView){
        Object tag = imageView.getTag(c_2.h_2.image_url);
        if (tag instanceof String){
            return TextUtils.equals((String) tag,this.url);
        }else{
            return false;
        }
    }

    /**
     * The oss_key tag is set only while a key is being resolved and is cleared when a url load
     * starts, so this tells whether the view still awaits this key.
     */
    private boolean isOssKeyValid(ImageView imageView){
        Object tag = imageView.getTag(c_2.h_2.oss_key);
        if (tag instanceof String){
            return TextUtils.equals((String) tag,this.ossKey);
        }else{
            return false;
        }
    }

    private void loadForImageView(@NonNull ImageView imageView){
        // This must be read before the oss_key tag is cleared below; otherwise it would always be
        // false and the ossKey fallback could repeat on every failure.
        final boolean resolvedFromOssKey = isOssKeyValid(imageView);
        cancelLastTask(imageView);
        imageView.setImageDrawable(placeholder);
        imageView.setTag(c_2.h_2.image_url,url);
        // Clearing oss_key makes any pending resolution for this view skip its load.
        imageView.setTag(c_2.h_2.oss_key,null);
        // DefaultCacheKeyInspector replaces both cache keys, so the same ossKey and size hit the
        // cache even when the resolved url differs.
        PhenixTicket phenixTicket = Phenix.instance().load(url, new DefaultCacheKeyInspector(ossKey,width,height,rotation)).limitSize(imageView)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        // With a network the failure falls back to resolving ossKey, which shows
                        // the error image if the key is empty. Offline, or when the url was itself
                        // resolved from ossKey, the error image is shown directly.
                        if (!resolvedFromOssKey && NetworkUtils.isNetworkAvailable(imageView.getContext())) {
                            // The load started here sees its oss_key tag, so a second failure goes
                            // to the error image and does not retry again.
                            loadUrlByOsskey(imageView);
                        } else {
                            switchImage2Error(imageView);
                        }
                        return true;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        BitmapDrawable drawable = succPhenixEvent.getDrawable();
                        // Intermediate drawables are skipped; only the final one is shown, and
                        // only if the view is still bound to this url.
                        if (drawable != null &&!succPhenixEvent.isIntermediate() && isImageUrlValid(imageView)) {
                            imageView.setImageDrawable(drawable);
                        }
                        return true;
                    }
                }).fetch();
        // Stored after fetch so that the next bind on this view can cancel this request.
        imageView.setTag(c_2.h_2.phenix_ticket,phenixTicket);
    }

    private void loadUrlByOsskey(@NonNull ImageView imageView){
        // No url and no key leaves nothing to load, so the error drawable is shown at once.
        if (TextUtils.isEmpty(ossKey)){
            switchImage2Error(imageView);
            return;
        }
        cancelLastTask(imageView);
        imageView.setImageDrawable(placeholder);
        imageView.setTag(c_2.h_2.oss_key,ossKey);
        // Clearing image_url makes a still-running url load for this view drop its result.
        imageView.setTag(c_2.h_2.image_url,null);
        getRemoteUrlByOssKey(ossKey, width, height, rotation, new GetResultListener<String, Object>() {
            @Override
            public void onSuccess(String remoteUrl, Object data) {
                if (TextUtils.isEmpty(remoteUrl)){
                    // An empty resolved url is reported as an error with code "-1", through the
                    // same path as a real failure.
                    onError("-1","invalid url",null);
                    return;
                }
                // The view is loaded only if it still awaits this key, but the external listener
                // below is told in either case.
                if (isOssKeyValid(imageView)){
                    url(remoteUrl);
                    loadForImageView(imageView);
                }
                if (AusBindImageViewBuilder.this.listener != null){
                    AusBindImageViewBuilder.this.listener.onSuccess(remoteUrl,data);
                }
            }

            @Override
            public void onError(String code, String info, Object extraInfo) {
                if (isOssKeyValid(imageView)){
                    switchImage2Error(imageView);
                }
                if (AusBindImageViewBuilder.this.listener != null){
                    AusBindImageViewBuilder.this.listener.onError(code,info,extraInfo);
                }
            }
        });
    }

    /**
     * Clearing all three tags makes every pending callback for this view fail its checks and do
     * nothing.
     */
    private void switchImage2Error(@NonNull ImageView imageView){
        imageView.setImageDrawable(error);
        imageView.setTag(c_2.h_2.phenix_ticket,null);
        imageView.setTag(c_2.h_2.oss_key,null);
        imageView.setTag(c_2.h_2.image_url,null);
    }

    public AusBindImageViewBuilder local(String localPath){
        // Wraps the file path with Phenix's file scheme so that the url load path can read it.
        this.url = SchemeInfo.wrapFile(localPath);
        return this;
    }

    public AusBindImageViewBuilder height(Integer height){
        this.height = height;
        return this;
    }

    public AusBindImageViewBuilder ossKey(String ossKey){
        this.ossKey = ossKey;
        return this;
    }

    public AusBindImageViewBuilder rotation(Integer rotation){
        this.rotation = rotation;
        return this;
    }

    public AusBindImageViewBuilder url(String url){
        this.url = url;
        return this;
    }

    public AusBindImageViewBuilder width(Integer width){
        this.width = width;
        return this;
    }

    public AusBindImageViewBuilder remoteUrlListener(GetResultListener<String,Object> listener){
        this.listener = listener;
        return this;
    }

    public AusBindImageViewBuilder placeholder(Drawable drawable){
        this.placeholder = drawable;
        return this;
    }

    public AusBindImageViewBuilder placeholderRes(Integer resId){
        this.placeholder = getDrawableByRes(resId);
        return this;
    }

    public AusBindImageViewBuilder error(Drawable drawable){
        this.error = drawable;
        return this;
    }

    public AusBindImageViewBuilder errorRes(Integer resId){
        this.error = getDrawableByRes(resId);
        return this;
    }

    /**
     * An empty url, including one never set, sends the binding through ossKey resolution.
     */
    public void bind(@NonNull ImageView imageView){
        if (TextUtils.isEmpty(this.url)){
            loadUrlByOsskey(imageView);
        }else{
            loadForImageView(imageView);
        }
    }

    /**
     * Ignores the origin url and the default keys that Phenix passes in, and builds the memory and
     * disk keys from ossKey, width, height and rotation.
     */
    public static class DefaultCacheKeyInspector extends CacheKeyInspector{

        private String ossKey;
        private Integer width;
        private Integer heigth;
        private Integer rotation;

        public DefaultCacheKeyInspector(@Nullable String ossKey, @Nullable Integer width, @Nullable Integer heigth, @Nullable Integer rotation){
            // An empty ossKey becomes the current time in milliseconds, so keys made in different
            // milliseconds differ.
            this.ossKey = TextUtils.isEmpty(ossKey) ? String.valueOf(System.currentTimeMillis()):ossKey;
            this.width = width;
            this.heigth = heigth;
            this.rotation = rotation;
        }

        /**
         * Example: ossKey "k1", width 100, no height and rotation 90 give "disk_k1_100_90" for the
         * disk cache.
         */
        private String getCacheKey(@NonNull String prefix){

            StringBuilder builder = new StringBuilder(prefix);
            builder.append("_");
            builder.append(this.ossKey);
            if (this.width != null){
                builder.append("_");
                builder.append(this.width);
            }
            if (this.heigth != null){
                builder.append("_");
                builder.append(this.heigth);
            }
            if (this.rotation != null){
                builder.append("_");
                builder.append(this.rotation);
            }
            return builder.toString();
        }

        @Override
        public String inspectDiskCacheKey(String originUrl, String diskCacheKey) {
            return getCacheKey("disk");
        }

        @Override
        public String inspectMemoryCacheKey(String originUrl, String memoryCacheKey) {
            return getCacheKey("memory");
        }
    }
}
