package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.view_progress_with_label}. Use {@link #inflate(LayoutInflater)}
 * or {@link #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ViewProgressWithLabelBinding implements ViewBinding {
  /**
   * A LinearLayout that is also the view stored in htdProgressDialogRoot, because bind() reuses
   * the root for both fields.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout htdProgressDialogRoot;

  @NonNull
  public final TextView progressLabel;

  public ViewProgressWithLabelBinding(@NonNull LinearLayout root,

      @NonNull LinearLayout htdProgressDialogRoot, @NonNull TextView progressLabel) {
    this.root = root;
    this.htdProgressDialogRoot = htdProgressDialogRoot;
    this.progressLabel = progressLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ViewProgressWithLabelBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ViewProgressWithLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ViewProgressWithLabelBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.view_progress_with_label, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ViewProgressWithLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done separately below, and
    // bind() always runs on the new root.
    View root = inflater.inflate(R.layout.view_progress_with_label, parent, false);
    // Passing true needs a non-null parent, or addView throws NullPointerException. The
    // one-argument inflate always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewProgressWithLabelBinding}.
   */
  @NonNull
  public static ViewProgressWithLabelBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, otherwise this cast throws ClassCastException before any
    // child lookup.
    LinearLayout root = (LinearLayout) rootView;

    // The root view itself is stored here, not a child found by ID, so both fields always hold the
    // same instance.
    LinearLayout htdProgressDialogRoot = (LinearLayout) rootView;

    // id holds the ID being looked up. After a break, the exception can then name the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.progress_label;
      TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      return new ViewProgressWithLabelBinding(root,
          htdProgressDialogRoot, progressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same instance as getRoot(), typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLinearLayout() {
    return root;
  }
}
