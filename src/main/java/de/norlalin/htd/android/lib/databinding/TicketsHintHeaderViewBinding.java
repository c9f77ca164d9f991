/*
 * Binds the tickets_hint_header_view layout, whose root FrameLayout is exposed both as rootView
 * and as hintText. inflate creates the view and adds it to parent only when attachToParent is
 * true. bind checks for null and casts, with no child lookups.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;

public final class TicketsHintHeaderViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout hintText;

  public TicketsHintHeaderViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketsHintHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketsHintHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, so with attachToParent true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.tickets_hint_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketsHintHeaderViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // hintText is the root itself; a root of any type other than FrameLayout fails this cast with
    // ClassCastException.
    FrameLayout hintText = (FrameLayout) rootView;

    return new TicketsHintHeaderViewBinding((FrameLayout) rootView, hintText);
  }
}
