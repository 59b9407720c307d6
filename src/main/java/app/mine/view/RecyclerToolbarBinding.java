/*
 * Binds a linear layout that pairs a toolbar with a shapeable list. inflate builds it, optionally
 * attached to a parent, and bind looks up the list and then the toolbar, throwing with the first
 * missing id's resource name.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.ShapeableRecyclerView;
import com.google.android.material.appbar.MaterialToolbar;

public final class RecyclerToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableRecyclerView list;

  @NonNull
  public final MaterialToolbar toolbar;

  public RecyclerToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableRecyclerView list, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached, so the
    // caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; addView below attaches it only on request and then needs a
    // non-null parent.
    View root = inflater.inflate(com.bralelix.android.seller.mine.LayoutIds.recyclerToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error: with both views absent, the message names list, because
    // that lookup runs first.
    missingId: {
      id = com.bralelix.android.seller.mine.MineIds.list;
      ShapeableRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Any root that is not a LinearLayout fails this cast.
      return new RecyclerToolbarBinding((LinearLayout) rootView, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
