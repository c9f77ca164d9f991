/*
 * Binds the vbaverbindung_list_emptyrow layout, which exposes only its LinearLayout root and binds
 * no children. inflate creates the view and adds it to parent only when attachToParent is true.
 * bind just checks for null and casts.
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

public final class VbaverbindungListEmptyrowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public VbaverbindungListEmptyrowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VbaverbindungListEmptyrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VbaverbindungListEmptyrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vbaverbindung_list_emptyrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VbaverbindungListEmptyrowBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException named rootView before
    // the cast; casting null would otherwise succeed and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VbaverbindungListEmptyrowBinding((LinearLayout) rootView);
  }
}
