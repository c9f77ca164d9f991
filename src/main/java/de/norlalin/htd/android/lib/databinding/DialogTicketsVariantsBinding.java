/*
 * Binds the dialog_tickets_variants layout: a FrameLayout root with two text views and a
 * RecyclerView. inflate creates the layout and passes the root to bind. bind finds the three
 * children by id in order and throws, naming the first missing one, instead of returning a partial
 * binding.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTicketsVariantsBinding implements ViewBinding {
  @NonNull

  public final FrameLayout rootView;

  @NonNull

  public final TextView dialogFrom;

  @NonNull

  public final TextView dialogTitle;

  @NonNull

  public final RecyclerView ticketsList;

  public DialogTicketsVariantsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogFrom, @NonNull TextView dialogTitle,
      @NonNull RecyclerView ticketsList) {
    this.rootView = rootView;
    this.dialogFrom = dialogFrom;
    this.dialogTitle = dialogTitle;
    this.ticketsList = ticketsList;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketsVariantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketsVariantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root; attaching happens in the addView below.
    // That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tickets_variants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketsVariantsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the absent view.
    missingId: {
      id = R.id.dialog_from;
      TextView dialogFrom = ViewBindings.findChildViewById(rootView, id);
      if (dialogFrom == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.tickets_list;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a FrameLayout throws
      // ClassCastException.
      return new DialogTicketsVariantsBinding((FrameLayout) rootView, dialogFrom, dialogTitle,
          ticketsList);
    }
    // Example: if dialog_title is missing, dialog_from is found first, id stays R.id.dialog_title,
    // and tickets_list is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
