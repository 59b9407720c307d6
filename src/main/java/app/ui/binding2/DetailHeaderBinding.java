/*
 * Gathers typed references to the views of the detail header layout: a LinearLayout root holding a
 * constraint layout, a barrier, a space, a header text, two buttons, a nested product detail item
 * binding and a toolbar. Callers get an instance by inflating the layout through either inflate
 * overload, both of which end in bind, or by calling bind on a view inflated elsewhere. Bind looks
 * each required child up in a fixed order and throws on the first one that is absent, so a binding
 * returned by bind has every field filled. Bind, both inflate overloads and getRoot first offer
 * their call to the shared $surgeonFlag hook, and run their own body only when the hook does not
 * take it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class DetailHeaderBinding implements ViewBinding {
   @NonNull
   public final LinearLayout root;
   @NonNull
   public final ConstraintLayout constraintLayout;
   @NonNull
   public final Barrier barrier;
   @NonNull
   public final Space space;
   @NonNull
   public final MaterialTextView headerText;
   @NonNull
   public final MaterialButton firstButton;
   /**
    * This field is a binding, not a view; it is built by ProductDetailItemBinding.bind from the
    * child view found under ViewIds.productDetailItem.
    */
   @NonNull
   public final ProductDetailItemBinding productDetailItem;
   @NonNull
   public final MaterialButton secondButton;
   @NonNull
   public final MaterialToolbar toolbar;
   /**
    * Shared by every method of the class: when InstrumentAPI.support reports that this hook
    * handles a method's key string, the method forwards its arguments in an Object array and casts
    * whatever the hook returns instead of running its own body.
    */
   private static transient ISurgeon $surgeonFlag;

   /**
    * Stores the given references as they are; only bind checks that each one was actually found in
    * the layout.
    */
   public DetailHeaderBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout constraintLayout, @NonNull Barrier barrier, @NonNull Space space, @NonNull MaterialTextView headerText, @NonNull MaterialButton firstButton, @NonNull ProductDetailItemBinding productDetailItem, @NonNull MaterialButton secondButton, @NonNull MaterialToolbar toolbar) {
      this.root = root;
      this.constraintLayout = constraintLayout;
      this.barrier = barrier;
      this.space = space;
      this.headerText = headerText;
      this.firstButton = firstButton;
      this.productDetailItem = productDetailItem;
      this.secondButton = secondButton;
      this.toolbar = toolbar;
   }

   @NonNull
   public static DetailHeaderBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-1179928985")) {
         result = surgeon.surgeon$dispatch("-1179928985", new Object[]{rootView});
      } else {
         // id is reassigned before each lookup, so when a lookup returns null the nested ifs fall
         // through with id still holding that view's ID. For example, if the constraint layout and
         // barrier are found but the space is not, id equals ViewIds.space and the exception
         // message names that resource.
         int id = ViewIds.constraintLayout;
         ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
         if (constraintLayout != null) {
            id = ViewIds.barrier;
            Barrier barrier = (Barrier)ViewBindings.findChildViewById(rootView, id);
            if (barrier != null) {
               id = ViewIds.space;
               Space space = (Space)ViewBindings.findChildViewById(rootView, id);
               if (space != null) {
                  id = ViewIds.headerText;
                  MaterialTextView headerText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                  if (headerText != null) {
                     id = ViewIds.firstButton;
                     MaterialButton firstButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
                     if (firstButton != null) {
                        id = ViewIds.productDetailItem;
                        View productDetailItemView = ViewBindings.findChildViewById(rootView, id);
                        if (productDetailItemView != null) {
                           // The nested binding is built as soon as its container view is found,
                           // before secondButton and toolbar are checked.
                           ProductDetailItemBinding productDetailItem = ProductDetailItemBinding.bind(productDetailItemView);
                           id = ViewIds.secondButton;
                           MaterialButton secondButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
                           if (secondButton != null) {
                              id = ViewIds.toolbar;
                              MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
                              if (toolbar != null) {
                                 // Reached only when all eight children were found; casting
                                 // rootView to LinearLayout throws ClassCastException if bind is
                                 // given a view of another type.
                                 result = new DetailHeaderBinding((LinearLayout)rootView, constraintLayout, barrier, space, headerText, firstButton, productDetailItem, secondButton, toolbar);
                                 return (DetailHeaderBinding)result;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Runs only after some lookup returned null, so the NullPointerException names the first
         // missing child in lookup order.
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return (DetailHeaderBinding)result;
   }

   @NonNull
   public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-786254497")) {
         result = surgeon.surgeon$dispatch("-786254497", new Object[]{inflater});
      } else {
         // With a null parent the inflated root gets no layout parameters from any parent and is
         // not attached anywhere.
         result = inflate(inflater, (ViewGroup)null, false);
      }

      return (DetailHeaderBinding)result;
   }

   @NonNull
   public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "-1254811936")) {
         result = surgeon.surgeon$dispatch("-1254811936", new Object[]{inflater, parent, attachToParent});
      } else {
         // The parent is passed only so the inflater can create layout parameters for the root;
         // attachment is left false so the returned view is the layout root itself, and attaching
         // is done separately below.
         View view = inflater.inflate(LayoutIds.detailHeader, parent, false);
         if (attachToParent) {
            // If attachToParent is true and parent is null this throws NullPointerException before
            // bind runs.
            parent.addView(view);
         }

         // If a required child is missing, bind throws after the view may already have been added
         // to the parent.
         result = bind(view);
      }

      return (DetailHeaderBinding)result;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      Object result;
      if (InstrumentAPI.support(surgeon, "1652623437")) {
         result = surgeon.surgeon$dispatch("1652623437", new Object[]{this});
      } else {
         // The root is the same LinearLayout that bind received and cast.
         result = this.root;
      }

      return (LinearLayout)result;
   }
}
