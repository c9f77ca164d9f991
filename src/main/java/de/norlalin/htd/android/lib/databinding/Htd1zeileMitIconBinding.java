/*
 * Exposes the three child views of the htd_1zeile_mit_icon layout, whose root is a RelativeLayout,
 * as final fields. inflate creates the tree and calls bind, which finds imageView1, text1 and
 * textRegion by id in that order. The binding is built only when all three exist; otherwise a
 * NullPointerException names the first id not found.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Htd1zeileMitIconBinding implements ViewBinding {
  public final @NonNull android.widget.ImageView imageView1;
  public final @NonNull android.widget.TextView text1;
  public final @NonNull android.widget.TextView textRegion;
  public final @NonNull RelativeLayout root;

  public Htd1zeileMitIconBinding(
      @NonNull RelativeLayout root,
      @NonNull android.widget.ImageView imageView1,
      @NonNull android.widget.TextView text1,
      @NonNull android.widget.TextView textRegion) {
    this.root = root;
    this.imageView1 = imageView1;
    this.text1 = text1;
    this.textRegion = textRegion;
  }

  @Override
    public @NonNull RelativeLayout getRoot() {
        return root;
  }

  /**
   * A null parent gives the root no container layout params and leaves it detached.
   */
  public static @NonNull Htd1zeileMitIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull Htd1zeileMitIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the RelativeLayout root itself, which bind needs.
    // addView then attaches it when requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.htd_1zeile_mit_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull Htd1zeileMitIconBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imageView1;
      android.widget.ImageView imageView1 = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.text1;
      android.widget.TextView text1 = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.textRegion;
      android.widget.TextView textRegion = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRegion == null) {
        break missingId;
      }

      // The cast holds only for a RelativeLayout root; any other root type throws
      // ClassCastException.
      return new Htd1zeileMitIconBinding((RelativeLayout) rootView, imageView1, text1, textRegion);
    }
    // For example, a missing textRegion alone yields a message ending in id/textRegion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
