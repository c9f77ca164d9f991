/*
 * Binds the list-popup layout: a RecyclerView and a title TextView under a LinearLayout root. bind
 * checks the list first and then the title, throwing on the first one that is missing. The inflate
 * overloads bind the layout's own root, optionally adding it to a parent first.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewListPopupBinding implements ViewBinding {
  public final LinearLayout root;

  public final RecyclerView popupList;

  public final TextView popupTitle;

  public ViewListPopupBinding(LinearLayout root, RecyclerView popupList, TextView popupTitle) {
    this.root = root;
    this.popupList = popupList;
    this.popupTitle = popupTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewListPopupBinding bind(View viewRoot) {
    int id;
    // Because popup_list is looked up first, a layout missing both views reports popup_list.
    missingId: {
      id = R.id.popup_list;
      RecyclerView popupList = ViewBindings.findChildViewById(viewRoot, id);
      if (popupList == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(viewRoot, id);
      if (popupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ViewListPopupBinding((LinearLayout) viewRoot, popupList, popupTitle);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewListPopupBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  public static ViewListPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that the layout root, not the parent, reaches bind. addView needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.view_list_popup, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
