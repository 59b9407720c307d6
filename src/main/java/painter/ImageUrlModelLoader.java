/*
 * Turns an ImageRequest into Glide load data by resolving the URL to fetch and handing it to an
 * OkHttpFetcher. The URL is either the source URL or one rebuilt by the URL strategy for a target
 * size and per-page options. Built URLs are memoized in the optional model cache keyed by request
 * and size, and size variants of the final URL are offered as alternate cache keys. Per-page
 * option configs are created on demand and kept in a map owned by the loader instance. The nested
 * factory supplies the HTTP client, taking it from its provider on first build.
 */
package painter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.track.Fetchable;
import app.log4.ImageRequestOptions;

import com.bralelix.imagestrategy.util.AEImageUrlStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ImageUrlModelLoader implements ModelLoader<ImageRequest, InputStream> {
    public final Call.Factory client;
    public AEImageUrlStrategy urlStrategy;
    @Nullable
    public ModelCache<ImageRequest, GlideUrl> cache;
    public ImageRequestOptions.Config defaultConfig = ImageRequestOptions.create("default");
    public HashMap<String, ImageRequestOptions.Config> configs = new HashMap<>();

    public ImageUrlModelLoader(Call.Factory client, AEImageUrlStrategy urlStrategy, ModelCache<ImageRequest, GlideUrl> cache) {
        this.client = client;
        this.urlStrategy = urlStrategy;
        this.cache = cache;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData (ImageRequest request, int width, int height, Options options){
        GlideUrl glideUrl = null;
        if (Log.isLoggable("Painter", Log.DEBUG)){
            new StringBuilder().append(width).append(":").append(height);
        }
        // Read from url, not stats.url, which is replaced below by the final URL.
        String url = request.url;
        List<Key> alternateKey = new ArrayList<>();
        if (cache != null) {
            // The cache lookup uses the sizes Glide passed in, before they are replaced for
            // non-preload requests below.
            glideUrl = cache.get(request, width, height);
        }
        final ImageRequestOptions.Config config = selectConfig(request);
        // Stores whether original URLs are enabled into the request statistics; when they are, the
        // source URL is used unchanged and no alternate keys are built.
        request.setCacheEnabled(urlStrategy.isOriginalUrlEnabled());
        if (!urlStrategy.isOriginalUrlEnabled()) {
            if(glideUrl == null){
                config.setPreload(request.preload);
                // Non-preload requests drop the target size: width and height become
                // Integer.MIN_VALUE, so with index 0 the tolerance size is Integer.MIN_VALUE too,
                // and because MIN_VALUE * MIN_VALUE overflows to 0 the vertical-image branch is
                // skipped. A positive index replaces the size in every case.
                width = request.preload ? width : Integer.MIN_VALUE;
                height = request.preload ? height : Integer.MIN_VALUE;
                int toleranceSize = request.index>0?request.index:Math.max(width, height);
                String imgUrl;
                // Vertical-image case, only for a real size and no index: e.g. 400x1200 passes
                // (1200 >= 1152 and 1200 > 600), and with density 3.0 the longer side becomes 1200
                // / 3 = 400 for the cut.
                if(width * height > 0 && (height >= 1152 && height>width*1.5 && request.index<=0 )){
                    // 针对竖图，使用非等比缩放切图
                    int maxBiggerSide = (int)(toleranceSize/urlStrategy.getDensity());
                    imgUrl = urlStrategy.buildImageUrl(url,maxBiggerSide,config.getOptions().getAreaName(),AEImageUrlStrategy.CutType.non,0,10000,true,true,true);
                }else{
                    imgUrl = urlStrategy.buildImageUrlWithOptions(url, (int)(toleranceSize/urlStrategy.getDensity()), config.getOptions());
                }
                glideUrl = new GlideUrl(imgUrl);
                if (cache != null) {
                    cache.put(request, width, height, glideUrl);
                }
                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    new StringBuilder().append(width).append(":").append(height);
                }
            }
            request.stats.url = glideUrl.toStringUrl();
            long start = System.currentTimeMillis();
            // Each size variant of the final URL becomes an alternate key, so data cached under
            // another variant can satisfy this load.
            List<String> alternateKeys  = urlStrategy.buildSizeVariants(glideUrl.toStringUrl());
            if (null != alternateKeys && alternateKeys.size() > 0) {
                if (Log.isLoggable("Painter", Log.DEBUG)){
                    new StringBuilder().append("alternateKeys : ").append(alternateKeys.toString());
                }
                for (String url1: alternateKeys) {
                    alternateKey.add(new GlideUrl(url1));
                }
            }
            if (Log.isLoggable("Painter", Log.DEBUG)){
                new StringBuilder().append("alternateKeys take time: ").append(System.currentTimeMillis() - start);
            }
        } else {
            if(glideUrl == null){
                glideUrl = new GlideUrl(url);
            }
        }
        // Content-type checking is passed to the fetcher only when the strategy enables it.
        return new LoadData<>(glideUrl,alternateKey, new OkHttpFetcher(client, glideUrl, request,urlStrategy!=null && urlStrategy.isContentTypeCheckEnabled()));
    }

    public final ImageRequestOptions.Config selectConfig(ImageRequest request) {
        // Page-specific configs apply only to requests with a non-empty tag in stats.ip; the name
        // in stats.traceId then picks detail, search or home, and any other request gets the
        // default config.
        if (request != null && request.stats != null && !TextUtils.isEmpty(request.stats.ip)) {
            String traceId = request.stats.traceId;
            if ("ProductDetailActivity".equals(traceId) || "SkuPicViewActivity".equals(traceId)
                    || "PicViewActivity".equals(traceId) || "AffProductDetailActivity".equals(traceId)) {
                return getConfig("detail");
            } else if ("ProductListActivity".equals(traceId)) {
                return getConfig("search");
            } else if ("MainActivity".equals(traceId)) {
                return getConfig("home");
            }
        }
        return defaultConfig;
    }

    @NonNull
    public final ImageRequestOptions.Config getConfig(String ip) {
        // Creates the config for a name on first use and reuses it afterwards, so settings such as
        // the preload flag set in buildLoadData persist on the shared instance.
        ImageRequestOptions.Config config = configs.get(ip);
        if (config == null) {
            config = ImageRequestOptions.create(ip);
            configs.put(ip, config);
        }
        return config;
    }

    @Override
    public boolean handles(ImageRequest requestRegion) {
        return true;
    }

    public static class ImageUrlLoaderFactory implements ModelLoaderFactory<ImageRequest, InputStream> {

        public Call.Factory client;
        public Fetchable<OkHttpClient> clientProvider;
        public AEImageUrlStrategy urlStrategy;
        public ModelCache<ImageRequest, GlideUrl> cache;
        public ImageUrlLoaderFactory(Fetchable<OkHttpClient> clientProvider, AEImageUrlStrategy urlStrategy, ModelCache<ImageRequest, GlideUrl> cache) {
            this.clientProvider = clientProvider;
            this.urlStrategy = urlStrategy;
            this.cache = cache;
        }

        @Override
        public ModelLoader<ImageRequest, InputStream> build(MultiModelLoaderFactory factory) {
            // The client is fetched from the provider only once; later builds reuse it.
            if(client == null && clientProvider != null){
                client = clientProvider.getValue();
            }
            return new ImageUrlModelLoader(client, urlStrategy, cache);

        }

        @Override
        public void teardown() {

        }
    }
}
