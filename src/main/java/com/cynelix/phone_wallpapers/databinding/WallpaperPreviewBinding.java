/*
 * Gives typed references to the views of the wallpaper_preview layout, whose ConstraintLayout root
 * holds floating action buttons and menus, a Lottie animation, a media3 PlayerView, a Fresco
 * drawee image, a flexbox category area and a FakeBottomView. inflate builds the view tree from
 * the layout resource and hands it to bind. bind looks up nineteen required ids under that root.
 * If all are found, it passes them with the root to the private constructor; otherwise it throws
 * and names the first id it could not find. Once built, every field points at a view inside the
 * tree that getRoot returns.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cynelix.phone_wallpapers.R;
import com.google.android.flexbox.FlexboxLayout;
import com.obsavo.wallpaper_support.controls.FakeBottomView;

public final class WallpaperPreviewBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout; it is private and reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once by the constructor after a successful bind, so none is
   * null while the binding exists. They are references into the root's tree, not separate views.
   */
  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final FloatingActionButton btnDownload;

  @NonNull
  public final FloatingActionButton btnFavorite;

  @NonNull
  public final FloatingActionButton btnOwnWallpaper;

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
  public final TextView itemIndex;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout previewCategoryContent;

  @NonNull
  public final SimpleDraweeView previewImage;

  @NonNull
  public final FloatingActionsMenu previewListBtn;

  @NonNull
  public final FloatingActionsMenu randomBtn;

  @NonNull
  public final FloatingActionsMenu rightLabels;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; it only stores the references.
   */
  private WallpaperPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull FrameLayout bottomView,
      @NonNull FloatingActionButton btnDownload, @NonNull FloatingActionButton btnFavorite,
      @NonNull FloatingActionButton btnOwnWallpaper, @NonNull FloatingActionButton btnSetBySystem,
      @NonNull FloatingActionButton btnSetOnLockScreen,
      @NonNull FloatingActionButton btnSetWallpaper, @NonNull FloatingActionButton btnShare,
      @NonNull FlexboxLayout categoryContent, @NonNull FakeBottomView fakeBottomNavigationBar,
      @NonNull TextView itemIndex, @NonNull LottieAnimationView lottieView,
      @NonNull PlayerView playerView, @NonNull LinearLayout previewCategoryContent,
      @NonNull SimpleDraweeView previewImage, @NonNull FloatingActionsMenu previewListBtn,
      @NonNull FloatingActionsMenu randomBtn, @NonNull FloatingActionsMenu rightLabels) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.bottomView = bottomView;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnOwnWallpaper = btnOwnWallpaper;
    this.btnSetBySystem = btnSetBySystem;
    this.btnSetOnLockScreen = btnSetOnLockScreen;
    this.btnSetWallpaper = btnSetWallpaper;
    this.btnShare = btnShare;
    this.categoryContent = categoryContent;
    this.fakeBottomNavigationBar = fakeBottomNavigationBar;
    this.itemIndex = itemIndex;
    this.lottieView = lottieView;
    this.playerView = playerView;
    this.previewCategoryContent = previewCategoryContent;
    this.previewImage = previewImage;
    this.previewListBtn = previewListBtn;
    this.randomBtn = randomBtn;
    this.rightLabels = rightLabels;
  }

  /**
   * Returns the ConstraintLayout that bind received, so placing it in a hierarchy shows every view
   * the fields refer to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and attaches by hand afterwards, so parent still supplies
   * layout params while the returned root is the layout's own top view rather than parent. When
   * attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static WallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for a root from inflate or for one inflated elsewhere from the same layout. rootView
   * must be a ConstraintLayout, or the cast at the return throws ClassCastException. Lookups run
   * in the fixed order below, so when several views are absent only the earliest in that order is
   * reported.
   */
  @NonNull
  public static WallpaperPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Example: if bottomContent is found but bottomView is not, the second check breaks with id
      // equal to R.id.bottomView, and the exception message ends with id/bottomView.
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

      id = R.id.btn_own_wallpaper;
      FloatingActionButton btnOwnWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (btnOwnWallpaper == null) {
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

      id = R.id.itemIndex;
      TextView itemIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemIndex == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.previewCategoryContent;
      LinearLayout previewCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (previewCategoryContent == null) {
        break missingId;
      }

      id = R.id.preview_image;
      SimpleDraweeView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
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

      // Reached only when all nineteen lookups succeeded; the arguments follow the constructor's
      // parameter order, which matches the field order.
      return new WallpaperPreviewBinding((ConstraintLayout) rootView, bottomContent, bottomView,
          btnDownload, btnFavorite, btnOwnWallpaper, btnSetBySystem, btnSetOnLockScreen,
          btnSetWallpaper, btnShare, categoryContent, fakeBottomNavigationBar, itemIndex,
          lottieView, playerView, previewCategoryContent, previewImage, previewListBtn, randomBtn,
          rightLabels);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message. Throwing here instead of returning null keeps the @NonNull return contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
