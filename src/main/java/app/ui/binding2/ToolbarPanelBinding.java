/*
 * Binds the toolbar panel layout's root and its five required children (a panel, toolbar, list and
 * two buttons) into final fields. It follows the same flow as the toolbar list binding and shares
 * its button, list and toolbar IDs, with the panel looked up first. The flow is inflate,
 * optionally attach, then bind, which throws on the first missing child. Each method lets the
 * instrumentation hook take over when InstrumentAPI.support accepts its key.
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
 * View binding for a layout with a toolbar, a panel, a list and two buttons.
 */
public final class ToolbarPanelBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Takes views already resolved and checks none of them, so direct callers must supply every
     * view themselves.
     */
    public ToolbarPanelBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout panel,
            @NonNull MaterialButton button,
            @NonNull RecyclerView recyclerView,
            @NonNull MaterialButton secondButton,
            @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.panel = panel;
        this.button = button;
        this.recyclerView = recyclerView;
        this.secondButton = secondButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2100251310")) {
            // The hook's return is cast to LinearLayout; any other type from the dispatch throws
            // ClassCastException.
            return (LinearLayout) surgeon.surgeon$dispatch("2100251310", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ToolbarPanelBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1620185185")) {
             return (ToolbarPanelBinding)surgeon.surgeon$dispatch("-1620185185", new Object[]{rootView});
        }
        int id;
        // Because the panel is checked first, a tree missing both the panel and a later view
        // reports the panel's ID.
        missingId: {
            id = ViewIds.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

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

            // The root itself is not looked up by ID: rootView becomes root through the cast,
            // which requires a LinearLayout.
            return new ToolbarPanelBinding((LinearLayout) rootView, panel, button, recyclerView, secondButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1133124357")) {
             return (ToolbarPanelBinding)surgeon.surgeon$dispatch("1133124357", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "666510406")) {
             return (ToolbarPanelBinding)surgeon.surgeon$dispatch("666510406", new Object[]{inflater, parent, attachToParent});
        }
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // while inflate still returns the root for bind.
        View root = inflater.inflate(LayoutIds.toolbarPanel, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true; otherwise this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
