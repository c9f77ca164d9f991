/*
 * Wraps the views of the zweifeld_eingabe layout in typed fields so callers need no lookups of
 * their own. Both inflate methods build the view hierarchy and hand its root to bind. bind looks
 * up each required child by id in a fixed order and constructs the binding from the results. The
 * root view fills both root and llEinfeld, and the point_list_progress child is wrapped in a
 * nested BrandedProgressBinding. A binding is produced only when every looked-up child exists; the
 * first absent one ends binding with an exception naming its resource.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.zweifeld_eingabe}. Use {@link #inflate(LayoutInflater)} or
 * {@link #inflate(LayoutInflater,ViewGroup,boolean)} to create instances; or use
 * {@link #bind(View)} to wrap an existing view hierarchy.
 */
public final class ZweifeldEingabeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageButton btnLocalize;

  @NonNull
  public final BrandedButton btnOAWeiter;

  @NonNull
  public final AppCompatImageButton btnTypSelection;

  @NonNull
  public final AppCompatEditText inputHst;

  @NonNull
  public final AppCompatEditText inputOrt;

  /**
   * This is the same object as root, because bind casts the root view for both; it is not a
   * separate child.
   */
  @NonNull
  public final LinearLayout llEinfeld;

  @NonNull
  public final TableLayout locateTablelayout;

  @NonNull
  public final TableRow locateTablelayoutSecondRow;

  @NonNull
  public final TextView pointListErrorMessage;

  /**
   * Holds a nested binding built by BrandedProgressBinding.bind from the point_list_progress view,
   * not that view itself.
   */
  @NonNull
  public final BrandedProgressBinding pointListProgress;

  @NonNull
  public final RecyclerView pointListview;

  public ZweifeldEingabeBinding(@NonNull LinearLayout root, @NonNull AppCompatImageButton btnLocalize,
      @NonNull BrandedButton btnOAWeiter, @NonNull AppCompatImageButton btnTypSelection,
      @NonNull AppCompatEditText inputHst, @NonNull AppCompatEditText inputOrt,
      @NonNull LinearLayout llEinfeld, @NonNull TableLayout locateTablelayout,
      @NonNull TableRow locateTablelayoutSecondRow, @NonNull TextView pointListErrorMessage,
      @NonNull BrandedProgressBinding pointListProgress, @NonNull RecyclerView pointListview) {
    this.root = root;
    this.btnLocalize = btnLocalize;
    this.btnOAWeiter = btnOAWeiter;
    this.btnTypSelection = btnTypSelection;
    this.inputHst = inputHst;
    this.inputOrt = inputOrt;
    this.llEinfeld = llEinfeld;
    this.locateTablelayout = locateTablelayout;
    this.locateTablelayoutSecondRow = locateTablelayoutSecondRow;
    this.pointListErrorMessage = pointListErrorMessage;
    this.pointListProgress = pointListProgress;
    this.pointListview = pointListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates a new instance of {@link ZweifeldEingabeBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater}.
   * <p>This variant inflates the view to no parent view.
   */
  @NonNull
  public static ZweifeldEingabeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link ZweifeldEingabeBinding} from the given {@linkplain LayoutInflater
   * LayoutInflater} and parent {@linkplain ViewGroup ViewGroup}.
   * <p>This variant behaves as {@code inflater.inflate(R.layout.zweifeld_eingabe, parent)} and
   * optionally attaches the view to the parent.
   */
  @NonNull
  public static ZweifeldEingabeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, so bind
    // always receives the layout root. The parent here only supplies layout parameters. If
    // attachToParent is true, the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.zweifeld_eingabe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given {@code View} to a new instance of {@link ZweifeldEingabeBinding}.
   */
  @NonNull
  public static ZweifeldEingabeBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.btnLocalize;
      AppCompatImageButton btnLocalize = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalize == null) {
        break missingId;
      }

      id = R.id.btn_OA_Weiter;
      BrandedButton btnOAWeiter = ViewBindings.findChildViewById(rootView, id);
      if (btnOAWeiter == null) {
        break missingId;
      }

      id = R.id.btnTypSelection;
      AppCompatImageButton btnTypSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnTypSelection == null) {
        break missingId;
      }

      id = R.id.inputHst;
      AppCompatEditText inputHst = ViewBindings.findChildViewById(rootView, id);
      if (inputHst == null) {
        break missingId;
      }

      id = R.id.inputOrt;
      AppCompatEditText inputOrt = ViewBindings.findChildViewById(rootView, id);
      if (inputOrt == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot fail on a missing id. It does throw a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llEinfeld = (LinearLayout) rootView;

      id = R.id.locate_tablelayout;
      TableLayout locateTablelayout = ViewBindings.findChildViewById(rootView, id);
      if (locateTablelayout == null) {
        break missingId;
      }

      id = R.id.locate_tablelayout_second_row;
      TableRow locateTablelayoutSecondRow = ViewBindings.findChildViewById(rootView, id);
      if (locateTablelayoutSecondRow == null) {
        break missingId;
      }

      id = R.id.point_list_error_message;
      TextView pointListErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (pointListErrorMessage == null) {
        break missingId;
      }

      id = R.id.point_list_progress;
      View pointListProgress = ViewBindings.findChildViewById(rootView, id);
      if (pointListProgress == null) {
        break missingId;
      }
      // The nested bind runs before point_listview is checked, so a failure inside it propagates
      // from here instead of reaching the message below.
      BrandedProgressBinding binding_pointListProgress = BrandedProgressBinding.bind(pointListProgress);

      id = R.id.point_listview;
      RecyclerView pointListview = ViewBindings.findChildViewById(rootView, id);
      if (pointListview == null) {
        break missingId;
      }

      // Root and llEinfeld are passed the same root view, so both fields refer to one
      // LinearLayout.
      return new ZweifeldEingabeBinding((LinearLayout) rootView, btnLocalize, btnOAWeiter,
          btnTypSelection, inputHst, inputOrt, llEinfeld, locateTablelayout,
          locateTablelayoutSecondRow, pointListErrorMessage, binding_pointListProgress,
          pointListview);
    }
    // getResourceName turns the numeric id into a full resource name for the message. For example,
    // a missing inputOrt gives a message ending in id/inputOrt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as getRoot, typed explicitly as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLinearLayout() {
    return root;
  }
}
