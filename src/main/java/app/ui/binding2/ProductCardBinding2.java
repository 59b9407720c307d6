/*
 * Binds a ConstraintLayout-rooted card layout to a button, an image, three text views (name,
 * price, stock) and a list. inflate builds the tree from LayoutIds.productCard, optionally
 * attaches it, and passes it to bind. bind checks each child by id in a fixed order and throws on
 * the first one missing. The hotpatch flag is consulted at the top of every method, and a
 * supported key replaces that method's result.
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

public final class ProductCardBinding2 implements ViewBinding {
    // Set by the hotpatch runtime; a supported method is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;
	/**
	 * The card's root; each other field is a descendant found by id in bind.
	 */
	@NonNull
    public final ConstraintLayout rootView;

	@NonNull
    public final AppCompatImageButton button;

	@NonNull
    public final ShapeableImageView image;

	/**
	 * Filled from the view with id ViewIds.cardName, not ViewIds.name.
	 */
	@NonNull
    public final MaterialTextView name;

	@NonNull
    public final MaterialTextView price;

	@NonNull
    public final MaterialTextView stock;

	/**
	 * Found through the plain ViewIds.list id; the card ids apply only to image, name, price and
	 * stock.
	 */
	@NonNull
    public final RecyclerView list;

	public ProductCardBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton button, @NonNull ShapeableImageView image, @NonNull MaterialTextView name, @NonNull MaterialTextView price, @NonNull MaterialTextView stock, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.button = button;
        this.image = image;
        this.name = name;
        this.price = price;
        this.stock = stock;
        this.list = list;
	}

	/**
	 * Returns the stored root, or a patch's value when this key is supported.
	 */
	@Override
	 @NonNull
     public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-310644388")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("-310644388", new Object[]{this});
        }
        return this.rootView;
    }

	/**
	 * Shorthand with no parent and no attachment; the root stays detached until the caller adds
	 * it.
	 */
	@NonNull
     public static ProductCardBinding2 inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "586414397")) {
            return (ProductCardBinding2) iSurgeon.surgeon$dispatch("586414397", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

	/**
	 * Inflates unattached and then, only if asked, adds the root to parent; passing true with a
	 * null parent makes addView throw.
	 */
	@NonNull
     public static ProductCardBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2126144710")) {
            return (ProductCardBinding2) iSurgeon.surgeon$dispatch("2126144710", new Object[]{layoutInflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root = layoutInflater.inflate(LayoutIds.productCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

	/**
	 * Resolves children in the order button, cardImage, cardName, cardPrice, cardStock, list,
	 * which matches the constructor's parameter order. Because id is updated before each lookup, a
	 * failure reports the first view missing. For example, if cardPrice is missing, the error
	 * names it and stock and list are not searched. The final cast requires the root to be a
	 * ConstraintLayout.
	 */
	@NonNull
     public static ProductCardBinding2 bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "911091871")) {
            return (ProductCardBinding2) iSurgeon.surgeon$dispatch("911091871", new Object[]{rootView});
        }
        int id = ViewIds.button;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ViewIds.cardImage;
            ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = ViewIds.cardName;
                MaterialTextView name = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                if (name != null) {
                    id = ViewIds.cardPrice;
                    MaterialTextView price = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                    if (price != null) {
                        id = ViewIds.cardStock;
                        MaterialTextView stock = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                        if (stock != null) {
                            id = ViewIds.list;
                            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (list != null) {
                                return new ProductCardBinding2((ConstraintLayout) rootView, button, image, name, price, stock, list);
                            }
                        }
                    }
                }
            }
        }
        // Converts the last attempted id to its resource name for the exception message.
        String name2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name2));
    }
}
