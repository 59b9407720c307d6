/*
 * Typed handle on the card item layout. inflate builds the view tree and passes it to bind, which
 * looks up ten required children by ID and hands them, with the root, to the constructor, whose
 * final fields then expose them. Every method first asks InstrumentAPI.support whether the static
 * $surgeonFlag handles that method's string key. If it does, the arguments go to surgeon$dispatch
 * and its cast result is returned instead of the normal body. bind fails with a
 * NullPointerException naming the first ID, in lookup order, that has no matching view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
  /**
   * Static, so it is shared by every instance and every method. Each method passes it with its own
   * key to InstrumentAPI.support, and only when that check passes does the method route through
   * surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The same view that bind received, cast to FrameLayout; getRoot returns it on the normal path.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView priceView;

  @NonNull
  public final MaterialTextView labelView;

  @NonNull
  public final MaterialTextView valueView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final MaterialTextView captionView;

  @NonNull
  public final MaterialTextView subtitleView;

  @NonNull
  public final MaterialTextView detailView;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final ShapeableTextView badgeText;

  /**
   * Stores the references as given, with no lookup or null check of its own; bind is the path that
   * ensures each one was found under the root.
   */
  public CardItemBinding(@NonNull FrameLayout root, @NonNull MaterialTextView titleView,
      @NonNull MaterialTextView priceView, @NonNull MaterialTextView labelView,
      @NonNull MaterialTextView valueView, @NonNull AppCompatImageView iconView,
      @NonNull MaterialTextView captionView, @NonNull MaterialTextView subtitleView,
      @NonNull MaterialTextView detailView, @NonNull AppCompatImageView badgeIcon,
      @NonNull ShapeableTextView badgeText) {
    this.root = root;
    this.titleView = titleView;
    this.priceView = priceView;
    this.labelView = labelView;
    this.valueView = valueView;
    this.iconView = iconView;
    this.captionView = captionView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Read once into a local so that the support check and the dispatch call use the same object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "847113693")) {
      return (FrameLayout) surgeon.surgeon$dispatch("847113693", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1226497178")) {
      return (CardItemBinding) surgeon.surgeon$dispatch("-1226497178",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToParent is passed as false here even when attaching, so parent is only used to build
    // layout params for the root. Attaching is done by the explicit addView below.
    View view = inflater.inflate(res.LayoutIds.cardItem, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "562312959")) {
      return (CardItemBinding) surgeon.surgeon$dispatch("562312959", new Object[]{rootView});
    }
    // Each lookup writes its ID here before searching. When a break leaves the block, id still
    // holds the ID that was not found, and the error message below uses it.
    int id;
    // Labeled block: any failed lookup breaks out to the throw, and only a full set of ten views
    // reaches the return inside it.
    missingId: {
      id = res.ViewIds.cardTitle;
      MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.cardPrice;
      MaterialTextView priceView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = res.ViewIds.cardLabel;
      MaterialTextView labelView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = res.ViewIds.cardValue;
      MaterialTextView valueView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = res.ViewIds.iconView;
      AppCompatImageView iconView =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = res.ViewIds.cardCaption;
      MaterialTextView captionView =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = res.ViewIds.cardSubtitle;
      MaterialTextView subtitleView =
          (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = res.ViewIds.cardDetail;
      MaterialTextView detailView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = res.ViewIds.badgeIcon;
      AppCompatImageView badgeIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = res.ViewIds.badgeText;
      ShapeableTextView badgeText = (ShapeableTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so a root of another type fails with ClassCastException
      // even when all ten children were found.
      return new CardItemBinding((FrameLayout) rootView, titleView, priceView, labelView, valueView,
          iconView, captionView, subtitleView, detailView, badgeIcon, badgeText);
    }
    // Turns the numeric ID into its resource name, so the message names the missing view's ID
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
