/*
 * Holds the views of the htd_2zeilen_mit_icon layout: a LinearLayout root with an ImageView and
 * two TextViews. inflate builds the tree and hands its root to bind. bind resolves imageView1,
 * text1 and text2 in order and constructs the binding only when all are present. Otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Htd2zeilenMitIconBinding implements ViewBinding {
  public final @NonNull android.widget.ImageView imageView1;
  public final @NonNull android.widget.TextView text1;
  public final @NonNull android.widget.TextView text2;
  public final @NonNull LinearLayout root;

  public Htd2zeilenMitIconBinding(
      @NonNull LinearLayout root,
      @NonNull android.widget.ImageView imageView1,
      @NonNull android.widget.TextView text1,
      @NonNull android.widget.TextView text2) {
    this.root = root;
    this.imageView1 = imageView1;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
    public @NonNull LinearLayout getRoot() {
        return root;
  }

  /**
   * With a null parent, the root keeps no layout params from a container and stays detached.
   */
  public static @NonNull Htd2zeilenMitIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull Htd2zeilenMitIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent; addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.htd_2zeilen_mit_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull Htd2zeilenMitIconBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imageView1;
      android.widget.ImageView imageView1 = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Reached only if imageView1 was found, so with both imageView1 and text1 missing the
      // message names imageView1.
      id = R.id.text1;
      android.widget.TextView text1 = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      android.widget.TextView text2 = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new Htd2zeilenMitIconBinding((LinearLayout) rootView, imageView1, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
