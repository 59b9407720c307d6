/*
 * Binds a LinearLayout item holding two required text views. inflate builds the layout from
 * LayoutIds.textPairItem, adds it to parent when asked, and passes it to bind. bind looks up both
 * views by id, then returns the binding or throws with the resource name of the first missing one.
 * Each method defers to the static ISurgeon hook's dispatch when InstrumentAPI supports that
 * method's key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class TextPairBinding implements ViewBinding {
  /**
   * Static hook read at the start of each method. If it supports the method's key, the body is
   * skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView subtitleView;

  public TextPairBinding(@NonNull LinearLayout root, @NonNull MaterialTextView titleView,
      @NonNull MaterialTextView subtitleView) {
    this.root = root;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-882713536")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-882713536", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1755010369")) {
      return (TextPairBinding) surgeon.surgeon$dispatch("1755010369", new Object[]{rootView});
    }
    // Kept outside the block so that the failing id is still known after a break.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // titleView is looked up under ViewIds.caption and subtitleView under ViewIds.detail. If the
      // caption view is missing, detail is never looked up.
      id = ViewIds.caption;
      MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.detail;
      MaterialTextView subtitleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Both views were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new TextPairBinding((LinearLayout) rootView, titleView, subtitleView);
    }

    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1723235642")) {
      return (TextPairBinding) surgeon.surgeon$dispatch("1723235642", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with false returns the item itself, with parent supplying only layout params.
    View root = inflater.inflate(LayoutIds.textPairItem, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The view is attached before bind, so
      // a bind failure leaves it in parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
