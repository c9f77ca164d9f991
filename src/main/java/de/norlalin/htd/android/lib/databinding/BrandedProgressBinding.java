/*
 * View binding for branded_progress, whose root is a BrandedProgressBar with no child views to
 * look up, so the binding only wraps the root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedProgressBar;

import androidx.viewbinding.ViewBinding;

public final class BrandedProgressBinding implements ViewBinding {
  @NonNull
  public final BrandedProgressBar rootView;

  public BrandedProgressBinding(@NonNull BrandedProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BrandedProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandedProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only on request; a non-null parent is needed
   * when attachToParent is true.
   */
  @NonNull
  public static BrandedProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.branded_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only a null root is rejected here; a root that is not a BrandedProgressBar throws
   * ClassCastException on the cast.
   */
  @NonNull
  public static BrandedProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BrandedProgressBinding((BrandedProgressBar) rootView);
  }
}
