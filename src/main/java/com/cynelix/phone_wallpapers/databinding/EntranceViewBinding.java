/*
 * Binds the entrance view layout, a ConstraintLayout with two required ImageView children. It has
 * no inflate method, so it is built only through bind, which the preview binding calls on its
 * entranceRoot child.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

/**
 * A view binding for {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}
 * instances of the entrance view layout.
 */
public final class EntranceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView entranceBtnClose;

  @NonNull
  public final ImageView entranceImage;

  /**
   * The same object as rootView, exposed publicly under the layout's root ID, while rootView stays
   * private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout entranceRoot;

  private EntranceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView entranceBtnClose, @NonNull ImageView entranceImage,
      @NonNull ConstraintLayout entranceRoot) {
    this.rootView = rootView;
    this.entranceBtnClose = entranceBtnClose;
    this.entranceImage = entranceImage;
    this.entranceRoot = entranceRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntranceViewBinding bind(@NonNull View rootView) {
    int id;
    // Checks entrance_btn_close before entranceImage, so when both are absent the error names
    // entrance_btn_close.
    missingId: {
      id = R.id.entrance_btn_close;
      ImageView entranceBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (entranceBtnClose == null) {
        break missingId;
      }

      id = R.id.entranceImage;
      ImageView entranceImage = ViewBindings.findChildViewById(rootView, id);
      if (entranceImage == null) {
        break missingId;
      }

      // The root is not searched for, since it is the view passed in. A root that is not a
      // ConstraintLayout throws ClassCastException here, after both children were found.
      ConstraintLayout entranceRoot = (ConstraintLayout) rootView;

      return new EntranceViewBinding((ConstraintLayout) rootView, entranceBtnClose, entranceImage,
          entranceRoot);
    }
    // When bind is called from the preview binding, this exception escapes that bind too, naming
    // the absent entrance child rather than entranceRoot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
