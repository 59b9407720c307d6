// Stand-in for the painter library's engine interface (the maker's image library): what the
// painter's loader asks of the engine that loads into views and targets (the app's Glide engine,
// imageloader.GlideImageLoader). Settings that an engine has no use for are taken and dropped.
package engine;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.bralelix.imagestrategy.image.NetworkSpeed;

import app.fenlavan.NetworkStatListener;
import target.ImageTarget;

public interface ImageEngine {
    void load(ImageView imageView, RequestParams params);

    void load(ImageTarget imageTarget, RequestParams params);

    void clear(ImageView view);

    void setPaused(boolean paused);

    void setNetworkSpeed(NetworkSpeed speed);

    void setImageMemoryMode(int mode);

    boolean clearDiskCache();

    void setImagePauseLoadNoConnection(boolean enabled);

    void setAdaptiveSizeEnabled(boolean enabled);

    void disableAnimation();

    void setAutoRelease(boolean autoRelease);

    void setNetworkStatListener(NetworkStatListener listener);

    void setPreferredConfig(Bitmap.Config config);

    default boolean isReady() {
        return true;
    }

    default void setMemoryCacheEnabled(boolean enabled) {
    }

    default void setSkipImageStrategy(boolean skip) {
    }
}
