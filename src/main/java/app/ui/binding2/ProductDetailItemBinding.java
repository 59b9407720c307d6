/*
 * Binds an already inflated product-detail row layout to typed references for its 25 child views,
 * so callers reach each widget through a final field instead of repeated lookups. The static bind
 * method is the only factory in this class. It looks up each child by resource id in a fixed
 * order, stops at the first one that is absent, and throws with that id's resource name. When
 * every child is found, it hands all of them to the constructor, which only stores them. Each
 * public method first consults the shared static $surgeonFlag through InstrumentAPI and, when that
 * method's key is supported, returns the handler's result instead of running its own body.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.text.ClickSpanTextView;
import com.alibaba.aliexpress.uikit.widget.AEStarTextView;
import com.alibaba.aliexpress.uikit.widget.RatioShapeableImageView;
import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import res.R;

public final class ProductDetailItemBinding implements ViewBinding {
    /**
     * Shared by every instance and by the static methods of the class. Each public method reads it
     * fresh and passes it to InstrumentAPI.support together with that method's own key; when
     * support returns false the normal body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * This is the first child bind looks up, so a layout lacking it fails with this id even when
     * later views are missing too.
     */
    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final MaterialTextView actionText;

    @NonNull
    public final ClickSpanTextView descriptionText;

    /**
     * A Space widget takes layout room but draws nothing; bind still treats it as required and
     * fails without it.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final MaterialTextView footnoteText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout badgeLayout;

    @NonNull
    public final MaterialCheckBox selectCheckBox;

    @NonNull
    public final RatioShapeableImageView thumbnailImage;

    @NonNull
    public final MaterialTextView priceText;

    /**
     * Only located by bind; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView skuRecycler;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final LinearLayout thumbnailLayout;

    @NonNull
    public final ShapeableLinearLayout imageContainer;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final AEStarTextView ratingText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final RatioShapeableImageView mainImage;

    @NonNull
    public final MaterialTextView infoText;

    /**
     * Holds the view passed to bind, cast to LinearLayout. getRoot returns it unless the
     * instrumentation handler answers instead.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Typed as a plain View, so any widget carrying the divider id satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final MaterialTextView originalPriceText;

    /**
     * Stores each argument as given, with no checks. bind guarantees that none is null, but a
     * direct caller must supply all 26 views itself. The parameter order matches bind's lookup
     * order, not the field declaration order. Adjacent parameters of the same type, such as the
     * MaterialTextView and LinearLayout ones, would compile even if swapped, so match arguments by
     * position.
     */
    public ProductDetailItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton backButton,
            @NonNull LinearLayout actionLayout, @NonNull MaterialTextView actionText,
            @NonNull LinearLayout headerLayout, @NonNull MaterialTextView footerText,
            @NonNull MaterialTextView footnoteText, @NonNull ShapeableLinearLayout imageContainer,
            @NonNull RecyclerView skuRecycler, @NonNull MaterialCheckBox selectCheckBox,
            @NonNull AEStarTextView ratingText, @NonNull ClickSpanTextView descriptionText,
            @NonNull RatioShapeableImageView thumbnailImage, @NonNull LinearLayout badgeLayout,
            @NonNull RatioShapeableImageView mainImage, @NonNull LinearLayout priceLayout, @NonNull Space spacer,
            @NonNull LinearLayout thumbnailLayout, @NonNull MaterialTextView priceText,
            @NonNull LinearLayout footerLayout, @NonNull MaterialTextView titleText,
            @NonNull LinearLayout infoLayout, @NonNull MaterialTextView infoText,
            @NonNull MaterialTextView subtitleText, @NonNull View divider,
            @NonNull MaterialTextView originalPriceText) {
        this.root = rootView;
        this.backButton = backButton;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.headerLayout = headerLayout;
        this.footerText = footerText;
        this.footnoteText = footnoteText;
        this.imageContainer = imageContainer;
        this.skuRecycler = skuRecycler;
        this.selectCheckBox = selectCheckBox;
        this.ratingText = ratingText;
        this.descriptionText = descriptionText;
        this.thumbnailImage = thumbnailImage;
        this.badgeLayout = badgeLayout;
        this.mainImage = mainImage;
        this.priceLayout = priceLayout;
        this.spacer = spacer;
        this.thumbnailLayout = thumbnailLayout;
        this.priceText = priceText;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.originalPriceText = originalPriceText;
    }

    /**
     * The handler receives this binding as its single argument, and its result is cast to
     * LinearLayout. Otherwise the stored root field is returned unchanged.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1239326318")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1239326318", new Object[]{this});
        }
        return root;
    }

    /**
     * rootView must be the LinearLayout root of the product-detail layout itself, not a container
     * holding it. Children are searched among its descendants, and the final cast throws
     * ClassCastException if the root is of another type.
     */
    @NonNull
    public static ProductDetailItemBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The handler receives the root view, and its result replaces the whole lookup, including
        // the missing-view check and the exception.
        if (InstrumentAPI.support(iSurgeon, "-721569889")) {
            return (ProductDetailItemBinding) iSurgeon.surgeon$dispatch("-721569889", new Object[]{rootView});
        } else {
            // Leaves the block with the id of the first required child view that is missing.
            int id;
            // Each step writes the id it is about to search before the lookup, so at a break id
            // names exactly the view that failed. For example, if backButton and actionLayout are
            // found but actionText is not, id holds R.id.actionText at the break and no later view
            // is searched.
            missingId: {
                id = R.id.backButton;
                AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
                if (backButton == null) {
                    break missingId;
                }

                id = R.id.actionLayout;
                LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
                if (actionLayout == null) {
                    break missingId;
                }

                id = R.id.actionText;
                MaterialTextView actionText = ViewBindings.findChildViewById(rootView, id);
                if (actionText == null) {
                    break missingId;
                }

                id = R.id.headerLayout;
                LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                if (headerLayout == null) {
                    break missingId;
                }

                id = R.id.footerText;
                MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
                if (footerText == null) {
                    break missingId;
                }

                id = R.id.footnoteText;
                MaterialTextView footnoteText = ViewBindings.findChildViewById(rootView, id);
                if (footnoteText == null) {
                    break missingId;
                }

                id = R.id.imageContainer;
                ShapeableLinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
                if (imageContainer == null) {
                    break missingId;
                }

                id = R.id.skuRecycler;
                RecyclerView skuRecycler = ViewBindings.findChildViewById(rootView, id);
                if (skuRecycler == null) {
                    break missingId;
                }

                id = R.id.selectCheckBox;
                MaterialCheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
                if (selectCheckBox == null) {
                    break missingId;
                }

                id = R.id.ratingText;
                AEStarTextView ratingText = ViewBindings.findChildViewById(rootView, id);
                if (ratingText == null) {
                    break missingId;
                }

                id = R.id.descriptionText;
                ClickSpanTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                if (descriptionText == null) {
                    break missingId;
                }

                id = R.id.thumbnailImage;
                RatioShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
                if (thumbnailImage == null) {
                    break missingId;
                }

                id = R.id.badgeLayout;
                LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
                if (badgeLayout == null) {
                    break missingId;
                }

                id = R.id.mainImage;
                RatioShapeableImageView mainImage = ViewBindings.findChildViewById(rootView, id);
                if (mainImage == null) {
                    break missingId;
                }

                id = R.id.priceLayout;
                LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
                if (priceLayout == null) {
                    break missingId;
                }

                id = R.id.spacer;
                Space spacer = ViewBindings.findChildViewById(rootView, id);
                if (spacer == null) {
                    break missingId;
                }

                id = R.id.thumbnailLayout;
                LinearLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
                if (thumbnailLayout == null) {
                    break missingId;
                }

                id = R.id.priceText;
                MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
                if (priceText == null) {
                    break missingId;
                }

                id = R.id.footerLayout;
                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                if (footerLayout == null) {
                    break missingId;
                }

                id = R.id.titleText;
                MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = R.id.infoLayout;
                LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                if (infoLayout == null) {
                    break missingId;
                }

                id = R.id.infoText;
                MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
                if (infoText == null) {
                    break missingId;
                }

                id = R.id.subtitleText;
                MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText == null) {
                    break missingId;
                }

                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider == null) {
                    break missingId;
                }

                id = R.id.originalPriceText;
                MaterialTextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
                if (originalPriceText == null) {
                    break missingId;
                }

                // Reached only when all 25 lookups succeed. The cast to LinearLayout is the sole
                // check on the root's own type.
                return new ProductDetailItemBinding((LinearLayout) rootView, backButton, actionLayout, actionText,
                        headerLayout, footerText, footnoteText, imageContainer, skuRecycler, selectCheckBox,
                        ratingText, descriptionText, thumbnailImage, badgeLayout, mainImage, priceLayout, spacer,
                        thumbnailLayout, priceText, footerLayout, titleText, infoLayout, infoText, subtitleText,
                        divider, originalPriceText);
            }
            // Reached only through a break, so id is the first missing view's id. getResourceName
            // turns it into the package:type/name form used in the message.
            String missingId = rootView.getResources().getResourceName(id);
            // Nothing is bound partially: the views found before the gap are discarded, and the
            // caller gets a NullPointerException carrying the missing view's resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
