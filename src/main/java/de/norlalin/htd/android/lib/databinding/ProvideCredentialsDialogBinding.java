/*
 * Binds the provide_credentials_dialog layout to typed references under a LinearLayout root: three
 * editable text fields, two radio buttons, a branded checkbox, four labels and an info text.
 * inflate creates the tree and passes it to bind. bind resolves eleven child IDs in a fixed order
 * and casts the root once more for layoutRoot. The holder is built only when every lookup
 * succeeds. The first absent ID ends binding with a NullPointerException that names it, so every
 * field of a returned binding is non-null.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProvideCredentialsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * A project view type. The lookup assigns its result to BrandedCheckBox without a check, so a
   * view of another class under chStoreData throws ClassCastException in bind.
   */
  @NonNull
  public final BrandedCheckBox chStoreData;

  @NonNull
  public final AppCompatEditText etBirth;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etSurname;

  /**
   * Same object as root; bind fills it by casting rootView between the etSurname and rbFemale
   * lookups.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * rbFemale and rbMale are bound as separate fields; nothing in this class groups them or keeps
   * one of them selected.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final TextView textViewBirth;

  @NonNull
  public final TextView textViewGender;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewSurname;

  @NonNull
  public final TextView tvInfo;

  public ProvideCredentialsDialogBinding(@NonNull LinearLayout root,
      @NonNull BrandedCheckBox chStoreData, @NonNull AppCompatEditText etBirth,
      @NonNull AppCompatEditText etName, @NonNull AppCompatEditText etSurname,
      @NonNull LinearLayout layoutRoot, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull TextView textViewBirth,
      @NonNull TextView textViewGender, @NonNull TextView textViewName,
      @NonNull TextView textViewSurname, @NonNull TextView tvInfo) {
    this.root = root;
    this.chStoreData = chStoreData;
    this.etBirth = etBirth;
    this.etName = etName;
    this.etSurname = etSurname;
    this.layoutRoot = layoutRoot;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.textViewBirth = textViewBirth;
    this.textViewGender = textViewGender;
    this.textViewName = textViewName;
    this.textViewSurname = textViewSurname;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProvideCredentialsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProvideCredentialsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The flag only controls addView, which needs
    // parent non-null when the flag is true.
    View root = inflater.inflate(R.layout.provide_credentials_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProvideCredentialsDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eleven lookups, so after a break it names the failed
    // one. If etName exists but etSurname does not, the message gives the etSurname resource name.
    missingId: {
      id = R.id.chStoreData;
      BrandedCheckBox chStoreData = ViewBindings.findChildViewById(rootView, id);
      if (chStoreData == null) {
        break missingId;
      }

      id = R.id.etBirth;
      AppCompatEditText etBirth = ViewBindings.findChildViewById(rootView, id);
      if (etBirth == null) {
        break missingId;
      }

      id = R.id.etName;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etSurname;
      AppCompatEditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      // Cast, not looked up, and placed between lookups. A wrong root type throws
      // ClassCastException only after the four earlier lookups have succeeded.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.rbFemale;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.textViewBirth;
      TextView textViewBirth = ViewBindings.findChildViewById(rootView, id);
      if (textViewBirth == null) {
        break missingId;
      }

      id = R.id.textViewGender;
      TextView textViewGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewSurname;
      TextView textViewSurname = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurname == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Arguments are positional and several share a type. Swapping two TextViews here would still
      // compile but bind the wrong views, so the order must match the constructor.
      return new ProvideCredentialsDialogBinding((LinearLayout) rootView, chStoreData, etBirth,
          etName, etSurname, layoutRoot, rbFemale, rbMale, textViewBirth, textViewGender,
          textViewName, textViewSurname, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
