/*
 * Gives code direct access to the views of the frag_assign_token layout: a ScrollView root, a
 * BrandedButton and two TextViews. Both inflate overloads build the view tree from the layout and
 * delegate to bind, which is also the entry point for a tree inflated elsewhere. bind checks each
 * child id in turn. It either returns a fully populated instance or throws NullPointerException
 * naming the first id it could not find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAssignTokenBinding implements ViewBinding {
  /**
   * Kept as a ScrollView so getRootLayout can return it without a cast; getRoot exposes the same
   * object as a View.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final BrandedButton btnAssignToken;

  @NonNull
  public final TextView explAssignedToken;

  @NonNull
  public final TextView txtAssignedToken;

  public FragAssignTokenBinding(@NonNull ScrollView rootView,
      @NonNull BrandedButton btnAssignToken, @NonNull TextView explAssignedToken,
      @NonNull TextView txtAssignedToken) {
    this.rootView = rootView;
    this.btnAssignToken = btnAssignToken;
    this.explAssignedToken = explAssignedToken;
    this.txtAssignedToken = txtAssignedToken;
  }

  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAssignTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAssignTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so the returned view is the layout's own root and not
    // parent. That root is what bind receives.
    View root = inflater.inflate(R.layout.frag_assign_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAssignTokenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_Assign_Token;
      BrandedButton btnAssignToken = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignToken == null) {
        break missingId;
      }

      id = R.id.expl_assigned_token;
      TextView explAssignedToken = ViewBindings.findChildViewById(rootView, id);
      if (explAssignedToken == null) {
        break missingId;
      }

      id = R.id.txt_assigned_token;
      TextView txtAssignedToken = ViewBindings.findChildViewById(rootView, id);
      if (txtAssignedToken == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, only after all three
      // children were found.
      return new FragAssignTokenBinding((ScrollView) rootView, btnAssignToken, explAssignedToken,
          txtAssignedToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
