/*
 * Gives typed access to the views of the wallpaper preview layout: a ViewPager, previous and next
 * image buttons, an ad view, a no-favorite message container and the fake-prefixed views. Callers
 * get an instance from inflate, which inflates the layout resource and optionally attaches it, or
 * from bind on an already inflated view. Both routes end in bind, which finds the eight children
 * by id and passes them, with the root, to the private constructor. A missing child stops
 * construction with a NullPointerException naming its resource id, so no binding exists with a
 * null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cynelix.phone_wallpapers.R;
import com.google.android.gms.ads.AdView;
import com.obsavo.wallpaper_support.controls.FakeBottomView;

public final class WallpapersPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Mobile Ads AdView; the binding only holds the reference and loads nothing into
   * it.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final FakeBottomView fakeBottomNavigationBar;

  @NonNull
  public final ImageView fakeBtn;

  @NonNull
  public final TextView fakeText;

  @NonNull
  public final LinearLayout noFavoriteMessage;

  @NonNull
  public final ViewPager pager;

  private WallpapersPreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adView, @NonNull ImageButton btnNext, @NonNull ImageButton btnPrevious,
      @NonNull FakeBottomView fakeBottomNavigationBar, @NonNull ImageView fakeBtn,
      @NonNull TextView fakeText, @NonNull LinearLayout noFavoriteMessage,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.fakeBottomNavigationBar = fakeBottomNavigationBar;
    this.fakeBtn = fakeBtn;
    this.fakeText = fakeText;
    this.noFavoriteMessage = noFavoriteMessage;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpapersPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are dropped, so the caller must supply params
    // when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpapersPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root bind needs. The
    // addView below does the attaching, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wallpapers_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpapersPreviewFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookup order decides which id gets reported: if both adView and pager are absent, the
      // error names adView because it is checked first.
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

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root of another view type, even if
      // all eight ids are found beneath it.
      return new WallpapersPreviewFragmentBinding((ConstraintLayout) rootView, adView, btnNext,
          btnPrevious, fakeBottomNavigationBar, fakeBtn, fakeText, noFavoriteMessage, pager);
    }
    // This is reached only through a break, so id holds the failed lookup's id, and the message
    // carries its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
