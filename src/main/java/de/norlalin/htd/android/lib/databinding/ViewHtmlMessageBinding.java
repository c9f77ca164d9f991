/*
 * Inflates the HTML-message layout, a ScrollView around a single TextView, and binds that text
 * view by ID. bind throws with the resource name if the view is absent. Both inflate overloads
 * bind the layout's own root rather than any parent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewHtmlMessageBinding implements ViewBinding {
  public final ScrollView root;

  public final TextView message;

  public ViewHtmlMessageBinding(ScrollView root, TextView message) {
    this.root = root;
    this.message = message;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  public static ViewHtmlMessageBinding bind(View viewRoot) {
    int id;
    // There is only one lookup, so a break always reports R.id.message.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(viewRoot, id);
      if (message == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new ViewHtmlMessageBinding((ScrollView) viewRoot, message);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewHtmlMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHtmlMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that the returned view is the ScrollView itself. Attaching on request
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_html_message, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
