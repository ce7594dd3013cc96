/*
 * Binds the own_wallpapers_main_fragment layout to fields for the LinearLayouts btnAddPhoto and
 * btnTakePhoto, a message TextView, two containers and a RecyclerView. inflate builds the tree
 * using the caller's parent for layout params and passes the root to bind. bind resolves each id
 * in turn and fails on the first one that is absent.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

/**
 * Holds the six child views of own_wallpapers_main_fragment. There is no one-argument inflate, so
 * callers always pass a parent, possibly null, and the attach flag.
 */
public final class OwnWallpapersMainFragmentBinding implements ViewBinding {
  /**
   * Set from the view given to bind, which must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddPhoto;

  @NonNull
  public final LinearLayout btnTakePhoto;

  @NonNull
  public final TextView noFavoriteMessage;

  /**
   * Uses the same ownWallpaperCreatorContainer id as the creator fragment binding, but here it is
   * looked up only under this layout's root.
   */
  @NonNull
  public final LinearLayout ownWallpaperCreatorContainer;

  /**
   * Looked up by own_wallpapers_container, whose underscores differ from the field name.
   */
  @NonNull
  public final FrameLayout ownWallpapersContainer;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Private; bind is its only caller, after all six lookups succeed.
   */
  private OwnWallpapersMainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddPhoto, @NonNull LinearLayout btnTakePhoto,
      @NonNull TextView noFavoriteMessage, @NonNull LinearLayout ownWallpaperCreatorContainer,
      @NonNull FrameLayout ownWallpapersContainer, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.btnTakePhoto = btnTakePhoto;
    this.noFavoriteMessage = noFavoriteMessage;
    this.ownWallpaperCreatorContainer = ownWallpaperCreatorContainer;
    this.ownWallpapersContainer = ownWallpapersContainer;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent lets the inflater build the root's layout params from that parent even when
   * attachToParent is false. With attachToParent true and a null parent, addView throws
   * NullPointerException.
   */
  @NonNull
  public static OwnWallpapersMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.own_wallpapers_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Suppose noFavoriteMessage is absent: btnAddPhoto and btnTakePhoto were already found, the
   * block exits with id set to R.id.noFavoriteMessage, and the three later ids are never looked
   * up.
   */
  @NonNull
  public static OwnWallpapersMainFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAddPhoto;
      LinearLayout btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      LinearLayout btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.noFavoriteMessage;
      TextView noFavoriteMessage = ViewBindings.findChildViewById(rootView, id);
      if (noFavoriteMessage == null) {
        break missingId;
      }

      id = R.id.ownWallpaperCreatorContainer;
      LinearLayout ownWallpaperCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownWallpaperCreatorContainer == null) {
        break missingId;
      }

      id = R.id.own_wallpapers_container;
      FrameLayout ownWallpapersContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownWallpapersContainer == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast assumes the layout root is a
      // ConstraintLayout.
      return new OwnWallpapersMainFragmentBinding((ConstraintLayout) rootView, btnAddPhoto,
          btnTakePhoto, noFavoriteMessage, ownWallpaperCreatorContainer, ownWallpapersContainer, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
