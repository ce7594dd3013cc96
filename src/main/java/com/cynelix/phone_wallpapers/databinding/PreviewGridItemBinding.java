/*
 * Binds the preview_grid_item layout, a ConstraintLayout that holds one Fresco SimpleDraweeView,
 * so callers reach that image through a typed field.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynelix.phone_wallpapers.R;

public final class PreviewGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null once bind returns, because bind throws rather than build a binding without it.
   */
  @NonNull
  public final SimpleDraweeView imgWallpaper;

  private PreviewGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView imgWallpaper) {
    this.rootView = rootView;
    this.imgWallpaper = imgWallpaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists. parent supplies layout params, and attachToParent true
   * needs a non-null parent for addView.
   */
  @NonNull
  public static PreviewGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is one lookup, so a failed lookup always names imgWallpaper; a root that is not a
   * ConstraintLayout fails the cast instead.
   */
  @NonNull
  public static PreviewGridItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgWallpaper;
      SimpleDraweeView imgWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (imgWallpaper == null) {
        break missingId;
      }

      return new PreviewGridItemBinding((ConstraintLayout) rootView, imgWallpaper);
    }
    // The message uses the resource name, of the form package:id/imgWallpaper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
