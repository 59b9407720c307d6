/*
 * Typed handle on a small item layout with a LinearLayout root, a title text and an icon. inflate
 * builds the tree and hands it to bind, which finds both children by ID and passes them to the
 * constructor. As with each method here, a passing InstrumentAPI.support check on $surgeonFlag
 * routes the call to surgeon$dispatch and returns its cast result instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Keeps the given references without checking them; bind is the path that ensures both were
   * found under the root.
   */
  public SimpleItemBinding(@NonNull LinearLayout root, @NonNull MaterialTextView titleView,
      @NonNull AppCompatImageView iconView) {
    this.root = root;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1242260702")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1242260702", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1051877702")) {
      return (SimpleItemBinding) surgeon.surgeon$dispatch("1051877702",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attach set to false, so parent only supplies layout params; attaching is done
    // by the addView below, which needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(res.LayoutIds.simpleItem, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SimpleItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1039933857")) {
      return (SimpleItemBinding) surgeon.surgeon$dispatch("-1039933857", new Object[]{rootView});
    }
    // Each lookup stores its ID here first. For example, if itemTitle is found but iconView is
    // not, id holds iconView's ID when the break leaves the block, and the message names it.
    int id;
    missingId: {
      id = res.ViewIds.itemTitle;
      MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.ViewIds.iconView;
      AppCompatImageView iconView =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new SimpleItemBinding((LinearLayout) rootView, titleView, iconView);
    }
    // Converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
