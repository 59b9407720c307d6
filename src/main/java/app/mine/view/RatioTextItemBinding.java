/*
 * Binds a ratio-constrained frame item with one text label. inflate creates the tree, and bind
 * resolves the label by id or throws with the missing id's resource name.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.RatioFrameLayout;
import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;

public final class RatioTextItemBinding implements ViewBinding {
  @NonNull
  public final RatioFrameLayout rootView;

  @NonNull
  public final ShapeableTextView label;

  public RatioTextItemBinding(@NonNull RatioFrameLayout rootView,
      @NonNull ShapeableTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.bralelix.android.seller.mine.LayoutIds.ratioTextItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label field is found through the text id. The view carrying that id in this layout
      // must be a ShapeableTextView, otherwise the assignment fails with ClassCastException.
      id = com.bralelix.android.seller.mine.MineIds.text;
      ShapeableTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RatioFrameLayout.
      return new RatioTextItemBinding((RatioFrameLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
