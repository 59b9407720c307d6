/*
 * Gives typed access to two MaterialButtons, a RecyclerView and a MaterialToolbar inside a
 * LinearLayout root built from LayoutIds.listButtons. inflate delegates to inflateAttach with no
 * parent. inflateAttach inflates the tree, optionally adds it to parent, and calls bind. bind
 * finds the four children by id in a fixed order and constructs the binding, throwing if any is
 * absent. Every method first offers the call to surgeon$dispatch via InstrumentAPI.support and
 * returns that result when accepted.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import res.LayoutIds;
import res.ViewIds;

public final class ListButtonsBinding implements ViewBinding {
   /**
    * Read into a local by every method and checked with that method's key before its own body can
    * run.
    */
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final MaterialButton primaryButton;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final MaterialButton secondaryButton;
   @NonNull
   public final MaterialToolbar toolbar;

   public ListButtonsBinding(@NonNull LinearLayout root, @NonNull MaterialButton primaryButton, @NonNull RecyclerView recyclerView, @NonNull MaterialButton secondaryButton, @NonNull MaterialToolbar toolbar) {
      this.root = root;
      this.primaryButton = primaryButton;
      this.recyclerView = recyclerView;
      this.secondaryButton = secondaryButton;
      this.toolbar = toolbar;
   }

   @NonNull
   public static ListButtonsBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "592735477")) {
         return (ListButtonsBinding)surgeon.surgeon$dispatch("592735477", new Object[]{rootView});
      } else {
         // Lookups run primaryButton, recyclerView, secondaryButton, toolbar and stop at the first
         // null, leaving id on the failing one. For example, if only toolbar is missing, the
         // message names ViewIds.toolbar's resource.
         int id = ViewIds.primaryButton;
         // findChildViewById searches below rootView, not rootView itself. A view with this id but
         // of another class throws ClassCastException here instead of the missing-view exception.
         MaterialButton primaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
         if (primaryButton != null) {
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
               id = ViewIds.secondaryButton;
               MaterialButton secondaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
               if (secondaryButton != null) {
                  id = ViewIds.toolbar;
                  MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
                  if (toolbar != null) {
                     // Throws ClassCastException if rootView is not a LinearLayout, even after all
                     // four children were found.
                     return new ListButtonsBinding((LinearLayout)rootView, primaryButton, recyclerView, secondaryButton, toolbar);
                  }
               }
            }
         }

         // Reached only when a lookup returned null; getResourceName makes the failing id readable
         // in the exception text.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static ListButtonsBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      // Passes a null parent and false, so the result is never attached and cannot reach the
      // null-parent addView case.
      return InstrumentAPI.support(surgeon, "964793983") ? (ListButtonsBinding)surgeon.surgeon$dispatch("964793983", new Object[]{inflater}) : inflateAttach(inflater, null, false);
   }

   @NonNull
   public static ListButtonsBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "392022062")) {
         return (ListButtonsBinding)surgeon.surgeon$dispatch("392022062", new Object[]{inflater, parent, attachToParent});
      } else {
         // Inflated with attachToRoot false so bind always receives the layout's own root, not
         // parent. When attaching, addView below does the work, and attachToParent true with a
         // null parent throws NullPointerException.
         View root = inflater.inflate(LayoutIds.listButtons, parent, false);
         if (attachToParent) {
            parent.addView(root);
         }

         return bind(root);
      }
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "1680907846") ? (LinearLayout)surgeon.surgeon$dispatch("1680907846", new Object[]{this}) : this.root;
   }
}
