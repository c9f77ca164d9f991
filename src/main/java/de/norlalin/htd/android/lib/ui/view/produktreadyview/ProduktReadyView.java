/*
 * Shows a product that is ready to buy. It binds its child views in onViewCreated, fills the
 * ticket parameter rows from an ObjTicket, and exposes setters for price, fare, favourite state
 * and buy-button state. updateTicketElements reads the ticket's map of parameter index to a
 * [title, value] array and shows or hides a layout row for each known index; any failure switches
 * to a raw text dump. Clicks on the favourite and validity buttons reach the
 * ProduktReadyClickListener as integer codes. Every field is assigned in onViewCreated, so the
 * other methods depend on it having run first.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.produktready.ProduktReadyConfig;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodListener;
import de.norlalin.htd.android.lib.produktready.BuyWithPaymentMethodView;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.payment.logpay.model.DirectPaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click handler for the favourite and validity buttons, and forwards both clicks
 * to clickListener.
 */
public class ProduktReadyView extends InflatedFrameLayout implements View.OnClickListener {

    public TextView validFrom;
    public TextView tariffNote;

    /**
     * Null until setClickListener is called, and onClick ignores clicks while it is null.
     */
    public ProduktReadyClickListener clickListener;

    public TextView ticketHeader;
    public TextView ticketParams;

    /**
     * Refers to the same object as buyWithPaymentMethodView once onViewCreated has run, and every
     * setBuyButtonState overload goes through it.
     */
    public BuyWithPaymentMethodListener buyWithPaymentMethodListener;
    public ImageView favoritButton;
    public NestedScrollView scrollView;
    public View vfdButton;
    public TextView price;
    public BuyWithPaymentMethodView buyWithPaymentMethodView;
    public TextView ticketIdent;
    public TextView feeExplanationTextView;
    public TextView agbTermsText;

    public RecyclerView directPaymentList;

    public ProduktReadyView(Context context) {
        super(context);
    }

