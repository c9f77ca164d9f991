/*
 * Binds the doc_listitem layout: a LinearLayout root holding an image view and a text view. Both
 * inflate methods end in bind, which finds the two children by id and returns a binding only if
 * both exist.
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

public final class DocListitemBinding implements ViewBinding {
  @NonNull

  public final LinearLayout rootView;

  @NonNull

  public final ImageView imageView1;

  @NonNull

  public final TextView text1;

  public DocListitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.text1 = text1;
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
  public static DocListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; the root is attached below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.doc_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocListitemBinding bind(@NonNull View rootView) {
    int id;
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

      // The root itself is cast to LinearLayout, so another root type throws ClassCastException
      // after both lookups pass.
      return new DocListitemBinding((LinearLayout) rootView, imageView1, text1);
    }
    // Example: if imageView1 is absent, id is still R.id.imageView1 when the break lands, so the
    // message names it and text1 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
