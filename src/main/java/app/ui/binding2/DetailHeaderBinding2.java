/*
 * Binds a ConstraintLayout-rooted header layout to typed references for a button, a list, an image
 * and two text views, title and subtitle. The one-argument inflate delegates to the three-argument
 * form, which inflates LayoutIds.detailHeader2 and passes the root to bind. bind finds every child
 * by id or throws, so a returned binding never has an empty field. Before its own body, each
 * method gives the hotpatch flag a chance to supply the result.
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

public final class DetailHeaderBinding2 implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	/**
	 * The root given to bind; all the view fields below are children found under it.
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

	@NonNull
    public final MaterialTextView subtitle;

	public DetailHeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton button, @NonNull RecyclerView list, @NonNull ShapeableImageView image, @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle) {
        this.rootView = rootView;
        this.button = button;
        this.list = list;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
	}

	/**
	 * Yields the root captured at construction, or whatever a patch returns for this key.
	 */
	@Override
	 @NonNull
     public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "382713461")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("382713461", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Inflates without a parent and without attaching, so the caller adds the returned root to a
	 * container itself.
	 */
	@NonNull
     public static DetailHeaderBinding2 inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-959655137")) {
            return (DetailHeaderBinding2) iSurgeon.surgeon$dispatch("-959655137", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

	/**
	 * Attachment is done with addView after inflation instead of by the inflater, so parent is
	 * used only for layout parameters when attach is false. A true attachToParent with a null
	 * parent fails at addView.
	 */
	@NonNull
     public static DetailHeaderBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1547572060")) {
            return (DetailHeaderBinding2) iSurgeon.surgeon$dispatch("-1547572060", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.detailHeader2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Looks up five children in a fixed order, ending with subtitle, the view the page binding
	 * lacks. id is reassigned before every lookup, so it always holds the id that just failed. For
	 * example, if title exists but subtitle does not, the exception names subtitle. Any root that
	 * is not a ConstraintLayout fails at the cast after all lookups succeed.
	 */
	@NonNull
     public static DetailHeaderBinding2 bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1559613099")) {
            return (DetailHeaderBinding2) iSurgeon.surgeon$dispatch("1559613099", new Object[]{rootView});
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
                        id = ViewIds.subtitle;
                        MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            return new DetailHeaderBinding2((ConstraintLayout) rootView, button, list, image, title, subtitle);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; the stored id becomes a resource name for the
        // message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
