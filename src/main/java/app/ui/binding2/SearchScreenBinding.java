/*
 * Binds a search screen: a LinearLayout root with a text input, a result RecyclerView, a search
 * button and a toolbar, all required. The one-argument inflate delegates to the three-argument
 * form with no parent. That form inflates LayoutIds.searchScreen, optionally attaches it, and
 * calls bind. bind finds each child by id in order and throws with the first missing id's resource
 * name. Before its own body, each method checks the static ISurgeon hook and, if InstrumentAPI
 * supports the method's key, returns the dispatched result instead.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class SearchScreenBinding implements ViewBinding {
  /**
   * Static hook checked at the start of every method. When it supports a method's key, the
   * method's normal body does not run.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final MaterialButton searchButton;

  @NonNull
  public final MaterialToolbar toolbar;

  public SearchScreenBinding(@NonNull LinearLayout root, @NonNull AppCompatEditText searchInput,
      @NonNull RecyclerView resultList, @NonNull MaterialButton searchButton,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.searchInput = searchInput;
    this.resultList = resultList;
    this.searchButton = searchButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The local copy ensures that the check and the dispatch use one hook instance.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2118003024")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-2118003024", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1535705761")) {
      return (SearchScreenBinding) surgeon.surgeon$dispatch("-1535705761", new Object[]{rootView});
    }
    // Survives the labeled block so that the failing id is still known when the exception is
    // built.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Order is searchInput, list, searchButton, toolbar, and the lookups stop at the first miss.
      // For example, a layout lacking both list and toolbar reports only ViewIds.list.
      id = ViewIds.searchInput;
      AppCompatEditText searchInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.list;
      RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ViewIds.searchButton;
      MaterialButton searchButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four children were found. The final cast requires the root to be a LinearLayout, or it
      // throws ClassCastException.
      return new SearchScreenBinding((LinearLayout) rootView, searchInput, resultList, searchButton, toolbar);
    }

    // Converts the id to its resource name so the message names the missing view.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1776589567")) {
      return (SearchScreenBinding) surgeon.surgeon$dispatch("-1776589567", new Object[]{inflater});
    }
    // A null parent with attachToParent false means no layout params come from a parent and
    // addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1011253382")) {
      return (SearchScreenBinding) surgeon.surgeon$dispatch("1011253382", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with false returns the screen root itself rather than parent.
    View root = inflater.inflate(LayoutIds.searchScreen, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. Because bind runs afterwards, a bind
      // failure leaves the view attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
