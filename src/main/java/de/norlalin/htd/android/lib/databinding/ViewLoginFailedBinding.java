/*
 * Binds the login-failed layout: a retry button and three text views under a LinearLayout root.
 * bind looks up the button, the fail message, the forgotten message and the link in that order,
 * and throws on the first absent one. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and bind the layout's own root.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewLoginFailedBinding implements ViewBinding {
  public final LinearLayout root;

  public final BrandedButton btnTryAgain;

  public final TextView failMessage;

  public final TextView failMessageForgotten;

  public final TextView forgottenLink;

  public ViewLoginFailedBinding(LinearLayout root, BrandedButton btnTryAgain, TextView failMessage,
      TextView failMessageForgotten, TextView forgottenLink) {
    this.root = root;
    this.btnTryAgain = btnTryAgain;
    this.failMessage = failMessage;
    this.failMessageForgotten = failMessageForgotten;
    this.forgottenLink = forgottenLink;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewLoginFailedBinding bind(View viewRoot) {
    int id;
    // id carries the ID being tried out of the block. A break leaves it pointing at the missing
    // view, for example R.id.fail_message_forgotten when the first two views were found.
    missingId: {
      id = R.id.btn_try_again;
      BrandedButton btnTryAgain = ViewBindings.findChildViewById(viewRoot, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.fail_message;
      TextView failMessage = ViewBindings.findChildViewById(viewRoot, id);
      if (failMessage == null) {
        break missingId;
      }

      id = R.id.fail_message_forgotten;
      TextView failMessageForgotten = ViewBindings.findChildViewById(viewRoot, id);
      if (failMessageForgotten == null) {
        break missingId;
      }

      id = R.id.forgotten_link;
      TextView forgottenLink = ViewBindings.findChildViewById(viewRoot, id);
      if (forgottenLink == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else throws ClassCastException here.
      return new ViewLoginFailedBinding((LinearLayout) viewRoot, btnTryAgain, failMessage, failMessageForgotten, forgottenLink);
    }
    // The resource name, not the raw int, goes into the message, so the missing view is
    // identifiable.
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewLoginFailedBinding inflate(LayoutInflater inflater) {
    // Detached inflation with no parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  public static ViewLoginFailedBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that inflate returns the layout root. Adding it on request requires a
    // non-null parentViewGroup.
    View root = inflater.inflate(R.layout.view_login_failed, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
