/*
 * Holds the view tree of R.layout.view_produkt_ready, whose root must be a NestedScrollView, and
 * exposes 48 views found inside it plus the root itself, which is stored in two fields. Both
 * inflate methods end in bind, which searches for each required ID under the root in a fixed
 * order. It casts the root once the first twenty lookups have passed and builds the instance only
 * if every lookup found a view. The first missing ID ends binding with a NullPointerException
 * carrying that ID's resource name, so every returned binding has all fields set. Nothing here
 * sets text, visibility or listeners; callers work on the views through the public fields.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewProduktReadyBinding implements ViewBinding {

    /**
     * Refers to the same object as svProductReadyScreen, because bind passes its cast rootView for
     * both parameters. getRoot returns this field.
     */
    @NonNull
    public final NestedScrollView rootScrollView;

    /**
     * The first ID bind searches for. If the root lacks it, the error carries this ID's resource
     * name and no other lookup runs.
     */
    @NonNull
    public final TextView agbTermsText;

    /**
     * Declared as ImageView, so any ImageView subclass placed under this ID binds, while any other
     * view type makes bind fail with a ClassCastException.
     */
    @NonNull
    public final ImageView btnAlsFavorit;

    /**
     * The view under this ID must be an AppCompatImageButton or a subclass of it. A plain
     * ImageButton with the same ID fails the cast in bind.
     */
    @NonNull
    public final AppCompatImageButton btnEditVfd;

    /**
     * A custom view type from the produktready package. bind only locates it and does not
     * configure it.
     */
    @NonNull
    public final BuyWithPaymentMethodView buyWithPaymentMethod;

    /**
     * bind locates this RecyclerView but sets no adapter or layout manager. Whoever uses the
     * binding has to supply both before the list can show items.
     */
    @NonNull
    public final RecyclerView directPaymentList;

    /**
     * One of many TextView fields. Every one of them is checked only for presence and type, never
     * for content, so an empty text in the layout binds without complaint.
     */
    @NonNull
    public final TextView feeExpl;

    /**
     * Looked up by R.id.gueltigAb as the seventh ID in bind's order. A layout missing it fails
     * only after agb_terms_text through fee_expl have all been found.
     */
    @NonNull
    public final TextView gueltigAb;

    /**
     * Typed LinearLayout, so a view under ll_param_1_usertyp of any other ViewGroup class makes
     * bind throw ClassCastException instead of the NullPointerException used for missing IDs.
     */
    @NonNull
    public final LinearLayout llParam1Usertyp;

    /**
     * Like the other LinearLayout fields, this is a plain container reference. bind neither
     * inspects nor changes its children.
     */
    @NonNull
    public final LinearLayout llParamMultiUserVert;

    @NonNull
    public final LinearLayout llParamRoute;

    @NonNull
    public final LinearLayout llParamStart;

    /**
     * llParamUser1 through llParamUser6 are searched one after another, starting with user1. The
     * first absent one among them decides which ID appears in the error message.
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

    /**
     * Searched right after ll_param_user6 and before llTicketParams. It is the eleventh of the
     * twelve consecutive LinearLayout lookups.
     */
    @NonNull
    public final LinearLayout llParamZiel;

    /**
     * Looked up as the nineteenth ID, just before preis. A failure here is reported with the
     * llTicketParams resource name.
     */
    @NonNull
    public final LinearLayout llTicketParams;

    /**
     * The last lookup before bind casts the root. When preis is missing, bind throws the
     * NullPointerException before a wrong root type could surface as a ClassCastException.
     */
    @NonNull
    public final TextView preis;

    /**
     * Not looked up by ID. bind assigns it the rootView cast to NestedScrollView, so this field
     * and rootScrollView hold the same instance.
     */
    @NonNull
    public final NestedScrollView svProductReadyScreen;

    /**
     * The first lookup after the root cast, so once bind reaches it, the root is already known to
     * be a NestedScrollView.
     */
    @NonNull
    public final TextView tarifhinweis;

    /**
     * A LinearLayout found after tarifhinweis. Unlike the ll-prefixed containers, it is searched
     * among the later lookups, in the position its field declaration suggests.
     */
    @NonNull
    public final LinearLayout ticketHeaderContainer;

    /**
     * Found directly after ticket_header_container. A view of another class under
     * ticket_params_header fails the TextView cast.
     */
    @NonNull
    public final TextView ticketParamsHeader;

    /**
     * Searched by R.id.tv_ident immediately before the paired tv_param lookups begin.
     */
    @NonNull
    public final TextView tvIdent;

    /**
     * The unsuffixed view of a pair: bind searches tv_param_1_user first and its _title partner
     * directly afterwards.
     */
    @NonNull
    public final TextView tvParam1User;

    /**
     * The partner of tvParam1User. Both must be present, and if this one is missing the message
     * names tv_param_1_user_title even though tv_param_1_user was found.
     */
    @NonNull
    public final TextView tvParam1UserTitle;

    /**
     * One of two tv_param fields without a _title partner, searched between tv_param_1_user_title
     * and tv_param_komf.
     */
    @NonNull
    public final TextView tvParamArea;

    /**
     * Also has no _title partner. It is followed directly by the tv_param_route pair.
     */
    @NonNull
    public final TextView tvParamKomf;

    /**
     * Together with tvParamRouteTitle, forms the first of the pairs that follow the two unpaired
     * fields.
     */
    @NonNull
    public final TextView tvParamRoute;

    @NonNull
    public final TextView tvParamRouteTitle;

    /**
     * The value field of the start pair. Its title partner is searched right after it.
     */
    @NonNull
    public final TextView tvParamStart;

    @NonNull
    public final TextView tvParamStartTitle;

    /**
     * tvParamUser1 through tvParamUser6 alternate with their _title partners in bind, giving
     * twelve consecutive TextView lookups from tv_param_user_1 to tv_param_user_6_title.
     */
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

    /**
     * The last of the twelve alternating user lookups. After it, bind moves on to tv_param_ziel.
     */
    @NonNull
    public final TextView tvParamUser6Title;

    /**
     * The value field of the last tv_param pair. Its title partner follows directly.
     */
    @NonNull
    public final TextView tvParamZiel;

    @NonNull
    public final TextView tvParamZielTitle;

    /**
     * Searched by R.id.tvTicketHeader as the second-to-last lookup.
     */
    @NonNull
    public final TextView tvTicketHeader;

    /**
     * The last of the 48 lookups. Finding it is the only path in bind that reaches the constructor
     * call.
     */
    @NonNull
    public final TextView tvTicketParams;

    /**
     * Takes 50 views in field order and stores them unchanged. It checks none of them, so only
     * instances created through bind carry the guarantee that no field is null.
     */
    public ViewProduktReadyBinding(@NonNull NestedScrollView rootScrollView,
                                   @NonNull TextView agbTermsText,
                                   @NonNull ImageView btnAlsFavorit,
                                   @NonNull AppCompatImageButton btnEditVfd,
                                   @NonNull BuyWithPaymentMethodView buyWithPaymentMethod,
                                   @NonNull RecyclerView directPaymentList,
                                   @NonNull TextView feeExpl,
                                   @NonNull TextView gueltigAb,
                                   @NonNull LinearLayout llParam1Usertyp,
                                   @NonNull LinearLayout llParamMultiUserVert,
                                   @NonNull LinearLayout llParamRoute,
                                   @NonNull LinearLayout llParamStart,
                                   @NonNull LinearLayout llParamUser1,
                                   @NonNull LinearLayout llParamUser2,
                                   @NonNull LinearLayout llParamUser3,
                                   @NonNull LinearLayout llParamUser4,
                                   @NonNull LinearLayout llParamUser5,
                                   @NonNull LinearLayout llParamUser6,
                                   @NonNull LinearLayout llParamZiel,
                                   @NonNull LinearLayout llTicketParams,
                                   @NonNull TextView preis,
                                   @NonNull NestedScrollView svProductReadyScreen,
                                   @NonNull TextView tarifhinweis,
                                   @NonNull LinearLayout ticketHeaderContainer,
                                   @NonNull TextView ticketParamsHeader,
                                   @NonNull TextView tvIdent,
                                   @NonNull TextView tvParam1User,
                                   @NonNull TextView tvParam1UserTitle,
                                   @NonNull TextView tvParamArea,
                                   @NonNull TextView tvParamKomf,
                                   @NonNull TextView tvParamRoute,
                                   @NonNull TextView tvParamRouteTitle,
                                   @NonNull TextView tvParamStart,
                                   @NonNull TextView tvParamStartTitle,
                                   @NonNull TextView tvParamUser1,
                                   @NonNull TextView tvParamUser1Title,
                                   @NonNull TextView tvParamUser2,
                                   @NonNull TextView tvParamUser2Title,
                                   @NonNull TextView tvParamUser3,
                                   @NonNull TextView tvParamUser3Title,
                                   @NonNull TextView tvParamUser4,
                                   @NonNull TextView tvParamUser4Title,
                                   @NonNull TextView tvParamUser5,
                                   @NonNull TextView tvParamUser5Title,
                                   @NonNull TextView tvParamUser6,
                                   @NonNull TextView tvParamUser6Title,
                                   @NonNull TextView tvParamZiel,
                                   @NonNull TextView tvParamZielTitle,
                                   @NonNull TextView tvTicketHeader,
                                   @NonNull TextView tvTicketParams) {
        // Assignments follow the parameter order one to one. Most parameters share the TextView
        // type, so arguments passed in the wrong position still compile. When adding a view, keep
        // the field, parameter, assignment, lookup in bind and the argument in the constructor
        // call aligned.
        this.rootScrollView = rootScrollView;
        this.agbTermsText = agbTermsText;
        this.btnAlsFavorit = btnAlsFavorit;
        this.btnEditVfd = btnEditVfd;
        this.buyWithPaymentMethod = buyWithPaymentMethod;
        this.directPaymentList = directPaymentList;
        this.feeExpl = feeExpl;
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
        this.preis = preis;
        // Stores the root a second time under this name. The value equals rootScrollView because
        // bind passes the same cast root for both parameters.
        this.svProductReadyScreen = svProductReadyScreen;
        this.tarifhinweis = tarifhinweis;
        this.ticketHeaderContainer = ticketHeaderContainer;
        this.ticketParamsHeader = ticketParamsHeader;
        this.tvIdent = tvIdent;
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
     * Returns rootScrollView typed as NestedScrollView rather than plain View, so callers need no
     * cast. It is the same object svProductReadyScreen refers to.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ViewProduktReadyBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so LayoutInflater builds no layout params for the root from its
        // XML attributes, and the returned root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewProduktReadyBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent goes to the inflater with attachToRoot false. The root then gets layout
        // params generated for that parent type without being added yet, and adding is left to the
        // next line.
        View root = inflater.inflate(R.layout.view_produkt_ready, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it
        // directly. The root is added before bind runs.
        if (attachToParent) parent.addView(root);
        // The root is bound the same way whether or not it was attached. If bind throws after
        // addView, the root stays added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all 48 IDs, for example one inflated elsewhere. It only
     * reads the tree and adds or removes nothing.
     */
    @NonNull
    public static ViewProduktReadyBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched for, so when a check fails, the code after the
        // nested ifs knows exactly which view was missing.
        int id;
        // The lookup order follows the order of the field declarations. The root cast takes the
        // place of svProductReadyScreen, so reordering fields changes which missing ID is reported
        // first.
        id = R.id.agb_terms_text;
        // findChildViewById is generic, so the cast to TextView happens at this assignment. A
        // non-TextView under this ID throws ClassCastException here rather than returning null.
        TextView agbTermsText = ViewBindings.findChildViewById(rootView, id);
        // A null here means no view below rootView has this ID. Control then falls past all the
        // closing braces to the throw at the end, with id unchanged.
        if (agbTermsText != null) {
            id = R.id.btn_als_favorit;
            ImageView btnAlsFavorit = ViewBindings.findChildViewById(rootView, id);
            if (btnAlsFavorit != null) {
                id = R.id.btn_edit_vfd;
                // The cast to AppCompatImageButton happens here, so a layout that uses a different
                // button class under btn_edit_vfd stops bind even though the ID exists.
                AppCompatImageButton btnEditVfd = ViewBindings.findChildViewById(rootView, id);
                if (btnEditVfd != null) {
                    id = R.id.buy_with_payment_method;
                    // Requires the produktready view class or a subclass under
                    // buy_with_payment_method. Any other class throws ClassCastException at this
                    // assignment.
                    BuyWithPaymentMethodView buyWithPaymentMethod = ViewBindings.findChildViewById(rootView, id);
                    if (buyWithPaymentMethod != null) {
                        id = R.id.direct_payment_list;
                        // Only locates the RecyclerView; no adapter, layout manager or item state
                        // is touched during binding.
                        RecyclerView directPaymentList = ViewBindings.findChildViewById(rootView, id);
                        if (directPaymentList != null) {
                            id = R.id.fee_expl;
                            TextView feeExpl = ViewBindings.findChildViewById(rootView, id);
                            if (feeExpl != null) {
                                // The seventh lookup. Its ID, R.id.gueltigAb, is used exactly as
                                // declared.
                                id = R.id.gueltigAb;
                                TextView gueltigAb = ViewBindings.findChildViewById(rootView, id);
                                if (gueltigAb != null) {
                                    // Starts a run of twelve consecutive LinearLayout lookups,
                                    // from ll_param_1_usertyp to llTicketParams. A FrameLayout or
                                    // other ViewGroup with any of these IDs fails the cast.
                                    id = R.id.ll_param_1_usertyp;
                                    LinearLayout llParam1Usertyp = ViewBindings.findChildViewById(rootView, id);
                                    if (llParam1Usertyp != null) {
                                        id = R.id.ll_param_multi_user_vert;
                                        LinearLayout llParamMultiUserVert = ViewBindings.findChildViewById(rootView, id);
                                        if (llParamMultiUserVert != null) {
                                            id = R.id.ll_param_route;
                                            LinearLayout llParamRoute = ViewBindings.findChildViewById(rootView, id);
                                            if (llParamRoute != null) {
                                                id = R.id.ll_param_start;
                                                LinearLayout llParamStart = ViewBindings.findChildViewById(rootView, id);
                                                if (llParamStart != null) {
                                                    // The six ll_param_user IDs are searched in
                                                    // ascending order. If only ll_param_user4 is absent,
                                                    // id stays R.id.ll_param_user4 and no later lookup
                                                    // runs.
                                                    id = R.id.ll_param_user1;
                                                    LinearLayout llParamUser1 = ViewBindings.findChildViewById(rootView, id);
                                                    if (llParamUser1 != null) {
                                                        id = R.id.ll_param_user2;
                                                        LinearLayout llParamUser2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (llParamUser2 != null) {
                                                            id = R.id.ll_param_user3;
                                                            LinearLayout llParamUser3 = ViewBindings.findChildViewById(rootView, id);
                                                            if (llParamUser3 != null) {
                                                                id = R.id.ll_param_user4;
                                                                LinearLayout llParamUser4 = ViewBindings.findChildViewById(rootView, id);
                                                                if (llParamUser4 != null) {
                                                                    id = R.id.ll_param_user5;
                                                                    LinearLayout llParamUser5 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (llParamUser5 != null) {
                                                                        id = R.id.ll_param_user6;
                                                                        LinearLayout llParamUser6 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (llParamUser6 != null) {
                                                                            id = R.id.ll_param_ziel;
                                                                            LinearLayout llParamZiel = ViewBindings.findChildViewById(rootView, id);
                                                                            if (llParamZiel != null) {
                                                                                // The last LinearLayout lookup before preis and the
                                                                                // root cast.
                                                                                id = R.id.llTicketParams;
                                                                                LinearLayout llTicketParams = ViewBindings.findChildViewById(rootView, id);
                                                                                if (llTicketParams != null) {
                                                                                    // preis is the twentieth lookup, and the root cast
                                                                                    // depends on it succeeding.
                                                                                    id = R.id.preis;
                                                                                    TextView preis = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (preis != null) {
                                                                                        // Runs only after the first twenty lookups succeed,
                                                                                        // with no instanceof check. A root that is not a
                                                                                        // NestedScrollView throws ClassCastException here,
                                                                                        // not the missing-view NullPointerException.
                                                                                        NestedScrollView svProductReadyScreen = (NestedScrollView) rootView;
                                                                                        // From here on the root type is settled, and any
                                                                                        // failure is either a missing ID or a wrong child
                                                                                        // class.
                                                                                        id = R.id.tarifhinweis;
                                                                                        TextView tarifhinweis = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tarifhinweis != null) {
                                                                                            id = R.id.ticket_header_container;
                                                                                            // ticket_header_container is cast to LinearLayout.
                                                                                            // It is the last LinearLayout lookup in bind.
                                                                                            LinearLayout ticketHeaderContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (ticketHeaderContainer != null) {
                                                                                                id = R.id.ticket_params_header;
                                                                                                TextView ticketParamsHeader = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ticketParamsHeader != null) {
                                                                                                    id = R.id.tv_ident;
                                                                                                    // tvIdent comes just before the tv_param lookups,
                                                                                                    // which run in declaration order: pairs, then the
                                                                                                    // two unpaired fields, then more pairs.
                                                                                                    TextView tvIdent = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvIdent != null) {
                                                                                                        id = R.id.tv_param_1_user;
                                                                                                        // Each unsuffixed tv_param lookup is followed by its
                                                                                                        // _title lookup. For a pair, the value view is
                                                                                                        // therefore always checked before its title.
                                                                                                        TextView tvParam1User = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvParam1User != null) {
                                                                                                            id = R.id.tv_param_1_user_title;
                                                                                                            TextView tvParam1UserTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvParam1UserTitle != null) {
                                                                                                                id = R.id.tv_param_area;
                                                                                                                // tv_param_area and tv_param_komf are searched
                                                                                                                // without title partners.
                                                                                                                TextView tvParamArea = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvParamArea != null) {
                                                                                                                    id = R.id.tv_param_komf;
                                                                                                                    TextView tvParamKomf = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (tvParamKomf != null) {
                                                                                                                        id = R.id.tv_param_route;
                                                                                                                        // Starts the route pair. tv_param_start and its
                                                                                                                        // title follow the same pattern.
                                                                                                                        TextView tvParamRoute = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvParamRoute != null) {
                                                                                                                            id = R.id.tv_param_route_title;
                                                                                                                            TextView tvParamRouteTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvParamRouteTitle != null) {
                                                                                                                                id = R.id.tv_param_start;
                                                                                                                                TextView tvParamStart = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (tvParamStart != null) {
                                                                                                                                    id = R.id.tv_param_start_title;
                                                                                                                                    TextView tvParamStartTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (tvParamStartTitle != null) {
                                                                                                                                        id = R.id.tv_param_user_1;
                                                                                                                                        // The first of the twelve alternating user lookups,
                                                                                                                                        // running from tv_param_user_1 to
                                                                                                                                        // tv_param_user_6_title.
                                                                                                                                        TextView tvParamUser1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (tvParamUser1 != null) {
                                                                                                                                            id = R.id.tv_param_user_1_title;
                                                                                                                                            TextView tvParamUser1Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (tvParamUser1Title != null) {
                                                                                                                                                id = R.id.tv_param_user_2;
                                                                                                                                                TextView tvParamUser2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (tvParamUser2 != null) {
                                                                                                                                                    id = R.id.tv_param_user_2_title;
                                                                                                                                                    TextView tvParamUser2Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (tvParamUser2Title != null) {
                                                                                                                                                        id = R.id.tv_param_user_3;
                                                                                                                                                        TextView tvParamUser3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (tvParamUser3 != null) {
                                                                                                                                                            id = R.id.tv_param_user_3_title;
                                                                                                                                                            TextView tvParamUser3Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (tvParamUser3Title != null) {
                                                                                                                                                                id = R.id.tv_param_user_4;
                                                                                                                                                                TextView tvParamUser4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (tvParamUser4 != null) {
                                                                                                                                                                    id = R.id.tv_param_user_4_title;
                                                                                                                                                                    TextView tvParamUser4Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (tvParamUser4Title != null) {
                                                                                                                                                                        id = R.id.tv_param_user_5;
                                                                                                                                                                        TextView tvParamUser5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (tvParamUser5 != null) {
                                                                                                                                                                            id = R.id.tv_param_user_5_title;
                                                                                                                                                                            TextView tvParamUser5Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (tvParamUser5Title != null) {
                                                                                                                                                                                id = R.id.tv_param_user_6;
                                                                                                                                                                                TextView tvParamUser6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (tvParamUser6 != null) {
                                                                                                                                                                                    id = R.id.tv_param_user_6_title;
                                                                                                                                                                                    // Closes the user run. If this title is missing, the
                                                                                                                                                                                    // error names tv_param_user_6_title even though all
                                                                                                                                                                                    // eleven earlier user views were found.
                                                                                                                                                                                    TextView tvParamUser6Title = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (tvParamUser6Title != null) {
                                                                                                                                                                                        id = R.id.tv_param_ziel;
                                                                                                                                                                                        // The last tv_param pair, searched value first and
                                                                                                                                                                                        // title second.
                                                                                                                                                                                        TextView tvParamZiel = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (tvParamZiel != null) {
                                                                                                                                                                                            id = R.id.tv_param_ziel_title;
                                                                                                                                                                                            TextView tvParamZielTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (tvParamZielTitle != null) {
                                                                                                                                                                                                id = R.id.tvTicketHeader;
                                                                                                                                                                                                // Second-to-last lookup. If tvTicketHeader is
                                                                                                                                                                                                // missing, the error appears only after 46 views
                                                                                                                                                                                                // have been found.
                                                                                                                                                                                                TextView tvTicketHeader = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (tvTicketHeader != null) {
                                                                                                                                                                                                    id = R.id.tvTicketParams;
                                                                                                                                                                                                    // Final lookup. Only when it succeeds does bind
                                                                                                                                                                                                    // reach the constructor call.
                                                                                                                                                                                                    TextView tvTicketParams = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (tvTicketParams != null) {
                                                                                                                                                                                                        // The cast root is passed first and again in the
                                                                                                                                                                                                        // twenty-second position, which fills both
                                                                                                                                                                                                        // rootScrollView and svProductReadyScreen with the
                                                                                                                                                                                                        // same instance.
                                                                                                                                                                                                        return new ViewProduktReadyBinding(svProductReadyScreen,
                                                                                                                                                                                                                agbTermsText,
                                                                                                                                                                                                                btnAlsFavorit,
                                                                                                                                                                                                                btnEditVfd,
                                                                                                                                                                                                                buyWithPaymentMethod,
                                                                                                                                                                                                                directPaymentList,
                                                                                                                                                                                                                feeExpl,
                                                                                                                                                                                                                gueltigAb,
                                                                                                                                                                                                                llParam1Usertyp,
                                                                                                                                                                                                                llParamMultiUserVert,
                                                                                                                                                                                                                llParamRoute,
                                                                                                                                                                                                                llParamStart,
                                                                                                                                                                                                                llParamUser1,
                                                                                                                                                                                                                llParamUser2,
                                                                                                                                                                                                                llParamUser3,
                                                                                                                                                                                                                llParamUser4,
                                                                                                                                                                                                                llParamUser5,
                                                                                                                                                                                                                llParamUser6,
                                                                                                                                                                                                                llParamZiel,
                                                                                                                                                                                                                llTicketParams,
                                                                                                                                                                                                                preis,
                                                                                                                                                                                                                svProductReadyScreen,
                                                                                                                                                                                                                tarifhinweis,
                                                                                                                                                                                                                ticketHeaderContainer,
                                                                                                                                                                                                                ticketParamsHeader,
                                                                                                                                                                                                                tvIdent,
                                                                                                                                                                                                                tvParam1User,
                                                                                                                                                                                                                tvParam1UserTitle,
                                                                                                                                                                                                                tvParamArea,
                                                                                                                                                                                                                tvParamKomf,
                                                                                                                                                                                                                tvParamRoute,
                                                                                                                                                                                                                tvParamRouteTitle,
                                                                                                                                                                                                                tvParamStart,
                                                                                                                                                                                                                tvParamStartTitle,
                                                                                                                                                                                                                tvParamUser1,
                                                                                                                                                                                                                tvParamUser1Title,
                                                                                                                                                                                                                tvParamUser2,
                                                                                                                                                                                                                tvParamUser2Title,
                                                                                                                                                                                                                tvParamUser3,
                                                                                                                                                                                                                tvParamUser3Title,
                                                                                                                                                                                                                tvParamUser4,
                                                                                                                                                                                                                tvParamUser4Title,
                                                                                                                                                                                                                tvParamUser5,
                                                                                                                                                                                                                tvParamUser5Title,
                                                                                                                                                                                                                tvParamUser6,
                                                                                                                                                                                                                tvParamUser6Title,
                                                                                                                                                                                                                tvParamZiel,
                                                                                                                                                                                                                tvParamZielTitle,
                                                                                                                                                                                                                tvTicketHeader,
                                                                                                                                                                                                                tvTicketParams);
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to tv_param_user_3 is present but tv_param_user_3_title is
        // missing, id ends as R.id.tv_param_user_3_title and getResourceName turns it into that
        // ID's full resource name. getResourceName throws Resources.NotFoundException for an ID
        // the resources do not contain.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown type is NullPointerException even though nothing null was dereferenced. Code
        // that handles a missing view must catch that type, and the message starts with "Missing
        // required view with ID: ".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
