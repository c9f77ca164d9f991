/*
 * Binds the dialog_passengers_details layout, whose root is a NestedScrollView containing an image
 * button, a text view, a BrandedButton and a RecyclerView. Both inflate methods create the layout
 * and pass the root to bind. bind checks the four children by id in order and throws on the first
 * one missing, so every field of a returned binding is set.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPassengersDetailsBinding implements ViewBinding {
  @NonNull

  public final NestedScrollView rootView;

  @NonNull

  public final AppCompatImageButton btnClose;

  @NonNull

  public final TextView dialogTicketNames;

  @NonNull

  public final BrandedButton nextBtn;

  @NonNull

  public final RecyclerView passengerDataList;

  public DialogPassengersDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull TextView dialogTicketNames,
      @NonNull BrandedButton nextBtn, @NonNull RecyclerView passengerDataList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.dialogTicketNames = dialogTicketNames;
    this.nextBtn = nextBtn;
    this.passengerDataList = passengerDataList;
  }

  @NonNull
  public NestedScrollView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassengersDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassengersDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here; the optional addView below
    // attaches it. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_passengers_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassengersDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before looking it up. A break out of this block therefore reports
    // exactly the view that was not found.
    missingId: {
      id = R.id.btn_close;
      // The result type drives the generic lookup's cast. A view with this id that is not an
      // AppCompatImageButton throws ClassCastException instead of breaking out.
      AppCompatImageButton btnClose =
          ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dialog_ticket_names;
      TextView dialogTicketNames = ViewBindings.findChildViewById(rootView, id);
      if (dialogTicketNames == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      BrandedButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.passenger_data_list;
      RecyclerView passengerDataList = ViewBindings.findChildViewById(rootView, id);
      if (passengerDataList == null) {
        break missingId;
      }

      // The root is cast, not found by id, so a root other than a NestedScrollView fails here with
      // ClassCastException after the four lookups pass.
      return new DialogPassengersDetailsBinding((NestedScrollView) rootView, btnClose,
          dialogTicketNames, nextBtn, passengerDataList);
    }
    // Example: if only passenger_data_list is absent, three lookups succeed, id is left at
    // R.id.passenger_data_list, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
