/*
 * Binds the dialog_sheet layout to typed fields: inflate creates the tree and passes it to bind,
 * which finds six required children by id and keeps them with the root LinearLayout in a new
 * instance. Views are then used through the public fields and getRoot. bind fails with an
 * exception naming a missing view instead of returning an incomplete binding. Every public method
 * first offers its call to surgeon$dispatch whenever InstrumentAPI.support accepts the static
 * handle for the method's key.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSheetBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Assigns the views without validation; bind confirms that each one is present before calling
   * this.
   */
  public DialogSheetBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull MaterialButton confirmButton, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText, @NonNull RecyclerView itemList,
      @NonNull MaterialButton cancelButton) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.itemList = itemList;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "-441222223")) {
          return ((LinearLayout)$surgeon.surgeon$dispatch("-441222223", new Object[]{this}));
      }
    return root;
  }

  @NonNull
  public static DialogSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "-1449992488")) {
          return ((DialogSheetBinding)$surgeon.surgeon$dispatch("-1449992488", new Object[]{inflater, parent, attachToParent}));
      }
    // Inflating against the parent with attachToRoot false lets the parent's layout params apply
    // while attaching is decided below; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(LayoutIds.dialog_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetBinding bind(@NonNull View rootView) {
      ISurgeon $surgeon = $surgeonFlag;
      if (InstrumentAPI.support($surgeon, "142732703")) {
          return ((DialogSheetBinding)$surgeon.surgeon$dispatch("142732703", new Object[]{rootView}));
      }
    // Set before each lookup, so a break leaves it on the first view not found; lookups go in
    // order from content_layout to cancel_button.
    int id;
    missingId: {
      id = ViewIds.content_layout;
      // findChildViewById looks only below rootView, never at rootView itself, and gives null when
      // no view has the id.
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = ViewIds.confirm_button;
      MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = ViewIds.title_text;
      MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.subtitle_text;
      MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = ViewIds.item_list;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }
      id = ViewIds.cancel_button;
      MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new DialogSheetBinding((LinearLayout) rootView, contentLayout, confirmButton,
          titleText, subtitleText, itemList, cancelButton);
    }
    // Reached only by a break; for example, a layout lacking item_list produces a message ending
    // in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
