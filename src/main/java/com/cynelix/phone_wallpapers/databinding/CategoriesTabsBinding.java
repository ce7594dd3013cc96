/*
 * Holds the tab buttons of a horizontally scrolling category bar, which bind finds once in an
 * existing view tree. bind looks up each required child by id in a fixed order. The first missing
 * child ends the search and is reported by its resource name in a NullPointerException. The root
 * itself is the scroll view, so rootView and categoriesScroll are the same object.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cynelix.phone_wallpapers.R;
import java.lang.NullPointerException;
import java.lang.Override;

/** Binding of layout/categories_tabs.xml, in the form the view binding generator writes. */
public final class CategoriesTabsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final Button categoryAll;

  @NonNull
  public final Button categoryFavourites;

  @NonNull
  public final Button categoryLiveWallpapers;

  @NonNull
  public final Button categoryMyAnimations;

  @NonNull
  public final LinearLayout categoriesButtons;

  @NonNull
  public final HorizontalScrollView categoriesScroll;

  private CategoriesTabsBinding(@NonNull HorizontalScrollView rootView, @NonNull Button categoryAll,
      @NonNull Button categoryFavourites, @NonNull Button categoryLiveWallpapers,
      @NonNull Button categoryMyAnimations, @NonNull LinearLayout categoriesButtons,
      @NonNull HorizontalScrollView categoriesScroll) {
    this.rootView = rootView;
    this.categoryAll = categoryAll;
    this.categoryFavourites = categoryFavourites;
    this.categoryLiveWallpapers = categoryLiveWallpapers;
    this.categoryMyAnimations = categoryMyAnimations;
    this.categoriesButtons = categoriesButtons;
    this.categoriesScroll = categoriesScroll;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesTabsBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break it names the missing view.
    int id;
    // Breaking out of this labelled block skips the return and falls to the throw below.
    missingId: {
      id = R.id.categoryAll;
      Button categoryAll = ViewBindings.findChildViewById(rootView, id);
      if (categoryAll == null) {
        break missingId;
      }
      id = R.id.categoryFavourites;
      Button categoryFavourites = ViewBindings.findChildViewById(rootView, id);
      if (categoryFavourites == null) {
        break missingId;
      }
      id = R.id.categoryLiveWallpapers;
      Button categoryLiveWallpapers = ViewBindings.findChildViewById(rootView, id);
      if (categoryLiveWallpapers == null) {
        break missingId;
      }
      id = R.id.categoryMyAnimations;
      Button categoryMyAnimations = ViewBindings.findChildViewById(rootView, id);
      if (categoryMyAnimations == null) {
        break missingId;
      }
      id = R.id.categoriesButtons;
      LinearLayout categoriesButtons = ViewBindings.findChildViewById(rootView, id);
      if (categoriesButtons == null) {
        break missingId;
      }
      // The root is cast rather than looked up, so it must be a HorizontalScrollView. Any other
      // root throws ClassCastException, and only after all five children were found.
      HorizontalScrollView categoriesScroll = (HorizontalScrollView) rootView;
      return new CategoriesTabsBinding(categoriesScroll, categoryAll, categoryFavourites,
          categoryLiveWallpapers, categoryMyAnimations, categoriesButtons, categoriesScroll);
    }
    // For example, without categoryFavourites the message ends in its full name, such as
    // <package>:id/categoryFavourites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
