/*
 * Wraps a layout whose root is itself a RecyclerView, so binding needs no child lookup: bind only
 * checks for null and casts the root. The three-argument inflate inflates layout_recycler_list
 * without attaching it, adds it to the parent when asked, and delegates to bind; the one-argument
 * form passes no parent. Each method defers to the $surgeonFlag handler when InstrumentAPI reports
 * support for its key.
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

import res.R;

public final class RecyclerListBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * bind passes the same view for both constructor arguments, so this field and rootView
     * reference one RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView rootView;

    public RecyclerListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.recyclerView = rootView;
        this.rootView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "488566748")) {
            return (RecyclerView) iSurgeon.surgeon$dispatch("488566748", new Object[]{this});
        }
        return recyclerView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1396732215")) {
            return (RecyclerListBinding) iSurgeon.surgeon$dispatch("-1396732215", new Object[]{inflater});
        } else {
            return inflate(inflater, null, false);
        }
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1771066362")) {
            return (RecyclerListBinding) iSurgeon.surgeon$dispatch("-1771066362", new Object[]{inflater, parent, attachToParent});
        } else {
            // Passing false keeps the inflater from attaching, so it returns the inflated
            // RecyclerView rather than the parent. When a parent is given, the parent still
            // supplies layout params. bind needs the RecyclerView root for its cast.
            View rootView = inflater.inflate(R.layout.layout_recycler_list, parent, false);
            if (attachToParent) {
                parent.addView(rootView);
            }
            return bind(rootView);
        }
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1352753697")) {
            return (RecyclerListBinding) iSurgeon.surgeon$dispatch("-1352753697", new Object[]{rootView});
        } else {
            // The explicit check throws a NullPointerException whose message names the argument. A
            // non-null view that is not a RecyclerView fails the cast below with
            // ClassCastException instead.
            if (rootView == null) {
                throw new NullPointerException("rootView");
            } else {
                return new RecyclerListBinding((RecyclerView) rootView, (RecyclerView) rootView);
            }
        }
    }
}
