package app.listener;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Both arguments are non-null; imageUrl is any Object, not necessarily a String.
 */
public interface ImageLoadListener {
    /**
     * 完成加载图片
     * @param pos 图片位置
     * @param imageUrl 图片资源地址
     * @param image 图片
     */
    void onImageLoaded(int pos, @NonNull Object imageUrl, @NonNull ImageView image);
}
