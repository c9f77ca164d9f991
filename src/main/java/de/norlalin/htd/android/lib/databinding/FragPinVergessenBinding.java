/*
 * Holds typed references to the frag_pin_vergessen layout: a FrameLayout root with one button, two
 * text inputs and two text views. The inflate calls build the tree and hand it to bind. bind looks
 * up btn_Submit, inputAntwort, inputMob, tvFrage and txt_pin_verg in that order. It either returns
 * a holder with all six references set or throws naming the first id it could not find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragPinVergessenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final BrandedButton btnSubmit;

  @NonNull
  public final AppCompatEditText inputAntwort;

  @NonNull
  public final AppCompatEditText inputMob;

  @NonNull
  public final TextView tvFrage;

  @NonNull
  public final TextView txtPinVerg;

  /**
   * Stores the references without checking them. The two AppCompatEditText parameters are adjacent
   * and share a type, so bind must pass inputAntwort before inputMob.
   */
  public FragPinVergessenBinding(@NonNull FrameLayout root, @NonNull BrandedButton btnSubmit,
      @NonNull AppCompatEditText inputAntwort, @NonNull AppCompatEditText inputMob,
      @NonNull TextView tvFrage, @NonNull TextView txtPinVerg) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.inputAntwort = inputAntwort;
    this.inputMob = inputMob;
    this.tvFrage = tvFrage;
    this.txtPinVerg = txtPinVerg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast from rootView.
    return root;
  }

  @NonNull
  public static FragPinVergessenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPinVergessenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_pin_vergessen, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it. A later bind
    // failure leaves the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPinVergessenBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      // The ids btn_Submit and inputMob are also used by the frag_mpp_direkt binding. Each search
      // covers only the views below the rootView it is given, so the two layouts' views do not
      // mix.
      id = R.id.btn_Submit;
      BrandedButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputAntwort;
      // The lookup casts to AppCompatEditText on assignment. A view of an unrelated type under
      // this id throws ClassCastException instead of taking the null branch.
      AppCompatEditText inputAntwort = ViewBindings.findChildViewById(rootView, id);
      if (inputAntwort == null) {
        break missingId;
      }

      id = R.id.inputMob;
      AppCompatEditText inputMob = ViewBindings.findChildViewById(rootView, id);
      if (inputMob == null) {
        break missingId;
      }

      id = R.id.tvFrage;
      TextView tvFrage = ViewBindings.findChildViewById(rootView, id);
      if (tvFrage == null) {
        break missingId;
      }

      id = R.id.txt_pin_verg;
      TextView txtPinVerg = ViewBindings.findChildViewById(rootView, id);
      if (txtPinVerg == null) {
        break missingId;
      }

      // All five children were found. The cast requires the layout root to be a FrameLayout.
      return new FragPinVergessenBinding((FrameLayout) rootView, btnSubmit, inputAntwort, inputMob,
          tvFrage, txtPinVerg);
    }
    // For example, if both tvFrage and txt_pin_verg are missing, only tvFrage is named, because
    // its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
