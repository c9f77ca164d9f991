/*
 * Holds typed references to the views of the frag_multi_user_2 layout: a ScrollView root, a
 * button, and three groups of six views numbered 0 to 5. These groups are LinearLayouts,
 * BrandedSeekBars and TextViews. The inflate calls build the tree and hand it to bind. bind finds
 * each of the nineteen children by id in a fixed order and then builds the holder. If any child is
 * missing, no holder is returned and the exception names the first missing id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragMultiUser2Binding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final BrandedButton btnWeiter;

  /**
   * llUserType0 through llUserType5 are numbered 0 to 5. The sbUserType and tvUserType fields
   * below use the same numbering, and each field's number matches the digit at the end of its id.
   */
  @NonNull
  public final LinearLayout llUserType0;

  @NonNull
  public final LinearLayout llUserType1;

  @NonNull
  public final LinearLayout llUserType2;

  @NonNull
  public final LinearLayout llUserType3;

  @NonNull
  public final LinearLayout llUserType4;

  @NonNull
  public final LinearLayout llUserType5;

  /**
   * The six seek bars are typed as BrandedSeekBar. The layout must declare that class, or a
   * subclass, for each sbUserType id, or bind fails on the cast.
   */
  @NonNull
  public final BrandedSeekBar sbUserType0;

  @NonNull
  public final BrandedSeekBar sbUserType1;

  @NonNull
  public final BrandedSeekBar sbUserType2;

  @NonNull
  public final BrandedSeekBar sbUserType3;

  @NonNull
  public final BrandedSeekBar sbUserType4;

  @NonNull
  public final BrandedSeekBar sbUserType5;

  @NonNull
  public final TextView tvUserType0;

  @NonNull
  public final TextView tvUserType1;

  @NonNull
  public final TextView tvUserType2;

  @NonNull
  public final TextView tvUserType3;

  @NonNull
  public final TextView tvUserType4;

  @NonNull
  public final TextView tvUserType5;

  /**
   * Stores the twenty references in parameter order. The argument list in bind must keep exactly
   * this order, because neighbouring parameters share a type and a swapped pair would still
   * compile.
   */
  public FragMultiUser2Binding(@NonNull ScrollView root, @NonNull BrandedButton btnWeiter,
      @NonNull LinearLayout llUserType0, @NonNull LinearLayout llUserType1,
      @NonNull LinearLayout llUserType2, @NonNull LinearLayout llUserType3,
      @NonNull LinearLayout llUserType4, @NonNull LinearLayout llUserType5,
      @NonNull BrandedSeekBar sbUserType0, @NonNull BrandedSeekBar sbUserType1,
      @NonNull BrandedSeekBar sbUserType2, @NonNull BrandedSeekBar sbUserType3,
      @NonNull BrandedSeekBar sbUserType4, @NonNull BrandedSeekBar sbUserType5,
      @NonNull TextView tvUserType0, @NonNull TextView tvUserType1, @NonNull TextView tvUserType2,
      @NonNull TextView tvUserType3, @NonNull TextView tvUserType4, @NonNull TextView tvUserType5) {
    this.root = root;
    this.btnWeiter = btnWeiter;
    this.llUserType0 = llUserType0;
    this.llUserType1 = llUserType1;
    this.llUserType2 = llUserType2;
    this.llUserType3 = llUserType3;
    this.llUserType4 = llUserType4;
    this.llUserType5 = llUserType5;
    this.sbUserType0 = sbUserType0;
    this.sbUserType1 = sbUserType1;
    this.sbUserType2 = sbUserType2;
    this.sbUserType3 = sbUserType3;
    this.sbUserType4 = sbUserType4;
    this.sbUserType5 = sbUserType5;
    this.tvUserType0 = tvUserType0;
    this.tvUserType1 = tvUserType1;
    this.tvUserType2 = tvUserType2;
    this.tvUserType3 = tvUserType3;
    this.tvUserType4 = tvUserType4;
    this.tvUserType5 = tvUserType5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind cast from rootView.
    return root;
  }

  @NonNull
  public static FragMultiUser2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params. The
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMultiUser2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params at this point. Attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.frag_multi_user_2, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing-view exception from bind is thrown after the root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragMultiUser2Binding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      // findChildViewById looks only below rootView, never at rootView itself.
      id = R.id.btn_weiter;
      BrandedButton btnWeiter = ViewBindings.findChildViewById(rootView, id);
      if (btnWeiter == null) {
        break missingId;
      }

      // The LinearLayouts are looked up in index order 0 to 5, then the seek bars, then the text
      // views. This order decides which id is reported when more than one is missing.
      id = R.id.llUserType0;
      LinearLayout llUserType0 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType0 == null) {
        break missingId;
      }

      id = R.id.llUserType1;
      LinearLayout llUserType1 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType1 == null) {
        break missingId;
      }

      id = R.id.llUserType2;
      LinearLayout llUserType2 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType2 == null) {
        break missingId;
      }

      id = R.id.llUserType3;
      LinearLayout llUserType3 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType3 == null) {
        break missingId;
      }

      id = R.id.llUserType4;
      LinearLayout llUserType4 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType4 == null) {
        break missingId;
      }

      id = R.id.llUserType5;
      LinearLayout llUserType5 = ViewBindings.findChildViewById(rootView, id);
      if (llUserType5 == null) {
        break missingId;
      }

      // For example, if llUserType3 and sbUserType1 are both missing, the break at llUserType3
      // comes first, and only llUserType3 appears in the message.
      id = R.id.sbUserType0;
      BrandedSeekBar sbUserType0 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType0 == null) {
        break missingId;
      }

      id = R.id.sbUserType1;
      BrandedSeekBar sbUserType1 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType1 == null) {
        break missingId;
      }

      id = R.id.sbUserType2;
      BrandedSeekBar sbUserType2 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType2 == null) {
        break missingId;
      }

      id = R.id.sbUserType3;
      BrandedSeekBar sbUserType3 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType3 == null) {
        break missingId;
      }

      id = R.id.sbUserType4;
      BrandedSeekBar sbUserType4 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType4 == null) {
        break missingId;
      }

      id = R.id.sbUserType5;
      BrandedSeekBar sbUserType5 = ViewBindings.findChildViewById(rootView, id);
      if (sbUserType5 == null) {
        break missingId;
      }

      id = R.id.tvUserType0;
      // Each lookup is generic and casts to the declared type on assignment. If a view with this
      // id has an unrelated type, ClassCastException is thrown instead of the null branch being
      // taken.
      TextView tvUserType0 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType0 == null) {
        break missingId;
      }

      id = R.id.tvUserType1;
      TextView tvUserType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType1 == null) {
        break missingId;
      }

      id = R.id.tvUserType2;
      TextView tvUserType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType2 == null) {
        break missingId;
      }

      id = R.id.tvUserType3;
      TextView tvUserType3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType3 == null) {
        break missingId;
      }

      id = R.id.tvUserType4;
      TextView tvUserType4 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType4 == null) {
        break missingId;
      }

      id = R.id.tvUserType5;
      TextView tvUserType5 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType5 == null) {
        break missingId;
      }

      // All nineteen child lookups succeeded. The cast requires the layout root to be a
      // ScrollView.
      return new FragMultiUser2Binding((ScrollView) rootView, btnWeiter, llUserType0, llUserType1,
          llUserType2, llUserType3, llUserType4, llUserType5, sbUserType0, sbUserType1, sbUserType2,
          sbUserType3, sbUserType4, sbUserType5, tvUserType0, tvUserType1, tvUserType2, tvUserType3,
          tvUserType4, tvUserType5);
    }
    // getResourceName gives a name of the form package:id/entry. For example, a missing
    // tvUserType5 produces a message ending in ":id/tvUserType5".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partly bound is returned. The method either returns a complete holder or throws
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
