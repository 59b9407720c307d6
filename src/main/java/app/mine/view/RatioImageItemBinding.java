/*
 * Binds a ratio-constrained frame item that holds an image and an image button. inflate builds the
 * tree, and bind resolves both children by id and returns a holder, or throws naming the first id
 * not found.
 */
package app.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.aliexpress.uikit.widget.RatioFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class RatioImageItemBinding implements ViewBinding {
  @NonNull
  public final RatioFrameLayout rootView;

  @NonNull
  public final AppCompatImageButton button;

  @NonNull
  public final ShapeableImageView image;

  public RatioImageItemBinding(@NonNull RatioFrameLayout rootView,
      @NonNull AppCompatImageButton button, @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when requested; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(com.bralelix.android.seller.mine.LayoutIds.ratioImageItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioImageItemBinding bind(@NonNull View rootView) {
    int id;
    // The image button is checked before the image, so if both are absent the exception names
    // imageButton.
    missingId: {
      // The button field is resolved through the imageButton id, not an id called button, so
      // layout edits must keep that id.
      id = com.bralelix.android.seller.mine.MineIds.imageButton;
      AppCompatImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = com.bralelix.android.seller.mine.MineIds.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must be a RatioFrameLayout, otherwise this cast throws.
      return new RatioImageItemBinding((RatioFrameLayout) rootView, button, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
