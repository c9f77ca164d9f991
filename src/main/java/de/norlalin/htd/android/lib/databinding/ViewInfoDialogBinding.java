/*
 * Binds the info-dialog layout: a check box, an image and a message text under a LinearLayout
 * root. The inflate overloads inflate the layout unattached, add it to a parent only when asked,
 * and hand the layout root to bind. bind looks up the three children in a fixed order and throws,
 * naming the resource, at the first one it cannot find.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewInfoDialogBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * If the view under this ID is of another class, the assignment in bind throws
   * ClassCastException instead of the missing-view error.
   */
  public final BrandedCheckBox infoDialogViewDontShowFurther;

  public final AppCompatImageView infoDialogViewImage;

  public final TextView infoMessage;

  public ViewInfoDialogBinding(LinearLayout root, BrandedCheckBox infoDialogViewDontShowFurther,
      AppCompatImageView infoDialogViewImage, TextView infoMessage) {
    this.root = root;
    this.infoDialogViewDontShowFurther = infoDialogViewDontShowFurther;
    this.infoDialogViewImage = infoDialogViewImage;
    this.infoMessage = infoMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ViewInfoDialogBinding bind(View viewRoot) {
    int id;
    // Lookups run check box, image, message. If the check box is found but the image is not, id
    // still holds R.id.info_dialog_view_image when the block is left, and that name goes into the
    // exception.
    missingId: {
      id = R.id.info_dialog_view_dont_show_further;
      BrandedCheckBox infoDialogViewDontShowFurther = ViewBindings.findChildViewById(viewRoot, id);
      if (infoDialogViewDontShowFurther == null) {
        break missingId;
      }

      id = R.id.info_dialog_view_image;
      AppCompatImageView infoDialogViewImage = ViewBindings.findChildViewById(viewRoot, id);
      if (infoDialogViewImage == null) {
        break missingId;
      }

      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(viewRoot, id);
      if (infoMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException at this cast.
      return new ViewInfoDialogBinding((LinearLayout) viewRoot, infoDialogViewDontShowFurther, infoDialogViewImage, infoMessage);
    }
    String missingId = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewInfoDialogBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  public static ViewInfoDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parentViewGroup, boolean addItToViewGroup) {
    // Attach is false so that inflate returns the layout root for bind. A true addItToViewGroup
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_info_dialog, parentViewGroup, false);
    if(addItToViewGroup) {
      parentViewGroup.addView(root);
    }
    return bind(root);
  }
}
