/*
 * Binds the htd_psa_eintrag_mit_icon layout, a LinearLayout holding one image and one text, to
 * typed fields. inflate builds the tree and hands its root to bind, which requires both child
 * views and otherwise throws, naming the first absent ID.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HtdPsaEintragMitIconBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView imageView1;

  public final TextView text1;

  public HtdPsaEintragMitIconBinding(LinearLayout root,
      ImageView imageView1, TextView text1) {
    this.root = root;
    this.imageView1 = imageView1;
    this.text1 = text1;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static HtdPsaEintragMitIconBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HtdPsaEintragMitIconBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens below; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.htd_psa_eintrag_mit_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HtdPsaEintragMitIconBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // imageView1 is checked before text1, so when both are missing the message names imageView1.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a root of another type that has both
      // children fails with ClassCastException.
      return new HtdPsaEintragMitIconBinding((LinearLayout) rootView, imageView1, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
