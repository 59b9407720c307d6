/*
 * Glide request listener that forwards load outcomes to a NetworkStatListener and then to a
 * per-view listener when the target is a ListenerViewTarget that has one. Failures carry the first
 * root cause; successes stamp a finish time and record in retryCount where the result came from,
 * plus image and view sizes for remote loads. ImageRequest models report their own statistics,
 * while other non-null models get fresh statistics only on failure. Targets are reported as their
 * views when they wrap one.
 */
package painter;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import app.fenlavan.NetworkStatListener;
import app.fenlavan.NetworkStatistics;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import imageloader.LoaderTarget;

import viewtarget.ListenerViewTarget;

import java.util.List;

public class PainterRequestListener implements RequestListener<Object> {
    public NetworkStatListener listener;
    public boolean enabled;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        Throwable rootCause = null;
        // Only the first root cause is reported; with no exception or no causes it stays null.
        List<Throwable> throwable = e != null ? e.getRootCauses() : null;
        if (throwable != null && throwable.size() > 0) {
            rootCause = throwable.get(0);
        }
        if (model != null && model instanceof ImageRequest) {
            NetworkStatistics stats = ((ImageRequest) model).stats;
            if (stats != null && listener != null) {
                listener.onError(stats, rootCause, resolveTarget(target));
            }
        } else if (model != null && listener != null) {
            // Non-ImageRequest models get statistics built from toString and the error, since they
            // carry none of their own.
            NetworkStatistics stats = new NetworkStatistics();
            stats.url = model.toString();
            stats.error = rootCause;
            listener.onError(stats, rootCause, resolveTarget(target));
        }
        if (target instanceof ListenerViewTarget && ((ListenerViewTarget) target).getViewListener() != null) {
            return ((ListenerViewTarget) target).getViewListener().onLoadFailed(((ListenerViewTarget) target).getView());
        }
        // Returning false lets Glide go on to the target's own failure handling; when a view
        // listener exists, its answer decides this instead.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        if (model != null && model instanceof ImageRequest) {
            NetworkStatistics stats = ((ImageRequest) model).stats;
            // Statistics are updated only while a listener is set.
            if (stats != null && listener != null) {
                stats.finishTimeStamp = System.currentTimeMillis();
                // retryCount encodes the source: 0 for remote, 2 for memory cache, 1 for anything
                // else such as disk cache.
                if (dataSource == DataSource.REMOTE) {
                    // remote
                    ((ImageRequest) model).stats.retryCount = 0;
                    recordImageSize(resource,target,(ImageRequest) model);
                } else if (dataSource == DataSource.MEMORY_CACHE) {
                    // memory cache
                    ((ImageRequest) model).stats.retryCount = 2;
                } else {
                    // local
                    ((ImageRequest) model).stats.retryCount = 1;
                }
                listener.onFinish(stats, resolveTarget(target));

                if (Log.isLoggable("Painter", Log.DEBUG)){
                    new StringBuilder().append(((ImageRequest) model).stats.toString()).append(" cacheFrom:").append(dataSource.name())
                                                    .append("  isFirstResource:").append(isFirstResource);
                }
            }
        }
        if (target instanceof ListenerViewTarget && ((ListenerViewTarget) target).getViewListener() != null) {
            return ((ListenerViewTarget) target).getViewListener().onResourceReady(((ListenerViewTarget) target).getView(), resource);
        }
        return false;
    }

    /**
     * Returns the view behind an ImageViewTarget or LoaderTarget, otherwise the target itself.
     */
    public final Object resolveTarget(Target<Object> target) {
        if (target == null) {
            return null;
        }

        Object ret = target;
        if (target instanceof ImageViewTarget) {
            ret = ((ImageViewTarget) target).getView();
        } else if (target instanceof LoaderTarget) {
            ret = ((LoaderTarget) target).getTargetView();
        }

        return ret;
    }

    public final void recordImageSize(Object resource, Target<Object> target, ImageRequest model) {
        try {
            // Bitmap width and height go into httpStatusCode and requestSize, the view's measured
            // width and height into responseSize and bodySize. A target that does not resolve to
            // an ImageView throws here, and the catch keeps that from failing the load.
            if (resource instanceof BitmapDrawable){
                model.stats.httpStatusCode = ((BitmapDrawable) resource).getIntrinsicWidth();
                model.stats.requestSize   = ((BitmapDrawable) resource).getIntrinsicHeight();
                model.stats.responseSize  = ((ImageView)resolveTarget(target)).getMeasuredWidth();
                model.stats.bodySize  = ((ImageView)resolveTarget(target)).getMeasuredHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(NetworkStatListener listener) {
        this.listener = listener;
    }
}