    public ProduktReadyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProduktReadyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTicketHeader(String ticketHeaderText) {
        ticketHeader.setText(ticketHeaderText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_produkt_ready;
    }

    /**
     * Returns true only when the key exists, its array is not null and the value at index 1 is
     * non-empty; the array is therefore expected to hold at least two entries.
     */
    public final boolean hasParam(HashMap<Integer, String[]> hashMap, int paramNum) {
        if (hashMap.containsKey(paramNum) && hashMap.get(paramNum) != null && !TextUtils.isEmpty(hashMap.get(paramNum)[1])) {
            return true;
        }
        return false;
    }

    /**
     * Fills one of the six user rows for rowCount 1 to 6. Any other count leaves the ids at zero,
     * so nothing is shown. The method always returns rowCount + 1, even when it shows nothing, so
     * a skipped pair still uses up a row. A seventh pair is dropped.
     */
    public final int fillUserParamRow(String[] pair, int rowCount) {
        int uidll = 0, uidtv1 = 0, uidtv2 = 0;
        switch (rowCount) {
            case 1:
                uidll = R.id.ll_param_user1;
                uidtv1 = R.id.tv_param_user_1_title;
                uidtv2 = R.id.tv_param_user_1;
                break;
            case 2:
                uidll = R.id.ll_param_user2;
                uidtv1 = R.id.tv_param_user_2_title;
                uidtv2 = R.id.tv_param_user_2;
                break;
            case 3:
                uidll = R.id.ll_param_user3;
                uidtv1 = R.id.tv_param_user_3_title;
                uidtv2 = R.id.tv_param_user_3;
                break;
            case 4:
                uidll = R.id.ll_param_user4;
                uidtv1 = R.id.tv_param_user_4_title;
                uidtv2 = R.id.tv_param_user_4;
                break;
            case 5:
                uidll = R.id.ll_param_user5;
                uidtv1 = R.id.tv_param_user_5_title;
                uidtv2 = R.id.tv_param_user_5;
                break;
            case 6:
                uidll = R.id.ll_param_user6;
                uidtv1 = R.id.tv_param_user_6_title;
                uidtv2 = R.id.tv_param_user_6;
                break;
        }
        // A row is shown only for a known slot with a non-empty title. The title gets a colon, and
        // a pair without a value shows an empty value, so "A" becomes "A:" with "".
        if (uidll != 0 && pair != null && pair[0].length() != 0) {
            findViewById(uidll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(uidtv1)).setText(pair[0] + ":");
            ((TextView) findViewById(uidtv2)).setText(pair.length > 1 ? pair[1] : "");
        }
        return rowCount + 1;
    }

    /**
     * Update ticket elements
     *
     * @param objTicket ticket to show
     * @return the ticket title
     */
    public String updateTicketElements(ObjTicket objTicket) {

        // Stays null if the map read fails before index 2 is reached, and the caller then gets
        // null back.
        String ticketTitle = null;

        try {
            HashMap<Integer, String[]> hashMap = objTicket.toHashMap();

            // Logs only the indices 0 to 11 that are present in the map.
            for (int i = 0; i < 12; i++) {
                if (hashMap.containsKey(i)) {
                    Logger.d("ProduktReady", hashMap.get(i)[0] + ": " + hashMap.get(i)[1] + " (param " + i + ")");
                }
            }

            // Ticket name / title
            ticketTitle = hashMap.get(2)[1];
            // Index 2 holds the title. It is shown in the header and is also the return value.
            setTicketHeader(ticketTitle);

            // bereich
            TextView tv_bereich = findViewById(R.id.tv_param_area);

            String bereich = "";
            // The area prefix comes from index 5, trimmed and followed by a space. If index 5
            // holds "Zone A" and index 1 holds "X", the text is "Zone A X".
            if (hasParam(hashMap, 5)) {
                bereich = hashMap.get(5)[1].trim() + " ";

                // A prefix containing "images" or "normal" is dropped, so only the index 1 value
                // is shown.
                if (bereich.contains("images") || bereich.contains("normal")) {
                    bereich = "";
                }
            }
            // If index 1 is missing, only the prefix is shown, which may be an empty string.
            tv_bereich.setText(bereich + (hashMap.get(1) != null ? hashMap.get(1)[1] : ""));

            // start
            TextView tv_gueltigkeit_start = findViewById(R.id.tv_param_start);
            // The start row prefers index 7 and falls back to index 9. Both take their title from
            // index 0 plus a colon, and the row is hidden when neither exists.
            if (hasParam(hashMap, 7)) {
                ((TextView) findViewById(R.id.tv_param_start_title)).setText(hashMap.get(7)[0] + ":");
                tv_gueltigkeit_start.setText(hashMap.get(7)[1]);
            } else if (hasParam(hashMap, 9)) {
                ((TextView) findViewById(R.id.tv_param_start_title)).setText(hashMap.get(9)[0] + ":");
                tv_gueltigkeit_start.setText(hashMap.get(9)[1]);
            } else {
                findViewById(R.id.ll_param_start).setVisibility(View.GONE);
            }

            // ziel
            TextView tv_gueltigkeit_ende = findViewById(R.id.tv_param_ziel);
            // The destination row comes from index 8 alone and is hidden without it.
            if (hasParam(hashMap, 8)) {
                ((TextView) findViewById(R.id.tv_param_ziel_title)).setText(hashMap.get(8)[0] + ":");
                tv_gueltigkeit_ende.setText(hashMap.get(8)[1]);
            } else {
                findViewById(R.id.ll_param_ziel).setVisibility(View.GONE);
            }

            // route
            TextView tv_modus = findViewById(R.id.tv_param_route);
            // The route row comes from index 11 in the same way.
            if (hasParam(hashMap, 11)) {
                ((TextView) findViewById(R.id.tv_param_route_title)).setText(hashMap.get(11)[0] + ":");
                tv_modus.setText(hashMap.get(11)[1]);
            } else {
                findViewById(R.id.ll_param_route).setVisibility(View.GONE);
            }

            // komfort
            if (hasParam(hashMap, 4)) {
                // The comfort text is the bare value from index 4, with no title.
                TextView tv_komf = findViewById(R.id.tv_param_komf);
                tv_komf.setText(hashMap.get(4)[1]);
            } else {
                findViewById(R.id.tv_param_komf).setVisibility(View.GONE);
            }

            // The ident is shown only when its array has at least two entries. Otherwise
            // ticketIdent keeps whatever visibility the layout gave it.
            if (hashMap.containsKey(10)) {
                String[] ident = hashMap.get(10);
                if (ident != null && ident.length>1) {
                    ticketIdent.setText(ident[1]);
                    ticketIdent.setVisibility(View.VISIBLE);
                }
            }

            // user / users - parameter
            String useruser = hashMap.get(3)[1];

            // collapse repeated separators
            String useruser_old = useruser;
            // A single replace turns ";;;" into ";;", so the loop repeats until the string stops
            // changing. For example "a#1;;;b#2" becomes "a#1;;b#2" and then "a#1;b#2". After the
            // loop useruser_old equals useruser.
            useruser = useruser.replace(";;", ";");
            while (useruser_old.compareTo(useruser) != 0) {
                useruser_old = useruser;
                useruser = useruser.replace(";;", ";");
            }

            // strip leading and trailing separators
            if (useruser_old.startsWith(";")) {
                // Runs of separators are already collapsed, so removing one separator at each end
                // is enough.
                useruser_old = useruser_old.substring(1);
            }
            if (useruser_old.endsWith(";")) {
                useruser_old = useruser_old.substring(0, useruser_old.length() - 1);
            }

            // A separator still present means two or more users. Each "title#value" part fills the
            // next numbered row, so "A#1;B#2" gives "A:" "1" in row 1 and "B:" "2" in row 2.
            if (useruser_old.contains(";")) {
                // multiple user!
                findViewById(R.id.ll_param_1_usertyp).setVisibility(View.GONE);
                // After trimming, split yields no empty parts, so the length check only guards
                // against input that had no separators at all.
                String[] useruser_data = useruser_old.split(";");
                int rowCount = 1;
                for (String data : useruser_data) {
                    if (data.length() != 0) {
                        String[] pair = data.split("#");
                        rowCount = fillUserParamRow(pair, rowCount);
                    }
                }

            } else {
                // Single-user case: the multi-user block is hidden and the single row is used
                // instead.
                findViewById(R.id.ll_param_multi_user_vert).setVisibility(View.GONE);

                // single user
                if (useruser_old.contains("#")) {
                    // user and typ
                    String[] pair = useruser_old.split("#");

                    ((TextView) findViewById(R.id.tv_param_1_user_title)).setText(pair[0]);
                    ((TextView) findViewById(R.id.tv_param_1_user)).setText(pair[1]);
                } else { // only count user
                    // The literal "Anzahl" hides the title, and any other text becomes the title
                    // as it stands. In both cases the value field is hidden because there is no
                    // "#" part.
                    if (useruser_old.compareTo("Anzahl") == 0) {
                        findViewById(R.id.tv_param_1_user_title).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.tv_param_1_user_title)).setText(useruser_old);
                    }

                    findViewById(R.id.tv_param_1_user).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

            // fall back to showing the raw ticket parameters
            try {
                // Any exception in the structured path ends up here, for example a missing index 2
                // or 3. Only the text after the first newline of toString is shown.
                String paramString = objTicket.toString();
                int matrixKoefStartPos = paramString.indexOf('\n');
                if (matrixKoefStartPos >= 0) {
                    paramString = paramString.substring(matrixKoefStartPos).trim();
                    // Puts a space after every comma and then collapses a comma followed by two
                    // spaces. So "a,b" becomes "a, b" and "a, b" stays "a, b".
                    paramString = paramString.replaceAll(",", ", ");
                    paramString = paramString.replaceAll(",[ ]{2}", ", ");
                }

                // Without a newline, the whole toString text is shown unchanged. A failure here is
                // swallowed, leaving ticketParams as it was.
                ticketParams.setVisibility(View.VISIBLE);
                ticketParams.setText(paramString);
            } catch (Exception exc) {}

            // Every structured row is hidden so that rows filled before the failure are not shown
            // next to the raw text. The header may already have been set.
            findViewById(R.id.tv_param_area).setVisibility(View.GONE);
            findViewById(R.id.ll_param_1_usertyp).setVisibility(View.GONE);
            findViewById(R.id.ll_param_multi_user_vert).setVisibility(View.GONE);
            findViewById(R.id.tv_param_komf).setVisibility(View.GONE);
            findViewById(R.id.ll_param_start).setVisibility(View.GONE);
            findViewById(R.id.ll_param_ziel).setVisibility(View.GONE);
            findViewById(R.id.ll_param_route).setVisibility(View.GONE);
        }
        // Returns the title, or null when the failure came before it was read.
        return ticketTitle;
    }

    /**
     * Set the fare
     *
     * @param gueltigAb     Ab
     * @param tarifhinweise Bezeichnung
     */
    public  void initFare(String gueltigAb, String tarifhinweise) {
        // Besides the fare texts, this registers the favourite click. Favourite clicks are
        // therefore not reported until initFare has been called.
        validFrom.setText(gueltigAb);
        tariffNote.setText(tarifhinweise);
        tariffNote.setVisibility(View.VISIBLE);

        favoritButton.setOnClickListener(this);
    }

    public void disableBuyBtnForFewSeconds() {
        try {
            // Blocks repeated purchases: the button is re-enabled 2000 ms later by a runnable
            // posted to this view. Exceptions are ignored.
            buyWithPaymentMethodView.setBuyButtonEnabled(false);
            buyWithPaymentMethodView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buyWithPaymentMethodView.setBuyButtonEnabled(true);
                }
            }, 2000L);
        } catch (Exception e) {}
    }

    public void errorFare() {
        // Clears and hides the tariff note, and a later initFare makes it visible again.
        tariffNote.setText("");
        tariffNote.setVisibility(View.GONE);
    }

    public boolean isFavorite() {
        Object tag = favoritButton.getTag();
        // The tag is written only by setFavoritState. It is null before the first call, which
        // counts as not a favourite, and only 1 counts as a favourite.
        return tag != null && ((int) tag) == 1;
    }

    public void setFavoritState(int state) {
        // 1 shows the selected icon, 0 the plain icon and -1 hides the button. After -1, later
        // calls with 1 or 0 change the icon but do not make the button visible again. Any value is
        // stored as the tag, even one that changes nothing.
        switch (state) {
            case 1:
                favoritButton.setImageResource(R.drawable.ic_fav_selected_light);
                break;
            case 0:
                favoritButton.setImageResource(R.drawable.ic_fav_light);
                break;
            case -1:
                favoritButton.setVisibility(View.GONE);
                break;
        }
        favoritButton.setTag(state);
    }

    public void setVisibilityFavoritBtn(Activity activity, ProduktReadyConfig produktReadyConfig) {
        // Can only hide the button; a config that does not match leaves the visibility unchanged.
        if (produktReadyConfig.isIpsi(activity)) {
            favoritButton.setVisibility(GONE);
        }
    }

    public void setVisibilityVfdBtn(ObjTicket objTicket) {
        // The button is shown only when isVrrKvp holds and the ticket is not an NRW ticket, not a
        // VRS ticket and not of type WSW_ABO. Every other case hides it.
        if (KvpUtils.isVrrKvp() && !objTicket.isNRWTicket() && !objTicket.isVRSTicket() && !(objTicket.getTicketType() == ObjTicket.Type.WSW_ABO)) {
            vfdButton.setVisibility(View.VISIBLE);
        } else {
            vfdButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Sends code 1 for the favourite button and 9 for the validity button. Clicks on any other
        // view are ignored.
        if (clickListener != null) {
            if (v.getId() == R.id.btn_als_favorit) {
                // favourite
                clickListener.onProduktReadyClick(1);
            } else if (v.getId() == R.id.btn_edit_vfd) {
                // edit validity
                clickListener.onProduktReadyClick(9);
            }
        }
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        // All lookups start at the inflated root, and the fields stay null until this runs.
        ticketHeader = view.findViewById(R.id.tvTicketHeader);
        ticketParams = view.findViewById(R.id.tvTicketParams);
        scrollView = view.findViewById(R.id.sv_product_ready_screen);

        buyWithPaymentMethodView = view.findViewById(R.id.buy_with_payment_method);
        // The payment view also serves as the buy-button listener, so the setBuyButtonState calls
        // reach it.
        buyWithPaymentMethodListener = buyWithPaymentMethodView;
        vfdButton = view.findViewById(R.id.btn_edit_vfd);
        // The validity button's click handler is registered here, while the favourite button's is
        // registered only in initFare.
        vfdButton.setOnClickListener(this);
        favoritButton = view.findViewById(R.id.btn_als_favorit);
        agbTermsText = view.findViewById(R.id.agb_terms_text);

        price = view.findViewById(R.id.preis);
        ticketIdent = view.findViewById(R.id.tv_ident);
        validFrom = view.findViewById(R.id.gueltigAb);
        feeExplanationTextView = view.findViewById(R.id.fee_expl);
        tariffNote = view.findViewById(R.id.tarifhinweis);

        StyleServer.applyFontForProduktReady((TextView) view.findViewById(R.id.ticket_params_header));

        LinearLayout header = view.findViewById(R.id.ticket_header_container);
        StyleServer.applyTitleBackgroundColorToView(getContext(), header);
        directPaymentList = findViewById(R.id.direct_payment_list);
        // A vertical, non-reversed layout manager is set before any adapter is attached by
        // setDirectPaymentMethodsList.
        directPaymentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Runs last because it needs agbTermsText, which is bound above.
        showAgbTermsView();
    }

    public void setBuyButtonState(int state) {
        // The shorter overloads default to a null loading text and a positionNumber of -1.
        setBuyButtonState(state, null, -1);
    }

    public void setBuyButtonState(int state, int positionNumber) {
        setBuyButtonState(state, null, positionNumber);
    }

    public void setBuyButtonState(int state, String loadingText) {
        setBuyButtonState(state, loadingText, -1);
    }

    public void setBuyButtonState(int state, String loadingText, int positionNumber) {
        // Reading the listener through the getter means that nothing happens while it is unset.
        BuyWithPaymentMethodListener buyWithPaymentMethodListener = getBuyWithPaymentMethodListener();
        if (buyWithPaymentMethodListener != null) {
            buyWithPaymentMethodListener.setBuyButtonState(state, loadingText, positionNumber);
        }
    }

    public void setBuyButtonState(int state, String loadingText, String emptyViewText, int positionNumber) {
        BuyWithPaymentMethodListener buyWithPaymentMethodListener = getBuyWithPaymentMethodListener();
        if (buyWithPaymentMethodListener != null) {
            // This variant also passes an empty-view text to the listener.
            buyWithPaymentMethodListener.setBuyButtonState(state, loadingText, emptyViewText, positionNumber);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Touch listeners go to the scroll view, not this frame, so scrollView must already be
        // bound.
        scrollView.setOnTouchListener(onTouchListener);
    }

    public void updatePreius(int errorCode, String head) {
        updatePreius(errorCode, head, null);
    }

    public void updatePreius(int errorCode, String head, String text) {
        // An errorCode of 1 shows the price in the alert colour and shows the explanation text.
        // Any other code uses the default colour and hides the explanation, ignoring text.
        if (errorCode != 1) {
            price.setTextColor(getResources().getColor(R.color.ticketCounterDefaultColor));
            price.setText(head);
            feeExplanationTextView.setVisibility(GONE);
        } else {
            price.setText(head);
            price.setTextColor(getResources().getColor(R.color.ticketCounterAlertColor));
            feeExplanationTextView.setText(text);
            feeExplanationTextView.setVisibility(VISIBLE);
        }
    }

    public void setClickListener(ProduktReadyClickListener clickListener) {
        // Also passes the listener to the payment view, which must already be bound by
        // onViewCreated.
        this.clickListener = clickListener;
        buyWithPaymentMethodView.setClickListener(clickListener);
    }

    public BuyWithPaymentMethodListener getBuyWithPaymentMethodListener() {
        return buyWithPaymentMethodListener;
    }

    public void showAgbTermsView() {
        if (KvpUtils.isVrrKvp()) {
            // Both references are looked up by name on the tariff server and replace the "agb_url"
            // and "privacy_url" placeholders in the string resource.
            String tariffReference = EjcTarifServer.getInstance(getContext()).getReferenceByName("REFTYPE_RULES_REGULATIONS");
            String privacyReference = EjcTarifServer.getInstance(getContext()).getReferenceByName("REFTYPE_IMPRINT");

            // A fixed address fills the "tariff_url" placeholder.
            final String agreementTarifhandbuchUrl = "https://tariffs.example/downloads/tariff-handbook.pdf";

            String agbTermsTextWithUrls = getContext().getString(R.string.agb_text_with_links)
                    .replace("agb_url", tariffReference)
                    .replace("privacy_url", privacyReference)
                    .replace("tariff_url", agreementTarifhandbuchUrl);

            agbTermsText.setLinksClickable(true);
            agbTermsText.setClickable(true);
            // LinkMovementMethod together with the clickable flags makes the links in the rendered
            // HTML respond to taps.
            agbTermsText.setMovementMethod(LinkMovementMethod.getInstance());
            agbTermsText.setText(UiUtil.fromHtml(agbTermsTextWithUrls));
            agbTermsText.setVisibility(View.VISIBLE);
        } else {
            // In any other configuration the terms text stays hidden.
            agbTermsText.setVisibility(View.GONE);
        }
    }

    public void setDirectPaymentMethodsList(ArrayList<DirectPaymentMethod> directPaymentMethods, DirectPaymentsAdapter.DirectPaymentClickListener directPaymentClickListener) {
        // A new adapter is built on each call, replacing whatever list was shown before.
        directPaymentList.setAdapter(new DirectPaymentsAdapter(directPaymentMethods, directPaymentClickListener));
    }
}
