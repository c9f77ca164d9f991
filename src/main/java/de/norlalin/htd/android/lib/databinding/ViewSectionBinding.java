package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.view_section}. Use {@link #inflate(LayoutInflater)} or
 * {@link #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ViewSectionBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView collapseBtn;

  @NonNull
  public final LinearLayout collapseContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleView;

  public ViewSectionBinding(@NonNull CardView root, @NonNull Button btnDone,
      @NonNull ImageView collapseBtn, @NonNull LinearLayout collapseContainer,
      @NonNull LinearLayout container, @NonNull TextView titleView) {
    this.root = root;
    this.btnDone = btnDone;
    this.collapseBtn = collapseBtn;
    this.collapseContainer = collapseContainer;
    this.container = container;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ViewSectionBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ViewSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ViewSectionBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.view_section, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ViewSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent only provides layout parameters. A true attachToParent
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewSectionBinding}.
   */
  @NonNull
  public static ViewSectionBinding bind(@NonNull View rootView) {
    // Children are looked up in field order, and the first one missing ends the block. id then
    // holds that view's ID, so only the first absent view is reported and later ones are not
    // searched.
    int id;
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.collapse_btn;
      ImageView collapseBtn = ViewBindings.findChildViewById(rootView, id);
      if (collapseBtn == null) {
        break missingId;
      }

      id = R.id.collapse_container;
      LinearLayout collapseContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapseContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after all five children were found. A root that is not a CardView
      // throws ClassCastException here.
      return new ViewSectionBinding((CardView) rootView, btnDone, collapseBtn, collapseContainer,
          container, titleView);
    }
    // getResourceName turns the numeric ID into its resource name for the message. The missing
    // view is reported as a NullPointerException, not a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same instance as getRoot(), typed as CardView.
   */
  @NonNull
  public CardView getRootCardView() {
    return root;
  }
}
