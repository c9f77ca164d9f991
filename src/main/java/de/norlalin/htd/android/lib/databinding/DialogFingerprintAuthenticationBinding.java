/*
 * Binds the dialog_fingerprint_authentication layout: a LinearLayout root holding a fingerprint
 * input view, a PIN input view, a button panel with two buttons, and a spacer. The two inflate
 * methods create the layout and hand its root to bind. bind resolves all six children by id in a
 * fixed order and returns a binding only when each one exists; otherwise it throws naming the
 * first absent id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintInputView;
import de.norlalin.htd.android.lib.dialog.view.pin.PinDialogView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFingerprintAuthenticationBinding implements ViewBinding {
  @NonNull

  public final LinearLayout rootView;

  @NonNull

  public final LinearLayout buttonPanel;

  @NonNull

  public final Button cancelButton;

  @NonNull

  public final FingerprintInputView fingerprintInputView;

  @NonNull

  public final PinDialogView pinInputView;

  @NonNull

  public final Button secondDialogButton;

  @NonNull

  public final Space spacer;

  public DialogFingerprintAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPanel, @NonNull Button cancelButton,
      @NonNull FingerprintInputView fingerprintInputView, @NonNull PinDialogView pinInputView,
      @NonNull Button secondDialogButton, @NonNull Space spacer) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.cancelButton = cancelButton;
    this.fingerprintInputView = fingerprintInputView;
    this.pinInputView = pinInputView;
    this.secondDialogButton = secondDialogButton;
    this.spacer = spacer;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFingerprintAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFingerprintAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without the root being attached. Attaching is
    // done by hand below, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fingerprint_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFingerprintAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so breaking out of this labeled block carries the failing
    // id to the error message after it.
    missingId: {
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fingerprint_input_view;
      // The lookup is generic, so assigning to FingerprintInputView inserts a cast. A view with
      // this id of another class throws ClassCastException rather than returning null.
      FingerprintInputView fingerprintInputView =
          ViewBindings.findChildViewById(rootView, id);
      if (fingerprintInputView == null) {
        break missingId;
      }

      id = R.id.pin_input_view;
      PinDialogView pinInputView = ViewBindings.findChildViewById(rootView, id);
      if (pinInputView == null) {
        break missingId;
      }

      id = R.id.second_dialog_button;
      Button secondDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (secondDialogButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException only after all six lookups succeed.
      return new DialogFingerprintAuthenticationBinding((LinearLayout) rootView, buttonPanel,
          cancelButton, fingerprintInputView, pinInputView, secondDialogButton, spacer);
    }
    // Example: with every child present but the spacer, the first five lookups succeed and id ends
    // as R.id.spacer. The message then carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
