/*
 * Binds the mitteilung_listitem layout to typed references for one image and three text views
 * under a LinearLayout root. inflate builds the item and passes it to bind. bind looks up
 * imageView1, text1, text1a and text2 in that order and returns the holder only when all four
 * exist. No field other than root refers to the root view.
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

public final class MitteilungListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text1a;

  @NonNull
  public final TextView text2;

  public MitteilungListitemBinding(@NonNull LinearLayout root, @NonNull ImageView imageView1,
      @NonNull TextView text1, @NonNull TextView text1a, @NonNull TextView text2) {
    this.root = root;
    this.imageView1 = imageView1;
    this.text1 = text1;
    this.text1a = text1a;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MitteilungListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MitteilungListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation: parent contributes layout parameters only. addView attaches when
    // requested, which needs parent non-null.
    View root = inflater.inflate(R.layout.mitteilung_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MitteilungListitemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If text1 exists but text1a does not, the break leaves id at
    // text1a and the message names it.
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

      // The root is cast only here, after every lookup succeeded; a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new MitteilungListitemBinding((LinearLayout) rootView, imageView1, text1, text1a,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
