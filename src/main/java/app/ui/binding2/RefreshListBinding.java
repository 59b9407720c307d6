/*
 * Binds a layout whose root is a SwipeRefreshLayout to a header text view, a list, a spinner and a
 * footer text view. inflate builds LayoutIds.refreshList, attaches it on request, and hands it to
 * bind. bind finds the four children by id and throws on the first that is missing. Every method
 * checks the hotpatch flag first and returns the patch's result for a supported key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AEMaskSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class RefreshListBinding implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	@NonNull
    public final SwipeRefreshLayout rootView;

	@NonNull
    public final MaterialTextView header;

	@NonNull
    public final RecyclerView list;

	/**
	 * Holds the same object as rootView; bind takes it from the root, not from a lookup.
	 */
	@NonNull
    public final SwipeRefreshLayout swipeLayout;

	/**
	 * AEMaskSpinner as declared; the type must match the view inflated under ViewIds.spinner, or
	 * the cast in bind fails.
	 */
	@NonNull
    public final AEMaskSpinner spinner;

	@NonNull
    public final MaterialTextView footer;

	public RefreshListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull MaterialTextView header, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeLayout, @NonNull AEMaskSpinner spinner, @NonNull MaterialTextView footer) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
        this.swipeLayout = swipeLayout;
        this.spinner = spinner;
        this.footer = footer;
	}

	/**
	 * Returns the root SwipeRefreshLayout unless a patch handles this key.
	 */
	@Override
	 @NonNull
     public SwipeRefreshLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1793876842")) {
            return (SwipeRefreshLayout) iSurgeon.surgeon$dispatch("1793876842", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Attaches with addView only when asked, so parent is otherwise used just for layout
	 * parameters; attaching with a null parent throws.
	 */
	@NonNull
     public static RefreshListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1354260986")) {
            return (RefreshListBinding) iSurgeon.surgeon$dispatch("-1354260986", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.refreshList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Looks up header, then list, then spinner, then footer. swipeLayout is the root cast in
	 * place, with no lookup and no change to id, so an error can name only one of the four
	 * children. For example, a missing spinner reports the spinner id even though the swipe cast
	 * came before it.
	 */
	@NonNull
     public static RefreshListBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1242975329")) {
            return (RefreshListBinding) iSurgeon.surgeon$dispatch("-1242975329", new Object[]{rootView});
        }
        int id = ViewIds.header;
        MaterialTextView header = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = ViewIds.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;
                id = ViewIds.spinner;
                AEMaskSpinner spinner = (AEMaskSpinner) ViewBindings.findChildViewById(rootView, id);
                if (spinner != null) {
                    id = ViewIds.footer;
                    MaterialTextView footer = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                    if (footer != null) {
                        return new RefreshListBinding((SwipeRefreshLayout) rootView, header, list, swipeLayout, spinner, footer);
                    }
                }
            }
        }
        // id still holds the child whose lookup returned null; its resource name goes into the
        // message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
