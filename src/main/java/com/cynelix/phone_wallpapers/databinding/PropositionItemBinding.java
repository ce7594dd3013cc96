/*
 * Binds the proposition_item layout, whose LinearLayout root holds a TextView, so callers reach
 * both through typed fields.
 */
package com.cynelix.phone_wallpapers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cynelix.phone_wallpapers.R;

public final class PropositionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView proposition;

  /**
   * Refers to the same LinearLayout object as rootView, so getRoot and this field give the same
   * view.
   */
  @NonNull
  public final LinearLayout propositionLayout;

  private PropositionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView proposition,
      @NonNull LinearLayout propositionLayout) {
    this.rootView = rootView;
    this.proposition = proposition;
    this.propositionLayout = propositionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only for layout params during inflation; addView attaches the root when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static PropositionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.proposition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only proposition is looked up, so a failure always names that id.
   */
  @NonNull
  public static PropositionItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.proposition;
      TextView proposition = ViewBindings.findChildViewById(rootView, id);
      if (proposition == null) {
        break missingId;
      }

      // Taken by casting the root instead of by a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, before the constructor runs.
      LinearLayout propositionLayout = (LinearLayout) rootView;

      return new PropositionItemBinding((LinearLayout) rootView, proposition,
          propositionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
