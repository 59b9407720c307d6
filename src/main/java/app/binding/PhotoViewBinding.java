/*
 * Binds the photo view layout to typed fields. inflate builds the layout without attaching it,
 * adds it to the parent only when asked, then hands the root to bind. bind finds the toolbar and
 * view pager among the root's children and builds the binding, or throws NullPointerException
 * naming the first id it could not find. The root is cast to FrameLayout, so the layout's root
 * must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.felin.core.pager.ViewPagerFixed;
import com.google.android.material.appbar.MaterialToolbar;

import app.resources.ids.ControllerBarIds;
import ids.MediaLayoutIds;

public final class PhotoViewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final ViewPagerFixed viewPager;



    public PhotoViewBinding(@NonNull FrameLayout rootView,
                            @NonNull MaterialToolbar toolbar,
                            @NonNull ViewPagerFixed viewPager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing the parent with attach false lets the parent supply layout params, while adding
        // the view stays under the caller's flag.
        View root = inflater.inflate(MediaLayoutIds.photoView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id holding the missing
        // view's id, which the code after the block turns into a resource name for the message.
        missingId: {
            id = ControllerBarIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The toolbar is checked first, so when both views are missing the error names the
            // toolbar.
            id = ControllerBarIds.viewPager;
            ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new PhotoViewBinding((FrameLayout) rootView, toolbar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
