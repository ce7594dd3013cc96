/*
 * Binds the preview_list_activity layout to its close ImageButton, a RecyclerView and a
 * FakeBottomView from the wallpaper_support library. The one-argument inflate passes no parent.
 * Both inflate forms hand the root to bind, which checks the three child ids in order and either
 * returns a binding or throws with the name of the first absent one.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;
import com.obsavo.wallpaper_support.controls.FakeBottomView;

public final class PreviewListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Typed as FakeBottomView, so the view with id fake_bottomNavigationBar must be that class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FakeBottomView fakeBottomNavigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  private PreviewListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull FakeBottomView fakeBottomNavigationBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fakeBottomNavigationBar = fakeBottomNavigationBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * own layout attributes are not turned into params.
   */
  @NonNull
  public static PreviewListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it after the root is
   * inflated detached.
   */
  @NonNull
  public static PreviewListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go closeButton, fake_bottomNavigationBar, recyclerView. If closeButton is missing, the
   * other two are never checked and the message names closeButton.
   */
  @NonNull
  public static PreviewListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fake_bottomNavigationBar;
      FakeBottomView fakeBottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeBottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PreviewListActivityBinding((ConstraintLayout) rootView, closeButton,
          fakeBottomNavigationBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
