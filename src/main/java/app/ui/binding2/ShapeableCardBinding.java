/*
 * Binds a card layout whose root is a ShapeableLinearLayout to its six child views: an avatar
 * image, a content container, three text views and a ListLayout. inflate inflates
 * layout_shapeable_card without attaching it, adds it to the parent when asked, and passes it to
 * bind. bind resolves each child by id in order and throws with the first missing id's name. There
 * is no one-argument inflate, so callers always choose a parent and an attach mode. Every method
 * first defers to the $surgeonFlag handler when InstrumentAPI supports its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.ListLayout;
import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.R;

public final class ShapeableCardBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Bound from id cardContentLayout. Several fields here take ids whose names differ from the
     * field names, so search by id, not by field name, when editing the layout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ShapeableImageView avatarImage;

    /**
     * Bound from id titleText, not from an id matching the field name.
     */
    @NonNull
    public final MaterialTextView nameText;

    @NonNull
    public final ShapeableLinearLayout root;

    @NonNull
    public final ListLayout listLayout;

    /**
     * Bound from id cardPriceText.
     */
    @NonNull
    public final MaterialTextView priceText;

    /**
     * Bound from id cardRatingText.
     */
    @NonNull
    public final MaterialTextView ratingText;

    public ShapeableCardBinding(@NonNull ShapeableLinearLayout rootView, @NonNull ShapeableImageView avatarImage,
            @NonNull LinearLayout contentLayout, @NonNull MaterialTextView nameText,
            @NonNull MaterialTextView priceText, @NonNull MaterialTextView ratingText,
            @NonNull ListLayout listLayout) {
        this.root = rootView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.listLayout = listLayout;
    }

    @Override
    @NonNull
    public ShapeableLinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1107617133")) {
            return (ShapeableLinearLayout) iSurgeon.surgeon$dispatch("-1107617133", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ShapeableCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1814785160")) {
            return (ShapeableCardBinding) iSurgeon.surgeon$dispatch("-1814785160", new Object[]{inflater, parent, attachToParent});
        } else {
            // The inflater is told not to attach so that it returns the card root itself. addView
            // then attaches it when requested, and bind receives the ShapeableLinearLayout either
            // way.
            View rootView = inflater.inflate(R.layout.layout_shapeable_card, parent, false);
            if (attachToParent) {
                parent.addView(rootView);
            }
            return bind(rootView);
        }
    }

    @NonNull
    public static ShapeableCardBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-578934337")) {
            return (ShapeableCardBinding) iSurgeon.surgeon$dispatch("-578934337", new Object[]{rootView});
        } else {
            // Leaves the block with the id of the first required child view that is missing.
            int id;
            // For example, if avatarImage and cardContentLayout resolve but titleText does not, id
            // holds R.id.titleText at the break. That name then appears in the exception, and
            // cardPriceText, cardRatingText and listLayout are never searched.
            missingId: {
                id = R.id.avatarImage;
                ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                if (avatarImage == null) {
                    break missingId;
                }

                id = R.id.cardContentLayout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout == null) {
                    break missingId;
                }

                id = R.id.titleText;
                MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText == null) {
                    break missingId;
                }

                id = R.id.cardPriceText;
                MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
                if (priceText == null) {
                    break missingId;
                }

                id = R.id.cardRatingText;
                MaterialTextView ratingText = ViewBindings.findChildViewById(rootView, id);
                if (ratingText == null) {
                    break missingId;
                }

                id = R.id.listLayout;
                ListLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                if (listLayout == null) {
                    break missingId;
                }

                // The cast to ShapeableLinearLayout is the only check on the root's type. Any
                // other root type throws ClassCastException here, after all six children were
                // found.
                return new ShapeableCardBinding((ShapeableLinearLayout) rootView, avatarImage, contentLayout, nameText,
                        priceText, ratingText, listLayout);
            }
            // Reached only by a break. getResourceName renders id as package:type/name for the
            // message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
