/*
 * Binds the own_wallpaper_creator_fragment layout to typed fields for its prompt, image, button
 * and loading views. Callers get an instance from inflate, which inflates the layout and passes
 * the root to bind, or by calling bind on a root that is already inflated. bind checks the ids in
 * a fixed order and stops at the first one it cannot find, so only that id is named in the thrown
 * exception.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;
import com.cynelix.phone_wallpapers.ownWallpapers.CroppableImageView;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the eleven child views of own_wallpaper_creator_fragment plus its ConstraintLayout root. It
 * is built only through bind, which rejects the layout if any of those views is missing.
 */
public final class OwnWallpaperCreatorFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this field; it is cast from the view given to bind, so that view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and set once in the private constructor, so a binding always
   * refers to the views that bind found.
   */
  @NonNull
  public final LinearLayout adLoandingLayout;

  @NonNull
  public final TextView adsLoadingMessage;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnSend;

  /**
   * Typed as CroppableImageView, so the view with id croppableImage must be that class or a
   * subclass, or the assignment inside bind throws ClassCastException.
   */
  @NonNull
  public final CroppableImageView croppableImage;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout ownWallpaperCreatorContainer;

  @NonNull
  public final MaterialCardView promptCard;

  @NonNull
  public final EditText promptText;

  /**
   * Held as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View topAnchor;

  @NonNull
  public final ImageView wigglingImage;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private OwnWallpaperCreatorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adLoandingLayout, @NonNull TextView adsLoadingMessage,
      @NonNull LinearLayout btnBack, @NonNull LinearLayout btnSend,
      @NonNull CroppableImageView croppableImage, @NonNull ProgressBar loadingView,
      @NonNull LinearLayout ownWallpaperCreatorContainer, @NonNull MaterialCardView promptCard,
      @NonNull EditText promptText, @NonNull View topAnchor, @NonNull ImageView wigglingImage) {
    this.rootView = rootView;
    this.adLoandingLayout = adLoandingLayout;
    this.adsLoadingMessage = adsLoadingMessage;
    this.btnBack = btnBack;
    this.btnSend = btnSend;
    this.croppableImage = croppableImage;
    this.loadingView = loadingView;
    this.ownWallpaperCreatorContainer = ownWallpaperCreatorContainer;
    this.promptCard = promptCard;
    this.promptText = promptText;
    this.topAnchor = topAnchor;
    this.wigglingImage = wigglingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static OwnWallpaperCreatorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to LayoutInflater only for layout params; addView attaches the root
   * separately when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static OwnWallpaperCreatorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.own_wallpaper_creator_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from adLoandingLayout to wigglingImage. If btnSend is absent, the block exits with
   * id equal to R.id.btnSend, and the seven ids after it are never checked.
   */
  @NonNull
  public static OwnWallpaperCreatorFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.adLoandingLayout;
      LinearLayout adLoandingLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLoandingLayout == null) {
        break missingId;
      }

      id = R.id.adsLoadingMessage;
      TextView adsLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (adsLoadingMessage == null) {
        break missingId;
      }

      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSend;
      LinearLayout btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.croppableImage;
      CroppableImageView croppableImage = ViewBindings.findChildViewById(rootView, id);
      if (croppableImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ownWallpaperCreatorContainer;
      LinearLayout ownWallpaperCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownWallpaperCreatorContainer == null) {
        break missingId;
      }

      id = R.id.promptCard;
      MaterialCardView promptCard = ViewBindings.findChildViewById(rootView, id);
      if (promptCard == null) {
        break missingId;
      }

      id = R.id.promptText;
      EditText promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.topAnchor;
      View topAnchor = ViewBindings.findChildViewById(rootView, id);
      if (topAnchor == null) {
        break missingId;
      }

      id = R.id.wigglingImage;
      ImageView wigglingImage = ViewBindings.findChildViewById(rootView, id);
      if (wigglingImage == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; the root cast is the one step here
      // that can still fail.
      return new OwnWallpaperCreatorFragmentBinding((ConstraintLayout) rootView, adLoandingLayout,
          adsLoadingMessage, btnBack, btnSend, croppableImage, loadingView, ownWallpaperCreatorContainer,
          promptCard, promptText, topAnchor, wigglingImage);
    }
    // Reached only through a break; it names the first absent id in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
