/*
 * Binds a checkable row layout to its one text view. inflate builds the view tree and hands it to
 * bind, so both paths share the same lookup and the same failure: bind finds the child by id and
 * wraps root and child in an immutable holder, or throws.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.CheckableLinearLayout;
import com.google.android.material.textview.MaterialTextView;

public final class CheckableTextItemBinding implements ViewBinding {
  @NonNull
  public final CheckableLinearLayout rootView;

  @NonNull
  public final MaterialTextView text;

  public CheckableTextItemBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; attaching happens
    // explicitly below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.bralelix.android.seller.mine.LayoutIds.checkableTextItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableTextItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just tried, so breaking out of this block reports exactly the view
    // that was not found.
    missingId: {
      id = com.bralelix.android.seller.mine.MineIds.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CheckableTextItemBinding((CheckableLinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
