/*
 * Binds the footer layout, whose root is typed only as View, to thirteen AppCompatButton children.
 * The binding offers just getRoot, with no typed root accessor. Both inflate methods create the
 * layout and pass the root to bind. bind looks up the thirteen buttons by id in a fixed order and
 * throws on the first absent one. menubar is not a separate view: bind fills it with the root
 * itself.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FooterBinding implements ViewBinding {
  @NonNull

  public final View rootView;

  @NonNull

  public final AppCompatButton btnAuskunft;

  @NonNull

  public final AppCompatButton btnExtRegionen;

  @NonNull

  public final AppCompatButton btnFavoriten;

  @NonNull

  public final AppCompatButton btnFinish;

  @NonNull

  public final AppCompatButton btnGekaufteTickets;

  @NonNull

  public final AppCompatButton btnHilfe;

  @NonNull

  public final AppCompatButton btnHome;

  @NonNull

  public final AppCompatButton btnIndiv;

  @NonNull

  public final AppCompatButton btnKonto;

  @NonNull

  public final AppCompatButton btnMehr;

  @NonNull

  public final AppCompatButton btnMitteilungen;

  @NonNull

  public final AppCompatButton btnRegionen;

  @NonNull

  public final AppCompatButton btnTicketKauf;

  /**
   * Not looked up by id; bind passes the root view here, so menubar and rootView are the same
   * object.
   */
  @NonNull

  public final View menubar;

  /**
   * The constructor stores its arguments as given and checks nothing. Non-null fields are ensured
   * only when the binding comes from bind.
   */
  public FooterBinding(@NonNull View rootView, @NonNull AppCompatButton btnAuskunft,
      @NonNull AppCompatButton btnExtRegionen, @NonNull AppCompatButton btnFavoriten,
      @NonNull AppCompatButton btnFinish, @NonNull AppCompatButton btnGekaufteTickets,
      @NonNull AppCompatButton btnHilfe, @NonNull AppCompatButton btnHome,
      @NonNull AppCompatButton btnIndiv, @NonNull AppCompatButton btnKonto,
      @NonNull AppCompatButton btnMehr, @NonNull AppCompatButton btnMitteilungen,
      @NonNull AppCompatButton btnRegionen, @NonNull AppCompatButton btnTicketKauf,
      @NonNull View menubar) {
    this.rootView = rootView;
    this.btnAuskunft = btnAuskunft;
    this.btnExtRegionen = btnExtRegionen;
    this.btnFavoriten = btnFavoriten;
    this.btnFinish = btnFinish;
    this.btnGekaufteTickets = btnGekaufteTickets;
    this.btnHilfe = btnHilfe;
    this.btnHome = btnHome;
    this.btnIndiv = btnIndiv;
    this.btnKonto = btnKonto;
    this.btnMehr = btnMehr;
    this.btnMitteilungen = btnMitteilungen;
    this.btnRegionen = btnRegionen;
    this.btnTicketKauf = btnTicketKauf;
    this.menubar = menubar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent provides layout params for the root without attaching it. The optional addView
    // below attaches it and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // id is set before each of the thirteen lookups. A break out of the labeled block therefore
    // hands the failing id to the error code after it.
    int id;
    missingId: {
      id = R.id.btn_Auskunft;
      AppCompatButton btnAuskunft = ViewBindings.findChildViewById(rootView, id);
      if (btnAuskunft == null) {
        break missingId;
      }

      id = R.id.btn_ExtRegionen;
      AppCompatButton btnExtRegionen = ViewBindings.findChildViewById(rootView, id);
      if (btnExtRegionen == null) {
        break missingId;
      }

      id = R.id.btn_Favoriten;
      AppCompatButton btnFavoriten = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriten == null) {
        break missingId;
      }

      id = R.id.btn_Finish;
      AppCompatButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_GekaufteTickets;
      AppCompatButton btnGekaufteTickets =
          ViewBindings.findChildViewById(rootView, id);
      if (btnGekaufteTickets == null) {
        break missingId;
      }

      id = R.id.btn_Hilfe;
      AppCompatButton btnHilfe = ViewBindings.findChildViewById(rootView, id);
      if (btnHilfe == null) {
        break missingId;
      }

      id = R.id.btn_Home;
      AppCompatButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_Indiv;
      AppCompatButton btnIndiv = ViewBindings.findChildViewById(rootView, id);
      if (btnIndiv == null) {
        break missingId;
      }

      id = R.id.btn_Konto;
      AppCompatButton btnKonto = ViewBindings.findChildViewById(rootView, id);
      if (btnKonto == null) {
        break missingId;
      }

      id = R.id.btn_Mehr;
      AppCompatButton btnMehr = ViewBindings.findChildViewById(rootView, id);
      if (btnMehr == null) {
        break missingId;
      }

      id = R.id.btn_Mitteilungen;
      AppCompatButton btnMitteilungen =
          ViewBindings.findChildViewById(rootView, id);
      if (btnMitteilungen == null) {
        break missingId;
      }

      id = R.id.btn_Regionen;
      AppCompatButton btnRegionen = ViewBindings.findChildViewById(rootView, id);
      if (btnRegionen == null) {
        break missingId;
      }

      id = R.id.btn_TicketKauf;
      AppCompatButton btnTicketKauf = ViewBindings.findChildViewById(rootView, id);
      if (btnTicketKauf == null) {
        break missingId;
      }

      // rootView is passed twice, first as the root and last as menubar. No cast is made, so any
      // View subclass is accepted as the root.
      return new FooterBinding(rootView, btnAuskunft, btnExtRegionen, btnFavoriten, btnFinish,
          btnGekaufteTickets, btnHilfe, btnHome, btnIndiv, btnKonto, btnMehr, btnMitteilungen,
          btnRegionen, btnTicketKauf, rootView);
    }
    // Example: if btn_Mehr is the only absent button, the nine lookups before it succeed and id is
    // left at R.id.btn_Mehr. btn_Mitteilungen through btn_TicketKauf are never looked up, and the
    // message carries btn_Mehr's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
