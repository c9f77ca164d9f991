/*
 * Binds psa_suggest_item, whose whole layout is a single TextView, so both fields refer to that
 * one view. inflate builds the view, and bind casts it without any ID lookup.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;

public final class PsaSuggestItemBinding implements ViewBinding {
  @NonNull
  public final TextView view;

  @NonNull
  public final TextView text1;

  public PsaSuggestItemBinding(@NonNull TextView view, @NonNull TextView text1) {
    this.view = view;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return view;
  }

  @NonNull
  public static PsaSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsaSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.psa_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsaSuggestItemBinding bind(@NonNull View rootView) {
    // Casting null does not throw. Without this check, the casts below would accept null and
    // produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself; a root that is not a TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new PsaSuggestItemBinding((TextView) rootView, text1);
  }
}
