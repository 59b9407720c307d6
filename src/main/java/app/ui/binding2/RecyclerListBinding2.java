/*
 * Wraps a layout whose root view is itself the RecyclerView, so no child lookup is needed. inflate
 * builds LayoutIds.recyclerList, attaches it on request, and passes it to bind. bind casts the
 * root and stores it in both rootView and list. Each method yields to the hotpatch flag first when
 * the patch supports its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import res.LayoutIds;

public final class RecyclerListBinding2 implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	/**
	 * Holds the same object as list; bind stores the one root in both fields.
	 */
	@NonNull
    public final RecyclerView rootView;

	@NonNull
    public final RecyclerView list;

	public RecyclerListBinding2(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
	}

	/**
	 * Returns the root RecyclerView unless a patch answers this key.
	 */
	@Override
	 @NonNull
     public RecyclerView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "859705675")) {
            return (RecyclerView) iSurgeon.surgeon$dispatch("859705675", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Only the three-argument form exists here; for a detached view, pass a null parent and false.
	 * A true attachToParent with a null parent fails at addView.
	 */
	@NonNull
     public static RecyclerListBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1147917286")) {
            return (RecyclerListBinding2) iSurgeon.surgeon$dispatch("1147917286", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * A null root throws a NullPointerException carrying the text "rootView". A non-null root that
	 * is not a RecyclerView fails at the cast. The one cast view fills both constructor arguments.
	 */
	@NonNull
     public static RecyclerListBinding2 bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "836579583")) {
            return (RecyclerListBinding2) iSurgeon.surgeon$dispatch("836579583", new Object[]{rootView});
        }
        if (rootView != null) {
            RecyclerView recyclerView = (RecyclerView) rootView;
            return new RecyclerListBinding2(recyclerView, recyclerView);
        }
        throw new NullPointerException("rootView");
    }
}
