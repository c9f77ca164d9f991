/*
 * Binds the favoriten_listitem layout: a LinearLayout root with an image view and four text views.
 * Both inflate methods create the layout and end in bind. bind resolves the five children by id in
 * a fixed order, stopping at the first absent one with a NullPointerException that names it, so a
 * returned binding has every field set.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FavoritenListitemBinding implements ViewBinding {
  @NonNull

  public final LinearLayout rootView;

  @NonNull

  public final ImageView imageView1;

  @NonNull

  public final TextView text1;

  @NonNull

  public final TextView text1a;

  @NonNull

  public final TextView text2;

  @NonNull

  public final TextView textLarge;

  public FavoritenListitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull TextView text1, @NonNull TextView text1a, @NonNull TextView text2,
      @NonNull TextView textLarge) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.text1 = text1;
    this.text1a = text1a;
    this.text2 = text2;
    this.textLarge = textLarge;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritenListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritenListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the addView below. That call
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.favoriten_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritenListitemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves id naming the view that failed.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text1a;
      TextView text1a = ViewBindings.findChildViewById(rootView, id);
      if (text1a == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_large;
      TextView textLarge = ViewBindings.findChildViewById(rootView, id);
      if (textLarge == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout; another root type throws ClassCastException after
      // all five lookups succeed.
      return new FavoritenListitemBinding((LinearLayout) rootView, imageView1, text1, text1a, text2,
          textLarge);
    }
    // Example: with text1a missing, imageView1 and text1 are found, id stays R.id.text1a, and
    // text2 and text_large are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
