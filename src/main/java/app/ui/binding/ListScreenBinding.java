/*
 * Typed handle on a list screen layout whose root is a LinearLayout. The inflate overloads build
 * the view tree and pass it to bind, which resolves nine required children by ID and stores them,
 * with the root, in the constructor's final fields. Every method first checks
 * InstrumentAPI.support with the static $surgeonFlag and a per-method string key. When that check
 * passes, the method returns the cast result of surgeon$dispatch instead of running its own body.
 * A missing child makes bind throw a NullPointerException naming the first absent ID in lookup
 * order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding implements ViewBinding {
  /**
   * Shared by all instances; each method checks it against its own key before doing its normal
   * work.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it when no dispatch takes over.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final ShapeableLinearLayout shapeableContainer;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Assigns the references unchanged and does no checks itself; bind is what guarantees they were
   * all found under the root.
   */
  public ListScreenBinding(@NonNull LinearLayout root, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView itemList, @NonNull FrameLayout frameContainer,
      @NonNull RecyclerView secondList, @NonNull ShapeableLinearLayout shapeableContainer,
      @NonNull MaterialTextView titleText, @NonNull MaterialButton actionButton,
      @NonNull LinearLayout footerLayout, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.itemList = itemList;
    this.frameContainer = frameContainer;
    this.secondList = secondList;
    this.shapeableContainer = shapeableContainer;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "837893455")) {
      return (LinearLayout) surgeon.surgeon$dispatch("837893455", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1509161277")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("-1509161277", new Object[]{inflater});
    }
    // With a null parent and false, no parent is available to build layout params for the root,
    // and the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1289922150")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("1289922150",
          new Object[]{inflater, parent, attachToParent});
    }
    // Always inflates without attaching, so that the root's layout params can come from parent
    // while attachment stays under the explicit addView below.
    View view = inflater.inflate(res.LayoutIds.listScreen, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-660782465")) {
      return (ListScreenBinding) surgeon.surgeon$dispatch("-660782465", new Object[]{rootView});
    }
    // Set to each ID just before its lookup, so after a break it still identifies the view that
    // was not found.
    int id;
    // Labeled block: the first null lookup breaks to the throw, and the return is reached only
    // when all nine children were found.
    missingId: {
      id = res.ViewIds.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = res.ViewIds.itemList;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = res.ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = res.ViewIds.secondList;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = res.ViewIds.shapeableContainer;
      ShapeableLinearLayout shapeableContainer =
          (ShapeableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shapeableContainer == null) {
        break missingId;
      }

      id = res.ViewIds.titleText;
      MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = res.ViewIds.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = res.ViewIds.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = res.ViewIds.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of another type fails with ClassCastException
      // even when every child exists.
      return new ListScreenBinding((LinearLayout) rootView, headerLayout, itemList, frameContainer,
          secondList, shapeableContainer, titleText, actionButton, footerLayout, toolbar);
    }
    // Resolves the numeric ID to its resource name, so the exception message names the missing
    // view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
