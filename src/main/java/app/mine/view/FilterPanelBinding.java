/*
 * Binds the filter panel layout: a linear root holding two text inputs, two checkable rows, a
 * list, a card, a label, a button and a toolbar. inflate creates the view tree and passes it to
 * bind. bind looks up each child by id in a fixed order and stops at the first one absent, raising
 * an exception that names its resource. The resulting holder exposes every child as a final
 * non-null field for callers to configure.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.CheckableLinearLayout;
import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FilterPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final CheckableLinearLayout selectAllOption;

  @NonNull
  public final AppCompatEditText keywordInput;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ShapeableTextView label;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final CheckableLinearLayout optionRow;

  @NonNull
  public final MaterialToolbar toolbar;

  public FilterPanelBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText searchInput, @NonNull CheckableLinearLayout selectAllOption,
      @NonNull AppCompatEditText keywordInput, @NonNull RecyclerView list,
      @NonNull MaterialCardView card, @NonNull ShapeableTextView label,
      @NonNull MaterialButton button, @NonNull CheckableLinearLayout optionRow,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.selectAllOption = selectAllOption;
    this.keywordInput = keywordInput;
    this.list = list;
    this.card = card;
    this.label = label;
    this.button = button;
    this.optionRow = optionRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from adding the view; it is added below only if
    // requested, so passing true with a null parent fails at addView.
    View root = inflater.inflate(com.bralelix.android.seller.mine.LayoutIds.filterPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is overwritten before each one so that after a break it
    // holds the missing view's id. Example: if searchInput is found but selectAllOption is not,
    // the message names selectAllOption's resource.
    missingId: {
      id = com.bralelix.android.seller.mine.MineIds.searchInput;
      // findChildViewById searches the children of rootView, not rootView itself, so each id here
      // must belong to a descendant.
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.selectAllOption;
      CheckableLinearLayout selectAllOption = ViewBindings.findChildViewById(rootView, id);
      if (selectAllOption == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.keywordInput;
      AppCompatEditText keywordInput = ViewBindings.findChildViewById(rootView, id);
      if (keywordInput == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.label;
      ShapeableTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.optionRow;
      CheckableLinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
      if (optionRow == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; any other root type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FilterPanelBinding((LinearLayout) rootView, searchInput, selectAllOption,
          keywordInput, list, card, label, button, optionRow, toolbar);
    }
    // Reached only through a break; the resource name in package:type/entry form identifies the
    // missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
