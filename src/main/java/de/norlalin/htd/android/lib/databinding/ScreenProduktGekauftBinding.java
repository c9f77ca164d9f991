/*
 * Exposes the views of the screen_produkt_gekauft layout, a ScrollView root with an image view and
 * seven text views, as final typed fields. inflate inflates the layout and passes the root to
 * bind. bind searches for each of the eight children by id and builds the binding only if all are
 * present; otherwise it throws NullPointerException naming the first absent child.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenProduktGekauftBinding implements ViewBinding {
  public final @NonNull ScrollView root;

  public final @NonNull ImageView ivBarcode;

  public final @NonNull TextView tvAgText;

  public final @NonNull TextView tvPreis;

  public final @NonNull TextView tvSecCodewortTickID;

  public final @NonNull TextView tvSecKontrollCode;

  public final @NonNull TextView tvSecKontrollMedium;

  public final @NonNull TextView tvSignatur;

  public final @NonNull TextView tvUngueltig;

  public ScreenProduktGekauftBinding(@NonNull ScrollView root, @NonNull ImageView ivBarcode,
      @NonNull TextView tvAgText, @NonNull TextView tvPreis,
      @NonNull TextView tvSecCodewortTickID, @NonNull TextView tvSecKontrollCode,
      @NonNull TextView tvSecKontrollMedium, @NonNull TextView tvSignatur,
      @NonNull TextView tvUngueltig) {
    this.root = root;
    this.ivBarcode = ivBarcode;
    this.tvAgText = tvAgText;
    this.tvPreis = tvPreis;
    this.tvSecCodewortTickID = tvSecCodewortTickID;
    this.tvSecKontrollCode = tvSecKontrollCode;
    this.tvSecKontrollMedium = tvSecKontrollMedium;
    this.tvSignatur = tvSignatur;
    this.tvUngueltig = tvUngueltig;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScreenProduktGekauftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenProduktGekauftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView itself, which bind needs to
    // cast; attaching happens below.
    View root = inflater.inflate(R.layout.screen_produkt_gekauft, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenProduktGekauftBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one aborts with its resource name.
    int id;
    missingId: {
      id = R.id.ivBarcode;
      // findChildViewById calls findViewById on each direct child of rootView, so children nested
      // inside the ScrollView's content are found at any depth. If rootView is not a ViewGroup,
      // every lookup returns null and the error names R.id.ivBarcode.
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.tvAgText;
      TextView tvAgText = ViewBindings.findChildViewById(rootView, id);
      if (tvAgText == null) {
        break missingId;
      }

      id = R.id.tvPreis;
      TextView tvPreis = ViewBindings.findChildViewById(rootView, id);
      if (tvPreis == null) {
        break missingId;
      }

      id = R.id.tvSecCodewortTickID;
      TextView tvSecCodewortTickID = ViewBindings.findChildViewById(rootView, id);
      if (tvSecCodewortTickID == null) {
        break missingId;
      }

      id = R.id.tvSecKontrollCode;
      TextView tvSecKontrollCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSecKontrollCode == null) {
        break missingId;
      }

      id = R.id.tvSecKontrollMedium;
      TextView tvSecKontrollMedium = ViewBindings.findChildViewById(rootView, id);
      if (tvSecKontrollMedium == null) {
        break missingId;
      }

      id = R.id.tvSignatur;
      TextView tvSignatur = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatur == null) {
        break missingId;
      }

      id = R.id.tvUngueltig;
      TextView tvUngueltig = ViewBindings.findChildViewById(rootView, id);
      if (tvUngueltig == null) {
        break missingId;
      }

      // Only reached when all eight views exist. A root that is not a ScrollView throws
      // ClassCastException here.
      return new ScreenProduktGekauftBinding((ScrollView) rootView, ivBarcode, tvAgText, tvPreis,
          tvSecCodewortTickID, tvSecKontrollCode, tvSecKontrollMedium, tvSignatur, tvUngueltig);
    }
    // id names the lookup that broke out, e.g. R.id.tvSignatur if all views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
