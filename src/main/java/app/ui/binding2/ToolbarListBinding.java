/*
 * Holds the toolbar list layout's root plus its toolbar, list and two buttons, created by
 * inflating the layout or by binding a view tree that already exists. Inflation always routes
 * through bind, so each instance has passed the same per-ID checks, and a missing child ends in an
 * exception naming its resource. Before doing its own work, each method offers the call to the
 * instrumentation hook and returns the hook's result when InstrumentAPI.support accepts the key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a toolbar, a list and two buttons.
 */
public final class ToolbarListBinding implements ViewBinding {
    /**
     * Copied to a local at each method entry so the support check and the dispatch see the same
     * hook reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialToolbar toolbar;

    public ToolbarListBinding(@NonNull LinearLayout root,
            @NonNull MaterialButton button,
            @NonNull RecyclerView recyclerView,
            @NonNull MaterialButton secondButton,
            @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
        this.secondButton = secondButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "974056897")) {
            return (LinearLayout) surgeon.surgeon$dispatch("974056897", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "905183807")) {
             return (ToolbarListBinding)surgeon.surgeon$dispatch("905183807", new Object[]{rootView});
        }
        int id;
        // Lookups run button, list, second button, toolbar. Because id is overwritten only just
        // before each lookup, when several IDs are absent the earliest in that order is the one
        // named in the exception.
        missingId: {
            id = ViewIds.button;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so binding a tree with another root type throws
            // ClassCastException.
            return new ToolbarListBinding((LinearLayout) rootView, button, recyclerView, secondButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "501970911")) {
             return (ToolbarListBinding)surgeon.surgeon$dispatch("501970911", new Object[]{inflater});
        }
        // Shortcut for inflating without a parent: the root is neither attached nor given parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20458534")) {
             return (ToolbarListBinding)surgeon.surgeon$dispatch("20458534", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false so inflate returns the layout root that bind casts, rather than
        // parent; attaching is done separately below.
        View root = inflater.inflate(LayoutIds.toolbarList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
