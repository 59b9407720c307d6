/*
 * Carries one image load through the loader: the source URL, optional extra HTTP headers, a
 * preload flag and an index, plus a NetworkStatistics object that the setters fill with scene,
 * activity name, tag and flags and that later stages update. Setters return this so calls can be
 * chained. Equality and hash use only url and preload, so two requests that differ only in
 * headers, index or statistics count as the same key.
 */
package painter;

import androidx.core.util.Pair;

import com.alibaba.aliexpress.painter.util.ImageUrlStrategy;

import app.fenlavan.NetworkStatistics;

import java.util.List;

public class ImageRequest {
    public String url;
    public NetworkStatistics stats;
    public List<Pair<String, String>> headers;
    public boolean preload;
    public int index;

    /**
     * The URL goes both to url and to stats.url; stats.url can later be overwritten with the final
     * built URL while url keeps the source.
     */
    public ImageRequest(String url) {
        stats = new NetworkStatistics();
        stats.url = url;
        this.url = url;
    }

    /**
     * A null scene falls back to the default scene, and the scene's name is stored in stats.host.
     */
    public ImageRequest setScene(ImageUrlStrategy.ImageScene scene) {
        if (scene == null) {
            scene = ImageUrlStrategy.ImageScene.DEFAULT_SCENE;
        }
        if (scene != null) {
            stats.host = scene.getName();
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageRequest)) return false;

        ImageRequest that = (ImageRequest) o;

        // Must stay in step with hashCode: both use only preload and url.
        if (preload != that.preload) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        int result = preload ? 1 : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    /**
     * 设置http请求添加自定义的header
     */
    public ImageRequest setHeaders(List<Pair<String, String>> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * 设置此次加载是否是预加载
     */
    public ImageRequest setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    /**
     * 设置页面的唯一标志，用于区别体验要求不同的场景，如detail,search等
     */
    public ImageRequest setActivityName(String name) {
        if (name != null) {
            this.stats.traceId = name;
        }
        return this;
    }

    public ImageRequest setCacheEnabled(boolean useCache) {
        // Records the flag in stats.success rather than in a field of this class.
        this.stats.success = useCache;
        return this;
    }

    /**
     * 设置网络统计中的tag
     */
    public ImageRequest setTag(String bizId) {
        // The tag lands in stats.ip, which the model loader's config selection requires to be
        // non-empty.
        if (bizId != null) {
            stats.ip = bizId;
        }
        return this;
    }

    public ImageRequest appendHeaders(List<Pair<String, String>> headers) {
        if (headers != null) {
            stats.setRequestHeaders(headers);
        }
        return this;
    }

    public ImageRequest setIndex(int index){
        this.index = index;
        return this;
    }
}
