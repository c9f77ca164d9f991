/*
 * Binds the header layout, a LinearLayout root, to six typed child views: an AppCompatImageView, a
 * RelativeLayout, a LinearLayout, two ImageViews and a TextView. Both inflate overloads create the
 * tree from R.layout.header and pass its root to bind. bind resolves btn_drawer, header_bottom,
 * header_title, ht_logo, region_Logo and text_title in that order, and returns a binding only when
 * all six are found. The first missing id ends the lookup with a NullPointerException that names
 * it.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
  public final @NonNull AppCompatImageView btnDrawer;
  public final @NonNull RelativeLayout headerBottom;
  public final @NonNull LinearLayout headerTitle;
  public final @NonNull ImageView htLogo;
  public final @NonNull ImageView regionLogo;
  public final @NonNull TextView textTitle;
  public final @NonNull LinearLayout root;

  public HeaderBinding(
      @NonNull LinearLayout root,
      @NonNull AppCompatImageView btnDrawer,
      @NonNull RelativeLayout headerBottom,
      @NonNull LinearLayout headerTitle,
      @NonNull ImageView htLogo,
      @NonNull ImageView regionLogo,
      @NonNull TextView textTitle) {
    this.root = root;
    this.btnDrawer = btnDrawer;
    this.headerBottom = headerBottom;
    this.headerTitle = headerTitle;
    this.htLogo = htLogo;
    this.regionLogo = regionLogo;
    this.textTitle = textTitle;
  }

  @Override
    public @NonNull LinearLayout getRoot() {
        return root;
  }

  /**
   * A null parent means the root gets no container layout params and is not attached.
   */
  public static @NonNull HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the header's own LinearLayout. Attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull HeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_drawer;
      // No explicit cast here: the generic result is inferred from the variable type. A view of
      // another class under btn_drawer throws ClassCastException at this assignment instead of
      // yielding null.
      AppCompatImageView btnDrawer = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawer == null) {
        break missingId;
      }

      id = R.id.header_bottom;
      RelativeLayout headerBottom = ViewBindings.findChildViewById(rootView, id);
      if (headerBottom == null) {
        break missingId;
      }

      id = R.id.header_title;
      LinearLayout headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.ht_logo;
      ImageView htLogo = ViewBindings.findChildViewById(rootView, id);
      if (htLogo == null) {
        break missingId;
      }

      // The id is spelled with mixed case as region_Logo; a null here makes the error name that
      // exact entry.
      id = R.id.region_Logo;
      ImageView regionLogo = ViewBindings.findChildViewById(rootView, id);
      if (regionLogo == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the header layout's root to be a LinearLayout.
      return new HeaderBinding((LinearLayout) rootView, btnDrawer, headerBottom, headerTitle, htLogo,
          regionLogo, textTitle);
    }
    // For example, if only text_title is absent, the message ends in id/text_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
