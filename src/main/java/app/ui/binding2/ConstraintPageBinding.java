/*
 * Binds a layout whose root is a ConstraintLayout to typed references for its button, list, image
 * and title views. The three-argument inflate builds the tree from LayoutIds.constraintPage and
 * hands the root to bind. bind looks up each child by id and throws if one is absent, so a
 * returned binding holds every view. Each method first checks the hotpatch flag; when the patch
 * supports that method's key, the method returns the patch's result instead of running its own
 * body.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class ConstraintPageBinding implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	/**
	 * The view passed to bind; every other field was found by id beneath it.
	 */
	@NonNull
    public final ConstraintLayout rootView;

	@NonNull
    public final AppCompatImageButton button;

	@NonNull
    public final RecyclerView list;

	@NonNull
    public final ShapeableImageView image;

	@NonNull
    public final MaterialTextView title;

	public ConstraintPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton button, @NonNull RecyclerView list, @NonNull ShapeableImageView image, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.list = list;
        this.image = image;
        this.title = title;
	}

	/**
	 * Returns the stored root unless a patch handles this key; no lookup happens after
	 * construction.
	 */
	@Override
	 @NonNull
     public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1756375684")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("-1756375684", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Delegates with a null parent and no attachment, so the caller must place getRoot() into a
	 * container itself.
	 */
	@NonNull
     public static ConstraintPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1262288001")) {
            return (ConstraintPageBinding) iSurgeon.surgeon$dispatch("-1262288001", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

	/**
	 * Inflates with attach forced to false, so parent only supplies layout parameters, then adds
	 * the root by hand when asked. If attachToParent is true, parent must not be null, or addView
	 * throws.
	 */
	@NonNull
     public static ConstraintPageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-465875498")) {
            return (ConstraintPageBinding) iSurgeon.surgeon$dispatch("-465875498", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.constraintPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Searches button, list, image and title in that order, resetting id before each lookup so
	 * that on failure id names the first missing view. For example, if list is absent, the error
	 * reports the list id and image and title are never searched. The root is cast to
	 * ConstraintLayout, so a root of any other type gives a ClassCastException instead.
	 */
	@NonNull
     public static ConstraintPageBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1576880611")) {
            return (ConstraintPageBinding) iSurgeon.surgeon$dispatch("-1576880611", new Object[]{rootView});
        }
        int id = ViewIds.button;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ViewIds.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = ViewIds.image;
                ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.title;
                    MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        return new ConstraintPageBinding((ConstraintLayout) rootView, button, list, image, title);
                    }
                }
            }
        }
        // The id is turned into its resource name only on this failure path, to make the message
        // readable.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
