/*
 * Gives typed access to the views of the screen_vba_verbindung layout, whose root is a
 * RelativeLayout. bind finds five views by id and takes the root itself as mainView. It then finds
 * the start_ziel view and passes it to ItemStartZielSmallBinding.bind, so that view is exposed as
 * a nested binding rather than a plain view. If any id is missing, bind throws with that id's
 * name, so a built binding has all fields set.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenVbaVerbindungBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnFrueher;

  @NonNull
  public final AppCompatButton btnSpaeter;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final BrandedButton continueBtn;

  @NonNull
  public final ListView lvVerbindungen;

  /**
   * The same object as rootView. bind takes it from the root instead of looking it up, so it needs
   * no id of its own in the layout.
   */
  @NonNull
  public final RelativeLayout mainView;

  /**
   * A nested binding for the start_ziel view, built by ItemStartZielSmallBinding.bind. Any
   * exception from that call propagates out of this class's bind.
   */
  @NonNull
  public final ItemStartZielSmallBinding startZiel;

  public ScreenVbaVerbindungBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnFrueher, @NonNull AppCompatButton btnSpaeter,
      @NonNull LinearLayout buttonsContainer, @NonNull BrandedButton continueBtn,
      @NonNull ListView lvVerbindungen, @NonNull RelativeLayout mainView,
      @NonNull ItemStartZielSmallBinding startZiel) {
    this.rootView = rootView;
    this.btnFrueher = btnFrueher;
    this.btnSpaeter = btnSpaeter;
    this.buttonsContainer = buttonsContainer;
    this.continueBtn = continueBtn;
    this.lvVerbindungen = lvVerbindungen;
    this.mainView = mainView;
    this.startZiel = startZiel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenVbaVerbindungBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenVbaVerbindungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_vba_verbindung, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenVbaVerbindungBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // id is set before each lookup so the code after the block can name the first absent view. The
    // lookup order is btn_frueher, btn_spaeter, buttons_container, continue_btn, lv_verbindungen,
    // start_ziel.
    missingId: {
      id = R.id.btn_frueher;
      AppCompatButton btnFrueher = ViewBindings.findChildViewById(rootView, id);
      if (btnFrueher == null) {
        break missingId;
      }

      id = R.id.btn_spaeter;
      AppCompatButton btnSpaeter = ViewBindings.findChildViewById(rootView, id);
      if (btnSpaeter == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      BrandedButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.lv_verbindungen;
      ListView lvVerbindungen = ViewBindings.findChildViewById(rootView, id);
      if (lvVerbindungen == null) {
        break missingId;
      }

      // This cast comes before the start_ziel lookup, so a root that is not a RelativeLayout fails
      // with a ClassCastException even when start_ziel is missing.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.start_ziel;
      View startZiel = ViewBindings.findChildViewById(rootView, id);
      if (startZiel == null) {
        break missingId;
      }
      // Runs only after start_ziel was found, so the nested bind never receives null.
      ItemStartZielSmallBinding binding_startZiel = ItemStartZielSmallBinding.bind(startZiel);

      return new ScreenVbaVerbindungBinding((RelativeLayout) rootView, btnFrueher, btnSpaeter,
          buttonsContainer, continueBtn, lvVerbindungen, mainView, binding_startZiel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
