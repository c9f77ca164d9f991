/*
 * Maps the gekaufte_tickets_listitem layout, a LinearLayout root with an ImageView and three
 * TextViews, onto public final fields. inflate builds the view tree and hands it to bind. bind
 * looks up imageView1, text1, text1a and text2 in turn, and either returns a binding with all four
 * set or throws a NullPointerException naming the first one missing. The fields never change after
 * construction, so one instance stays tied to one inflated tree.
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

public final class GekaufteTicketsListitemBinding implements ViewBinding {
  public final @NonNull android.widget.ImageView imageView1;
  public final @NonNull android.widget.TextView text1;
  public final @NonNull android.widget.TextView text1a;
  public final @NonNull android.widget.TextView text2;
  public final @NonNull LinearLayout root;

  /**
   * Assigns the views as given and checks nothing, so correctness depends on the caller passing
   * views from the same tree.
   */
  public GekaufteTicketsListitemBinding(
      @NonNull LinearLayout root,
      @NonNull android.widget.ImageView imageView1,
      @NonNull android.widget.TextView text1,
      @NonNull android.widget.TextView text1a,
      @NonNull android.widget.TextView text2) {
    this.root = root;
    this.imageView1 = imageView1;
    this.text1 = text1;
    this.text1a = text1a;
    this.text2 = text2;
  }

  @Override
    public @NonNull LinearLayout getRoot() {
        return root;
  }

  public static @NonNull GekaufteTicketsListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull GekaufteTicketsListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params for the root. If attachToParent is true with a
    // null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.gekaufte_tickets_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull GekaufteTicketsListitemBinding bind(@NonNull View rootView) {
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

      // text1a is checked between text1 and text2. So when text1 is present but text1a and text2
      // are both missing, the message names text1a.
      id = R.id.text1a;
      android.widget.TextView text1a = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1a == null) {
        break missingId;
      }

      id = R.id.text2;
      android.widget.TextView text2 = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast holds only for a LinearLayout root.
      return new GekaufteTicketsListitemBinding((LinearLayout) rootView, imageView1, text1, text1a,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
