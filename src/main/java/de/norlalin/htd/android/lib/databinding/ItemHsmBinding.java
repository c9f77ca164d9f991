/*
 * Wraps the item_hsm layout so callers reach its ten named views through final fields instead of
 * repeated lookups. Both inflate overloads create the view tree and pass it to bind. bind resolves
 * each child by ID, checks that it is present and hands them all to the constructor. bind can also
 * be called on a view that was inflated elsewhere. The root must be a LinearLayout, and
 * relativeLayout1 is that same root object, not a separate child.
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

public final class ItemHsmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView datumText;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageViewLive;

  @NonNull
  public final LinearLayout linearLayoutZeiten;

  @NonNull
  public final TextView linieText;

  @NonNull
  public final TextView relZeitText;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final TextView richtungText;

  @NonNull
  public final TextView typText;

  @NonNull
  public final TextView uhrzeitText;

  public ItemHsmBinding(@NonNull LinearLayout rootView, @NonNull TextView datumText,
      @NonNull ImageView imageView1, @NonNull ImageView imageViewLive,
      @NonNull LinearLayout linearLayoutZeiten, @NonNull TextView linieText,
      @NonNull TextView relZeitText, @NonNull LinearLayout relativeLayout1,
      @NonNull TextView richtungText, @NonNull TextView typText, @NonNull TextView uhrzeitText) {
    this.rootView = rootView;
    this.datumText = datumText;
    this.imageView1 = imageView1;
    this.imageViewLive = imageViewLive;
    this.linearLayoutZeiten = linearLayoutZeiten;
    this.linieText = linieText;
    this.relZeitText = relZeitText;
    this.relativeLayout1 = relativeLayout1;
    this.richtungText = richtungText;
    this.typText = typText;
    this.uhrzeitText = uhrzeitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree, the same as the three-argument overload with a null parent and
   * attachToParent false.
   */
  @NonNull
  public static ItemHsmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHsmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that container, but attach
    // stays false; attaching, if asked, happens through addView below, so attachToParent true
    // needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_hsm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHsmBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Every step writes the ID into id before its lookup, so after a break the variable still
    // holds the failing ID; if datumText and imageView1 are found but imageViewLive is not, id
    // equals R.id.imageViewLive when the block is left.
    missingId: {
      id = R.id.datumText;
      TextView datumText = ViewBindings.findChildViewById(rootView, id);
      if (datumText == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageViewLive;
      ImageView imageViewLive = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLive == null) {
        break missingId;
      }

      id = R.id.linearLayoutZeiten;
      LinearLayout linearLayoutZeiten = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutZeiten == null) {
        break missingId;
      }

      id = R.id.linieText;
      TextView linieText = ViewBindings.findChildViewById(rootView, id);
      if (linieText == null) {
        break missingId;
      }

      id = R.id.relZeitText;
      TextView relZeitText = ViewBindings.findChildViewById(rootView, id);
      if (relZeitText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below rootView, never rootView itself, so the
      // view carrying this ID is taken by casting the root; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout relativeLayout1 = (LinearLayout) rootView;

      id = R.id.richtungText;
      TextView richtungText = ViewBindings.findChildViewById(rootView, id);
      if (richtungText == null) {
        break missingId;
      }

      id = R.id.typText;
      TextView typText = ViewBindings.findChildViewById(rootView, id);
      if (typText == null) {
        break missingId;
      }

      id = R.id.uhrzeitText;
      TextView uhrzeitText = ViewBindings.findChildViewById(rootView, id);
      if (uhrzeitText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast once more for the rootView
      // field.
      return new ItemHsmBinding((LinearLayout) rootView, datumText, imageView1, imageViewLive,
          linearLayoutZeiten, linieText, relZeitText, relativeLayout1, richtungText, typText,
          uhrzeitText);
    }
    // Converts the numeric ID of the first missing view into its resource name so the exception
    // text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
