/*
 * Holds typed references to a two-text layout's root and its two required text views, and only
 * bind builds it, from an existing view tree. bind finds the title and then the subtitle by ID.
 * Each method lets the instrumentation hook answer instead when InstrumentAPI.support accepts its
 * key.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoTextBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialTextView titleView;

    @NonNull
    public final MaterialTextView subtitleView;

    public TwoTextBinding(@NonNull LinearLayout root,
            @NonNull MaterialTextView titleView,
            @NonNull MaterialTextView subtitleView) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1177275703")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1177275703", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1739628545")) {
             return (TwoTextBinding)surgeon.surgeon$dispatch("-1739628545", new Object[]{rootView});
        }
        int id;
        // id is assigned before each lookup, so breaking out leaves the failing ID for the
        // message; if both views are missing, the title's ID is the one reported.
        missingId: {
            id = ViewIds.titleText;
            MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // Only reached after both lookups return views; a root of any type other than
            // LinearLayout throws ClassCastException.
            return new TwoTextBinding((LinearLayout) rootView, titleView, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
