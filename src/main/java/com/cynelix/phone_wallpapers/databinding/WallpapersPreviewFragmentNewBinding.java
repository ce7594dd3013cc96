/*
 * Binds the views of the wallpapers_preview_fragment_new layout into typed fields: an AdView, next
 * and previous image buttons, a close button, a FakeBottomView, a RecyclerView, a no-favorites
 * container and several text and image views under a ConstraintLayout root. inflate creates the
 * tree and passes it to bind, which resolves ten required ids in a fixed order. It builds the
 * binding only if every id is present and otherwise throws with the name of the first missing one.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;
import com.google.android.gms.ads.AdView;
import com.obsavo.wallpaper_support.controls.FakeBottomView;

public final class WallpapersPreviewFragmentNewBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot. The other fields are public final and set only by the
   * constructor, so they stay non-null and fixed for the binding's life.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FakeBottomView fakeBottomNavigationBar;

  @NonNull
  public final ImageView fakeBtn;

  @NonNull
  public final TextView fakeText;

  @NonNull
  public final LinearLayout noFavoriteMessage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView serverData;

  /**
   * Private so that only bind can create instances, after it has found each view.
   */
  private WallpapersPreviewFragmentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adView, @NonNull ImageButton btnNext, @NonNull ImageButton btnPrevious,
      @NonNull ImageView closeButton, @NonNull FakeBottomView fakeBottomNavigationBar,
      @NonNull ImageView fakeBtn, @NonNull TextView fakeText,
      @NonNull LinearLayout noFavoriteMessage, @NonNull RecyclerView recycleView,
      @NonNull TextView serverData) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.closeButton = closeButton;
    this.fakeBottomNavigationBar = fakeBottomNavigationBar;
    this.fakeBtn = fakeBtn;
    this.fakeText = fakeText;
    this.noFavoriteMessage = noFavoriteMessage;
    this.recycleView = recycleView;
    this.serverData = serverData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly. parent
   * is still passed to inflate so its layout params apply, while the returned root stays the
   * layout's own view.
   */
  @NonNull
  public static WallpapersPreviewFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallpapers_preview_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout from this layout; otherwise the cast at the return throws
   * ClassCastException even when all ids resolve.
   */
  @NonNull
  public static WallpapersPreviewFragmentNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Example: a tree lacking fakeBtn passes the first five checks and stops with id equal to
      // R.id.fakeBtn, so the message ends with id/fakeBtn.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fake_bottomNavigationBar;
      FakeBottomView fakeBottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeBottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.fakeBtn;
      ImageView fakeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fakeBtn == null) {
        break missingId;
      }

      id = R.id.fakeText;
      TextView fakeText = ViewBindings.findChildViewById(rootView, id);
      if (fakeText == null) {
        break missingId;
      }

      id = R.id.no_favorite_message;
      LinearLayout noFavoriteMessage = ViewBindings.findChildViewById(rootView, id);
      if (noFavoriteMessage == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.serverData;
      TextView serverData = ViewBindings.findChildViewById(rootView, id);
      if (serverData == null) {
        break missingId;
      }

      return new WallpapersPreviewFragmentNewBinding((ConstraintLayout) rootView, adView, btnNext,
          btnPrevious, closeButton, fakeBottomNavigationBar, fakeBtn, fakeText, noFavoriteMessage,
          recycleView, serverData);
    }
    // Converts the id to its resource name so the NullPointerException names the view rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
