/*
 * Holds typed references to the views of the edit_form layout: a LinearLayout root and twenty-six
 * children, namely inputs, images, rows, panels, spaces and texts. bind and inflate are the only
 * ways the shown code builds one. inflate creates the layout from the layout id and hands the root
 * to bind. bind finds the children one by one in a fixed order and stops at the first one missing.
 * bind, inflate and getRoot each first read the static $surgeonFlag, and when InstrumentAPI
 * supports that method's key, surgeon$dispatch answers the call instead of the code below.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.IdRes2;
import app.res2.LayoutIds;

import com.alibaba.aliexpress.uikit.widget.AESpace;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class EditFormBinding
  implements ViewBinding
{
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  public final ShapeableImageView avatarImage;
  @NonNull
  public final ImageView arrowImage;
  @NonNull
  public final ImageView badgeImage;
  @NonNull
  public final LinearLayout bottomRow;
  @NonNull
  public final AppCompatImageButton closeButton;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final EditText emailInput;
  @NonNull
  public final TextView countText;
  @NonNull
  public final FrameLayout contentFrame;
  @NonNull
  public final ImageView deleteImage;
  @NonNull
  public final MaterialTextView descriptionText;
  @NonNull
  public final LinearLayout footerRow;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final LinearLayout middleRow;
  @NonNull
  public final EditText nameInput;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final RelativeLayout leftPanel;
  @NonNull
  public final RelativeLayout rightPanel;
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView shareImage;
  @NonNull
  public final AESpace spaceBottom;
  @NonNull
  public final AESpace spaceTop;
  @NonNull
  public final ImageView starImage;
  @NonNull
  public final AppCompatImageView statusImage;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final RelativeLayout topRow;
  @NonNull
  public final TextView titleText;
  
  /**
   * The parameters follow the lookup order in bind rather than the field order, so a call that
   * adds or moves a view must keep both lists in step. Nothing here checks for null.
   */
  public EditFormBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull CheckBox checkBox, @NonNull EditText nameInput, @NonNull EditText emailInput, @NonNull FrameLayout contentFrame, @NonNull ShapeableImageView avatarImage, @NonNull ImageView iconImage, @NonNull ImageView badgeImage, @NonNull ImageView arrowImage, @NonNull ImageView starImage, @NonNull ImageView shareImage, @NonNull ImageView deleteImage, @NonNull RelativeLayout topRow, @NonNull LinearLayout middleRow, @NonNull LinearLayout bottomRow, @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel, @NonNull LinearLayout footerRow, @NonNull AESpace spaceTop, @NonNull AESpace spaceBottom, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView countText, @NonNull MaterialTextView descriptionText, @NonNull AppCompatImageView statusImage)
  {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.checkBox = checkBox;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.contentFrame = contentFrame;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.arrowImage = arrowImage;
    this.starImage = starImage;
    this.shareImage = shareImage;
    this.deleteImage = deleteImage;
    this.topRow = topRow;
    this.middleRow = middleRow;
    this.bottomRow = bottomRow;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.footerRow = footerRow;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.statusImage = statusImage;
  }
  
  @NonNull
  public static EditFormBinding bind(@NonNull View view)
  {
    ISurgeon surgeon = $surgeonFlag;
    // Hand the call to an installed hotfix patch, if there is one
    if (InstrumentAPI.support(surgeon, "-806351429")) {
      return (EditFormBinding)surgeon.surgeon$dispatch("-806351429", new Object[] { view });
    }
    // Id of the view being looked up, reported if it is missing
    int id = IdRes2.close_button;
    // The first lookup. Lookups nest, so each later view is searched for only when every earlier
    // one was found, and the first absent view decides the error.
    AppCompatImageButton closeButton = (AppCompatImageButton)ViewBindings.findChildViewById(view, id);
    if (closeButton != null)
    {
      id = IdRes2.check_box;
      // A lookup that returns null skips every lookup after it, so only one missing id is ever
      // reported, even when several views are absent.
      CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, id);
      if (checkBox != null)
      {
        id = IdRes2.name_input;
        EditText nameInput = (EditText)ViewBindings.findChildViewById(view, id);
        if (nameInput != null)
        {
          id = IdRes2.email_input;
          EditText emailInput = (EditText)ViewBindings.findChildViewById(view, id);
          if (emailInput != null)
          {
            id = IdRes2.content_frame;
            FrameLayout contentFrame = (FrameLayout)ViewBindings.findChildViewById(view, id);
            if (contentFrame != null)
            {
              id = IdRes2.avatar_image;
              // Casting a null result is allowed, so a missing view reaches the null check. A view
              // that exists under this id but is not a ShapeableImageView throws
              // ClassCastException here instead.
              ShapeableImageView avatarImage = (ShapeableImageView)ViewBindings.findChildViewById(view, id);
              if (avatarImage != null)
              {
                id = IdRes2.icon_image;
                ImageView iconImage = (ImageView)ViewBindings.findChildViewById(view, id);
                if (iconImage != null)
                {
                  id = IdRes2.badge_image;
                  ImageView badgeImage = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (badgeImage != null)
                  {
                    id = IdRes2.arrow_image;
                    ImageView arrowImage = (ImageView)ViewBindings.findChildViewById(view, id);
                    if (arrowImage != null)
                    {
                      id = IdRes2.star_image;
                      ImageView starImage = (ImageView)ViewBindings.findChildViewById(view, id);
                      if (starImage != null)
                      {
                        id = IdRes2.share_image;
                        ImageView shareImage = (ImageView)ViewBindings.findChildViewById(view, id);
                        if (shareImage != null)
                        {
                          id = IdRes2.delete_image;
                          ImageView deleteImage = (ImageView)ViewBindings.findChildViewById(view, id);
                          if (deleteImage != null)
                          {
                            id = IdRes2.top_row;
                            // The layout containers (rows and panels) are looked up like the leaf
                            // views. A missing container fails the same way even if the views
                            // inside it were already found.
                            RelativeLayout topRow = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                            if (topRow != null)
                            {
                              id = IdRes2.middle_row;
                              LinearLayout middleRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
                              if (middleRow != null)
                              {
                                id = IdRes2.bottom_row;
                                LinearLayout bottomRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                if (bottomRow != null)
                                {
                                  id = IdRes2.left_panel;
                                  RelativeLayout leftPanel = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                  if (leftPanel != null)
                                  {
                                    id = IdRes2.right_panel;
                                    RelativeLayout rightPanel = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                    if (rightPanel != null)
                                    {
                                      id = IdRes2.footer_row;
                                      LinearLayout footerRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                      if (footerRow != null)
                                      {
                                        id = IdRes2.space_top;
                                        // AESpace is a widget type from a UI kit library. The cast
                                        // needs the view under this id to be that exact type or a
                                        // subclass of it.
                                        AESpace spaceTop = (AESpace)ViewBindings.findChildViewById(view, id);
                                        if (spaceTop != null)
                                        {
                                          id = IdRes2.space_bottom;
                                          AESpace spaceBottom = (AESpace)ViewBindings.findChildViewById(view, id);
                                          if (spaceBottom != null)
                                          {
                                            id = IdRes2.title_text;
                                            TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
                                            if (titleText != null)
                                            {
                                              id = IdRes2.subtitle_text;
                                              TextView subtitleText = (TextView)ViewBindings.findChildViewById(view, id);
                                              if (subtitleText != null)
                                              {
                                                id = IdRes2.price_text;
                                                TextView priceText = (TextView)ViewBindings.findChildViewById(view, id);
                                                if (priceText != null)
                                                {
                                                  id = IdRes2.count_text;
                                                  TextView countText = (TextView)ViewBindings.findChildViewById(view, id);
                                                  if (countText != null)
                                                  {
                                                    id = IdRes2.description_text;
                                                    // As with avatarImage, the view under this id must
                                                    // be a MaterialTextView. A plain TextView under the
                                                    // same id fails the cast.
                                                    MaterialTextView descriptionText = (MaterialTextView)ViewBindings.findChildViewById(view, id);
                                                    if (descriptionText != null)
                                                    {
                                                      id = IdRes2.status_image;
                                                      // The last of the twenty-six lookups. When it
                                                      // succeeds, the binding is built, and nothing after
                                                      // the nested block runs.
                                                      AppCompatImageView statusImage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                                      if (statusImage != null) {
                                                        // The root is cast to LinearLayout only at this
                                                        // point, so a root of another type throws
                                                        // ClassCastException after all children were found,
                                                        // not the missing-view error.
                                                        return new EditFormBinding((LinearLayout)view, closeButton, checkBox, nameInput, emailInput, contentFrame, avatarImage, iconImage, badgeImage, arrowImage, starImage, shareImage, deleteImage, topRow, middleRow, bottomRow, leftPanel, rightPanel, footerRow, spaceTop, spaceBottom, titleText, subtitleText, priceText, countText, descriptionText, statusImage);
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
              }
            }
          }
        }
      }
    }
    // Reached only after some lookup returned null. For example, if priceText is absent, every
    // lookup up to subtitleText succeeded, id holds IdRes2.price_text, and that resource name goes
    // into the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1177411422")) {
      return (EditFormBinding)surgeon.surgeon$dispatch("-1177411422", new Object[] { inflater, parent, attachToParent });
    }
    // Passing parent with false lets the inflater give the root layout params from parent without
    // adding it yet. Adding is left to the next step.
    View root = inflater.inflate(LayoutIds.edit_form, parent, false);
    if (attachToParent) {
      // The root is added as the last child of parent, and only when the caller asks for it.
      parent.addView(root);
    }
    // The newly inflated root goes through the same lookups as any other view, so a layout without
    // one of the ids fails here too.
    return bind(root);
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot()
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "831255587")) {
      return (LinearLayout)surgeon.surgeon$dispatch("831255587", new Object[] { this });
    }
    // Returns the LinearLayout given at construction, which is the root of edit_form when the
    // binding came from inflate.
    return this.rootView;
  }
}
