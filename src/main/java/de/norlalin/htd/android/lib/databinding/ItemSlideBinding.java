/*
 * Binds the item_slide layout, a FrameLayout root with an ImageView and an included progress view.
 * The progress view gets its own BrandedProgressBinding, nested in this one. bind looks up image
 * and then progress_bar, and fails with a NullPointerException naming the first ID not found.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSlideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * A nested binding for the included view, not a plain view; its own fields reach the inner
   * views.
   */
  @NonNull
  public final BrandedProgressBinding progressBar;

  public ItemSlideBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull BrandedProgressBinding progressBar) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; addView below attaches when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.item_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlideBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Looked up as a plain View because it is passed to BrandedProgressBinding.bind, not stored
      // directly.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The nested bind runs only after progress_bar was found; any failure inside it propagates
      // out of this method.
      BrandedProgressBinding binding_progressBar = BrandedProgressBinding.bind(progressBar);

      // The root is cast to FrameLayout here; a root of another type throws ClassCastException.
      return new ItemSlideBinding((FrameLayout) rootView, image, binding_progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
