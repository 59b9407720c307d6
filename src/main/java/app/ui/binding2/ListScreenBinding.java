/*
 * Binds a screen whose LinearLayout root holds four required views: a back button, a result
 * RecyclerView, a SwipeRefreshLayout and a SpinnerSearchbar. Either inflate overload leads to the
 * three-argument form. That form inflates LayoutIds.listScreen, attaches the result if asked, and
 * passes it to bind. bind checks each child in a fixed order and either returns the binding or
 * throws with the resource name of the first missing id. Each method first offers its call to the
 * static ISurgeon hook, whose dispatch result replaces the body when InstrumentAPI reports
 * support.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aliexpress.uikit.widget.SpinnerSearchbar;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class ListScreenBinding implements ViewBinding {
  /**
   * Shared static hook. Every method reads it first and skips its own body when the hook supports
   * that method's key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SpinnerSearchbar searchbar;

  public ListScreenBinding(@NonNull LinearLayout root, @NonNull AppCompatImageButton backButton,
      @NonNull RecyclerView resultList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SpinnerSearchbar searchbar) {
    this.root = root;
    this.backButton = backButton;
    this.resultList = resultList;
    this.refreshLayout = refreshLayout;
    this.searchbar = searchbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // A local copy keeps the support check and the dispatch on the same hook instance.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1542801665")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1542801665", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1329454207")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("1329454207", new Object[]{rootView});
    }
    // Holds the id of the current lookup so the message after the block can name whichever one
    // failed.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Lookups go backButton, list, refreshLayout, searchbar, and stop at the first null. If only
      // searchbar is missing, the three earlier lookups succeed and id ends as ViewIds.searchbar.
      id = ViewIds.backButton;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The result list is found under the id ViewIds.list.
      id = ViewIds.list;
      RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.searchbar;
      SpinnerSearchbar searchbar = (SpinnerSearchbar) ViewBindings.findChildViewById(rootView, id);
      if (searchbar == null) {
        break missingId;
      }

      // Only reached when all four children exist. The root is cast to LinearLayout last, so a
      // different root type fails with ClassCastException.
      return new ListScreenBinding((LinearLayout) rootView, backButton, resultList, refreshLayout, searchbar);
    }

    // Resolves the numeric id to its resource name so the message points at the missing view.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1871954787")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("1871954787", new Object[]{inflater});
    }
    // Delegates with a null parent and no attach, so the three-argument overload never calls
    // addView here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "428571750")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("428571750", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Passing false makes inflate return the screen root itself, using parent only for layout
    // params.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent. The add happens before bind, so a missing
      // child throws after the view is attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
