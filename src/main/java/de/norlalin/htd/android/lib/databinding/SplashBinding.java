/*
 * Binds the splash layout: a RelativeLayout root holding a background image, a progress bar and
 * two text views, each exposed as a final field. inflate turns the layout resource into a view,
 * optionally adds it to parent, and hands it to bind. bind looks up each required child by id and
 * builds the binding only if all of them are found. A missing child ends in a NullPointerException
 * naming its resource id, so a partly filled binding is never returned.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final RelativeLayout linearSplashTop;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvVersion;

  public SplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageBackground,
      @NonNull RelativeLayout linearSplashTop, @NonNull ProgressBar progressLoading,
      @NonNull TextView tvCountDown, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.linearSplashTop = linearSplashTop;
    this.progressLoading = progressLoading;
    this.tvCountDown = tvCountDown;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent to create layout params; attaching
    // is done separately by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup tried, so breaking out of this block reports the
    // first missing view; for example, if tv_count_down is absent, the two earlier lookups
    // succeeded and the message names tv_count_down.
    missingId: {
      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // linearSplashTop is the root itself, hence a cast rather than a lookup.
      RelativeLayout linearSplashTop = (RelativeLayout) rootView;

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new SplashBinding((RelativeLayout) rootView, imageBackground, linearSplashTop,
          progressLoading, tvCountDown, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
