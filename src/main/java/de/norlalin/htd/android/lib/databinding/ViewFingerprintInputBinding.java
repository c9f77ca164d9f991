/*
 * Inflates the fingerprint-input layout and binds its description text, icon and status text. The
 * RelativeLayout root doubles as the container field, so the binding holds the same view object
 * twice. bind checks the three children by ID, in order, and throws on the first absent one. Both
 * inflate overloads inflate the layout unattached and then bind the layout's own root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewFingerprintInputBinding implements ViewBinding {
  public final RelativeLayout root;

  /**
   * Always the same object as root, because bind passes the root view for both.
   */
  public final RelativeLayout fingerprintContainer;

  public final TextView fingerprintDescription;

  public final ImageView fingerprintIcon;

  public final TextView fingerprintStatus;

  public ViewFingerprintInputBinding(RelativeLayout root, RelativeLayout fingerprintContainer,
      TextView fingerprintDescription, ImageView fingerprintIcon, TextView fingerprintStatus) {
    this.root = root;
    this.fingerprintContainer = fingerprintContainer;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ViewFingerprintInputBinding bind(View viewRoot) {
    int id;
    missingId: {
      // The container is the root itself, so it is cast rather than looked up; the lookups only
      // search the views beneath viewRoot. A root that is not a RelativeLayout throws
      // ClassCastException here, before any child lookup.
      final RelativeLayout fingerprintContainer = (RelativeLayout) viewRoot;

      // Each step sets id before its lookup, so a break reports the view that failed. For example,
      // if the description exists but the icon does not, the message names fingerprint_icon.
      id = R.id.fingerprint_description;
      TextView fingerprintDescription = ViewBindings.findChildViewById(viewRoot, id);
      if (fingerprintDescription == null) {
        break missingId;
      }

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(viewRoot, id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(viewRoot, id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      // The same RelativeLayout fills both the root and the container parameters.
      return new ViewFingerprintInputBinding(fingerprintContainer, fingerprintContainer, fingerprintDescription, fingerprintIcon, fingerprintStatus);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewFingerprintInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewFingerprintInputBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // With attach set to false, inflate returns the layout root instead of the parent. addView
    // runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_fingerprint_input, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
