/*
 * Binds the views of the htd_frag_selectpayment layout to typed fields, so callers can reach its
 * three button-and-layout groups and the fee text without their own lookups. The inflate overloads
 * build the view tree from the layout and pass its root to bind. bind looks up every required
 * child by ID and throws at the first one missing. bind can also be called on its own with a tree
 * inflated elsewhere. All fields are final and set once in the constructor, so a binding keeps
 * pointing at the tree it was made from.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HtdFragSelectpaymentBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the root to ScrollView, so the layout's
   * outermost view must be one.
   */
  public final ScrollView root;

  public final BrandedButton htdFragSelectpaymentCcdBtn;

  public final LinearLayout htdFragSelectpaymentCcdLayout;

  public final BrandedButton htdFragSelectpaymentLoginregisterBtn;

  public final LinearLayout htdFragSelectpaymentLoginregisterLayout;

  public final BrandedButton htdFragSelectpaymentMnoBtn;

  public final TextView htdFragSelectpaymentMnoFeeText;

  public final LinearLayout htdFragSelectpaymentMnoLayout;

  /**
   * Stores the given views as they are and checks none of them; only the bind path makes sure no
   * field is null.
   */
  public HtdFragSelectpaymentBinding(ScrollView root,
      BrandedButton htdFragSelectpaymentCcdBtn,
      LinearLayout htdFragSelectpaymentCcdLayout,
      BrandedButton htdFragSelectpaymentLoginregisterBtn,
      LinearLayout htdFragSelectpaymentLoginregisterLayout,
      BrandedButton htdFragSelectpaymentMnoBtn,
      TextView htdFragSelectpaymentMnoFeeText,
      LinearLayout htdFragSelectpaymentMnoLayout) {
    this.root = root;
    this.htdFragSelectpaymentCcdBtn = htdFragSelectpaymentCcdBtn;
    this.htdFragSelectpaymentCcdLayout = htdFragSelectpaymentCcdLayout;
    this.htdFragSelectpaymentLoginregisterBtn = htdFragSelectpaymentLoginregisterBtn;
    this.htdFragSelectpaymentLoginregisterLayout = htdFragSelectpaymentLoginregisterLayout;
    this.htdFragSelectpaymentMnoBtn = htdFragSelectpaymentMnoBtn;
    this.htdFragSelectpaymentMnoFeeText = htdFragSelectpaymentMnoFeeText;
    this.htdFragSelectpaymentMnoLayout = htdFragSelectpaymentMnoLayout;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until a caller
   * adds it somewhere.
   */
  public static HtdFragSelectpaymentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HtdFragSelectpaymentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below, so parent
    // still supplies layout parameters. When attachToParent is true, parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.htd_frag_selectpayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HtdFragSelectpaymentBinding bind(View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The checks run in a fixed order, so only the first missing view is reported. For example,
    // with both ccd views present and loginregister_btn absent, id is left at
    // R.id.htd_frag_selectpayment_loginregister_btn when the block is left, and the mno views are
    // never looked up.
    missingId: {
      id = R.id.htd_frag_selectpayment_ccd_btn;
      // findChildViewById searches the views below rootView, not rootView itself, and gives null
      // when the ID is absent or rootView is not a ViewGroup; a found view of another type fails
      // the assignment with ClassCastException.
      BrandedButton htdFragSelectpaymentCcdBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentCcdBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_ccd_layout;
      LinearLayout htdFragSelectpaymentCcdLayout = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentCcdLayout == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_loginregister_btn;
      BrandedButton htdFragSelectpaymentLoginregisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentLoginregisterBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_loginregister_layout;
      LinearLayout htdFragSelectpaymentLoginregisterLayout = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentLoginregisterLayout == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_mno_btn;
      BrandedButton htdFragSelectpaymentMnoBtn = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentMnoBtn == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_mno_fee_text;
      TextView htdFragSelectpaymentMnoFeeText = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentMnoFeeText == null) {
        break missingId;
      }

      id = R.id.htd_frag_selectpayment_mno_layout;
      LinearLayout htdFragSelectpaymentMnoLayout = ViewBindings.findChildViewById(rootView, id);
      if (htdFragSelectpaymentMnoLayout == null) {
        break missingId;
      }

      // The ScrollView cast comes only after every child is found, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new HtdFragSelectpaymentBinding((ScrollView) rootView, htdFragSelectpaymentCcdBtn,
          htdFragSelectpaymentCcdLayout, htdFragSelectpaymentLoginregisterBtn,
          htdFragSelectpaymentLoginregisterLayout, htdFragSelectpaymentMnoBtn,
          htdFragSelectpaymentMnoFeeText, htdFragSelectpaymentMnoLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view from the layout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
