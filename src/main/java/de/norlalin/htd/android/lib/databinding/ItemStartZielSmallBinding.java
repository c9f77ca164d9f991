/*
 * Binds the item_start_ziel_small layout, a TableLayout root, to typed fields for three TableRows
 * and three TextViews. The inflate overloads create the tree and hand it to bind, which reads each
 * child by ID in a fixed order. llStartZiel is taken from the root itself, and the first missing
 * child ends bind with a NullPointerException naming its ID.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStartZielSmallBinding implements ViewBinding {
  @NonNull
  public final TableLayout rootView;

  @NonNull
  public final TextView lblStart;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final TableLayout llStartZiel;

  @NonNull
  public final TableRow llStartZielInfoRow;

  @NonNull
  public final TableRow llStartZielStartRow;

  @NonNull
  public final TableRow llStartZielZielRow;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvZiel;

  public ItemStartZielSmallBinding(@NonNull TableLayout rootView, @NonNull TextView lblStart,
      @NonNull TableLayout llStartZiel, @NonNull TableRow llStartZielInfoRow,
      @NonNull TableRow llStartZielStartRow, @NonNull TableRow llStartZielZielRow,
      @NonNull TextView text2, @NonNull TextView tvStart, @NonNull TextView tvZiel) {
    this.rootView = rootView;
    this.lblStart = lblStart;
    this.llStartZiel = llStartZiel;
    this.llStartZielInfoRow = llStartZielInfoRow;
    this.llStartZielStartRow = llStartZielStartRow;
    this.llStartZielZielRow = llStartZielZielRow;
    this.text2 = text2;
    this.tvStart = tvStart;
    this.tvZiel = tvZiel;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStartZielSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached tree, as with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStartZielSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters; a true attachToParent is handled by addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_start_ziel_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStartZielSmallBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // Each step stores the ID in id before searching, so the break leaves the failing ID there;
      // with lbl_start and the info row present but ll_start_ziel_start_row missing, the message
      // names ll_start_ziel_start_row.
      id = R.id.lbl_start;
      TextView lblStart = ViewBindings.findChildViewById(rootView, id);
      if (lblStart == null) {
        break missingId;
      }

      // The root is not matched by the child search, so it is cast directly; a root that is not a
      // TableLayout throws ClassCastException here, after lbl_start was found.
      TableLayout llStartZiel = (TableLayout) rootView;

      id = R.id.ll_start_ziel_info_row;
      // The assignment casts the result to TableRow, so another view class under this ID throws
      // ClassCastException rather than being reported missing.
      TableRow llStartZielInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (llStartZielInfoRow == null) {
        break missingId;
      }

      id = R.id.ll_start_ziel_start_row;
      TableRow llStartZielStartRow = ViewBindings.findChildViewById(rootView, id);
      if (llStartZielStartRow == null) {
        break missingId;
      }

      id = R.id.ll_start_ziel_ziel_row;
      TableRow llStartZielZielRow = ViewBindings.findChildViewById(rootView, id);
      if (llStartZielZielRow == null) {
        break missingId;
      }

      // text2 is checked after the three rows and before tv_Start, so it is named only when all
      // rows were found.
      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tv_Start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_Ziel;
      TextView tvZiel = ViewBindings.findChildViewById(rootView, id);
      if (tvZiel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; rootView and llStartZiel both receive the
      // same TableLayout.
      return new ItemStartZielSmallBinding((TableLayout) rootView, lblStart, llStartZiel,
          llStartZielInfoRow, llStartZielStartRow, llStartZielZielRow, text2, tvStart, tvZiel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
