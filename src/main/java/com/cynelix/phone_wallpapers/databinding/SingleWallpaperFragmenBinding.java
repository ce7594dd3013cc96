/*
 * Gives typed, named access to the views of the single wallpaper screen layout, so callers reach
 * each one without repeated id lookups. There are two ways to get an instance. The inflate
 * overloads inflate the layout resource, optionally attach it to a parent, and pass the root on.
 * Calling bind on an already inflated view is the other. Both end in bind, which finds all sixteen
 * child views by id and hands them, with the root, to the private constructor. Every child is
 * required: if any is absent, no binding is built, and a NullPointerException names the first
 * missing id.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cynelix.phone_wallpapers.R;
import com.google.android.flexbox.FlexboxLayout;
import com.obsavo.wallpaper_support.controls.FakeBottomView;

/**
 * The constructor is private, so instances come only from bind. Each field is final and assigned
 * once, so a binding keeps pointing at the views it was built with.
 */
public final class SingleWallpaperFragmenBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final FloatingActionButton btnDownload;

  @NonNull
  public final FloatingActionButton btnFavorite;

  @NonNull
  public final FloatingActionButton btnSetBySystem;

  @NonNull
  public final FloatingActionButton btnSetOnLockScreen;

  @NonNull
  public final FloatingActionButton btnSetWallpaper;

  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final FlexboxLayout categoryContent;

  @NonNull
  public final FakeBottomView fakeBottomNavigationBar;

  @NonNull
  public final SimpleDraweeView imgWallpaper;

  @NonNull
  public final TextView itemIndex;

  @NonNull
  public final ImageView preloader;

  /**
   * previewListBtn, randomBtn and rightLabels are typed as FloatingActionsMenu, an expandable
   * menu, not the single FloatingActionButton used by the btn fields.
   */
  @NonNull
  public final FloatingActionsMenu previewListBtn;

  @NonNull
  public final FloatingActionsMenu randomBtn;

  @NonNull
  public final FloatingActionsMenu rightLabels;

  private SingleWallpaperFragmenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull FrameLayout bottomView,
      @NonNull FloatingActionButton btnDownload, @NonNull FloatingActionButton btnFavorite,
      @NonNull FloatingActionButton btnSetBySystem,
      @NonNull FloatingActionButton btnSetOnLockScreen,
      @NonNull FloatingActionButton btnSetWallpaper, @NonNull FloatingActionButton btnShare,
      @NonNull FlexboxLayout categoryContent, @NonNull FakeBottomView fakeBottomNavigationBar,
      @NonNull SimpleDraweeView imgWallpaper, @NonNull TextView itemIndex,
      @NonNull ImageView preloader, @NonNull FloatingActionsMenu previewListBtn,
      @NonNull FloatingActionsMenu randomBtn, @NonNull FloatingActionsMenu rightLabels) {
    // Arguments arrive in the same order as the call in bind. Six of them are
    // FloatingActionButtons, so swapping two of them there would still compile but would leave
    // these fields pointing at the wrong buttons.
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.bottomView = bottomView;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnSetBySystem = btnSetBySystem;
    this.btnSetOnLockScreen = btnSetOnLockScreen;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnShare = btnShare;
    this.categoryContent = categoryContent;
    this.fakeBottomNavigationBar = fakeBottomNavigationBar;
    this.imgWallpaper = imgWallpaper;
    this.itemIndex = itemIndex;
    this.preloader = preloader;
    this.previewListBtn = previewListBtn;
    this.randomBtn = randomBtn;
    this.rightLabels = rightLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleWallpaperFragmenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater drops the layout params declared on the root, and the caller
    // must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleWallpaperFragmenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. A parent is still used to build the root's layout
    // params, but the returned view stays the layout root that bind expects. With true, inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.single_wallpaper_fragmen, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleWallpaperFragmenBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in the order below, so when several views are absent, only the first in this
      // order is reported. Reordering them changes which id the error names.
      id = R.id.bottomContent;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.bottomView;
      FrameLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btn_download;
      FloatingActionButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      FloatingActionButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_setBySystem;
      FloatingActionButton btnSetBySystem = ViewBindings.findChildViewById(rootView, id);
      if (btnSetBySystem == null) {
        break missingId;
      }

      id = R.id.btn_setOnLockScreen;
      FloatingActionButton btnSetOnLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnSetOnLockScreen == null) {
        break missingId;
      }

      id = R.id.btn_setWallpaper;
      FloatingActionButton btnSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.btn_share;
      FloatingActionButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.categoryContent;
      FlexboxLayout categoryContent = ViewBindings.findChildViewById(rootView, id);
      if (categoryContent == null) {
        break missingId;
      }

      id = R.id.fake_bottomNavigationBar;
      FakeBottomView fakeBottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeBottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.imgWallpaper;
      SimpleDraweeView imgWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (imgWallpaper == null) {
        break missingId;
      }

      id = R.id.itemIndex;
      TextView itemIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemIndex == null) {
        break missingId;
      }

      id = R.id.preloader;
      ImageView preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }

      id = R.id.previewListBtn;
      FloatingActionsMenu previewListBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewListBtn == null) {
        break missingId;
      }

      id = R.id.randomBtn;
      FloatingActionsMenu randomBtn = ViewBindings.findChildViewById(rootView, id);
      if (randomBtn == null) {
        break missingId;
      }

      id = R.id.right_labels;
      FloatingActionsMenu rightLabels = ViewBindings.findChildViewById(rootView, id);
      if (rightLabels == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout, even
      // when all sixteen ids are found beneath it.
      return new SingleWallpaperFragmenBinding((ConstraintLayout) rootView, bottomContent,
          bottomView, btnDownload, btnFavorite, btnSetBySystem, btnSetOnLockScreen, btnSetWallpaper,
          btnShare, categoryContent, fakeBottomNavigationBar, imgWallpaper, itemIndex, preloader,
          previewListBtn, randomBtn, rightLabels);
    }
    // This is reached only through a break, so id holds the lookup that failed. getResourceName
    // gives its full package:type/entry name; for example, if btn_share is the first view missing,
    // the message ends with id/btn_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
