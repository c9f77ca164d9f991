/*
 * Gives typed access to the views of the gekaufte_abschnitte_listitem layout: a LinearLayout root
 * with one ImageView and two TextViews. bind checks imageView1, text1 and text2 in that order and
 * builds the binding only when all three exist, so each field is non-null after construction. A
 * missing view ends in a NullPointerException carrying that id's resource name. Both inflate
 * overloads route through bind.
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

public final class GekaufteAbschnitteListitemBinding implements ViewBinding {
  public final @NonNull android.widget.ImageView imageView1;
  public final @NonNull android.widget.TextView text1;
  public final @NonNull android.widget.TextView text2;
  public final @NonNull LinearLayout root;

  public GekaufteAbschnitteListitemBinding(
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

  public static @NonNull GekaufteAbschnitteListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no layout params; the three-argument
    // overload takes a parent to supply them.
    return inflate(inflater, null, false);
  }

  public static @NonNull GekaufteAbschnitteListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row root; attaching, when asked, is done by addView
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.gekaufte_abschnitte_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull GekaufteAbschnitteListitemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the error.
    int id;
    missingId: {
      // A null from ViewBindings.findChildViewById leaves the block at once, skipping the later
      // lookups.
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

      id = R.id.text2;
      android.widget.TextView text2 = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new GekaufteAbschnitteListitemBinding((LinearLayout) rootView, imageView1, text1, text2
          );
    }
    // For example, a missing text2 alone gives a message ending in id/text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
