/*
 * Binds the sv_slide_view layout into an existing parent rather than into a root of its own.
 * inflate attaches the layout's views directly to parent and then binds parent, so rootView is
 * that parent. bind requires a Slider and a TextView below the root and throws a
 * NullPointerException naming the first absent id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.slide.Slider;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SvSlideViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Slider svSlider;

  @NonNull
  public final TextView svText;

  public SvSlideViewBinding(@NonNull View rootView, @NonNull Slider svSlider,
      @NonNull TextView svText) {
    this.rootView = rootView;
    this.svSlider = svSlider;
    this.svText = svText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SvSlideViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because it becomes the binding's root; there is no overload without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    inflater.inflate(R.layout.sv_slide_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SvSlideViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sv_slider;
      Slider svSlider = ViewBindings.findChildViewById(rootView, id);
      if (svSlider == null) {
        break missingId;
      }

      id = R.id.sv_text;
      TextView svText = ViewBindings.findChildViewById(rootView, id);
      if (svText == null) {
        break missingId;
      }

      return new SvSlideViewBinding(rootView, svSlider, svText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
