/*
 * Gives typed access to the chip filter layout, which has a MaterialTextView label and an
 * AEChipGroup under a LinearLayout root. inflate builds the tree from LayoutIds.chipFilter and
 * hands it to bind. bind finds each child by id and passes them to the constructor, and getRoot
 * returns the stored root. Each method first calls InstrumentAPI.support with $surgeonFlag and its
 * own key; when that returns true, the method returns the cast result of surgeon$dispatch instead
 * of running its own body.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.AEChipGroup;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class ChipFilterBinding implements ViewBinding {
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final MaterialTextView label;
   @NonNull
   public final AEChipGroup chipGroup;

   public ChipFilterBinding(@NonNull LinearLayout root, @NonNull MaterialTextView label, @NonNull AEChipGroup chipGroup) {
      this.root = root;
      this.label = label;
      this.chipGroup = chipGroup;
   }

   @NonNull
   public static ChipFilterBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1187823105")) {
         return (ChipFilterBinding)surgeon.surgeon$dispatch("-1187823105", new Object[]{rootView});
      } else {
         // id is reassigned before each lookup, so a failed lookup leaves it holding the id that
         // failed. For example, if label is present and chipGroup is absent, id ends as
         // ViewIds.chipGroup and the message names that view.
         int id = ViewIds.label;
         MaterialTextView label = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
         if (label != null) {
            id = ViewIds.chipGroup;
            AEChipGroup chipGroup = (AEChipGroup)ViewBindings.findChildViewById(rootView, id);
            if (chipGroup != null) {
               // This cast throws ClassCastException if rootView is not a LinearLayout. A child of
               // the wrong class fails earlier, at its own cast.
               return new ChipFilterBinding((LinearLayout)rootView, label, chipGroup);
            }
         }

         // This is reached only when a lookup returned null; getResourceName turns the failing id
         // into readable text for the exception.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static ChipFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-1012233946")) {
         return (ChipFilterBinding)surgeon.surgeon$dispatch("-1012233946", new Object[]{inflater, parent, attachToParent});
      } else {
         // attachToRoot is false, so parent only supplies LayoutParams. The view is added below
         // only when asked, and attachToParent true with a null parent makes addView throw
         // NullPointerException.
         View root = inflater.inflate(LayoutIds.chipFilter, parent, false);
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
      return InstrumentAPI.support(surgeon, "475259415") ? (LinearLayout)surgeon.surgeon$dispatch("475259415", new Object[]{this}) : this.root;
   }
}
