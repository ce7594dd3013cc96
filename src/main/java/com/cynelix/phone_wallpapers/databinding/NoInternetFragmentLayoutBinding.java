/*
 * Inflates or binds the no-internet layout and hands back its two buttons. inflate always goes
 * through bind, which looks up each button by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

/**
 * A view binding for the no_internet_fragment_layout: the try-again and Wi-Fi settings buttons.
 */
public final class NoInternetFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenWifiSetting;

  @NonNull
  public final Button btnTryAgain;

  private NoInternetFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOpenWifiSetting, @NonNull Button btnTryAgain) {
    this.rootView = rootView;
    this.btnOpenWifiSetting = btnOpenWifiSetting;
    this.btnTryAgain = btnTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the root of this layout is returned, never the
    // parent.
    View root = inflater.inflate(R.layout.no_internet_fragment_layout, parent, false);
    // If attachToParent is set and the parent is null, this fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOpenWifiSetting;
      Button btnOpenWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenWifiSetting == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // here.
      return new NoInternetFragmentLayoutBinding((LinearLayout) rootView, btnOpenWifiSetting,
          btnTryAgain);
    }
    // getResourceName gives the package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
