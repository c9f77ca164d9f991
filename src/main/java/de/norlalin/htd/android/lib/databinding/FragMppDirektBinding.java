/*
 * Holds typed references to the views of the frag_mpp_direkt layout: a ScrollView at the root,
 * with one button, two check boxes, four text inputs and three text views below it. Each inflate
 * call builds the view tree and passes it to bind. bind can also be called directly on a tree that
 * was inflated elsewhere. It looks up every required child by id and then builds the holder.
 * Through bind, the result either has all eleven references set or is not created at all, because
 * an exception is thrown.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragMppDirektBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final BrandedButton btnSubmit;

  @NonNull
  public final BrandedCheckBox chkAGBDS;

  @NonNull
  public final BrandedCheckBox chkSaveOnDevice;

  @NonNull
  public final AppCompatEditText inputEMail;

  @NonNull
  public final AppCompatEditText inputKKNr;

  @NonNull
  public final AppCompatEditText inputKMTyp;

  @NonNull
  public final AppCompatEditText inputMob;

  @NonNull
  public final TextView lnkAgb;

  @NonNull
  public final TextView txtEmailQuitt;

  @NonNull
  public final TextView txtKm;

  /**
   * Stores the views exactly as given and does not check them. Only bind guarantees that each one
   * was actually found in the layout.
   */
  public FragMppDirektBinding(@NonNull ScrollView root, @NonNull BrandedButton btnSubmit,
      @NonNull BrandedCheckBox chkAGBDS, @NonNull BrandedCheckBox chkSaveOnDevice,
      @NonNull AppCompatEditText inputEMail, @NonNull AppCompatEditText inputKKNr,
      @NonNull AppCompatEditText inputKMTyp, @NonNull AppCompatEditText inputMob,
      @NonNull TextView lnkAgb, @NonNull TextView txtEmailQuitt, @NonNull TextView txtKm) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.chkAGBDS = chkAGBDS;
    this.chkSaveOnDevice = chkSaveOnDevice;
    this.inputEMail = inputEMail;
    this.inputKKNr = inputKKNr;
    this.inputKMTyp = inputKMTyp;
    this.inputMob = inputMob;
    this.lnkAgb = lnkAgb;
    this.txtEmailQuitt = txtEmailQuitt;
    this.txtKm = txtKm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same object that bind cast from rootView, so it is the outermost view of the
    // inflated layout.
    return root;
  }

  @NonNull
  public static FragMppDirektBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMppDirektBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. It only supplies layout params for the root
    // here, and attaching happens separately below.
    View root = inflater.inflate(R.layout.frag_mpp_direkt, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached. If a view is missing, the exception comes after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragMppDirektBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    // findChildViewById searches below rootView but not rootView itself. The lookups run in a
    // fixed order, so when several views are absent only the first one's id is reported.
    missingId: {
      id = R.id.btn_Submit;
      BrandedButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chkAGBDS;
      BrandedCheckBox chkAGBDS = ViewBindings.findChildViewById(rootView, id);
      if (chkAGBDS == null) {
        break missingId;
      }

      id = R.id.chk_SaveOnDevice;
      BrandedCheckBox chkSaveOnDevice = ViewBindings.findChildViewById(rootView, id);
      if (chkSaveOnDevice == null) {
        break missingId;
      }

      id = R.id.inputEMail;
      AppCompatEditText inputEMail = ViewBindings.findChildViewById(rootView, id);
      if (inputEMail == null) {
        break missingId;
      }

      id = R.id.inputKKNr;
      AppCompatEditText inputKKNr = ViewBindings.findChildViewById(rootView, id);
      if (inputKKNr == null) {
        break missingId;
      }

      id = R.id.inputKMTyp;
      AppCompatEditText inputKMTyp = ViewBindings.findChildViewById(rootView, id);
      if (inputKMTyp == null) {
        break missingId;
      }

      id = R.id.inputMob;
      AppCompatEditText inputMob = ViewBindings.findChildViewById(rootView, id);
      if (inputMob == null) {
        break missingId;
      }

      id = R.id.lnk_agb;
      TextView lnkAgb = ViewBindings.findChildViewById(rootView, id);
      if (lnkAgb == null) {
        break missingId;
      }

      id = R.id.txt_email_quitt;
      TextView txtEmailQuitt = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailQuitt == null) {
        break missingId;
      }

      id = R.id.txt_km;
      TextView txtKm = ViewBindings.findChildViewById(rootView, id);
      if (txtKm == null) {
        break missingId;
      }

      // Reaching here means all ten lookups returned a view. The cast requires the layout root to
      // be a ScrollView and throws ClassCastException for any other root type.
      return new FragMppDirektBinding((ScrollView) rootView, btnSubmit, chkAGBDS, chkSaveOnDevice,
          inputEMail, inputKKNr, inputKMTyp, inputMob, lnkAgb, txtEmailQuitt, txtKm);
    }
    // getResourceName returns the full name in the form package:id/entry. For example, a missing
    // chkAGBDS gives a message ending in ":id/chkAGBDS".
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding escapes. The caller gets only this exception, carrying the resource
    // name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
