/*
 * Wraps the own_wallpaper_activity layout so callers reach its one FrameLayout child through a
 * typed field. Both inflate forms end in bind, which finds fragmentContainer under the root and
 * then either builds the binding or throws with the name of the absent id.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

public final class OwnWallpaperActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind throws instead of building a binding without this view, so once bind returns the field is
   * never null.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private OwnWallpaperActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnWallpaperActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so parent only supplies layout params; addView then attaches the root,
   * which needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static OwnWallpaperActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.own_wallpaper_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnWallpaperActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new OwnWallpaperActivityBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    // id still holds R.id.fragmentContainer, so the message ends in a name of the form
    // package:id/fragmentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
