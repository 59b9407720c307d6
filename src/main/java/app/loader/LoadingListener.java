/*
 * Callbacks for one image load: start, cancellation, completion with the decoded Bitmap, or
 * failure with a FailReason, each given the image URI and target View.
 */
package app.loader;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface LoadingListener {
    public void onLoadingStarted(String imageUri, View view);

    public void onLoadingCancelled(String imageUri, View view);

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    public void onLoadingFailed(String imageUri, View view, FailReason failReason);

}
