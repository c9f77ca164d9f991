package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.view_select_stop}. Use {@link #inflate(LayoutInflater)} or {@link
 * #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ViewSelectStopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final RecyclerView listStops;

  @NonNull
  public final TextView noStopsView;

  public ViewSelectStopBinding(@NonNull FrameLayout root, @NonNull ImageView buttonBack,
      @NonNull ViewFlipper contentFlipper, @NonNull TextView headerTextView,
      @NonNull ConstraintLayout listContainer, @NonNull RecyclerView listStops,
      @NonNull TextView noStopsView) {
    this.root = root;
    this.buttonBack = buttonBack;
    this.contentFlipper = contentFlipper;
    this.headerTextView = headerTextView;
    this.listContainer = listContainer;
    this.listStops = listStops;
    this.noStopsView = noStopsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ViewSelectStopBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ViewSelectStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ViewSelectStopBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.view_select_stop, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ViewSelectStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout parameters. A true attachToParent
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_select_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewSelectStopBinding}.
   */
  @NonNull
  public static ViewSelectStopBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the first missing view breaks out with its ID in id. For
    // example, if content_flipper is absent, button_back is found, then the block exits with id =
    // R.id.content_flipper, and the remaining four views are never looked up.
    int id;
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.content_flipper;
      ViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
      if (contentFlipper == null) {
        break missingId;
      }

      id = R.id.header_text_view;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.list_container;
      ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_stops;
      RecyclerView listStops = ViewBindings.findChildViewById(rootView, id);
      if (listStops == null) {
        break missingId;
      }

      id = R.id.no_stops_view;
      TextView noStopsView = ViewBindings.findChildViewById(rootView, id);
      if (noStopsView == null) {
        break missingId;
      }

      // The root is cast only after all six children were found. A root that is not a FrameLayout
      // throws ClassCastException here.
      return new ViewSelectStopBinding((FrameLayout) rootView, buttonBack, contentFlipper,
          headerTextView, listContainer, listStops, noStopsView);
    }
    // The numeric ID is turned into its resource name so the message names the absent view. The
    // failure surfaces as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same instance as getRoot(), typed as FrameLayout.
   */
  @NonNull
  public FrameLayout getRootFrameLayout() {
    return root;
  }
}
