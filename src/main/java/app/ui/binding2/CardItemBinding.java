/*
 * Holds typed references to the views of one card layout: the root MaterialCardView and twelve
 * required children. inflate builds the layout from LayoutIds.cardItem, attaches it if asked, and
 * passes the root to bind. bind looks up each child by id in a fixed order, then either constructs
 * the binding or throws, naming the first id it could not find. Each method first checks the
 * static ISurgeon hook. When InstrumentAPI reports support for that method's key, the method
 * returns the result of surgeon$dispatch and its own body does not run.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import bindingcore.LayoutBinding;
import bindingcore.ViewLookup;
import ids.LayoutIds;
import ids.ViewIds;

public final class CardItemBinding implements LayoutBinding {
  /**
   * Static hook shared by every instance and read at the start of each method. When
   * InstrumentAPI.support accepts it for a method's key, that method's body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final ShapeableTextView titleView;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialTextView labelView;

  @NonNull
  public final MaterialTextView badgeView;

  @NonNull
  public final ShapeableTextView descriptionView;

  @NonNull
  public final MaterialTextView priceView;

  @NonNull
  public final MaterialTextView ratingView;

  @NonNull
  public final MaterialTextView salesView;

  @NonNull
  public final MaterialTextView countView;

  @NonNull
  public final ShapeableTextView footerView;

  /**
   * Stores the views as given, without checks. bind is the path that ensures each one is non-null
   * before calling this constructor.
   */
  public CardItemBinding(@NonNull MaterialCardView root, @NonNull ShapeableTextView titleView,
      @NonNull AppCompatImageButton actionButton, @NonNull ShapeableImageView imageView,
      @NonNull LinearLayout container, @NonNull MaterialTextView labelView,
      @NonNull MaterialTextView badgeView, @NonNull ShapeableTextView descriptionView,
      @NonNull MaterialTextView priceView, @NonNull MaterialTextView ratingView,
      @NonNull MaterialTextView salesView, @NonNull MaterialTextView countView,
      @NonNull ShapeableTextView footerView) {
    this.root = root;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.container = container;
    this.labelView = labelView;
    this.badgeView = badgeView;
    this.descriptionView = descriptionView;
    this.priceView = priceView;
    this.ratingView = ratingView;
    this.salesView = salesView;
    this.countView = countView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Copies the static hook into a local, so the support check and the dispatch use the same
    // instance even if the field changes between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1465825614")) {
      // The dispatch receives this as its only argument, and its result is cast back to
      // MaterialCardView.
      return (MaterialCardView) surgeon.surgeon$dispatch("-1465825614", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Same hook pattern as getRoot, with rootView passed as the single dispatch argument.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1742404261")) {
      return (CardItemBinding) surgeon.surgeon$dispatch("-1742404261", new Object[]{rootView});
    }
    // Declared outside the labeled block so that its last value survives a break and can name the
    // missing view in the message below.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so later ids are never
      // queried. For example, if headline and actionButton resolve but image does not, the break
      // leaves id equal to ViewIds.image.
      id = ViewIds.headline;
      ShapeableTextView titleView = (ShapeableTextView) ViewLookup.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      AppCompatImageButton actionButton = (AppCompatImageButton) ViewLookup.find(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.image;
      ShapeableImageView imageView = (ShapeableImageView) ViewLookup.find(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.container;
      LinearLayout container = (LinearLayout) ViewLookup.find(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.label;
      MaterialTextView labelView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = ViewIds.caption;
      MaterialTextView badgeView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = ViewIds.description;
      ShapeableTextView descriptionView = (ShapeableTextView) ViewLookup.find(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = ViewIds.price;
      MaterialTextView priceView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ViewIds.title;
      MaterialTextView ratingView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = ViewIds.sales;
      MaterialTextView salesView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (salesView == null) {
        break missingId;
      }

      id = ViewIds.count;
      MaterialTextView countView = (MaterialTextView) ViewLookup.find(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = ViewIds.footer;
      ShapeableTextView footerView = (ShapeableTextView) ViewLookup.find(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The root cast comes last, so a
      // rootView that is not a MaterialCardView fails with ClassCastException only after all its
      // children were found.
      return new CardItemBinding((MaterialCardView) rootView, titleView, actionButton, imageView, container, labelView, badgeView, descriptionView, priceView, ratingView, salesView, countView, footerView);
    }

    // Turns the numeric id into its resource name so the message identifies the view. In the
    // ViewIds.image case above, the message is the fixed prefix followed by that id's resource
    // name.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-971847404")) {
      return (CardItemBinding) surgeon.surgeon$dispatch("-971847404", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflates with attachToParent set to false so the call returns the inflated card itself
    // rather than the parent, while parent still supplies layout params. Attaching is then done by
    // hand.
    View root = inflater.inflate(LayoutIds.cardItem, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the view is already added to
    // parent.
    return bind(root);
  }
}
