/*
 * Holds typed references to the views of the footer_multiridetickets layout: a LinearLayout root
 * and one TextView. Callers either use one of the two inflate overloads, which both end in bind,
 * or call bind directly on a view tree inflated elsewhere. bind resolves the child by id and
 * throws when it is absent, so a returned instance always has both fields set.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterMultirideticketsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView multirideinfoTextview;

  public FooterMultirideticketsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView multirideinfoTextview) {
    this.rootView = rootView;
    this.multirideinfoTextview = multirideinfoTextview;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMultirideticketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterMultirideticketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters and the returned
    // view is the layout root. Attaching happens below, and a true attachToParent with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.footer_multiridetickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterMultirideticketsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multirideinfo_textview;
      TextView multirideinfoTextview = ViewBindings.findChildViewById(rootView, id);
      if (multirideinfoTextview == null) {
        break missingId;
      }

      return new FooterMultirideticketsBinding((LinearLayout) rootView, multirideinfoTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
