/*
 * Inflates the date layout and binds its date picker and time picker, with the layout's
 * LinearLayout as the root. Both inflate overloads end in bind. bind looks up the two pickers in
 * order and throws, naming the first one that is missing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewDateBinding implements ViewBinding {
  public final LinearLayout root;

  public final DatePicker datePicker;

  public final TimePicker timePicker;

  public ViewDateBinding(LinearLayout root, DatePicker datePicker, TimePicker timePicker) {
    this.root = root;
    this.datePicker = datePicker;
    this.timePicker = timePicker;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewDateBinding bind(View viewRoot) {
    int id;
    // id is set before each lookup, so at a break it names the absent picker. If the date picker
    // is found but the time picker is not, the message reports time_picker.
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(viewRoot, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(viewRoot, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view makes this cast throw ClassCastException.
      return new ViewDateBinding((LinearLayout) viewRoot, datePicker, timePicker);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewDateBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  public static ViewDateBinding inflate(LayoutInflater inflater, ViewGroup parentViewGroup,
      boolean addItToViewGroup) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind needs. The optional addView then attaches it. When addItToViewGroup
    // is true, parentViewGroup must be non-null.
    View root = inflater.inflate(R.layout.view_date, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
