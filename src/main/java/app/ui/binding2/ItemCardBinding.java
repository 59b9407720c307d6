/*
 * Gives typed access to the twenty child views of the item card layout, built from
 * LayoutIds.itemCard with a MaterialCardView root. The children are text views for title, price,
 * detail, note and five labels; three MaterialButtons; a close button; an image; two
 * DispatchPressTextViews; a divider; and the ConstraintLayout helpers Barrier and Layer. inflate
 * inflates the tree, optionally attaches it to parent, and passes it to bind. bind finds each
 * child by id and constructs the binding, and getRoot returns the card. Each method first offers
 * its call to surgeon$dispatch via InstrumentAPI.support and returns that result when accepted.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.view.widget.DispatchPressTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemCardBinding implements ViewBinding {
   /**
    * Read by every method and passed with that method's key to InstrumentAPI.support. The method
    * runs its own body only when that check fails.
    */
   private static transient ISurgeon $surgeonFlag;
   @NonNull
   public final MaterialCardView root;
   @NonNull
   public final Barrier topBarrier;
   @NonNull
   public final Barrier bottomBarrier;
   @NonNull
   public final MaterialTextView titleText;
   @NonNull
   public final AppCompatImageButton closeButton;
   @NonNull
   public final ShapeableImageView image;
   @NonNull
   public final DispatchPressTextView dispatchText;
   @NonNull
   public final DispatchPressTextView secondDispatchText;
   @NonNull
   public final MaterialTextView priceText;
   @NonNull
   public final MaterialButton actionButton;
   @NonNull
   public final MaterialButton secondActionButton;
   @NonNull
   public final MaterialButton thirdButton;
   @NonNull
   public final MaterialTextView detailText;
   @NonNull
   public final MaterialTextView noteText;
   /**
    * Typed as plain View, so its lookup needs no cast and any view class carrying this id is
    * accepted.
    */
   @NonNull
   public final View divider;
   @NonNull
   public final MaterialTextView labelOne;
   @NonNull
   public final MaterialTextView labelTwo;
   @NonNull
   public final MaterialTextView labelThree;
   @NonNull
   public final MaterialTextView labelFour;
   @NonNull
   public final MaterialTextView labelFive;
   @NonNull
   public final Layer layer;

   public ItemCardBinding(
          @NonNull MaterialCardView root,
          @NonNull Barrier topBarrier,
          @NonNull Barrier bottomBarrier,
          @NonNull MaterialTextView titleText,
          @NonNull AppCompatImageButton closeButton,
          @NonNull ShapeableImageView image,
          @NonNull DispatchPressTextView dispatchText,
          @NonNull DispatchPressTextView secondDispatchText,
          @NonNull MaterialTextView priceText,
          @NonNull MaterialButton actionButton,
          @NonNull MaterialButton secondActionButton,
          @NonNull MaterialButton thirdButton,
          @NonNull MaterialTextView detailText,
          @NonNull MaterialTextView noteText,
          @NonNull View divider,
          @NonNull MaterialTextView labelOne,
          @NonNull MaterialTextView labelTwo,
          @NonNull MaterialTextView labelThree,
          @NonNull MaterialTextView labelFour,
          @NonNull MaterialTextView labelFive,
          @NonNull Layer layer
   ) {
      this.root = root;
      this.topBarrier = topBarrier;
      this.bottomBarrier = bottomBarrier;
      this.titleText = titleText;
      this.closeButton = closeButton;
      this.image = image;
      this.dispatchText = dispatchText;
      this.secondDispatchText = secondDispatchText;
      this.priceText = priceText;
      this.actionButton = actionButton;
      this.secondActionButton = secondActionButton;
      this.thirdButton = thirdButton;
      this.detailText = detailText;
      this.noteText = noteText;
      this.divider = divider;
      this.labelOne = labelOne;
      this.labelTwo = labelTwo;
      this.labelThree = labelThree;
      this.labelFour = labelFour;
      this.labelFive = labelFive;
      this.layer = layer;
   }

   @NonNull
   public static ItemCardBinding bind(@NonNull View rootView) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "-422429825")) {
         return (ItemCardBinding)surgeon.surgeon$dispatch("-422429825", new Object[]{rootView});
      } else {
         // The twenty lookups run in declaration order and stop at the first null. id is
         // reassigned before each one so afterwards it holds the failing id. For example, if
         // topBarrier through noteText are found and divider is missing, id is ViewIds.divider and
         // the five labels and layer are never searched.
         int id = ViewIds.topBarrier;
         // findChildViewById walks the children of rootView and their subtrees, not rootView
         // itself. A view found under the id but of a different class makes this cast throw
         // ClassCastException instead of the missing-view exception.
         Barrier topBarrier = (Barrier)ViewBindings.findChildViewById(rootView, id);
         if (topBarrier != null) {
            id = ViewIds.bottomBarrier;
            Barrier bottomBarrier = (Barrier)ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier != null) {
               id = ViewIds.titleText;
               MaterialTextView titleText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
               if (titleText != null) {
                  id = ViewIds.closeButton;
                  AppCompatImageButton closeButton = (AppCompatImageButton)ViewBindings.findChildViewById(rootView, id);
                  if (closeButton != null) {
                     id = ViewIds.image;
                     ShapeableImageView image = (ShapeableImageView)ViewBindings.findChildViewById(rootView, id);
                     if (image != null) {
                        id = ViewIds.dispatchText;
                        DispatchPressTextView dispatchText = (DispatchPressTextView)ViewBindings.findChildViewById(rootView, id);
                        if (dispatchText != null) {
                           id = ViewIds.secondDispatchText;
                           DispatchPressTextView secondDispatchText = (DispatchPressTextView)ViewBindings.findChildViewById(rootView, id);
                           if (secondDispatchText != null) {
                              id = ViewIds.priceText;
                              MaterialTextView priceText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                              if (priceText != null) {
                                 id = ViewIds.actionButton;
                                 MaterialButton actionButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
                                 if (actionButton != null) {
                                    id = ViewIds.secondActionButton;
                                    MaterialButton secondActionButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
                                    if (secondActionButton != null) {
                                       id = ViewIds.thirdButton;
                                       MaterialButton thirdButton = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
                                       if (thirdButton != null) {
                                          id = ViewIds.detailText;
                                          MaterialTextView detailText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                          if (detailText != null) {
                                             id = ViewIds.noteText;
                                             MaterialTextView noteText = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                             if (noteText != null) {
                                                id = ViewIds.divider;
                                                // No cast on this lookup, so the divider may be any
                                                // view class.
                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                if (divider != null) {
                                                   id = ViewIds.labelOne;
                                                   MaterialTextView labelOne = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                                   if (labelOne != null) {
                                                      id = ViewIds.labelTwo;
                                                      MaterialTextView labelTwo = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                                      if (labelTwo != null) {
                                                         id = ViewIds.labelThree;
                                                         MaterialTextView labelThree = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                                         if (labelThree != null) {
                                                            id = ViewIds.labelFour;
                                                            MaterialTextView labelFour = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (labelFour != null) {
                                                               id = ViewIds.labelFive;
                                                               MaterialTextView labelFive = (MaterialTextView)ViewBindings.findChildViewById(rootView, id);
                                                               if (labelFive != null) {
                                                                  id = ViewIds.layer;
                                                                  // Layer is the last required child; the binding is
                                                                  // built only once it too is found.
                                                                  Layer layer = (Layer)ViewBindings.findChildViewById(rootView, id);
                                                                  if (layer != null) {
                                                                     // Casting rootView to MaterialCardView throws
                                                                     // ClassCastException if bind was given any other
                                                                     // view class, even when all twenty children were
                                                                     // found.
                                                                     return new ItemCardBinding((MaterialCardView)rootView, topBarrier, bottomBarrier, titleText, closeButton, image, dispatchText, secondDispatchText, priceText, actionButton, secondActionButton, thirdButton, detailText, noteText, divider, labelOne, labelTwo, labelThree, labelFour, labelFive, layer);
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Reached only after a null lookup. getResourceName turns the failing id into its
         // resource name for the message, and throws Resources.NotFoundException itself if the id
         // has no resource.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }

   @NonNull
   public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1979897638")) {
         return (ItemCardBinding)surgeon.surgeon$dispatch("1979897638", new Object[]{inflater, parent, attachToParent});
      } else {
         // attachToRoot is false so bind always receives the card; when inflate attaches, it
         // returns parent instead. A given parent still supplies the LayoutParams built from the
         // card's layout attributes.
         View root = inflater.inflate(LayoutIds.itemCard, parent, false);
         if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            // Otherwise the card becomes parent's last child.
            parent.addView(root);
         }

         return bind(root);
      }
   }

   @Override
   @NonNull
   public MaterialCardView getRoot() {
      ISurgeon surgeon = $surgeonFlag;
      // Overrides ViewBinding.getRoot with a narrower return type, so callers get a
      // MaterialCardView without casting.
      return InstrumentAPI.support(surgeon, "1368632874") ? (MaterialCardView)surgeon.surgeon$dispatch("1368632874", new Object[]{this}) : this.root;
   }
}
