/*
 * Binds the payment_listitem layout to typed references for a LinearLayout root and seven
 * children: five text views, a plain image and an AppCompat image. inflate builds the item and
 * calls bind. bind resolves the seven IDs in a fixed order, from expiry to user_name, and returns
 * the holder only when every one is found. Otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView expiry;

  @NonNull
  public final ImageView favBtn;

  /**
   * Typed as AppCompatImageView. The lookup result is assigned to this type without a check, so a
   * plain view carrying the icon ID would fail with ClassCastException in bind.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView methodName;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  public PaymentListitemBinding(@NonNull LinearLayout root, @NonNull TextView expiry,
      @NonNull ImageView favBtn, @NonNull AppCompatImageView icon, @NonNull TextView methodName,
      @NonNull TextView number, @NonNull TextView type, @NonNull TextView userName) {
    this.root = root;
    this.expiry = expiry;
    this.favBtn = favBtn;
    this.icon = icon;
    this.methodName = methodName;
    this.number = number;
    this.type = type;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent only drives the addView call, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.payment_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentListitemBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one id variable, and each one overwrites it first, so after a break
    // it holds the failing ID. If method_name and type are both missing, method_name is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.expiry;
      TextView expiry = ViewBindings.findChildViewById(rootView, id);
      if (expiry == null) {
        break missingId;
      }

      id = R.id.fav_btn;
      ImageView favBtn = ViewBindings.findChildViewById(rootView, id);
      if (favBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.method_name;
      TextView methodName = ViewBindings.findChildViewById(rootView, id);
      if (methodName == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only with all seven views non-null. The root cast here throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new PaymentListitemBinding((LinearLayout) rootView, expiry, favBtn, icon, methodName,
          number, type, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
