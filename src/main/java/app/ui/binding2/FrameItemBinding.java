/*
 * Binds a FrameLayout item to its four required children: an icon, a title, a badge and a
 * subtitle. inflate builds the layout from LayoutIds.frameItem, optionally adds it to a parent,
 * and hands the root to bind. bind resolves each child by id, then builds the binding or throws
 * with the first missing id's name. Every method defers to the static ISurgeon hook when
 * InstrumentAPI reports support for its key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class FrameItemBinding implements ViewBinding {
  /**
   * Static hook read first by each method. A supported key makes that method return the dispatch
   * result instead of running its body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final AppCompatImageView badge;

  @NonNull
  public final MaterialTextView subtitle;

  public FrameItemBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView icon,
      @NonNull MaterialTextView title, @NonNull AppCompatImageView badge,
      @NonNull MaterialTextView subtitle) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.badge = badge;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Read once into a local so the check and the dispatch see the same hook.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1057043292")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1057043292", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static FrameItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1389431391")) {
      return (FrameItemBinding) surgeon.surgeon$dispatch("1389431391", new Object[]{rootView});
    }
    // Kept outside the block so that the id of the failed lookup is still available after a break.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      id = ViewIds.image;
      // findChildViewById returns null when no matching view is found, and the check below turns
      // that into a break. The order is image, title, badge, subtitle, so if title is absent,
      // badge and subtitle are never looked up.
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.title;
      MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.badge;
      AppCompatImageView badge = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FrameItemBinding((FrameLayout) rootView, icon, title, badge, subtitle);
    }

    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static FrameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1730611706")) {
      return (FrameItemBinding) surgeon.surgeon$dispatch("-1730611706", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with false returns the item itself, with layout params taken from parent, rather
    // than returning parent.
    View root = inflater.inflate(LayoutIds.frameItem, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The view is added before bind
      // runs, so a bind failure leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
