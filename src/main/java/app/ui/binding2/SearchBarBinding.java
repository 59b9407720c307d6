/*
 * Binds a LinearLayout-rooted search bar to its single AppCompatEditText input. The one-argument
 * inflate delegates to the three-argument form, which inflates LayoutIds.searchBar, attaches it on
 * request, and calls bind. bind requires the input child and throws if it is absent. The hotpatch
 * flag is checked at the start of each method, so a patch can replace any method it supports.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import res.LayoutIds;
import res.ViewIds;

public final class SearchBarBinding implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	/**
	 * The root passed to bind; input is found beneath it.
	 */
	@NonNull
    public final LinearLayout rootView;

	@NonNull
    public final AppCompatEditText input;

	public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText input) {
        this.rootView = rootView;
        this.input = input;
	}

	/**
	 * Returns the stored LinearLayout, or a patch's value for this key.
	 */
	@Override
	 @NonNull
     public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-841028063")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-841028063", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Delegates with no parent and no attachment; the caller places the root.
	 */
	@NonNull
     public static SearchBarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2007541535")) {
            return (SearchBarBinding) iSurgeon.surgeon$dispatch("2007541535", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

	/**
	 * Inflates detached, then calls addView if attachToParent is true, which requires a non-null
	 * parent.
	 */
	@NonNull
     public static SearchBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-132077530")) {
            return (SearchBarBinding) iSurgeon.surgeon$dispatch("-132077530", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Has only one required child, so the id reported on failure is always the input id. The root
	 * must be a LinearLayout for the cast to succeed.
	 */
	@NonNull
     public static SearchBarBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2054276671")) {
            return (SearchBarBinding) iSurgeon.surgeon$dispatch("2054276671", new Object[]{rootView});
        }
        int id = ViewIds.input;
        AppCompatEditText input = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
        if (input != null) {
            return new SearchBarBinding((LinearLayout) rootView, input);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
