/*
 * Wraps the screen_app_cfg layout in one object whose final fields give typed access to each of
 * its thirty required descendants. The root is a ScrollView, and the descendants are image
 * buttons, branded buttons and check boxes, an edit text, a linear layout, two seek bars and six
 * text views. The inflate overloads build the layout and pass its root to bind. bind looks up
 * every ID in field order and throws a NullPointerException naming the first one missing;
 * otherwise it casts the root to ScrollView and calls the constructor. Unlike the row bindings, no
 * field aliases the root.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenAppCfgBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout; bind casts to this type only at the end, after all
   * thirty lookups have passed.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * btnFahrrad and the nine btnFz fields are AppCompatImageButton instances found by ID. This
   * class attaches no listeners or state to them, so any behaviour is set by whoever holds the
   * binding.
   */
  @NonNull
  public final AppCompatImageButton btnFahrrad;

  @NonNull
  public final AppCompatImageButton btnFz01;

  @NonNull
  public final AppCompatImageButton btnFz02;

  @NonNull
  public final AppCompatImageButton btnFz03;

  @NonNull
  public final AppCompatImageButton btnFz04;

  @NonNull
  public final AppCompatImageButton btnFz10;

  @NonNull
  public final AppCompatImageButton btnFz11;

  @NonNull
  public final AppCompatImageButton btnFz19;

  @NonNull
  public final AppCompatImageButton btnFz50;

  @NonNull
  public final AppCompatImageButton btnFz51;

  /**
   * btnInvis1 and btnInvis2 are required like every other field: if either ID is absent from the
   * layout, bind throws rather than leaving the field null.
   */
  @NonNull
  public final AppCompatImageButton btnInvis1;

  @NonNull
  public final AppCompatImageButton btnInvis2;

  /**
   * BrandedButton and BrandedCheckBox come from this library's view package. The lookup's generic
   * return is cast to them, so a view of another class under these IDs ends in ClassCastException
   * during bind.
   */
  @NonNull
  public final BrandedButton btnRouteType;

  @NonNull
  public final BrandedButton btnVbaDefault;

  @NonNull
  public final BrandedButton btnVbaKnoten;

  @NonNull
  public final BrandedCheckBox chkKeineRollTreppe;

  @NonNull
  public final BrandedCheckBox chkKeineStufe;

  @NonNull
  public final BrandedCheckBox chkKeineTreppe;

  @NonNull
  public final BrandedCheckBox chkKleineStufe;

  @NonNull
  public final BrandedCheckBox chkNiederflur;

  /**
   * An AppCompatEditText; the binding only holds the reference and never reads or writes its text.
   */
  @NonNull
  public final AppCompatEditText inputDefaultTown;

  /**
   * A LinearLayout found by its own ID. Only this container is bound; a view inside it becomes a
   * field only if bind also looks up that view's ID.
   */
  @NonNull
  public final LinearLayout mobilEinschraenkung;

  /**
   * Both seek bars are bound as AppCompatSeekBar; their range and progress come from the layout or
   * from callers, not from this class.
   */
  @NonNull
  public final AppCompatSeekBar sbAnzUmstiege;

  @NonNull
  public final AppCompatSeekBar sbGehOptionen;

  /**
   * The six text views from tvDefaultTown to tvMobEinschraenk are plain TextView fields, searched
   * for after the seek bars and in the order declared here.
   */
  @NonNull
  public final TextView tvDefaultTown;

  @NonNull
  public final TextView tvDefaultVBA;

  @NonNull
  public final TextView tvFahrzeugnutzung;

  @NonNull
  public final TextView tvGehOptionen;

  @NonNull
  public final TextView tvMaxUmstiege;

  @NonNull
  public final TextView tvMobEinschraenk;

  /**
   * Takes all thirty-one views by position. Arguments of the same type, such as the ten image
   * buttons, can be swapped without any compile error, so callers other than bind must keep the
   * declared order.
   */
  public ScreenAppCfgBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageButton btnFahrrad, @NonNull AppCompatImageButton btnFz01,
      @NonNull AppCompatImageButton btnFz02, @NonNull AppCompatImageButton btnFz03,
      @NonNull AppCompatImageButton btnFz04, @NonNull AppCompatImageButton btnFz10,
      @NonNull AppCompatImageButton btnFz11, @NonNull AppCompatImageButton btnFz19,
      @NonNull AppCompatImageButton btnFz50, @NonNull AppCompatImageButton btnFz51,
      @NonNull AppCompatImageButton btnInvis1, @NonNull AppCompatImageButton btnInvis2,
      @NonNull BrandedButton btnRouteType, @NonNull BrandedButton btnVbaDefault,
      @NonNull BrandedButton btnVbaKnoten, @NonNull BrandedCheckBox chkKeineRollTreppe,
      @NonNull BrandedCheckBox chkKeineStufe, @NonNull BrandedCheckBox chkKeineTreppe,
      @NonNull BrandedCheckBox chkKleineStufe, @NonNull BrandedCheckBox chkNiederflur,
      @NonNull AppCompatEditText inputDefaultTown, @NonNull LinearLayout mobilEinschraenkung,
      @NonNull AppCompatSeekBar sbAnzUmstiege, @NonNull AppCompatSeekBar sbGehOptionen,
      @NonNull TextView tvDefaultTown, @NonNull TextView tvDefaultVBA,
      @NonNull TextView tvFahrzeugnutzung, @NonNull TextView tvGehOptionen,
      @NonNull TextView tvMaxUmstiege, @NonNull TextView tvMobEinschraenk) {
    this.rootView = rootView;
    this.btnFahrrad = btnFahrrad;
    this.btnFz01 = btnFz01;
    this.btnFz02 = btnFz02;
    this.btnFz03 = btnFz03;
    this.btnFz04 = btnFz04;
    this.btnFz10 = btnFz10;
    this.btnFz11 = btnFz11;
    this.btnFz19 = btnFz19;
    this.btnFz50 = btnFz50;
    this.btnFz51 = btnFz51;
    this.btnInvis1 = btnInvis1;
    this.btnInvis2 = btnInvis2;
    this.btnRouteType = btnRouteType;
    this.btnVbaDefault = btnVbaDefault;
    this.btnVbaKnoten = btnVbaKnoten;
    this.chkKeineRollTreppe = chkKeineRollTreppe;
    this.chkKeineStufe = chkKeineStufe;
    this.chkKeineTreppe = chkKeineTreppe;
    this.chkKleineStufe = chkKleineStufe;
    this.chkNiederflur = chkNiederflur;
    this.inputDefaultTown = inputDefaultTown;
    this.mobilEinschraenkung = mobilEinschraenkung;
    this.sbAnzUmstiege = sbAnzUmstiege;
    this.sbGehOptionen = sbGehOptionen;
    this.tvDefaultTown = tvDefaultTown;
    this.tvDefaultVBA = tvDefaultVBA;
    this.tvFahrzeugnutzung = tvFahrzeugnutzung;
    this.tvGehOptionen = tvGehOptionen;
    this.tvMaxUmstiege = tvMaxUmstiege;
    this.tvMobEinschraenk = tvMobEinschraenk;
  }

  /**
   * Narrows ViewBinding.getRoot to ScrollView, so callers get the scroll container without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller adds the returned root wherever it
   * is needed.
   */
  @NonNull
  public static ScreenAppCfgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenAppCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the ScrollView itself rather than parent, while
    // parent still shapes its layout parameters. bind needs that root, and attaching is then done
    // with addView. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.screen_app_cfg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenAppCfgBinding bind(@NonNull View rootView) {
    // id is written before each search. The compiler accepts its use after the block because every
    // break follows an assignment.
    int id;
    missingId: {
      // The checks run from top to bottom. A layout missing both btn_fz03 and tvGehOptionen is
      // reported only for btn_fz03, because the first failing check breaks out of the block.
      id = R.id.btn_fahrrad;
      AppCompatImageButton btnFahrrad = ViewBindings.findChildViewById(rootView, id);
      if (btnFahrrad == null) {
        break missingId;
      }

      id = R.id.btn_fz01;
      AppCompatImageButton btnFz01 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz01 == null) {
        break missingId;
      }

      id = R.id.btn_fz02;
      AppCompatImageButton btnFz02 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz02 == null) {
        break missingId;
      }

      id = R.id.btn_fz03;
      AppCompatImageButton btnFz03 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz03 == null) {
        break missingId;
      }

      id = R.id.btn_fz04;
      AppCompatImageButton btnFz04 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz04 == null) {
        break missingId;
      }

      id = R.id.btn_fz10;
      AppCompatImageButton btnFz10 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz10 == null) {
        break missingId;
      }

      id = R.id.btn_fz11;
      AppCompatImageButton btnFz11 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz11 == null) {
        break missingId;
      }

      id = R.id.btn_fz19;
      AppCompatImageButton btnFz19 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz19 == null) {
        break missingId;
      }

      id = R.id.btn_fz50;
      AppCompatImageButton btnFz50 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz50 == null) {
        break missingId;
      }

      id = R.id.btn_fz51;
      AppCompatImageButton btnFz51 = ViewBindings.findChildViewById(rootView, id);
      if (btnFz51 == null) {
        break missingId;
      }

      id = R.id.btn_invis1;
      AppCompatImageButton btnInvis1 = ViewBindings.findChildViewById(rootView, id);
      if (btnInvis1 == null) {
        break missingId;
      }

      id = R.id.btn_invis2;
      AppCompatImageButton btnInvis2 = ViewBindings.findChildViewById(rootView, id);
      if (btnInvis2 == null) {
        break missingId;
      }

      id = R.id.btn_route_type;
      BrandedButton btnRouteType = ViewBindings.findChildViewById(rootView, id);
      if (btnRouteType == null) {
        break missingId;
      }

      id = R.id.btn_vba_default;
      BrandedButton btnVbaDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnVbaDefault == null) {
        break missingId;
      }

      id = R.id.btn_vba_knoten;
      BrandedButton btnVbaKnoten = ViewBindings.findChildViewById(rootView, id);
      if (btnVbaKnoten == null) {
        break missingId;
      }

      // Lookups search the whole tree below the ScrollView, so these check boxes may sit at any
      // depth without changing bind.
      id = R.id.chkKeineRollTreppe;
      BrandedCheckBox chkKeineRollTreppe = ViewBindings.findChildViewById(rootView, id);
      if (chkKeineRollTreppe == null) {
        break missingId;
      }

      id = R.id.chkKeineStufe;
      BrandedCheckBox chkKeineStufe = ViewBindings.findChildViewById(rootView, id);
      if (chkKeineStufe == null) {
        break missingId;
      }

      id = R.id.chkKeineTreppe;
      BrandedCheckBox chkKeineTreppe = ViewBindings.findChildViewById(rootView, id);
      if (chkKeineTreppe == null) {
        break missingId;
      }

      id = R.id.chkKleineStufe;
      BrandedCheckBox chkKleineStufe = ViewBindings.findChildViewById(rootView, id);
      if (chkKleineStufe == null) {
        break missingId;
      }

      id = R.id.chkNiederflur;
      BrandedCheckBox chkNiederflur = ViewBindings.findChildViewById(rootView, id);
      if (chkNiederflur == null) {
        break missingId;
      }

      id = R.id.inputDefaultTown;
      AppCompatEditText inputDefaultTown = ViewBindings.findChildViewById(rootView, id);
      if (inputDefaultTown == null) {
        break missingId;
      }

      id = R.id.mobilEinschraenkung;
      LinearLayout mobilEinschraenkung = ViewBindings.findChildViewById(rootView, id);
      if (mobilEinschraenkung == null) {
        break missingId;
      }

      id = R.id.sbAnzUmstiege;
      AppCompatSeekBar sbAnzUmstiege = ViewBindings.findChildViewById(rootView, id);
      if (sbAnzUmstiege == null) {
        break missingId;
      }

      id = R.id.sbGehOptionen;
      AppCompatSeekBar sbGehOptionen = ViewBindings.findChildViewById(rootView, id);
      if (sbGehOptionen == null) {
        break missingId;
      }

      id = R.id.tvDefaultTown;
      TextView tvDefaultTown = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultTown == null) {
        break missingId;
      }

      id = R.id.tvDefaultVBA;
      TextView tvDefaultVBA = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultVBA == null) {
        break missingId;
      }

      id = R.id.tvFahrzeugnutzung;
      TextView tvFahrzeugnutzung = ViewBindings.findChildViewById(rootView, id);
      if (tvFahrzeugnutzung == null) {
        break missingId;
      }

      id = R.id.tvGehOptionen;
      TextView tvGehOptionen = ViewBindings.findChildViewById(rootView, id);
      if (tvGehOptionen == null) {
        break missingId;
      }

      id = R.id.tvMaxUmstiege;
      TextView tvMaxUmstiege = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxUmstiege == null) {
        break missingId;
      }

      id = R.id.tvMobEinschraenk;
      TextView tvMobEinschraenk = ViewBindings.findChildViewById(rootView, id);
      if (tvMobEinschraenk == null) {
        break missingId;
      }

      // Reached only when all thirty lookups have found a view. The cast to ScrollView happens
      // here, so a non-ScrollView root with every ID present still fails with ClassCastException.
      return new ScreenAppCfgBinding((ScrollView) rootView, btnFahrrad, btnFz01, btnFz02, btnFz03,
          btnFz04, btnFz10, btnFz11, btnFz19, btnFz50, btnFz51, btnInvis1, btnInvis2, btnRouteType,
          btnVbaDefault, btnVbaKnoten, chkKeineRollTreppe, chkKeineStufe, chkKeineTreppe,
          chkKleineStufe, chkNiederflur, inputDefaultTown, mobilEinschraenkung, sbAnzUmstiege,
          sbGehOptionen, tvDefaultTown, tvDefaultVBA, tvFahrzeugnutzung, tvGehOptionen,
          tvMaxUmstiege, tvMobEinschraenk);
    }
    // getResourceName turns the stored numeric ID into a full resource name; with sbAnzUmstiege
    // missing, the message ends with :id/sbAnzUmstiege.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
