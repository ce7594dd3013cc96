/*
 * Binds the own_wallpaper_preview layout, whose root is a CardView, to typed fields for two
 * ImageButtons, a RelativeLayout, two ImageViews, a ShimmerFrameLayout, a TextView and a Fresco
 * SimpleDraweeView. inflate creates the view tree and passes its root to bind. bind looks up the
 * eight child ids in turn and returns a binding only if all of them are present; otherwise it
 * throws with the name of the first absent id.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.cynelix.phone_wallpapers.R;

public final class OwnWallpaperPreviewBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind; getRoot returns it typed as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnResend;

  /**
   * Some layout ids use underscores, such as image_placeholder and my_image_view, while the fields
   * use camel case; bind maps each id to its field.
   */
  @NonNull
  public final RelativeLayout imagePlaceholder;

  @NonNull
  public final ImageView loading;

  /**
   * bind requires the my_image_view id to resolve to a SimpleDraweeView, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView myImageView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView wallpaperReady;

  /**
   * Private, so every instance has all eight views already resolved by bind.
   */
  private OwnWallpaperPreviewBinding(@NonNull CardView rootView, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnResend, @NonNull RelativeLayout imagePlaceholder,
      @NonNull ImageView loading, @NonNull SimpleDraweeView myImageView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView statusTextView,
      @NonNull ImageView wallpaperReady) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnResend = btnResend;
    this.imagePlaceholder = imagePlaceholder;
    this.loading = loading;
    this.myImageView = myImageView;
    this.shimmerLayout = shimmerLayout;
    this.statusTextView = statusTextView;
    this.wallpaperReady = wallpaperReady;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it directly
   * after inflating with attachToRoot false.
   */
  @NonNull
  public static OwnWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.own_wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run btnDelete, btnResend, image_placeholder, loading, my_image_view, shimmerLayout,
   * statusTextView, wallpaperReady. If both loading and statusTextView are absent, only loading is
   * reported, because the first break ends the block.
   */
  @NonNull
  public static OwnWallpaperPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnResend;
      ImageButton btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.image_placeholder;
      RelativeLayout imagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaceholder == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.my_image_view;
      SimpleDraweeView myImageView = ViewBindings.findChildViewById(rootView, id);
      if (myImageView == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.wallpaperReady;
      ImageView wallpaperReady = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperReady == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast even when all eight children were found.
      return new OwnWallpaperPreviewBinding((CardView) rootView, btnDelete, btnResend,
          imagePlaceholder, loading, myImageView, shimmerLayout, statusTextView, wallpaperReady);
    }
    // id still holds the lookup that returned null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
