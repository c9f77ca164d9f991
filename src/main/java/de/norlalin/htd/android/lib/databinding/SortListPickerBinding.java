/*
 * Binds the sort_list_picker layout, a LinearLayout root that holds a Spinner with the id
 * sort_list_picker. The inflate overloads inflate the layout and call bind. bind looks up the
 * Spinner below the root and then either builds the binding with the root cast to LinearLayout, or
 * throws a NullPointerException naming the missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SortListPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by id below the root, so the Spinner must be a descendant of rootView, not the root
   * itself.
   */
  @NonNull
  public final Spinner sortListPicker;

  public SortListPickerBinding(@NonNull LinearLayout rootView, @NonNull Spinner sortListPicker) {
    this.rootView = rootView;
    this.sortListPicker = sortListPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortListPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortListPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sort_list_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortListPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    // The block is left by break only when the Spinner is absent. In that case id still holds
    // R.id.sort_list_picker, which is used for the message.
    missingId: {
      id = R.id.sort_list_picker;
      Spinner sortListPicker = ViewBindings.findChildViewById(rootView, id);
      if (sortListPicker == null) {
        break missingId;
      }

      return new SortListPickerBinding((LinearLayout) rootView, sortListPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
