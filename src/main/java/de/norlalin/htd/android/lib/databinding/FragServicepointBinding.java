/*
 * Binds the frag_servicepoint layout. inflate builds the tree and hands its root to bind, which
 * finds the three BrandedButton views and 20 TextView views by ID in field order and passes them,
 * with the ScrollView root, to the constructor. The first view found missing stops the lookups and
 * is reported by resource name in a NullPointerException. The numbered series txt_sp_leistung_1 to
 * _8 and txt_sp_oeff_1 to _4 are separate fields rather than an array. Adding an entry therefore
 * needs a new field, a constructor parameter, an assignment, a lookup and a constructor argument,
 * all in matching order.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragServicepointBinding implements ViewBinding {
  /**
   * A ScrollView hosts a single direct child, so the buttons and text views sit deeper in the
   * tree; findChildViewById still finds them because it searches below each child of the root.
   */
  public final ScrollView rootView;

  public final BrandedButton btnBringMeThere;

  public final BrandedButton btnCall;

  public final BrandedButton btnShowOnMap;

  public final TextView txtSpAdresse;

  public final TextView txtSpHaltestelle;

  public final TextView txtSpLblAdresse;

  public final TextView txtSpLblHaltestelle;

  public final TextView txtSpLblLeistung;

  public final TextView txtSpLblLinien;

  public final TextView txtSpLblOeff;

  /**
   * First of eight TextViews bound one per ID, txt_sp_leistung_1 through txt_sp_leistung_8. Only
   * their names link them, so each must be read or set separately.
   */
  public final TextView txtSpLeistung1;

  public final TextView txtSpLeistung2;

  public final TextView txtSpLeistung3;

  public final TextView txtSpLeistung4;

  public final TextView txtSpLeistung5;

  public final TextView txtSpLeistung6;

  public final TextView txtSpLeistung7;

  public final TextView txtSpLeistung8;

  public final TextView txtSpLinien;

  /**
   * First of four TextViews bound one per ID, txt_sp_oeff_1 through txt_sp_oeff_4, kept as
   * separate fields like the numbered series above.
   */
  public final TextView txtSpOeff1;

  public final TextView txtSpOeff2;

  public final TextView txtSpOeff3;

  public final TextView txtSpOeff4;

  /**
   * Stores the 24 references unchecked. All but the three buttons are TextView, so a swapped
   * argument compiles and silently binds the wrong view to a field.
   */
  public FragServicepointBinding(@NonNull ScrollView rootView,
      @NonNull BrandedButton btnBringMeThere, @NonNull BrandedButton btnCall,
      @NonNull BrandedButton btnShowOnMap, @NonNull TextView txtSpAdresse,
      @NonNull TextView txtSpHaltestelle, @NonNull TextView txtSpLblAdresse,
      @NonNull TextView txtSpLblHaltestelle, @NonNull TextView txtSpLblLeistung,
      @NonNull TextView txtSpLblLinien, @NonNull TextView txtSpLblOeff, @NonNull TextView txtSpLeistung1,
      @NonNull TextView txtSpLeistung2, @NonNull TextView txtSpLeistung3,
      @NonNull TextView txtSpLeistung4, @NonNull TextView txtSpLeistung5,
      @NonNull TextView txtSpLeistung6, @NonNull TextView txtSpLeistung7,
      @NonNull TextView txtSpLeistung8, @NonNull TextView txtSpLinien, @NonNull TextView txtSpOeff1,
      @NonNull TextView txtSpOeff2, @NonNull TextView txtSpOeff3, @NonNull TextView txtSpOeff4) {
    this.rootView = rootView;
    this.btnBringMeThere = btnBringMeThere;
    this.btnCall = btnCall;
    this.btnShowOnMap = btnShowOnMap;
    this.txtSpAdresse = txtSpAdresse;
    this.txtSpHaltestelle = txtSpHaltestelle;
    this.txtSpLblAdresse = txtSpLblAdresse;
    this.txtSpLblHaltestelle = txtSpLblHaltestelle;
    this.txtSpLblLeistung = txtSpLblLeistung;
    this.txtSpLblLinien = txtSpLblLinien;
    this.txtSpLblOeff = txtSpLblOeff;
    this.txtSpLeistung1 = txtSpLeistung1;
    this.txtSpLeistung2 = txtSpLeistung2;
    this.txtSpLeistung3 = txtSpLeistung3;
    this.txtSpLeistung4 = txtSpLeistung4;
    this.txtSpLeistung5 = txtSpLeistung5;
    this.txtSpLeistung6 = txtSpLeistung6;
    this.txtSpLeistung7 = txtSpLeistung7;
    this.txtSpLeistung8 = txtSpLeistung8;
    this.txtSpLinien = txtSpLinien;
    this.txtSpOeff1 = txtSpOeff1;
    this.txtSpOeff2 = txtSpOeff2;
    this.txtSpOeff3 = txtSpOeff3;
    this.txtSpOeff4 = txtSpOeff4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the stored ScrollView itself, typed so callers can call scrolling methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragServicepointBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragServicepointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only shapes layout parameters; the optional addView
    // below is the single place the root joins the parent.
    View root = inflater.inflate(R.layout.frag_servicepoint, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragServicepointBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Each lookup overwrites id before searching, so a break leaves id at the failing lookup. If
    // btn_call is missing, the message names btn_call and none of the 20 text views is looked up.
    missingId: {
      id = R.id.btn_bring_me_there;
      // Assigning to a BrandedButton local makes the inferred generic return type BrandedButton. A
      // plain view under this ID would throw ClassCastException rather than report a missing ID.
      BrandedButton btnBringMeThere = ViewBindings.findChildViewById(rootView, id);
      if (btnBringMeThere == null) {
        break missingId;
      }

      id = R.id.btn_call;
      BrandedButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_show_on_map;
      BrandedButton btnShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowOnMap == null) {
        break missingId;
      }

      id = R.id.txt_sp_adresse;
      TextView txtSpAdresse = ViewBindings.findChildViewById(rootView, id);
      if (txtSpAdresse == null) {
        break missingId;
      }

      id = R.id.txt_sp_haltestelle;
      TextView txtSpHaltestelle = ViewBindings.findChildViewById(rootView, id);
      if (txtSpHaltestelle == null) {
        break missingId;
      }

      id = R.id.txt_sp_lbl_adresse;
      TextView txtSpLblAdresse = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLblAdresse == null) {
        break missingId;
      }

      id = R.id.txt_sp_lbl_haltestelle;
      TextView txtSpLblHaltestelle = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLblHaltestelle == null) {
        break missingId;
      }

      id = R.id.txt_sp_lbl_leistung;
      TextView txtSpLblLeistung = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLblLeistung == null) {
        break missingId;
      }

      id = R.id.txt_sp_lbl_linien;
      TextView txtSpLblLinien = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLblLinien == null) {
        break missingId;
      }

      id = R.id.txt_sp_lbl_oeff;
      TextView txtSpLblOeff = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLblOeff == null) {
        break missingId;
      }

      // The numbered lookups run in ascending order, so among several missing numbered views the
      // lowest number is reported.
      id = R.id.txt_sp_leistung_1;
      TextView txtSpLeistung1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung1 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_2;
      TextView txtSpLeistung2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung2 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_3;
      TextView txtSpLeistung3 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung3 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_4;
      TextView txtSpLeistung4 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung4 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_5;
      TextView txtSpLeistung5 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung5 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_6;
      TextView txtSpLeistung6 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung6 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_7;
      TextView txtSpLeistung7 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung7 == null) {
        break missingId;
      }

      id = R.id.txt_sp_leistung_8;
      TextView txtSpLeistung8 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLeistung8 == null) {
        break missingId;
      }

      id = R.id.txt_sp_linien;
      TextView txtSpLinien = ViewBindings.findChildViewById(rootView, id);
      if (txtSpLinien == null) {
        break missingId;
      }

      id = R.id.txt_sp_oeff_1;
      TextView txtSpOeff1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpOeff1 == null) {
        break missingId;
      }

      id = R.id.txt_sp_oeff_2;
      TextView txtSpOeff2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpOeff2 == null) {
        break missingId;
      }

      id = R.id.txt_sp_oeff_3;
      TextView txtSpOeff3 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpOeff3 == null) {
        break missingId;
      }

      id = R.id.txt_sp_oeff_4;
      TextView txtSpOeff4 = ViewBindings.findChildViewById(rootView, id);
      if (txtSpOeff4 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. The ScrollView cast comes last, so a root of
      // another type is detected only after every child was found.
      return new FragServicepointBinding((ScrollView) rootView, btnBringMeThere, btnCall, btnShowOnMap, txtSpAdresse, txtSpHaltestelle,
          txtSpLblAdresse, txtSpLblHaltestelle, txtSpLblLeistung, txtSpLblLinien, txtSpLblOeff, txtSpLeistung1, txtSpLeistung2, txtSpLeistung3,
          txtSpLeistung4, txtSpLeistung5, txtSpLeistung6, txtSpLeistung7, txtSpLeistung8, txtSpLinien, txtSpOeff1, txtSpOeff2, txtSpOeff3, txtSpOeff4);
    }
    // Reached only through a break. getResourceName resolves the failing ID to a package:id/entry
    // name so the exception names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind either return a fully filled binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
