/*
 * Binds the views of the screen_produkt_ready_with_fee layout to typed, final fields, so callers
 * reach them without doing their own id lookups. Callers get an instance in one of two ways:
 * through either inflate overload, which inflates the layout and hands the new view to bind, or by
 * calling bind directly on a view that is already inflated. bind looks up 45 child ids in a fixed
 * order and calls the constructor only when every one of them is found, so an instance built by
 * bind holds no null view. The root passed to bind must itself be a LinearLayout, because bind
 * casts it before constructing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenProduktReadyWithFeeBinding implements ViewBinding {
  /**
   * This is the same view that bind received. getRoot returns this object, so callers that need
   * the whole screen as one view use it rather than any of the child fields.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAlsFavorit;

  /**
   * Typed as the project's BrandedButton rather than a platform widget, so the element with id
   * btn_Kaufen must be that class or a subclass. The lookup in bind is generic, and any other
   * class there fails with a ClassCastException at the assignment. The same holds for every typed
   * field here.
   */
  @NonNull
  public final BrandedButton btnKaufen;

  @NonNull
  public final TextView gueltigAb;

  @NonNull
  public final LinearLayout llParam1Usertyp;

  @NonNull
  public final LinearLayout llParamMultiUserVert;

  @NonNull
  public final LinearLayout llParamRoute;

  @NonNull
  public final LinearLayout llParamStart;

  /**
   * llParamUser1 to llParamUser6 are six containers, with matching tvParamUserN and
   * tvParamUserNTitle text views further down. bind requires all six, so a layout that drops any
   * one of them cannot be bound, even if that container is never shown.
   */
  @NonNull
  public final LinearLayout llParamUser1;

  @NonNull
  public final LinearLayout llParamUser2;

  @NonNull
  public final LinearLayout llParamUser3;

  @NonNull
  public final LinearLayout llParamUser4;

  @NonNull
  public final LinearLayout llParamUser5;

  @NonNull
  public final LinearLayout llParamUser6;

  @NonNull
  public final LinearLayout llParamZiel;

  @NonNull
  public final LinearLayout llTicketParams;

  @NonNull
  public final ListView selectListview;

  /**
   * serviceFee, ticketPrice and totalPrice are three independent TextViews. The binding stores
   * views only, never amounts, so keeping the three texts consistent is up to whoever sets them
   * through these fields.
   */
  @NonNull
  public final TextView serviceFee;

  /**
   * A ScrollView found beneath the root like any other child. It is a separate object from
   * rootView, so calls that act on the scroll position go to this field, not to getRoot.
   */
  @NonNull
  public final ScrollView svProductReadyScreen;

  @NonNull
  public final TextView tarifhinweis;

  @NonNull
  public final TextView ticketPrice;

  @NonNull
  public final TextView totalPrice;

  /**
   * Not the same view as tvParamUser1. This field comes from id tv_param_1_user and the other from
   * tv_param_user_1, so the layout must keep them as two distinct ids or one lookup in bind fails.
   */
  @NonNull
  public final TextView tvParam1User;

  @NonNull
  public final TextView tvParam1UserTitle;

  @NonNull
  public final TextView tvParamArea;

  @NonNull
  public final TextView tvParamKomf;

  @NonNull
  public final TextView tvParamRoute;

  @NonNull
  public final TextView tvParamRouteTitle;

  @NonNull
  public final TextView tvParamStart;

  @NonNull
  public final TextView tvParamStartTitle;

  @NonNull
  public final TextView tvParamUser1;

  @NonNull
  public final TextView tvParamUser1Title;

  @NonNull
  public final TextView tvParamUser2;

  @NonNull
  public final TextView tvParamUser2Title;

  @NonNull
  public final TextView tvParamUser3;

  @NonNull
  public final TextView tvParamUser3Title;

  @NonNull
  public final TextView tvParamUser4;

  @NonNull
  public final TextView tvParamUser4Title;

  @NonNull
  public final TextView tvParamUser5;

  @NonNull
  public final TextView tvParamUser5Title;

  @NonNull
  public final TextView tvParamUser6;

  @NonNull
  public final TextView tvParamUser6Title;

  @NonNull
  public final TextView tvParamZiel;

  @NonNull
  public final TextView tvParamZielTitle;

  @NonNull
  public final TextView tvTicketHeader;

  @NonNull
  public final TextView tvTicketParams;

  public ScreenProduktReadyWithFeeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnAlsFavorit, @NonNull BrandedButton btnKaufen,
      @NonNull TextView gueltigAb, @NonNull LinearLayout llParam1Usertyp,
      @NonNull LinearLayout llParamMultiUserVert, @NonNull LinearLayout llParamRoute,
      @NonNull LinearLayout llParamStart, @NonNull LinearLayout llParamUser1,
      @NonNull LinearLayout llParamUser2, @NonNull LinearLayout llParamUser3,
      @NonNull LinearLayout llParamUser4, @NonNull LinearLayout llParamUser5,
      @NonNull LinearLayout llParamUser6, @NonNull LinearLayout llParamZiel,
      @NonNull LinearLayout llTicketParams, @NonNull ListView selectListview,
      @NonNull TextView serviceFee, @NonNull ScrollView svProductReadyScreen,
      @NonNull TextView tarifhinweis, @NonNull TextView ticketPrice, @NonNull TextView totalPrice,
      @NonNull TextView tvParam1User, @NonNull TextView tvParam1UserTitle,
      @NonNull TextView tvParamArea, @NonNull TextView tvParamKomf, @NonNull TextView tvParamRoute,
      @NonNull TextView tvParamRouteTitle, @NonNull TextView tvParamStart,
      @NonNull TextView tvParamStartTitle, @NonNull TextView tvParamUser1,
      @NonNull TextView tvParamUser1Title, @NonNull TextView tvParamUser2,
      @NonNull TextView tvParamUser2Title, @NonNull TextView tvParamUser3,
      @NonNull TextView tvParamUser3Title, @NonNull TextView tvParamUser4,
      @NonNull TextView tvParamUser4Title, @NonNull TextView tvParamUser5,
      @NonNull TextView tvParamUser5Title, @NonNull TextView tvParamUser6,
      @NonNull TextView tvParamUser6Title, @NonNull TextView tvParamZiel,
      @NonNull TextView tvParamZielTitle, @NonNull TextView tvTicketHeader,
      @NonNull TextView tvTicketParams) {
    this.rootView = rootView;
    this.btnAlsFavorit = btnAlsFavorit;
    this.btnKaufen = btnKaufen;
    this.gueltigAb = gueltigAb;
    this.llParam1Usertyp = llParam1Usertyp;
    this.llParamMultiUserVert = llParamMultiUserVert;
    this.llParamRoute = llParamRoute;
    this.llParamStart = llParamStart;
    this.llParamUser1 = llParamUser1;
    this.llParamUser2 = llParamUser2;
    this.llParamUser3 = llParamUser3;
    this.llParamUser4 = llParamUser4;
    this.llParamUser5 = llParamUser5;
    this.llParamUser6 = llParamUser6;
    this.llParamZiel = llParamZiel;
    this.llTicketParams = llTicketParams;
    this.selectListview = selectListview;
    this.serviceFee = serviceFee;
    this.svProductReadyScreen = svProductReadyScreen;
    this.tarifhinweis = tarifhinweis;
    this.ticketPrice = ticketPrice;
    this.totalPrice = totalPrice;
    this.tvParam1User = tvParam1User;
    this.tvParam1UserTitle = tvParam1UserTitle;
    this.tvParamArea = tvParamArea;
    this.tvParamKomf = tvParamKomf;
    this.tvParamRoute = tvParamRoute;
    this.tvParamRouteTitle = tvParamRouteTitle;
    this.tvParamStart = tvParamStart;
    this.tvParamStartTitle = tvParamStartTitle;
    this.tvParamUser1 = tvParamUser1;
    this.tvParamUser1Title = tvParamUser1Title;
    this.tvParamUser2 = tvParamUser2;
    this.tvParamUser2Title = tvParamUser2Title;
    this.tvParamUser3 = tvParamUser3;
    this.tvParamUser3Title = tvParamUser3Title;
    this.tvParamUser4 = tvParamUser4;
    this.tvParamUser4Title = tvParamUser4Title;
    this.tvParamUser5 = tvParamUser5;
    this.tvParamUser5Title = tvParamUser5Title;
    this.tvParamUser6 = tvParamUser6;
    this.tvParamUser6Title = tvParamUser6Title;
    this.tvParamZiel = tvParamZiel;
    this.tvParamZielTitle = tvParamZielTitle;
    this.tvTicketHeader = tvTicketHeader;
    this.tvTicketParams = tvTicketParams;
  }

  /**
   * ViewBinding declares getRoot as returning View. This override narrows the type to
   * LinearLayout, so callers can use layout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with no parent and attachToParent false. The new
   * view is therefore detached and has no parent from which to build its layout params.
   */
  @NonNull
  public static ScreenProduktReadyWithFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent, but the inflater is told not to attach it; the view is
   * added afterwards only when attachToParent is true, and parent must then be non-null because
   * addView is called on it directly. bind runs after the view is added, so a missing id throws
   * while the view already sits in parent.
   */
  @NonNull
  public static ScreenProduktReadyWithFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_produkt_ready_with_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 45 ids in field order and builds the binding only if none is null; otherwise it
   * throws a NullPointerException naming the first missing id. ViewBindings.findChildViewById
   * searches beneath the root, so an id placed on rootView itself is not found here.
   */
  @NonNull
  public static ScreenProduktReadyWithFeeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Each step must assign id before the lookup. If the two were reordered, id would still hold
      // the previous view's id when a lookup failed, and the error would name the wrong view.
      id = R.id.btn_als_favorit;
      AppCompatImageButton btnAlsFavorit = ViewBindings.findChildViewById(rootView, id);
      if (btnAlsFavorit == null) {
        break missingId;
      }

      // The id is spelled btn_Kaufen with a capital K. Resource names are case-sensitive, so the
      // layout must use exactly this spelling.
      id = R.id.btn_Kaufen;
      BrandedButton btnKaufen = ViewBindings.findChildViewById(rootView, id);
      if (btnKaufen == null) {
        break missingId;
      }

      id = R.id.gueltigAb;
      TextView gueltigAb = ViewBindings.findChildViewById(rootView, id);
      if (gueltigAb == null) {
        break missingId;
      }

      id = R.id.ll_param_1_usertyp;
      LinearLayout llParam1Usertyp = ViewBindings.findChildViewById(rootView, id);
      if (llParam1Usertyp == null) {
        break missingId;
      }

      id = R.id.ll_param_multi_user_vert;
      LinearLayout llParamMultiUserVert = ViewBindings.findChildViewById(rootView, id);
      if (llParamMultiUserVert == null) {
        break missingId;
      }

      id = R.id.ll_param_route;
      LinearLayout llParamRoute = ViewBindings.findChildViewById(rootView, id);
      if (llParamRoute == null) {
        break missingId;
      }

      id = R.id.ll_param_start;
      LinearLayout llParamStart = ViewBindings.findChildViewById(rootView, id);
      if (llParamStart == null) {
        break missingId;
      }

      id = R.id.ll_param_user1;
      LinearLayout llParamUser1 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser1 == null) {
        break missingId;
      }

      id = R.id.ll_param_user2;
      LinearLayout llParamUser2 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser2 == null) {
        break missingId;
      }

      id = R.id.ll_param_user3;
      LinearLayout llParamUser3 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser3 == null) {
        break missingId;
      }

      id = R.id.ll_param_user4;
      LinearLayout llParamUser4 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser4 == null) {
        break missingId;
      }

      id = R.id.ll_param_user5;
      LinearLayout llParamUser5 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser5 == null) {
        break missingId;
      }

      id = R.id.ll_param_user6;
      LinearLayout llParamUser6 = ViewBindings.findChildViewById(rootView, id);
      if (llParamUser6 == null) {
        break missingId;
      }

      id = R.id.ll_param_ziel;
      LinearLayout llParamZiel = ViewBindings.findChildViewById(rootView, id);
      if (llParamZiel == null) {
        break missingId;
      }

      id = R.id.llTicketParams;
      LinearLayout llTicketParams = ViewBindings.findChildViewById(rootView, id);
      if (llTicketParams == null) {
        break missingId;
      }

      id = R.id.select_listview;
      ListView selectListview = ViewBindings.findChildViewById(rootView, id);
      if (selectListview == null) {
        break missingId;
      }

      id = R.id.service_fee;
      TextView serviceFee = ViewBindings.findChildViewById(rootView, id);
      if (serviceFee == null) {
        break missingId;
      }

      id = R.id.sv_product_ready_screen;
      ScrollView svProductReadyScreen = ViewBindings.findChildViewById(rootView, id);
      if (svProductReadyScreen == null) {
        break missingId;
      }

      id = R.id.tarifhinweis;
      TextView tarifhinweis = ViewBindings.findChildViewById(rootView, id);
      if (tarifhinweis == null) {
        break missingId;
      }

      id = R.id.ticket_price;
      TextView ticketPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrice == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tv_param_1_user;
      TextView tvParam1User = ViewBindings.findChildViewById(rootView, id);
      if (tvParam1User == null) {
        break missingId;
      }

      id = R.id.tv_param_1_user_title;
      TextView tvParam1UserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParam1UserTitle == null) {
        break missingId;
      }

      id = R.id.tv_param_area;
      TextView tvParamArea = ViewBindings.findChildViewById(rootView, id);
      if (tvParamArea == null) {
        break missingId;
      }

      id = R.id.tv_param_komf;
      TextView tvParamKomf = ViewBindings.findChildViewById(rootView, id);
      if (tvParamKomf == null) {
        break missingId;
      }

      id = R.id.tv_param_route;
      TextView tvParamRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvParamRoute == null) {
        break missingId;
      }

      id = R.id.tv_param_route_title;
      TextView tvParamRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParamRouteTitle == null) {
        break missingId;
      }

      id = R.id.tv_param_start;
      TextView tvParamStart = ViewBindings.findChildViewById(rootView, id);
      if (tvParamStart == null) {
        break missingId;
      }

      id = R.id.tv_param_start_title;
      TextView tvParamStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParamStartTitle == null) {
        break missingId;
      }

      // tv_param_user_1 through tv_param_user_6_title are checked as value-then-title pairs,
      // twelve lookups in all. The first absent id in this order decides which id the error names.
      // For example, a layout lacking both tv_param_user_3 and tv_param_user_2_title reports
      // tv_param_user_2_title, because that lookup comes two steps earlier.
      id = R.id.tv_param_user_1;
      TextView tvParamUser1 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser1 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_1_title;
      TextView tvParamUser1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser1Title == null) {
        break missingId;
      }

      id = R.id.tv_param_user_2;
      TextView tvParamUser2 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser2 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_2_title;
      TextView tvParamUser2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser2Title == null) {
        break missingId;
      }

      id = R.id.tv_param_user_3;
      TextView tvParamUser3 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser3 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_3_title;
      TextView tvParamUser3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser3Title == null) {
        break missingId;
      }

      id = R.id.tv_param_user_4;
      TextView tvParamUser4 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser4 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_4_title;
      TextView tvParamUser4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser4Title == null) {
        break missingId;
      }

      id = R.id.tv_param_user_5;
      TextView tvParamUser5 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser5 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_5_title;
      TextView tvParamUser5Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser5Title == null) {
        break missingId;
      }

      id = R.id.tv_param_user_6;
      TextView tvParamUser6 = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser6 == null) {
        break missingId;
      }

      id = R.id.tv_param_user_6_title;
      TextView tvParamUser6Title = ViewBindings.findChildViewById(rootView, id);
      if (tvParamUser6Title == null) {
        break missingId;
      }

      id = R.id.tv_param_ziel;
      TextView tvParamZiel = ViewBindings.findChildViewById(rootView, id);
      if (tvParamZiel == null) {
        break missingId;
      }

      id = R.id.tv_param_ziel_title;
      TextView tvParamZielTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParamZielTitle == null) {
        break missingId;
      }

      id = R.id.tvTicketHeader;
      TextView tvTicketHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketHeader == null) {
        break missingId;
      }

      id = R.id.tvTicketParams;
      TextView tvTicketParams = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketParams == null) {
        break missingId;
      }

      // The cast requires the top element to be a LinearLayout. Calling bind on any other view
      // type, for example on a child of this screen, fails here with a ClassCastException, even
      // when all 45 ids were found beneath it.
      return new ScreenProduktReadyWithFeeBinding((LinearLayout) rootView, btnAlsFavorit, btnKaufen,
          gueltigAb, llParam1Usertyp, llParamMultiUserVert, llParamRoute, llParamStart, llParamUser1,
          llParamUser2, llParamUser3, llParamUser4, llParamUser5, llParamUser6, llParamZiel,
          llTicketParams, selectListview, serviceFee, svProductReadyScreen, tarifhinweis,
          ticketPrice, totalPrice, tvParam1User, tvParam1UserTitle, tvParamArea, tvParamKomf,
          tvParamRoute, tvParamRouteTitle, tvParamStart, tvParamStartTitle, tvParamUser1,
          tvParamUser1Title, tvParamUser2, tvParamUser2Title, tvParamUser3, tvParamUser3Title,
          tvParamUser4, tvParamUser4Title, tvParamUser5, tvParamUser5Title, tvParamUser6,
          tvParamUser6Title, tvParamZiel, tvParamZielTitle, tvTicketHeader, tvTicketParams);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // reads like "Missing required view with ID: …:id/btn_Kaufen" rather than showing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is raised at bind time, so a layout lacking a required view fails when the
    // screen is inflated, not later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
