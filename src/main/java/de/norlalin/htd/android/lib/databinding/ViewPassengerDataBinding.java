/*
 * Binds the passenger-data layout: three text input layouts with their edit fields, a name
 * container and a title, under a LinearLayout root. The root is also exposed as
 * passengerDataContainer, so those two fields are the same object. bind searches for the eight
 * other views by ID, in a fixed order, and throws at the first absent one. The inflate overloads
 * inflate the layout detached, optionally add it to a parent, and bind the layout root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPassengerDataBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Wraps passengerBirthday; the layout and the edit field are bound as separate views, each under
   * its own ID.
   */
  public final TextInputLayout birthdayView;

  public final TextInputLayout lastnameView;

  public final LinearLayout nameContainer;

  public final TextInputLayout nameView;

  public final TextInputEditText passengerBirthday;

  /**
   * Always the same view as root, because bind assigns the root to both.
   */
  public final LinearLayout passengerDataContainer;

  public final TextInputEditText passengerLastname;

  public final TextInputEditText passengerName;

  public final TextView passengerTitle;

  public ViewPassengerDataBinding(LinearLayout root, TextInputLayout birthdayView,
      TextInputLayout lastnameView, LinearLayout nameContainer, TextInputLayout nameView,
      TextInputEditText passengerBirthday, LinearLayout passengerDataContainer,
      TextInputEditText passengerLastname, TextInputEditText passengerName,
      TextView passengerTitle) {
    this.root = root;
    this.birthdayView = birthdayView;
    this.lastnameView = lastnameView;
    this.nameContainer = nameContainer;
    this.nameView = nameView;
    this.passengerBirthday = passengerBirthday;
    this.passengerDataContainer = passengerDataContainer;
    this.passengerLastname = passengerLastname;
    this.passengerName = passengerName;
    this.passengerTitle = passengerTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewPassengerDataBinding bind(View viewRoot) {
    int id;
    // Eight lookups run in this order: birthday_view, lastname_view, name_container, name_view,
    // passenger_birthday, passenger_lastname, passenger_name, passenger_title. The order decides
    // the reported ID: if name_view and passenger_title are both missing, name_view is named.
    missingId: {
      id = R.id.birthday_view;
      TextInputLayout birthdayView = ViewBindings.findChildViewById(viewRoot, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.lastname_view;
      TextInputLayout lastnameView = ViewBindings.findChildViewById(viewRoot, id);
      if (lastnameView == null) {
        break missingId;
      }

      id = R.id.name_container;
      LinearLayout nameContainer = ViewBindings.findChildViewById(viewRoot, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextInputLayout nameView = ViewBindings.findChildViewById(viewRoot, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.passenger_birthday;
      TextInputEditText passengerBirthday = ViewBindings.findChildViewById(viewRoot, id);
      if (passengerBirthday == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up. Because this cast
      // comes after the first five lookups, a root that is not a LinearLayout throws
      // ClassCastException only once those five views were found. If one of them is missing, the
      // missing-view error comes first.
      final LinearLayout passengerDataContainer = (LinearLayout) viewRoot;

      id = R.id.passenger_lastname;
      TextInputEditText passengerLastname = ViewBindings.findChildViewById(viewRoot, id);
      if (passengerLastname == null) {
        break missingId;
      }

      id = R.id.passenger_name;
      TextInputEditText passengerName = ViewBindings.findChildViewById(viewRoot, id);
      if (passengerName == null) {
        break missingId;
      }

      id = R.id.passenger_title;
      TextView passengerTitle = ViewBindings.findChildViewById(viewRoot, id);
      if (passengerTitle == null) {
        break missingId;
      }

      // viewRoot fills both the root and the passengerDataContainer parameters.
      return new ViewPassengerDataBinding((LinearLayout) viewRoot, birthdayView, lastnameView, nameContainer, nameView, passengerBirthday, passengerDataContainer, passengerLastname, passengerName, passengerTitle);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewPassengerDataBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  public static ViewPassengerDataBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that the layout root, not the parent, is bound. A true addItToViewGroup
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_passenger_data, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
