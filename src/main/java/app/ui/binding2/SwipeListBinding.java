/*
 * Gives typed access to the swipe list layout's root and four required children, either by
 * inflating the layout or by binding an existing view tree. The one-argument inflate delegates to
 * the three-argument form with no parent; that form inflates, optionally attaches, and then calls
 * bind. bind finds each child by ID and throws, naming the first one absent. Each method defers to
 * the instrumentation hook when InstrumentAPI.support accepts its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.uikit.widget.AESwipeRefreshLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textfield.TextInputEditText;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a button, a list, a swipe refresh layout and a text input.
 */
public final class SwipeListBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AESwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextInputEditText textInput;

    public SwipeListBinding(@NonNull LinearLayout root,
            @NonNull AppCompatButton button,
            @NonNull RecyclerView recyclerView,
            @NonNull AESwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextInputEditText textInput) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textInput = textInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-854625777")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-854625777", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static SwipeListBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-544745757")) {
             return (SwipeListBinding)surgeon.surgeon$dispatch("-544745757", new Object[]{rootView});
        }
        int id;
        // A null lookup breaks out of this block with id still holding the failing ID, skipping
        // construction and falling through to the throw.
        missingId: {
            id = ViewIds.actionButton;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshLayout;
            AESwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = ViewIds.textInput;
            TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) {
                break missingId;
            }

            // Only reached when all four lookups succeed, so every field is non-null; the root
            // must be a LinearLayout or the cast throws ClassCastException.
            return new SwipeListBinding((LinearLayout) rootView, button, recyclerView, swipeRefreshLayout, textInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "756415135")) {
             return (SwipeListBinding)surgeon.surgeon$dispatch("756415135", new Object[]{inflater});
        }
        // With a null parent the inflated root gets no layout params from a parent and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-859052964")) {
             return (SwipeListBinding)surgeon.surgeon$dispatch("-859052964", new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false keeps the return value as the layout root that bind
        // expects, while a non-null parent still supplies its layout params.
        View root = inflater.inflate(LayoutIds.swipeList, parent, false);
        if (attachToParent) {
            // Manual attach after inflation; with attachToParent true and a null parent this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
