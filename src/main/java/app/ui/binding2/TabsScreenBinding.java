/*
 * Binds a tabbed screen: a LinearLayout root holding a StateView, an AETabLayout, a toolbar and a
 * ViewPager2, all required. Both inflate overloads reach the three-argument form. That form
 * inflates LayoutIds.tabsScreen, attaches it if requested, and hands the root to bind. bind
 * fetches each child by id in a fixed order and throws with the resource name of the first absent
 * one. Each method first asks InstrumentAPI whether the static ISurgeon hook supports its key, and
 * if so it returns the hook's dispatch result instead of its own.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.aliexpress.uikit.widget.StateView;
import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

public final class TabsScreenBinding implements ViewBinding {
  /**
   * Static hook read before each method body. A supported key diverts that call to
   * surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final AETabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 pager;

  public TabsScreenBinding(@NonNull LinearLayout root, @NonNull StateView stateView,
      @NonNull AETabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 pager) {
    this.root = root;
    this.stateView = stateView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Read once into a local so the check and the dispatch agree on the hook.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2091389831")) {
      return (LinearLayout) surgeon.surgeon$dispatch("2091389831", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static TabsScreenBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "25950207")) {
      return (TabsScreenBinding) surgeon.surgeon$dispatch("25950207", new Object[]{rootView});
    }
    // Carries the id of the last attempted lookup out of the block for the error message.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Lookups run stateView, tabLayout, toolbar, pager, and stop at the first null. If pager
      // alone is missing, id is ViewIds.pager when the block exits.
      id = ViewIds.stateView;
      StateView stateView = (StateView) ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      AETabLayout tabLayout = (AETabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Runs only once all four children are non-null. A root that is not a LinearLayout fails
      // this cast with ClassCastException.
      return new TabsScreenBinding((LinearLayout) rootView, stateView, tabLayout, toolbar, pager);
    }

    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @NonNull
  public static TabsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-255347245")) {
      return (TabsScreenBinding) surgeon.surgeon$dispatch("-255347245", new Object[]{inflater});
    }
    // No parent and no attach, so the three-argument form skips addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1409766618")) {
      return (TabsScreenBinding) surgeon.surgeon$dispatch("-1409766618", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // With false, inflate returns the screen root itself, and parent only supplies layout params.
    View root = inflater.inflate(LayoutIds.tabsScreen, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. The add precedes bind, so a missing
      // child throws with the view already attached.
      parent.addView(root);
    }
    return bind(root);
  }
}
