/*
 * Holds typed references to the views of the screen_login layout, including two custom views from
 * this library, BrandedButton and BrandedCheckBox. inflate creates the tree from the layout, and
 * bind resolves nine required children below the LinearLayout root, then calls the constructor. If
 * any child is absent, bind throws NullPointerException with that child's resource name. The
 * binding only keeps references and adds no listeners or state of its own.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenLoginBinding implements ViewBinding {
  public final @NonNull LinearLayout root;

  public final @NonNull BrandedButton btnLogin;

  public final @NonNull TextView btnPinForgotten;

  public final @NonNull AppCompatButton btnToReg;

  public final @NonNull BrandedCheckBox htdFragLoginregisterSavepin;

  public final @NonNull AppCompatImageView iconDetect;

  public final @NonNull AppCompatEditText inputMob;

  public final @NonNull AppCompatEditText inputPin;

  public final @NonNull TextView loginExpl;

  public final @NonNull TextView loginExplExt;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees none is
   * null.
   */
  public ScreenLoginBinding(@NonNull LinearLayout root, @NonNull BrandedButton btnLogin,
      @NonNull TextView btnPinForgotten, @NonNull AppCompatButton btnToReg,
      @NonNull BrandedCheckBox htdFragLoginregisterSavepin, @NonNull AppCompatImageView iconDetect,
      @NonNull AppCompatEditText inputMob, @NonNull AppCompatEditText inputPin,
      @NonNull TextView loginExpl, @NonNull TextView loginExplExt) {
    this.root = root;
    this.btnLogin = btnLogin;
    this.btnPinForgotten = btnPinForgotten;
    this.btnToReg = btnToReg;
    this.htdFragLoginregisterSavepin = htdFragLoginregisterSavepin;
    this.iconDetect = iconDetect;
    this.inputMob = inputMob;
    this.inputPin = inputPin;
    this.loginExpl = loginExpl;
    this.loginExplExt = loginExplExt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the root gets no layout params from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root. The optional parent only provides
    // layout params, and attachment happens below.
    View root = inflater.inflate(R.layout.screen_login, parent, false);
    if (attachToParent) {
      // parent must be non-null on this branch, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenLoginBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = R.id.btn_login;
      // A view with id btn_login that is not a BrandedButton throws ClassCastException on this
      // assignment instead of being reported as missing.
      BrandedButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_pin_forgotten;
      TextView btnPinForgotten = ViewBindings.findChildViewById(rootView, id);
      if (btnPinForgotten == null) {
        break missingId;
      }

      id = R.id.btn_to_reg;
      AppCompatButton btnToReg = ViewBindings.findChildViewById(rootView, id);
      if (btnToReg == null) {
        break missingId;
      }

      id = R.id.htd_frag_loginregister_savepin;
      // The same check applies to the custom checkbox: the found view must be a BrandedCheckBox or
      // a subclass of it.
      BrandedCheckBox htdFragLoginregisterSavepin = ViewBindings.findChildViewById(rootView, id);
      if (htdFragLoginregisterSavepin == null) {
        break missingId;
      }

      id = R.id.icon_detect;
      AppCompatImageView iconDetect = ViewBindings.findChildViewById(rootView, id);
      if (iconDetect == null) {
        break missingId;
      }

      id = R.id.inputMob;
      AppCompatEditText inputMob = ViewBindings.findChildViewById(rootView, id);
      if (inputMob == null) {
        break missingId;
      }

      id = R.id.inputPin;
      AppCompatEditText inputPin = ViewBindings.findChildViewById(rootView, id);
      if (inputPin == null) {
        break missingId;
      }

      id = R.id.login_expl;
      TextView loginExpl = ViewBindings.findChildViewById(rootView, id);
      if (loginExpl == null) {
        break missingId;
      }

      id = R.id.login_expl_ext;
      TextView loginExplExt = ViewBindings.findChildViewById(rootView, id);
      if (loginExplExt == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ScreenLoginBinding((LinearLayout) rootView, btnLogin, btnPinForgotten, btnToReg,
          htdFragLoginregisterSavepin, iconDetect, inputMob, inputPin, loginExpl, loginExplExt);
    }
    // id still holds the failing lookup, e.g. R.id.inputPin when inputMob was found but inputPin
    // was not. getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
