/*
 * Binds the video player layout to typed fields for its progress bar, toolbar, controller bar and
 * video view. inflate builds the layout without attaching it, adds it to the parent only when
 * asked, and passes the root to bind. bind looks each view up among the root's children in a fixed
 * order and either returns a complete binding or throws NullPointerException naming the first
 * missing id. No partly filled binding is ever returned. The root is cast to FrameLayout, so the
 * layout's root must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralelix.seller.media.widget.VideoControllerBar;
import com.google.android.material.appbar.MaterialToolbar;

import app.resources.ids.ControllerBarIds;
import ids.MediaLayoutIds;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final VideoControllerBar controllerBar;

    @NonNull
    public final VideoView videoView;

    public VideoPlayerBinding(@NonNull FrameLayout rootView,
                              @NonNull ContentLoadingProgressBar progressBar,
                              @NonNull MaterialToolbar toolbar,
                              @NonNull VideoControllerBar controllerBar,
                              @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.controllerBar = controllerBar;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is passed only to work out layout params; the view is added to it separately,
        // and only when attachToParent is true.
        View root = inflater.inflate(MediaLayoutIds.videoPlayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out of this block leaves id at the view
        // that was not found; the code after the block then reads its resource name.
        missingId: {
            // Checks run in the order progress bar, toolbar, controller bar, video view, so with
            // several views missing the message names the earliest one in that order.
            id = ControllerBarIds.progressBar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ControllerBarIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ControllerBarIds.controllerBar;
            VideoControllerBar controllerBar = ViewBindings.findChildViewById(rootView, id);
            if (controllerBar == null) {
                break missingId;
            }

            id = ControllerBarIds.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reaching this line means all four lookups returned non-null, which the constructor's
            // non-null fields rely on.
            return new VideoPlayerBinding((FrameLayout) rootView, progressBar, toolbar, controllerBar, videoView);
        }
        // Turns the numeric id into its resource name so the exception text names the view, e.g. a
        // missing video view gives its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
