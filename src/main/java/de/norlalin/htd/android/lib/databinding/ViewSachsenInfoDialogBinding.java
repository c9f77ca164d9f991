package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for {@code R.layout.view_sachsen_info_dialog}. Use {@link #inflate(LayoutInflater)} or
 * {@link #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ViewSachsenInfoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public ViewSachsenInfoDialogBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ViewSachsenInfoDialogBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ViewSachsenInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ViewSachsenInfoDialogBinding} from the given {@linkplain
   * LayoutInflater LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.view_sachsen_info_dialog, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ViewSachsenInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout parameters. Attaching with true needs
    // a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_sachsen_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ViewSachsenInfoDialogBinding}.
   */
  @NonNull
  public static ViewSachsenInfoDialogBinding bind(@NonNull View rootView) {
    // No child views are bound for this layout. The only failures here are a null rootView and a
    // root that is not a LinearLayout, which throws ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    return new ViewSachsenInfoDialogBinding((LinearLayout) rootView);
  }

  /**
   * Returns the same instance as getRoot(), typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLinearLayout() {
    return root;
  }
}
