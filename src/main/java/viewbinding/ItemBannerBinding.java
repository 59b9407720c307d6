/*
 * Holds typed references to the item_banner views: an image, a row, a frame and a label. Here the
 * root is not part of the layout but whatever view the caller supplies. inflate adds the layout's
 * views into the given parent and binds against that parent. bind finds the four children in order
 * and throws with the first missing id. bind, inflate and getRoot each first check $surgeonFlag
 * for a dispatch through InstrumentAPI.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.IdRes2;
import app.res2.LayoutIds;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemBannerBinding
  implements ViewBinding
{
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  public final FrameLayout containerFrame;
  @NonNull
  public final LinearLayout contentRow;
  @NonNull
  public final ShapeableImageView imageView;
  @NonNull
  public final MaterialTextView labelText;
  /**
   * Typed only as View, because bind accepts any view and stores it without a cast. After inflate
   * it is the parent passed in.
   */
  @NonNull
  public final View rootView;
  
  public ItemBannerBinding(@NonNull View rootView, @NonNull ShapeableImageView imageView, @NonNull LinearLayout contentRow, @NonNull FrameLayout containerFrame, @NonNull MaterialTextView labelText)
  {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentRow = contentRow;
    this.containerFrame = containerFrame;
    this.labelText = labelText;
  }
  
  @NonNull
  public static ItemBannerBinding bind(@NonNull View view)
  {
    ISurgeon surgeon = $surgeonFlag;
    // Hand the call to an installed hotfix patch, if there is one
    if (InstrumentAPI.support(surgeon, "-1456650405")) {
      return (ItemBannerBinding)surgeon.surgeon$dispatch("-1456650405", new Object[] { view });
    }
    // Id of the view being looked up, reported if it is missing
    int id = IdRes2.avatar_image;
    // The imageView field is filled from the view with id IdRes2.avatar_image.
    ShapeableImageView imageView = (ShapeableImageView)ViewBindings.findChildViewById(view, id);
    if (imageView != null)
    {
      id = IdRes2.content_row;
      LinearLayout contentRow = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if (contentRow != null)
      {
        id = IdRes2.container_frame;
        FrameLayout containerFrame = (FrameLayout)ViewBindings.findChildViewById(view, id);
        if (containerFrame != null)
        {
          id = IdRes2.label_text;
          MaterialTextView labelText = (MaterialTextView)ViewBindings.findChildViewById(view, id);
          if (labelText != null) {
            // Unlike the other bindings, the root is passed through uncast, so any view type
            // containing the four children is accepted.
            return new ItemBannerBinding(view, imageView, contentRow, containerFrame, labelText);
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "134578708")) {
      return (ItemBannerBinding)surgeon.surgeon$dispatch("134578708", new Object[] { inflater, parent });
    }
    // A null parent is rejected with a NullPointerException whose message is the parameter name,
    // before any inflation.
    if (parent != null)
    {
      // The layout is merged into the parent, which then serves as the root
      inflater.inflate(LayoutIds.item_banner, parent);
      // Children are searched for under parent, so other views already in parent with the same ids
      // may be found instead.
      return bind(parent);
    }
    throw new NullPointerException("parent");
  }
  
  @Override
  @NonNull
  public View getRoot()
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "473174575")) {
      return (View)surgeon.surgeon$dispatch("473174575", new Object[] { this });
    }
    return this.rootView;
  }
}
