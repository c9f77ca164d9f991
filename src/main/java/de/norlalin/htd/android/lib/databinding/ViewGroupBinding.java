/*
 * Binds the group layout (a title, a divider, a text input and a spinner) under a LinearLayout
 * root. Both inflate overloads inflate the layout detached, optionally add it to a parent, and
 * pass the layout's own root to bind. bind finds the four children by ID and throws, naming the
 * first one that is missing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewGroupBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Held as a plain View, so a view of any class under this ID satisfies the lookup.
   */
  public final View groupDivider;

  public final EditText groupInput;

  public final Spinner groupSelection;

  public final TextView groupTitle;

  public ViewGroupBinding(LinearLayout root, View groupDivider, EditText groupInput,
      Spinner groupSelection, TextView groupTitle) {
    this.root = root;
    this.groupDivider = groupDivider;
    this.groupInput = groupInput;
    this.groupSelection = groupSelection;
    this.groupTitle = groupTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewGroupBinding bind(View viewRoot) {
    int id;
    // The lookup order (divider, input, selection, title) decides which ID is reported when
    // several are missing. With both group_input and group_title absent, the message names
    // group_input.
    missingId: {
      id = R.id.group_divider;
      View groupDivider = ViewBindings.findChildViewById(viewRoot, id);
      if (groupDivider == null) {
        break missingId;
      }

      id = R.id.group_input;
      EditText groupInput = ViewBindings.findChildViewById(viewRoot, id);
      if (groupInput == null) {
        break missingId;
      }

      id = R.id.group_selection;
      Spinner groupSelection = ViewBindings.findChildViewById(viewRoot, id);
      if (groupSelection == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(viewRoot, id);
      if (groupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ViewGroupBinding((LinearLayout) viewRoot, groupDivider, groupInput, groupSelection, groupTitle);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewGroupBinding inflate(LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  public static ViewGroupBinding inflate(LayoutInflater inflater, ViewGroup parentViewGroup,
      boolean addItToViewGroup) {
    // Attach is false so that inflate returns the layout root, not the parent. If addItToViewGroup
    // is true, parentViewGroup must be non-null for addView.
    View root = inflater.inflate(R.layout.view_group, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
