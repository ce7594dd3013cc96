/*
 * Binds the activity_wallpeper_preview layout, a ConstraintLayout with many required child views
 * and an embedded entrance view. bind looks up the required children in a fixed order. It stops at
 * the first absent one and throws a NullPointerException that names it; when all are present it
 * hands them to the constructor. The constructor itself also fetches previewContent and the nested
 * categories binding from the root, so bind never checks those two. entranceRoot is exposed as its
 * own EntranceViewBinding rather than a raw view.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

/**
 * A view binding for {@link androidx.constraintlayout.widget.ConstraintLayout ConstraintLayout}
 * instances of the activity_wallpeper_preview.xml layout.
 */
public final class ActivityWallpeperPreviewBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the same object the caller passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this ID is accepted without a cast failure.
   */
  @NonNull
  public final View adBackground;

  /**
   * Field names follow the layout IDs in camel case, so ads_before becomes adsBefore and nb_1
   * below becomes nb1.
   */
  @NonNull
  public final LinearLayout adsBefore;

  @NonNull
  public final LinearLayout autoChangeSettingsContainer;

  /**
   * SwitchCompat from AppCompat, so the layout must use that widget class for this ID, or bind
   * fails on the cast.
   */
  @NonNull
  public final SwitchCompat autoChangeSwitch;

  @NonNull
  public final ImageView btnMenuClose;

  @NonNull
  public final ImageView btnShowCategories;

  /**
   * A ConstraintLayout inside the root ConstraintLayout. It is found by ID like any other child,
   * not treated as the root.
   */
  @NonNull
  public final ConstraintLayout categoryContainer;

  @NonNull
  public final ImageButton categorySearchBtn;

  @NonNull
  public final EditText categorySearchText;

  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding rather than a view. EntranceViewBinding.bind checks its own required children
   * while this binding is built.
   */
  @NonNull
  public final EntranceViewBinding entranceRoot;

  /**
   * Declared like the others but assigned from a lookup in the constructor, so bind's error
   * message can never name its ID.
   */
  @NonNull
  public final FrameLayout previewContent;

  /**
   * Also filled in the constructor, by passing the view found under R.id.categories to
   * CategoriesTabsBinding.bind.
   */
  @NonNull
  public final CategoriesTabsBinding categories;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout intervalContainer;

  @NonNull
  public final Spinner intervalSpinner;

  @NonNull
  public final ImageView listModeFavourites;

  @NonNull
  public final ImageView listModeNew;

  @NonNull
  public final ImageView listModeSettings;

  @NonNull
  public final ImageView listModeTop;

  @NonNull
  public final FrameLayout nb1;

  @NonNull
  public final TextView noSearchResultText;

  @NonNull
  public final Button notification;

  @NonNull
  public final FrameLayout ownWallpaperCreator;

  @NonNull
  public final ImageView preloader;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageButton searchPhrazeBtn;

  @NonNull
  public final AutoCompleteTextView searchPhrazeText;

  @NonNull
  public final ProgressBar searchProgressbar;

  @NonNull
  public final RecyclerView searchPropositions;

  @NonNull
  public final LinearLayout settingContainer;

  @NonNull
  public final LinearLayout settingsAutochange;

  @NonNull
  public final Button settingsClearAllData;

  @NonNull
  public final Button settingsConsents;

  @NonNull
  public final Button settingsContact;

  @NonNull
  public final Button settingsLogs;

  @NonNull
  public final Button settingsPrivacyPolicy;

  @NonNull
  public final Button settingsRate;

  @NonNull
  public final Button settingsShare;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind. The parameters follow bind's lookup order, with
   * entranceRoot already wrapped and previewContent and categories absent.
   */
  private ActivityWallpeperPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View adBackground, @NonNull LinearLayout adsBefore,
      @NonNull LinearLayout autoChangeSettingsContainer, @NonNull SwitchCompat autoChangeSwitch,
      @NonNull ImageView btnMenuClose, @NonNull ImageView btnShowCategories,
      @NonNull ConstraintLayout categoryContainer, @NonNull ImageButton categorySearchBtn,
      @NonNull EditText categorySearchText, @NonNull FrameLayout container,
      @NonNull EntranceViewBinding entranceRoot, @NonNull LinearLayout header,
      @NonNull LinearLayout intervalContainer, @NonNull Spinner intervalSpinner,
      @NonNull ImageView listModeFavourites, @NonNull ImageView listModeNew,
      @NonNull ImageView listModeSettings, @NonNull ImageView listModeTop, @NonNull FrameLayout nb1,
      @NonNull TextView noSearchResultText, @NonNull Button notification,
      @NonNull FrameLayout ownWallpaperCreator, @NonNull ImageView preloader,
      @NonNull LinearLayout progressView, @NonNull RecyclerView recyclerViewCategories,
      @NonNull LinearLayout searchContainer, @NonNull ImageButton searchPhrazeBtn,
      @NonNull AutoCompleteTextView searchPhrazeText, @NonNull ProgressBar searchProgressbar,
      @NonNull RecyclerView searchPropositions, @NonNull LinearLayout settingContainer,
      @NonNull LinearLayout settingsAutochange, @NonNull Button settingsClearAllData,
      @NonNull Button settingsConsents, @NonNull Button settingsContact,
      @NonNull Button settingsLogs, @NonNull Button settingsPrivacyPolicy,
      @NonNull Button settingsRate, @NonNull Button settingsShare, @NonNull TextView tvName) {
    this.rootView = rootView;
    // Runs inside the constructor on the already cast rootView, using the standard findViewById,
    // which searches the root and all its descendants.
    this.previewContent = rootView.findViewById(R.id.previewContent);
    // The found view is handed straight to CategoriesTabsBinding.bind and the returned binding is
    // stored. Anything that call throws escapes from this constructor, and so from bind.
    this.categories = CategoriesTabsBinding.bind(rootView.findViewById(R.id.categories));
    // The remaining assignments copy the parameters one to one. None is null, because bind leaves
    // through its error path otherwise.
    this.adBackground = adBackground;
    this.adsBefore = adsBefore;
    this.autoChangeSettingsContainer = autoChangeSettingsContainer;
    this.autoChangeSwitch = autoChangeSwitch;
    this.btnMenuClose = btnMenuClose;
    this.btnShowCategories = btnShowCategories;
    this.categoryContainer = categoryContainer;
    this.categorySearchBtn = categorySearchBtn;
    this.categorySearchText = categorySearchText;
    this.container = container;
    this.entranceRoot = entranceRoot;
    this.header = header;
    this.intervalContainer = intervalContainer;
    this.intervalSpinner = intervalSpinner;
    this.listModeFavourites = listModeFavourites;
    this.listModeNew = listModeNew;
    this.listModeSettings = listModeSettings;
    this.listModeTop = listModeTop;
    this.nb1 = nb1;
    this.noSearchResultText = noSearchResultText;
    this.notification = notification;
    this.ownWallpaperCreator = ownWallpaperCreator;
    this.preloader = preloader;
    this.progressView = progressView;
    this.recyclerViewCategories = recyclerViewCategories;
    this.searchContainer = searchContainer;
    this.searchPhrazeBtn = searchPhrazeBtn;
    this.searchPhrazeText = searchPhrazeText;
    this.searchProgressbar = searchProgressbar;
    this.searchPropositions = searchPropositions;
    this.settingContainer = settingContainer;
    this.settingsAutochange = settingsAutochange;
    this.settingsClearAllData = settingsClearAllData;
    this.settingsConsents = settingsConsents;
    this.settingsContact = settingsContact;
    this.settingsLogs = settingsLogs;
    this.settingsPrivacyPolicy = settingsPrivacyPolicy;
    this.settingsRate = settingsRate;
    this.settingsShare = settingsShare;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpeperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must add getRoot to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpeperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which bind needs. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_wallpeper_preview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, after inflation
      // has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated from activity_wallpeper_preview. Any other tree fails at the first ID
   * it lacks, or on the ConstraintLayout cast, which only happens after every lookup succeeds.
   */
  @NonNull
  public static ActivityWallpeperPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after it can still read which ID was being
    // looked up.
    int id;
    // Every failed lookup breaks out of this block. Reaching its end with a return is the only
    // success path.
    missingId: {
      id = R.id.adBackground;
      // findChildViewById is generic, so each result is cast to the declared local type. A layout
      // view of a different class throws ClassCastException instead of the missing-view error.
      View adBackground = ViewBindings.findChildViewById(rootView, id);
      if (adBackground == null) {
        break missingId;
      }

      // id is reassigned before every lookup. For example, if ads_before is absent, id still
      // equals R.id.ads_before when the break happens, and the message names ads_before.
      id = R.id.ads_before;
      LinearLayout adsBefore = ViewBindings.findChildViewById(rootView, id);
      if (adsBefore == null) {
        break missingId;
      }

      id = R.id.autoChangeSettingsContainer;
      LinearLayout autoChangeSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoChangeSettingsContainer == null) {
        break missingId;
      }

      id = R.id.autoChangeSwitch;
      SwitchCompat autoChangeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoChangeSwitch == null) {
        break missingId;
      }

      id = R.id.btnMenuClose;
      ImageView btnMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuClose == null) {
        break missingId;
      }

      id = R.id.btnShowCategories;
      ImageView btnShowCategories = ViewBindings.findChildViewById(rootView, id);
      if (btnShowCategories == null) {
        break missingId;
      }

      id = R.id.categoryContainer;
      ConstraintLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.category_search_btn;
      ImageButton categorySearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (categorySearchBtn == null) {
        break missingId;
      }

      id = R.id.category_search_text;
      EditText categorySearchText = ViewBindings.findChildViewById(rootView, id);
      if (categorySearchText == null) {
        break missingId;
      }

      // The ID is container, yet it is a different view from rootView; only rootView is returned
      // by getRoot.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.entranceRoot;
      // Found as a plain View first, so its null check can reuse the shared missing-ID path before
      // its children are inspected.
      View entranceRoot = ViewBindings.findChildViewById(rootView, id);
      if (entranceRoot == null) {
        break missingId;
      }
      // If the entrance layout lacks one of its own children, EntranceViewBinding.bind throws its
      // own NullPointerException. That exception names the child and skips all lookups below.
      EntranceViewBinding binding_entranceRoot = EntranceViewBinding.bind(entranceRoot);

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.intervalContainer;
      LinearLayout intervalContainer = ViewBindings.findChildViewById(rootView, id);
      if (intervalContainer == null) {
        break missingId;
      }

      // Lookups do not depend on each other's results, so the order only decides which ID is
      // reported first when several are absent.
      id = R.id.intervalSpinner;
      Spinner intervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (intervalSpinner == null) {
        break missingId;
      }

      id = R.id.listModeFavourites;
      ImageView listModeFavourites = ViewBindings.findChildViewById(rootView, id);
      if (listModeFavourites == null) {
        break missingId;
      }

      id = R.id.listModeNew;
      ImageView listModeNew = ViewBindings.findChildViewById(rootView, id);
      if (listModeNew == null) {
        break missingId;
      }

      id = R.id.listModeSettings;
      ImageView listModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (listModeSettings == null) {
        break missingId;
      }

      id = R.id.listModeTop;
      ImageView listModeTop = ViewBindings.findChildViewById(rootView, id);
      if (listModeTop == null) {
        break missingId;
      }

      id = R.id.nb_1;
      FrameLayout nb1 = ViewBindings.findChildViewById(rootView, id);
      if (nb1 == null) {
        break missingId;
      }

      id = R.id.no_search_result_text;
      TextView noSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultText == null) {
        break missingId;
      }

      id = R.id.notification;
      Button notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.ownWallpaperCreator;
      FrameLayout ownWallpaperCreator = ViewBindings.findChildViewById(rootView, id);
      if (ownWallpaperCreator == null) {
        break missingId;
      }

      id = R.id.preloader;
      ImageView preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_phraze_btn;
      ImageButton searchPhrazeBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchPhrazeBtn == null) {
        break missingId;
      }

      // The lookup type is AutoCompleteTextView, a subclass of EditText, so a plain EditText under
      // this ID would throw ClassCastException here.
      id = R.id.search_phraze_text;
      AutoCompleteTextView searchPhrazeText = ViewBindings.findChildViewById(rootView, id);
      if (searchPhrazeText == null) {
        break missingId;
      }

      id = R.id.search_progressbar;
      ProgressBar searchProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressbar == null) {
        break missingId;
      }

      id = R.id.search_propositions;
      RecyclerView searchPropositions = ViewBindings.findChildViewById(rootView, id);
      if (searchPropositions == null) {
        break missingId;
      }

      // IDs are written exactly as generated from the layout, including the singular
      // setting_container beside the plural settings_ ones.
      id = R.id.setting_container;
      LinearLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.settings_autochange;
      LinearLayout settingsAutochange = ViewBindings.findChildViewById(rootView, id);
      if (settingsAutochange == null) {
        break missingId;
      }

      id = R.id.settings_clear_all_data;
      Button settingsClearAllData = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearAllData == null) {
        break missingId;
      }

      id = R.id.settings_consents;
      Button settingsConsents = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsents == null) {
        break missingId;
      }

      id = R.id.settings_contact;
      Button settingsContact = ViewBindings.findChildViewById(rootView, id);
      if (settingsContact == null) {
        break missingId;
      }

      id = R.id.settings_logs;
      Button settingsLogs = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogs == null) {
        break missingId;
      }

      id = R.id.settings_privacy_policy;
      Button settingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_rate;
      Button settingsRate = ViewBindings.findChildViewById(rootView, id);
      if (settingsRate == null) {
        break missingId;
      }

      id = R.id.settings_share;
      Button settingsShare = ViewBindings.findChildViewById(rootView, id);
      if (settingsShare == null) {
        break missingId;
      }

      // Last check. Reaching the return below means every required view, including the entrance
      // children, was found.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly, because many
      // neighbours share a type and a swap would still compile.
      return new ActivityWallpeperPreviewBinding((ConstraintLayout) rootView, adBackground,
          adsBefore, autoChangeSettingsContainer, autoChangeSwitch, btnMenuClose,
          btnShowCategories, categoryContainer, categorySearchBtn, categorySearchText, container,
          binding_entranceRoot, header, intervalContainer, intervalSpinner, listModeFavourites,
          listModeNew, listModeSettings, listModeTop, nb1, noSearchResultText, notification,
          ownWallpaperCreator, preloader, progressView, recyclerViewCategories, searchContainer,
          searchPhrazeBtn, searchPhrazeText, searchProgressbar, searchPropositions,
          settingContainer, settingsAutochange, settingsClearAllData, settingsConsents,
          settingsContact, settingsLogs, settingsPrivacyPolicy, settingsRate, settingsShare,
          tvName);
    }
    // Only reached via break. getResourceName turns the numeric id into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
