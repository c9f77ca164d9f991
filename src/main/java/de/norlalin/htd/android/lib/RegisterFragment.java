/*
 * Runs a multi-step registration form on Android. On start it asks the server for the registration
 * configuration, then takes the user through a phone check, a blacklist check, a credit check and
 * the final registration. Every request sends regObject as XML through DownloadProcess. Each reply
 * arrives in onDataAvailable, which branches on regObject.MODE, moves the mode on and often calls
 * onClick(submitButton) itself to start the next step. The handlers and the validate methods share
 * regObject and config: a validator cleans a view's text, writes it back, sets or clears the field
 * error and copies the cleaned value into regObject. checkComplete runs the validators before each
 * submit after the phone step, and the chosen payment type decides which sections are shown and
 * which fields are checked.
 */
package de.norlalin.htd.android.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.fragment.util.ValidateUtil;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupUtils;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EmailValidator;
import de.norlalin.htd.android.lib.util.KVPConfig;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment showing the registration form and running the registration process
 */
@Deprecated
public class RegisterFragment extends FragmentBase implements DownloadThreadListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * initViews looks these views up again on every resume, but kmTypView and bezTypView are set
     * only by initTypeViews once the configuration has arrived, so those two stay null until then.
     */
    public TextView                kmTypView             = null;
    public TextView                bezTypView            = null;
    public TextView                frageView             = null;
    public TextView                kmGueltigBisView      = null;
    public TextView                kkGueltigBisView      = null;
    public TextView                gebDatumView          = null;
    public TextView                anredeView            = null;
    public TextView                landView              = null;          // Dropdown Länderauswahl
    public EditText                mobInput              = null;
    public EditText                kmNummerInput         = null;
    public EditText                vornameInput          = null;
    public EditText                nameInput             = null;
    public EditText                emailInput            = null;
    public EditText                strasseInput          = null;
    public EditText                ortInput              = null;
    public EditText                plzInput              = null;
    public EditText                hausNrInput           = null;
    public EditText                antwortInput          = null;
    public EditText                levKontoInhInput      = null;
    public EditText                levBicInput           = null;
    public EditText                levIbanInput          = null;
    public EditText                kkKartenInhInput      = null;
    public EditText                kkNrInput             = null;
    public ImageButton             infoKmNrButton        = null;
    public ImageButton             linkAgbButton         = null;
    public ImageView               amexButton            = null;
    public ImageView               masterButton          = null;
    public ImageView               visaButton            = null;
    public EditText                cvcInput              = null;
    public CheckBox                agbCheckBox           = null;
    public CheckBox                sepaCheckBox          = null;
    public CheckBox                infoCheckBox          = null;
    public Button                  submitButton          = null;
    public KVPConfig               config                = null;          // registration configuration of the KVP
    /**
     * Holds every value the user enters, the current MODE and the number of credit checks so far.
     * Its XML form is the body of every request, so a value is sent only after a handler or
     * validator has copied it in here.
     */
    public RegObject               regObject             = new RegObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated with attachToRoot false; the fragment framework adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.frag_register, container, false);
    }

    @Override
    public String getTAG() {
        // Used as the log tag in onDataAvailable and checkComplete.
        return "Register";
    }

    @Override
    public FragmentBase reset() {
        // There is no state to clear; the fragment returns itself unchanged.
        return this;
    }

    /**
     * Gets called when activity has been created.
     * We read the main settings and request the registration data from the server.
     *
     * @param savedInstanceState bundle containing data
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // lade Registrierdaten der KVP vom Server
        SharedPreferences sp = EjcGlobal.getSharedPreferences();
        // The KVP id falls back to 0 when none is stored, while getSepaText reads the same
        // preference with a fallback of -1.
        regObject.KVP                = sp.getInt("ACTIVE_KVP", 0);                  // ID - KVP des Nutzers
        regObject.MODE               = RegObject.MODE_PREPARATION;                                             // 0-Daten holen, 11-PrüfePhone, 222-PrüfeBlacklist, 111-PrüfeBonität, 10-Registrierung
        // The count of earlier credit checks is kept in the ANZ_BONI_PRUEF preference, so it
        // survives restarts. onDataAvailable increments it after each failed check, and
        // validatePaymentType and onDataAvailable allow only prepaid once it exceeds 2.
        regObject.AnzBoniPruefungen  = sp.getInt("ANZ_BONI_PRUEF", 0);       // Anzahl der bisherigen Bonitätsabfragen; start bei 0

        // First request, sent in preparation mode. Its reply is handled by onDataAvailable case 0,
        // which stores config and wires the two type selectors.
        DownloadProcessData dwnData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("web.RegisterProzess")
                .body(regObject.getAsXML(true))
                .build();
        DownloadProcess.getDataFromServer(dwnData);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.btn_to_reg));

        // Views are bound again on every resume so the fields point at the current layout. The
        // type selectors are left out because their popups read config.
        initViews();
    }

    @Override
    public void onClick(View v) {
        Calendar.getInstance();

        // Each dropdown branch stores the chosen item's data (a code) in regObject, shows the
        // item's text in the view and, for most fields, validates again so the field error is set
        // or cleared.
        if (v == kmTypView) {
            // select the type of controlmedium
            HtdDialog.MenuContext.show(getActivity(), getString(R.string.hint_reg_kmtyp), ListPopupUtils.getPopItemList(config.getKontrollMedien()),
                    new ListPopupClickListener() {
                        @Override
                        public void onItemClick(String data, String text) {
                            regObject.KontrollmedienTyp = data;
                            kmTypView.setText(text);
                            validateKmType();
                        }
                    });

        } else if (v == bezTypView) {
            // select the type of payment
            HtdDialog.MenuContext.show(getActivity(), getPaymentItems(), new ListPopupClickListener() {
                @Override
                public void onItemClick(String data, String text) {
                    setPaymentType(text);
                }
            });

        } else if (v == frageView) {
            // select the control question
            HtdDialog.MenuContext.show(getActivity(), getString(R.string.hint_reg_frage), ListPopupUtils.getPopItemList(config.getKontrollFragen()),
                    new ListPopupClickListener() {
                        @Override
                        public void onItemClick(String data, String text) {
                            regObject.Frage = data;
                            frageView.setText(text);
                            validateFrage();
                        }
                    });
        } else if (v == anredeView) {
            // select "Title" for personal data
            HtdDialog.MenuContext.show(getActivity(), getAnredeItems(), new ListPopupClickListener() {
                @Override
                public void onItemClick(String data, String text) {
                    regObject.Anrede = data;
                    anredeView.setText(text);
                    validateAnrede();
                }
            });

        } else if (v == landView) {
            // select "Country" for invoice address
            HtdDialog.MenuContext.show(getActivity(), ListPopupUtils.getPopItemList(config.getLaenderList()), new ListPopupClickListener() {
                @Override
                public void onItemClick(String data, String text) {
                    // The country code is only stored here; it is not validated until validateLand
                    // runs in checkComplete.
                    regObject.Adresse.Land = data;
                    landView.setText(text);
                }
            });

        } else if (v == kmGueltigBisView) {
            // select the valid date of the controlmedium
            int type = 1;
            // The picker type is chosen from the displayed label. If kmTypView shows the
            // credit-card label, type 1 is used, the same as for the card expiry. Any other text,
            // including an empty or still-missing view, gives type 2.
            if (!getString(R.string.lbl_km_kk).equals( kmTypView == null ? "" : kmTypView.getText().toString() )) {
                // picker mode for control media other than credit card
                type = 2;
            }
            HtdDialog.Date.createDateTimePickerDialog(getActivity(), type, new DateCallback() {
                @Override
                public void onDateResult(Calendar calendar) {
                    // validateKmExpiry stores the date in KontrollMediumGueltigBis, moved to month
                    // end for credit cards, before the copy below, so the payment expiry receives
                    // the adjusted value.
                    validateKmExpiry(calendar);

                    // Both type fields are read with equals on the field itself, so neither may be
                    // null when a date is picked.
                    if (regObject.KontrollmedienTyp.equals("KM_KREDITKARTE") &&
                            regObject.bezahlverfahren.Typ.equals("BEZ_CREDITCARD")) {
                        // Bei Kreditkarte als Kontrollmedium und Bezahlmethode, Datum auf Zahlung übernehmen.
                        regObject.bezahlverfahren.KartenBis = regObject.KontrollMediumGueltigBis;
                        kkGueltigBisView.setText(kmGueltigBisView.getText().toString());
                    }
                }
            });


        } else if (v == kkGueltigBisView) {
            // select the expiry date of the credit card
            HtdDialog.Date.createDateTimePickerDialog(getActivity(), 1, new DateCallback() {
                @Override
                public void onDateResult(Calendar calendar) {
                    validateCardExpiry(calendar);
                }
            });

        } else if (v.getId() == R.id.tvGebDatum) {
            // The birth-date view is matched by its id rather than by field reference, and it uses
            // picker type 0.
            HtdDialog.Date.createDateTimePickerDialog(getActivity(), 0, new DateCallback() {
                @Override
                public void onDateResult(Calendar calendar) {
                    validateBirthdate(calendar);
                }
            });

        } else if (v == amexButton || v == masterButton || v == visaButton) {
            // select from the credit card icons (AMEX ...)
            if (v == amexButton) {
                regObject.bezahlverfahren.Kartentyp = "CARDTYPE_AMEX";
                amexButton.setBackgroundColor(0xFFFF0000);
                masterButton.setBackgroundColor(0x00FFFFFF);
                visaButton.setBackgroundColor(0x00FFFFFF);
            } else if (v == masterButton) {
                regObject.bezahlverfahren.Kartentyp = "CARDTYPE_MASTER";
                amexButton.setBackgroundColor(0x00FFFFFF);
                masterButton.setBackgroundColor(0xFFFF0000);
                visaButton.setBackgroundColor(0x00FFFFFF);
            } else if (v == visaButton) {
                regObject.bezahlverfahren.Kartentyp = "CARDTYPE_VISA";
                amexButton.setBackgroundColor(0x00FFFFFF);
                masterButton.setBackgroundColor(0x00FFFFFF);
                visaButton.setBackgroundColor(0xFFFF0000);
            }

        } else if (v == linkAgbButton) {
            // open the selected document in the browser
            HtdDialog.MenuContext.show(getActivity(), getDocumentItems(), new ListPopupClickListener() {
                @Override
                public void onItemClick(String data, String text) {
                    // The item data is the document URL from config (see getDocumentItems). It is
                    // opened by whatever app handles ACTION_VIEW for that URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    startActivity(browserIntent);
                }
            });

        } else if (v == infoKmNrButton) {
            // info button "KM-Nummer"

            // hole KontrollmedienTyp
            String ktyp = regObject.KontrollmedienTyp;

            if (TextUtils.isEmpty(ktyp)) {
                // not selected
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.lbl_km), getString(R.string.lbl_info_KMNr));
            } else if (ktyp.equals("KM_KREDITKARTE")) {
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.lbl_km), getString(R.string.lbl_info_KKNr));
            } else if (ktyp.equals("KM_DPA")) {
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.lbl_km_dpa), getString(R.string.lbl_info_DPA), R.drawable.dpa);
            } else if (ktyp.equals("KM_REISEPASS")) {
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.lbl_km_rp), getString(R.string.lbl_info_RP), R.drawable.rp);
            } else if (ktyp.equals("KM_EC")) {
                HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.lbl_km), getString(R.string.lbl_info_EC));
            }

        } else if (v == submitButton) {
            // the next step of the registration depends on the current mode

            switch (regObject.MODE) {
                // 222: Daten eingegeben, prüfe Blacklist (nicht bei Prepaid)
                case 222:
                    // check all data in view
                    if (checkComplete()) {
                        if (!regObject.bezahlverfahren.Typ.equals("BEZ_PREPAID")) {
                            DownloadProcessData dwnData = new DownloadProcessData.Builder()
                                    .listener(this)
                                    .processName("generic.PruefeBlacklistProzess")
                                    .body(regObject.getAsXML(true))
                                    .build();
                            DownloadProcess.getDataFromServer(dwnData);
                        } else {
                            // Prepaid skips both server checks. The mode jumps to registration and
                            // this handler is entered again at once, which runs checkComplete a
                            // second time before the register request is sent.
                            regObject.MODE = RegObject.MODE_REGISTER;
                            this.onClick(submitButton);
                        }
                    }
                    break;

                // 111: prüfe Bonität (nicht bei Prepaid)
                case 111:
                    // check all data in view
                    if (checkComplete()) {
                        if (!regObject.bezahlverfahren.Typ.equals("BEZ_PREPAID")) {
                            DownloadProcessData dwnData = new DownloadProcessData.Builder()
                                    .listener(this)
                                    .processName("generic.PruefeBonitaetProzess")
                                    .body(regObject.getAsXML(true))
                                    .build();
                            DownloadProcess.getDataFromServer(dwnData);
                        } else {
                            regObject.MODE = RegObject.MODE_REGISTER;
                            this.onClick(submitButton);
                        }
                    }
                    break;

                // 11: registriere mit Telefonnummer
                case 11:
                    // Only the phone number is validated in this step. The rest of the form stays
                    // hidden until the server accepts the number.
                    if (validatePhone()) {
                        // we can send only the phone
                        DownloadProcessData dwnData = new DownloadProcessData.Builder()
                                .listener(this)
                                .processName("web.RegisterProzess")
                                .body(regObject.getAsXML(true))
                                .build();
                        DownloadProcess.getDataFromServer(dwnData);
                    }
                    break;

                // 10: RegisterProzess
                case 10:
                    // Daten sind OK, Registrierung abschließen
                    if (checkComplete()) {
                        // Final request with the complete regObject. Its reply is handled by
                        // onDataAvailable case 10.
                        DownloadProcessData dwnData = new DownloadProcessData.Builder()
                                .listener(this)
                                .processName("web.RegisterProzess")
                                .body(regObject.getAsXML(true))
                                .build();
                        DownloadProcess.getDataFromServer(dwnData);
                    }
                    break;
            }
            // end of if block of click on submit button

        } else if (v == agbCheckBox) {
            // handle click on AGB box
            validateAgb();

        } else if (v == infoCheckBox) {
            // handle click on info box
            storeAcceptInfo();

        } else if (v == sepaCheckBox) {
            // handle click on SEPA box
            validateSepa();
        }
    }

    /**
     * The holder fields are filled from the first and last name whenever they gain or lose focus,
     * because hasFocus is not checked. They are filled only while empty, so a holder the user
     * typed is never overwritten.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // generate inhaber - "vorname nachname"
        if (v.getId() == R.id.inputKKKartenInh || v.getId() == R.id.inputLEVKontoInh) {
            // Kartenninhaber und Kontoinhaber werden automatisch gefüllt,
            // sobald Nachname und Vorname ausgefüllt sind; nur wenn selbige leer sind
            if (validateVorname() && validateName()) {
                // The holder is the stored first name and last name joined by one space.
                String inhaber = regObject.Vorname + " " + regObject.Name;
                if (v.getId() == R.id.inputKKKartenInh) {
                    // Kartenninhaber wird automatisch gefüllt, wenn leer
                    if (kkKartenInhInput.getText().length() == 0)
                        kkKartenInhInput.setText(inhaber);
                } else if (v.getId() == R.id.inputLEVKontoInh) {
                    // Kontoinhaber
                    if (levKontoInhInput.getText().length() == 0)
                        levKontoInhInput.setText(inhaber);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // handled stays false for other keys and other views, so the EditText handles those events
        // normally.
        boolean handled = false;

        // We only handle the RETURN key
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                if (v == mobInput) {
                    // handle the return "Phone" key
                    if (validatePhone()) {
                        // we can send only the phone
                        if (regObject.MODE == RegObject.MODE_CHECK_MOBILNUMMER) {
                            this.onClick(submitButton);
                        } else
                            mobInput.requestFocus();
                    }
                    handled = true;

                } else if (v == vornameInput) {
                    // handle the return "Vorname" key
                    validateVorname();
                    handled = true;

                } else if (v == nameInput) {
                    // handle the return "Name" key
                    // Wenn der Inhaber noch leer ist, wird er automatisch aus Vorname und Name gefüllt
                    if (validateName()) {
                        // Unlike onFocusChange, this copies the holder only if the Inhaber stored
                        // in regObject is empty. Only validateAndStoreText on a holder input sets
                        // that value, so a holder that has been typed but not yet validated is
                        // replaced.
                        String inhaber = regObject.Vorname + " " + regObject.Name;

                        if (regObject.bezahlverfahren.Typ.equals("BEZ_LEV") &&
                                TextUtils.isEmpty(regObject.bezahlverfahren.Inhaber))
                            levKontoInhInput.setText(inhaber);
                        else if (regObject.bezahlverfahren.Typ.equals("BEZ_CREDITCARD")
                                && TextUtils.isEmpty(regObject.bezahlverfahren.Inhaber)) {
                            kkKartenInhInput.setText(inhaber);
                        }
                    }
                    handled = true;
                }

                return handled;
            }
        }
        return handled;
    }

    /**
     * Info: show the given error on the view, or remove the error when null
     */
    public final void setFieldError(TextView view, String message) {
        // A null message clears the error indicator; any other message is shown through
        // TextView.setError.
        if (message == null) {
            // remove the error
            view.setError(null);
        } else {
            // Color.argb(255, 0, 0, 0) is opaque black. The span covers the whole message, from 0
            // to its length.
            int errorColor = Color.argb(255, 0, 0, 0);     // alpha, r, g, b

            ForegroundColorSpan fgcspan = new ForegroundColorSpan(errorColor);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
            ssbuilder.setSpan(fgcspan, 0, message.length(), 0);
            view.setError(ssbuilder);
        }
    }

    /**
     * Info: returns the SEPA acceptance text with the name of the active KVP
     */
    public final String getSepaText() {
        // The resource text contains a $KVP$ placeholder, which is replaced by the name of the
        // active region. If no region is loaded for that id, the text keeps the placeholder.
        String sepa = getResources().getString(R.string.lbl_accept_SEPA);

        SharedPreferences sp = EjcGlobal.getSharedPreferences();
        int kvp = sp.getInt("ACTIVE_KVP", -1);

        Region region = DBHandler.getInstance(getActivity()).loadCurrentOrg(kvp);
        if (region != null) {
            sepa = sepa.replace("$KVP$", region.getName());
        }

        return sepa;
    }

    /**
     * Info: return the label of the combobox
     */
    public final String getPaymentLabel(String enumValue) {
        // Maps a payment code to its display label; any other code gives "". A null code throws,
        // because a switch on a String calls its hashCode.
        switch (enumValue) {
            case "BEZ_PREPAID": {
                return getString(R.string.lbl_bez_prepaid);
            }
            case "BEZ_LEV": {
                return getString(R.string.lbl_bez_lev);
            }
            case "BEZ_CREDITCARD": {
                return getString(R.string.lbl_bez_kk);
            }
        }
        return "";
    }

    /**
     * Info: return a list of items that are selectable for payment
     */
    public final List<PopupItem> getPaymentItems() {
        List<PopupItem> menuItems = new ArrayList<>();

        // Items keep the order of the configuration list. A code not handled by getPaymentLabel
        // shows an empty label.
        for (String method : config.getBezahlVerfahren()) {
            menuItems.add(new PopupItem(method, getPaymentLabel(method)));
        }

        return menuItems;
    }

    /**
     * Info: returns list of menu items to select a document from server
     */
    public final List<PopupItem> getDocumentItems() {
        List<PopupItem> items = new ArrayList<>();

        // Each item carries the document URL as data and the document name as text, with terms
        // first and privacy second.
        items.add(new PopupItem(config.getUrlAGB(), getString(R.string.lbl_doc_agb)));
        items.add(new PopupItem(config.getUrlDS(), getString(R.string.lbl_doc_ds)));

        return items;
    }

    /**
     * Info: return a list of items that are selectable for title (Anrede)
     */
    public final List<PopupItem> getAnredeItems() {
        List<PopupItem> menuItems = new ArrayList<>();

        // The item data is the code stored in regObject.Anrede when the item is chosen.
        menuItems.add(new PopupItem("BF_ANREDE_HERR", getString(R.string.lbl_reg_anrede_herr)));
        menuItems.add(new PopupItem("BF_ANREDE_FRAU", getString(R.string.lbl_reg_anrede_frau)));
        menuItems.add(new PopupItem("BF_ANREDE_DR", getString(R.string.lbl_reg_anrede_dr)));

        return menuItems;
    }

    /**
     * Info: return the country list entry for Germany ("D")
     */
    public final String getLandCode() {
        // D für Deutschland
        if (config != null && config.getLaenderList() != null) {
            // Returns the list's entry under key "D", which setPaymentType and validatePaymentType
            // show in landView. It returns "" while config or the list is missing.
            return config.getLaenderList().get("D");
        }
        return "";
    }

    /**
     * Info: init the views for the type of control medium and payment
     */
    public final void initTypeViews() {
        // Called only from onDataAvailable once config is stored, because both popups read
        // configuration lists.
        kmTypView = (TextView) findViewById(R.id.tvKMTyp);
        kmTypView.setOnClickListener(this);

        bezTypView = (TextView) findViewById(R.id.tvBezTyp);
        bezTypView.setOnClickListener(this);
    }

    /**
     * Info: init the remaining views and their listeners
     */
    public final void initViews() {
        // Every view is found again and its listener bound. Text inputs get the key listener for
        // Enter; only the two holder inputs also get the focus listener.
        frageView = (TextView) findViewById(R.id.tvFrage);
        frageView.setOnClickListener(this);

        anredeView = (TextView) findViewById(R.id.tvAnrede);
        anredeView.setOnClickListener(this);

        landView = (TextView) findViewById(R.id.tvLand);
        landView.setOnClickListener(this);

        kmGueltigBisView = (TextView) findViewById(R.id.tvKMGueltigBis);
        kmGueltigBisView.setOnClickListener(this);

        kkGueltigBisView = (TextView) findViewById(R.id.tvKKGueltigBis);
        kkGueltigBisView.setOnClickListener(this);

        gebDatumView = (TextView) findViewById(R.id.tvGebDatum);
        gebDatumView.setOnClickListener(this);

        amexButton = (ImageView) findViewById(R.id.btn_amex);
        amexButton.setOnClickListener(this);

        masterButton = (ImageView) findViewById(R.id.btn_master);
        masterButton.setOnClickListener(this);

        visaButton = (ImageView) findViewById(R.id.btn_visa);
        visaButton.setOnClickListener(this);

        infoKmNrButton = (ImageButton) findViewById(R.id.btn_info_kmnr);
        infoKmNrButton.setOnClickListener(this);

        kmNummerInput = (EditText) findViewById(R.id.inputKMNummer);
        kmNummerInput.setOnKeyListener(this);

        vornameInput = (EditText) findViewById(R.id.inputVorname);
        vornameInput.setOnKeyListener(this);

        nameInput = (EditText) findViewById(R.id.inputName);
        nameInput.setOnKeyListener(this);

        emailInput = (EditText) findViewById(R.id.inputEMail);
        emailInput.setOnKeyListener(this);

        strasseInput = (EditText) findViewById(R.id.inputStrasse);
        strasseInput.setOnKeyListener(this);

        ortInput = (EditText) findViewById(R.id.inputOrt);
        ortInput.setOnKeyListener(this);

        plzInput = (EditText) findViewById(R.id.inputPLZ);
        plzInput.setOnKeyListener(this);

        hausNrInput = (EditText) findViewById(R.id.inputHausNr);
        hausNrInput.setOnKeyListener(this);

        mobInput = (EditText) findViewById(R.id.inputMob);
        mobInput.setOnKeyListener(this);

        antwortInput = (EditText) findViewById(R.id.inputAntwort);
        antwortInput.setOnKeyListener(this);

        levKontoInhInput = (EditText) findViewById(R.id.inputLEVKontoInh);
        levKontoInhInput.setOnKeyListener(this);
        levKontoInhInput.setOnFocusChangeListener(this);

        levBicInput = (EditText) findViewById(R.id.inputLEVBIC);
        levBicInput.setOnKeyListener(this);

        levIbanInput = (EditText) findViewById(R.id.inputLEVIBAN);
        levIbanInput.setOnKeyListener(this);

        kkKartenInhInput = (EditText) findViewById(R.id.inputKKKartenInh);
        kkKartenInhInput.setOnKeyListener(this);
        kkKartenInhInput.setOnFocusChangeListener(this);

        kkNrInput = (EditText) findViewById(R.id.inputKKNr);
        kkNrInput.setOnKeyListener(this);

        submitButton = (Button) findViewById(R.id.btn_Submit);
        submitButton.setOnClickListener(this);

        linkAgbButton = (ImageButton) findViewById(R.id.btn_link_agb);
        linkAgbButton.setOnClickListener(this);

        agbCheckBox = (CheckBox) findViewById(R.id.chk_agb);
        agbCheckBox.setOnClickListener(this);

        sepaCheckBox = (CheckBox) findViewById(R.id.chk_sepa);
        // The SEPA text is rebuilt on every resume from the active region's name.
        sepaCheckBox.setText(getSepaText());
        sepaCheckBox.setOnClickListener(this);

        infoCheckBox = (CheckBox) findViewById(R.id.chk_info);
        infoCheckBox.setOnClickListener(this);

        cvcInput = (EditText) findViewById(R.id.inputCVC);
        cvcInput.setOnKeyListener(this);
    }

    /**
     * Reverse of getPaymentLabel: returns the code whose label equals the given text, so the label
     * of lbl_bez_lev gives "BEZ_LEV". Text that matches no label is returned unchanged and becomes
     * the stored type.
     */
    private String getPaymentCode(String label) {
        for (String code : new String[]{"BEZ_PREPAID", "BEZ_LEV", "BEZ_CREDITCARD"}) {
            if (getPaymentLabel(code).equals(label))
                return code;
        }
        return label;
    }

    /**
     * Sets the payment type as selected
     *
     * @param payType selected payment type
     */
    public final void setPaymentType(String payType) {
        regObject.bezahlverfahren.Typ = getPaymentCode(payType);
        bezTypView.setText(payType);
        // validatePaymentType runs before the sections change. With more than two credit checks it
        // may already have switched the stored type to prepaid and hidden the sections.
        validatePaymentType();

        // KREDITKARTE
        if (getString(R.string.lbl_bez_kk).equals(payType)) {
            findViewById(R.id.llLEV).setVisibility(View.GONE);
            findViewById(R.id.llKK).setVisibility(View.VISIBLE);

            // copy data from km when both use credit card
            if (regObject.KontrollmedienTyp.equals("KM_KREDITKARTE")) {
                // Card number and expiry are copied from the control medium only while the payment
                // values are still empty, so an entered card is never overwritten.
                if (TextUtils.isEmpty(regObject.bezahlverfahren.Kartennummer))
                    kkNrInput.setText(regObject.KontrollmedienNr);

                if (regObject.bezahlverfahren.KartenBis == null) {
                    regObject.bezahlverfahren.KartenBis = regObject.KontrollMediumGueltigBis;
                    kkGueltigBisView.setText(kmGueltigBisView.getText().toString());
                }
            }

            // For card payment the country shows the text for "D" but stays selectable, and
            // regObject.Adresse.Land is left unchanged here.
            landView.setText(getLandCode());
            landView.setEnabled(true);
        }
        // LASTSCHRIFT
        else if (getString(R.string.lbl_bez_lev).equals(payType)) {
            findViewById(R.id.llLEV).setVisibility(View.VISIBLE);
            findViewById(R.id.llKK).setVisibility(View.GONE);

            // for direct debit the country is always Germany
            landView.setEnabled(false);
            // The code "D" is stored while the display shows the text from getLandCode.
            // validatePlz then requires exactly five digits.
            regObject.Adresse.Land = "D";
            landView.setText(getLandCode());
        }

        // Any label other than the card and direct-debit labels counts as prepaid. It hides the
        // personal, address and payment sections and is followed by an info dialog.
        if (getString(R.string.lbl_bez_kk).equals(payType) || getString(R.string.lbl_bez_lev).equals(payType)) {
            findViewById(R.id.llPersData).setVisibility(View.VISIBLE);
            findViewById(R.id.llAdresse).setVisibility(View.VISIBLE);
        } else {
            // prepaid benötigt keine Daten, somit blenden wir diese aus
            findViewById(R.id.llPersData).setVisibility(View.GONE);
            findViewById(R.id.llAdresse).setVisibility(View.GONE);
            findViewById(R.id.llKK).setVisibility(View.GONE);
            findViewById(R.id.llLEV).setVisibility(View.GONE);
            HtdDialog.InfoWithMessageId.show(getActivity(), getActivity().getString(R.string.lbl_bez_prepaid),
                    getActivity().getString(R.string.lbl_Prepaid));
        }
    }

    /**
     * Info: validate that the terms (AGB) have been accepted
     */
    public final boolean validateAgb() {
        setFieldError(agbCheckBox, agbCheckBox.isChecked() ? null : getString(R.string.err_reg_agb));
        return agbCheckBox.isChecked();
    }

    public final boolean validateAnrede() {
        // The Anrede is valid, if at least one character was set
        if (regObject.Anrede.length() == 0) {
            // Anrede holds the chosen code and is empty until one is picked, so the length check
            // is the whole rule. It must not be null.
            setFieldError(anredeView, getString(R.string.title_Fehler));
            return false;
        }
        return true;
    }

    public final boolean validateCvc() {
        // validateNumericField sets the generic error first, and this replaces it with the CVC
        // message. Three or four digits pass, so "12" fails and "123" passes.
        if (!validateNumericField(cvcInput, 3, 4)) {
            setFieldError(cvcInput, getString(R.string.err_invalid_cvc));
            return false;
        }

        return true;
    }

    public final boolean validateKmType() {
        // The type of control medium is valid, if at least one character was set
        if (regObject.KontrollmedienTyp.length() == 0) {
            setFieldError(kmTypView, getString(R.string.hint_reg_kmtyp));
            return false;
        }
        return true;
    }

    /**
     * Called once per server reply. An empty message from ProcessDataHandler.getErrorMsg means
     * success. The mode current at reply time decides which request this reply belongs to.
     */
    @Override
    public void onDataAvailable(String prozess) {
        // Wertet das Ergebnis des Prozesses abhängig vom aktuellen Modus aus

        String error = ProcessDataHandler.getErrorMsg();
        Logger.i(getTAG(), "onDataAvailable(" + prozess + ") = " + (TextUtils.isEmpty(error) ? "OK" : error));

        switch (regObject.MODE) {
            case 0: // Daten holen
                // The configuration is kept for all later dropdowns and checks. The mode moves on
                // to the phone check, so the next submit runs the phone branch in onClick.
                if (TextUtils.isEmpty(error)) {
                    // store the current configuration, handle fields with list in that way
                    config = ProcessDataHandler.getRegConfig();

                    initTypeViews();
                    regObject.MODE = RegObject.MODE_CHECK_MOBILNUMMER;
                } else {
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(prozess)
                            .msg(error)
                            .build());
                }
                break;

            case 11: // prüfe Phone
                // Phone accepted: the remaining sections are shown, the submit text changes and
                // the phone field is disabled, so the later steps send the number that was
                // checked.
                if (TextUtils.isEmpty(error)) {
                    findViewById(R.id.llKM).setVisibility(View.VISIBLE);
                    findViewById(R.id.llBez).setVisibility(View.VISIBLE);
                    findViewById(R.id.llRest).setVisibility(View.VISIBLE);
                    submitButton.setText(R.string.btn_jetzt_registrieren);
                    mobInput.setEnabled(false);
                    regObject.MODE = RegObject.MODE_BLACKLISTPRUEFUNG;
                } else {
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(prozess)
                            .msg(error)
                            .build());
                }
                break;

            case 222: // prüfe Blacklist
                // The blacklist check passed, so the credit check starts at once through the
                // submit handler.
                if (TextUtils.isEmpty(error)) {
                    // start check of bonitaet
                    regObject.MODE = RegObject.MODE_BONIPRUEFUNG;
                    this.onClick(submitButton);
                } else {
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(prozess)
                            .msg(error)
                            .build());
                }
                break;

            case 111: // prüfe Bonität
                // The mode is reset to the blacklist step before the result is read. After a
                // failure or a refusal, the next submit therefore starts again at the blacklist
                // check.
                regObject.MODE = RegObject.MODE_BLACKLISTPRUEFUNG;

                // The limit is checked before the result, so once the stored count is 3 or more
                // the registration is refused even if this check passed. Two failures bring the
                // count to 2 and a third to 3; after that, any further check is refused.
                if (regObject.AnzBoniPruefungen > 2) {
                    // Bei 3. erfolgloser Prüfung verweigern wir die Registrierung
                    HtdDialog.Error.showSchufaInvalid(getActivity());
                } else if (TextUtils.isEmpty(error)) {
                    regObject.MODE = RegObject.MODE_REGISTER;
                    this.onClick(submitButton);
                } else {
                    // The count is written to the preference at once, and the failure is stored as
                    // a message in the local database before the error is shown.
                    regObject.AnzBoniPruefungen++;
                    EjcGlobal.getSharedPreferences().edit().putInt("ANZ_BONI_PRUEF", regObject.AnzBoniPruefungen).apply();
                    DBHandler.getInstance(getActivity()).insertMitteilung( new Mitteilung(getString(R.string.btn_to_reg)
                            + "(" + getString(R.string.title_Fehler) + ")", error, true));
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(prozess)
                            .msg(error)
                            .build());
                }
                break;

            case 10: // Registrierung
                if (TextUtils.isEmpty(error)) {
                    // Registrierung ok -> Meldung anzeigen und auf Anmeldemaske schalten
                    String msg = getString(R.string.msg_Registrierung_erfolgreich, " www.ticketportal.example/portals/web/nutzer/" + config.getAbbr() + "/ ");
                    DBHandler.getInstance(getActivity())
                            .insertMitteilung(new Mitteilung(getString(R.string.btn_to_reg), msg, true));
                    HtdDialog.Info.show(getActivity(), msg);

                    NavigationHandler navHandler = getNavigationHandler();
                    // Without a navigation handler the fragment stays visible after the success
                    // dialog.
                    if (navHandler != null) {
                        navHandler.selectFunction(R.id.btn_login);
                    }
                } else {
                    DBHandler.getInstance(getActivity())
                            .insertMitteilung(new Mitteilung(getString(R.string.btn_to_reg) + "(" + getString(R.string.title_Fehler) + ")", error, true));
                    HtdDialog.Error.show(new ErrorData.Builder()
                            .context(getActivity())
                            .processName(prozess)
                            .msg(error)
                            .build());
                }
                break;
        }
    }

    /**
     * Cleans the text with TextUtil.getCleandUpNames, writes it back, sets or clears the generic
     * error and copies it into the regObject field matched by view identity. A view not listed is
     * only checked. Both holder inputs write the same Inhaber field, so the one validated last
     * wins. For example, the house number with minLength 1 fails only when the cleaned text is
     * empty.
     */
    public final boolean validateAndStoreText(TextView view, int minLength) {
        // Valid, if at least minLength characters are left after clean up
        // The cleaned text is stored in regObject

        String text = TextUtil.getCleandUpNames(view.getText().toString());
        boolean isValid = text.length() >= minLength;
        view.setText(text);
        setFieldError(view, isValid ? null : getString(R.string.title_Fehler));

        if(view == nameInput) {
            regObject.Name = text;
        }
        else if(view == vornameInput) {
            regObject.Vorname = text;
        }
        else if(view == kkKartenInhInput) {
            regObject.bezahlverfahren.Inhaber = text;
        }
        else if(view == levKontoInhInput) {
            regObject.bezahlverfahren.Inhaber = text;
        }
        else if(view == plzInput) {
            regObject.Adresse.PLZ = text;
        }
        else if(view == ortInput) {
            regObject.Adresse.Ort = text;
        }
        else if(view == strasseInput) {
            regObject.Adresse.Strasse = text;
        }
        else if(view == hausNrInput) {
            regObject.Adresse.HausNr = text;
        }
        else if(view == landView) {
            regObject.Adresse.Land = text;
        }
        else if(view == antwortInput) {
            regObject.Antwort = text;
        }
        else if(view == emailInput) {
            regObject.EMail = text;
        }
        else if(view == levBicInput) {
            regObject.bezahlverfahren.Bic = text;
        }
        else if(view == levIbanInput) {
            regObject.bezahlverfahren.Iban = text;
        }

        return isValid;
    }

    /**
     * Info: validates the plain text field without requires a reaction on error
     */
    public final boolean validateAntwort() {
        // The Answer is valid, with at least two characters
        return validateAndStoreText(antwortInput, 2);
    }

    /**
     * Same pattern for digit fields: the length of the text from NumberUtil.getNumbersOnly must
     * lie between minLength and maxLength inclusive. The German postal code uses 5 and 5, so it
     * needs exactly five. plzInput is handled here and in validateAndStoreText, and validatePlz
     * decides which one writes Adresse.PLZ.
     */
    public final boolean validateNumericField(EditText view, int minLength, int maxLength) {
        // Valid, if the number of digits is between minLength and maxLength
        String text = NumberUtil.getNumbersOnly(view.getText().toString());
        boolean isValid = (text.length() >= minLength && text.length() <= maxLength);
        view.setText(text);
        setFieldError(view, isValid ? null : getString(R.string.title_Fehler));

        if(view == kkNrInput) {
            regObject.bezahlverfahren.Kartennummer = text;
        }
        else if(view == kmNummerInput) {
            regObject.KontrollmedienNr = text;
        }
        else if(view == plzInput) {
            regObject.Adresse.PLZ = text;
        }
        else if(view == cvcInput) {
            regObject.bezahlverfahren.Kartenpruefziffer = text;
        }

        return isValid;
    }

    public final boolean validateEmail() {
        // white space is not allowed
        String email = TextUtil.getCleandUpNames(TextUtil.whiteSpacesRemoved(emailInput.getText().toString()));
        emailInput.setText(email);
        // This call stores EMail and may set an error for fewer than six characters. That error is
        // replaced below, and its result is not used for the return value.
        validateAndStoreText(emailInput, 6);

        // Only the EmailValidator result decides the field error and the return value.
        boolean isValid = new EmailValidator().validate(email);
        setFieldError(emailInput, isValid ? null : getString(R.string.title_Fehler));

        return isValid;
    }

    public final boolean validateBirthdate(Calendar gebDatum) {
        // The date is stored and shown before any check, so a rejected date still ends up in
        // regObject.
        regObject.Geburtsdatum = gebDatum.getTime();
        gebDatumView.setText(DateUtil.getGermanTextDate(gebDatum));

        // Geburtsdatum darf nicht in der Zukunft liegen
        Calendar today  = Calendar.getInstance();
        // The cutoff is today minus 18 years, and a birth date after it means the user is under
        // 18. A birth date 17 years ago, for example, is later than the cutoff.
        Calendar age    = (Calendar) today.clone();
        age.add(Calendar.YEAR, -18);        // berechne den Geburtstag, an dem der Kunde heute 18 wird

        // A birth date in the future is rejected with a field error before the age rule is looked
        // at.
        if (gebDatum.getTimeInMillis() > today.getTimeInMillis()) {
            setFieldError(gebDatumView, getString(R.string.err_reg_birthdate));
            return false;
        }
        gebDatumView.setError(null);

        // Under 18, only prepaid is allowed. The method returns false at once, whether or not the
        // dialog is confirmed later. Confirming switches to prepaid and hides the sections, so the
        // next checkComplete skips this check.
        if (gebDatum.getTimeInMillis() > age.getTimeInMillis() &&
                !regObject.bezahlverfahren.Typ.equals("BEZ_PREPAID")) {
            // setze Bezahlverfahren auf "Prepaid"
            HtdDialog.Info.showPrepaidOnlyWarning(getActivity(), new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    bezTypView.setText(R.string.lbl_bez_prepaid);
                    // PREPAID
                    regObject.bezahlverfahren.Typ = "BEZ_PREPAID";

                    findViewById(R.id.llPersData).setVisibility(View.GONE);
                    findViewById(R.id.llAdresse).setVisibility(View.GONE);
                    findViewById(R.id.llKK).setVisibility(View.GONE);
                    findViewById(R.id.llLEV).setVisibility(View.GONE);
                }
            });
            return false;
        }
        return true;
    }

    public final boolean validateFrage() {
        // Valid, if a question was selected
        if (regObject.Frage.length() == 0) {
            setFieldError(frageView, getString(R.string.hint_reg_frage));
            return false;
        }
        return true;
    }

    public final boolean validateCreditCardNumber(EditText view) {
        boolean isValid;
        // The text is first stripped to digits and must have 15 or 16 of them, which are stored in
        // the field for this view. ValidateUtil then checks the stored digits, but only if the
        // length passed, so 14 digits fail without that call.
        isValid = validateNumericField(view, 15, 16);

        // Valid, if the number passes the credit card check
        String creditcardnumber = "";

        // credit card number can be credit card number or KM number
        if(view == kkNrInput) {
            creditcardnumber = regObject.bezahlverfahren.Kartennummer;
        }
        else if(view == kmNummerInput) {
            creditcardnumber =  regObject.KontrollmedienNr;
        }

        if(isValid)
            isValid = ValidateUtil.validateCreditcardnumber(creditcardnumber);

        // On failure the card-number message replaces the generic error set by
        // validateNumericField.
        setFieldError(view, isValid ? null : getString(R.string.lbl_info_KKNr));
        return isValid;
    }

    public final boolean validateCardExpiry(Calendar kkGueltigBis) {
        // last day of month
        kkGueltigBis = DateUtil.getLastOfMonth(kkGueltigBis);

        // credit card expiration date
        regObject.bezahlverfahren.KartenBis = kkGueltigBis.getTime();
        kkGueltigBisView.setText(DateUtil.getDateMonthAndYear(kkGueltigBis));

        Calendar today = Calendar.getInstance();

        // Die Karte muss noch mindestens 14 Tage gültig sein
        // 14 * 24 * 60 * 60 * 1000, 86400000 milis sind ein Tag
        long diff = kkGueltigBis.getTimeInMillis() - today.getTimeInMillis();
        // 86400000 * 14 = 1,209,600,000 ms, which is 14 days and still within int range. An expiry
        // 10 days away gives a smaller diff, so a dialog is shown instead of a field error. The
        // stored date is kept anyway.
        if (diff < (86400000 * 14)) {
            HtdDialog.Error.showExpiredCreditCardSoon(getActivity());
            return false;
        }
        kkGueltigBisView.setError(null);
        return true;
    }

    public final boolean validateKmExpiry(Calendar kmGueltigBis) {
        // when credit card is controlmedium -> always last day of month
        if (regObject.KontrollmedienTyp.equals("KM_KREDITKARTE"))
            kmGueltigBis = DateUtil.getLastOfMonth(kmGueltigBis);
        regObject.KontrollMediumGueltigBis = kmGueltigBis.getTime();
        kmGueltigBisView.setText(DateUtil.getGermanTextDate(kmGueltigBis));

        Calendar today = Calendar.getInstance();

        // Das Kontrollmedium muss noch mindestens 14 Tage gültig sein
        // 14 * 24 * 60 * 60 * 1000, 86400000 milis sind ein Tag
        long diff = kmGueltigBis.getTimeInMillis() - today.getTimeInMillis();
        // The same 14-day margin applies, but here the failure is shown as an error on the date
        // view.
        if (diff < (86400000 * 14)) {
            setFieldError(kmGueltigBisView, getString(R.string.err_reg_km_datum));
            return false;
        }
        kmGueltigBisView.setError(null);

        return true;
    }

    public final boolean validateHausNr() {
        // At least one character is needed after clean-up.
        return validateAndStoreText(hausNrInput, 1);
    }

    public final boolean validateIban() {
        // The IBAN needs at least 16 cleaned characters; no other format check happens here.
        return validateAndStoreText(levIbanInput, 16);
    }

    public final boolean validateKkInhaber() {
        // Valid, if at least 5 characters are given, firstname and lastname
        return validateAndStoreText(kkKartenInhInput, 5);
    }

    public final boolean validateLevInhaber() {
        // Valid, if at least 5 characters are given, firstname and lastname
        return validateAndStoreText(levKontoInhInput, 5);
    }

    /**
     * Stores the cleaned display text of landView in Adresse.Land, replacing a code set by the
     * dropdown or by the direct-debit branch.
     */
    public final boolean validateLand() {
        // the Land is valid, if at least two chars are entered
        return validateAndStoreText(landView, 2);
    }

    public final boolean validateName() {
        return validateAndStoreText(nameInput, 2);
    }

    public final boolean validateVorname() {
        return validateAndStoreText(vornameInput, 2);
    }

    public final boolean validateOrt() {
        return validateAndStoreText(ortInput, 2);
    }

    public final boolean validatePaymentType() {
        // The payment type is valid, if at least one character was set
        if (regObject.bezahlverfahren.Typ.length() == 0) {
            setFieldError(bezTypView, getString(R.string.lbl_bez_waehlen));
            return false;
        }

        // after too many credit checks only prepaid is allowed
        if (regObject.AnzBoniPruefungen > 2 && !regObject.bezahlverfahren.Typ.equals("BEZ_PREPAID")) {
            HtdDialog.Error.showSchufaInvalid(getActivity());
            bezTypView.setText(R.string.lbl_bez_prepaid);

            // PREPAID
            regObject.bezahlverfahren.Typ = "BEZ_PREPAID";

            findViewById(R.id.llPersData).setVisibility(View.GONE);
            findViewById(R.id.llAdresse).setVisibility(View.GONE);
            findViewById(R.id.llKK).setVisibility(View.GONE);
            findViewById(R.id.llLEV).setVisibility(View.GONE);
        }

        // Direct debit always uses Germany and locks the country; every other type unlocks it
        // again.
        if (regObject.bezahlverfahren.Typ.equals("BEZ_LEV")) {
            landView.setText(getLandCode());
            landView.setEnabled(false);

            // for direct debit the country is always Germany
            regObject.Adresse.Land = "D";
        } else {
            landView.setEnabled(true);
        }
        return true;
    }

    public final boolean validatePhone() {
        // Phone is valid, if we have the minimum number of digits and the start number
        regObject.Telefonnummer = NumberUtil.getUnifiedMobileNumber(mobInput.getText().toString());
        mobInput.setText(regObject.Telefonnummer);

        // Valid, if the number has at least 11 and max. 15 digits, starts with 0
        if (!(regObject.Telefonnummer.length() >= 11 && regObject.Telefonnummer.length() <= 15
                && regObject.Telefonnummer.startsWith("0"))) {
            // otherwise show error
            setFieldError(mobInput, getString(R.string.err_reg_mob));
            return false;
        }
        return true;
    }

    public final boolean validatePlz() {
        // Valid, if the number includes exactly 5 digits
        if (regObject.Adresse.Land.equals("D")) {
            return validateNumericField(plzInput, 5, 5);
        } else {
            // other countries have other postal codes
            return validateAndStoreText(plzInput, 4);
        }
    }

    public final boolean validateStrasse() {
        return validateAndStoreText(strasseInput, 2);
    }

    /**
     * Info: validate that the SEPA mandate has been accepted
     */
    public final boolean validateSepa() {
        // Valid, if the sepa was accepted
        setFieldError(sepaCheckBox, sepaCheckBox.isChecked() ? null : getString(R.string.err_reg_sepa));
        regObject.acceptSepa = sepaCheckBox.isChecked();

        return sepaCheckBox.isChecked();
    }

    public final boolean validateBic() {
        // BIC 8 oder 11-stellig, wir tragen XXX nach, wenn 8-stellig
        if (levBicInput.length() == 8)
            levBicInput.setText(levBicInput.getText() + "XXX");

        return validateAndStoreText(levBicInput, 11);
    }

    public final void storeAcceptInfo() {
        // The info consent is optional and is only recorded.
        regObject.acceptInfo = infoCheckBox.isChecked();
    }

    /**
     * Info: check all required inputs; returns true only if all of them are valid
     */
    public final boolean checkComplete() {
        // prüfe alle Eingabefelder auf Korrektheit
        // Daten können mit Formatierungen versehen sein
        try {
            // One Calendar is reused for the control-medium expiry and the card expiry.
            Calendar validDate = Calendar.getInstance();
            // Every check runs even after a failure, so all invalid fields get their error at
            // once; isValid only collects the results.
            boolean isValid = validatePhone();

            if (!validateKmType())
                isValid = false;

            if (!validateKmNumber())
                isValid = false;

            // Ablaufdatum der KM prüfen
            validDate.setTime(regObject.KontrollMediumGueltigBis);
            if (!validateKmExpiry(validDate))
                isValid = false;

            // Bezahlverfahren muss unbedingt gewählt sein
            if (!validatePaymentType())
                isValid = false;

            if (!regObject.bezahlverfahren.Typ.equals("BEZ_PREPAID")) {
                // Geburtstag und Name prüfen
                if (!validateBirthdateAndPayment())
                    isValid = false;

                // Any type that is not prepaid and not direct debit is checked as a credit card.
                if (regObject.bezahlverfahren.Typ.equals("BEZ_LEV")) {
                    // IBAN prüfen
                    if (!validateIban())
                        isValid = false;

                    // BIC prüfen 8 oder 11 Stellen, wenn 8 -> XXX
                    if (!validateBic())
                        isValid = false;

                    // Kontoinhaber prüfen
                    if (!validateLevInhaber())
                        isValid = false;

                    // sepa lastschrift requires accepting to the terms
                    if (!validateSepa())
                        isValid = false;

                } else {
                    // Kreditkarte
                    validDate.setTime(regObject.bezahlverfahren.KartenBis);
                    if (!validateCardExpiry(validDate))
                        isValid = false;

                    // Karteninhaber prüfen
                    if (!validateKkInhaber())
                        isValid = false;

                    // Kreditkartennummer prüfen
                    if (!validateCreditCardNumber(kkNrInput))
                        isValid = false;

                    // Prüfziffer prüfen
                    if (!validateCvc())
                        isValid = false;

                    // Amex, Visa, MC
                    final TextView kkTypView = (TextView) findViewById(R.id.tvKKTyp);
                    // The card type has no input of its own, since an icon click sets it, so its
                    // label view carries the error.
                    kkTypView.setError(null);
                    if (regObject.bezahlverfahren.Kartentyp.length() == 0) {
                        setFieldError(kkTypView, getString(R.string.title_Fehler));
                        isValid = false;
                    }
                }

                // Adresse
                if (!validateAddressFields())
                    isValid = false;
            }

            // EMail prüfen
            if (!validateEmail())
                isValid = false;

            // Frage
            if (!validateFrage())
                isValid = false;

            // Antwort prüfen
            if (!validateAntwort())
                isValid = false;

            // AGB zugestimmt
            if (!validateAgb())
                isValid = false;

            return isValid;

        } catch (Exception e) {
            Logger.e(getTAG(), "checkComplete");
            HtdDialog.Error.showCheckCompletenessRegData(getActivity());
        }
        return false;
    }

    /**
     * Info: validates all address fields; returns true only if all of them are valid
     */
    public final boolean validateAddressFields() {
        // All address checks run so each field shows its own error. The combined result
        // reaches the caller.
        boolean isValid = validatePlz();
        // The non-short-circuit &= keeps every check running, and validateLand in the return runs
        // before isValid is read, so all five fields always show their own error.
        isValid &= validateOrt();
        isValid &= validateStrasse();
        isValid &= validateHausNr();
        return validateLand() && isValid;
    }

    public final boolean validateKmNumber() {
        // the Km-number depends on the type of control medium

        // white space is removed always
        String number = TextUtil.whiteSpacesRemoved(kmNummerInput.getText().toString());

        if (regObject.KontrollmedienTyp.equals("KM_DPA")) {
            return validateKmNumberInput(kmNummerInput);
        } else if (regObject.KontrollmedienTyp.equals("KM_KREDITKARTE")) {
            return validateCreditCardNumber(kmNummerInput);
        } else if (regObject.KontrollmedienTyp.equals("KM_REISEPASS")) {
            // Passport and other types are only cleaned and stored, never rejected, so those
            // branches always return true.
            regObject.KontrollmedienNr = TextUtil.getNumbersLettersOnly(number);
            kmNummerInput.setText(regObject.KontrollmedienNr);
        } else {
            regObject.KontrollmedienNr = NumberUtil.getNumbersOnly(number);
            kmNummerInput.setText(regObject.KontrollmedienNr);
        }

        return true;
    }

    public final boolean validateKmNumberInput(EditText view) {
        // accept characters and digits only

        String text = TextUtil.getNumbersLettersOnly(view.getText().toString());
        regObject.KontrollmedienNr = text;
        view.setText(text);

        // ValidateUtil checks the cleaned text now in the view. The number is stored in regObject
        // even when it is rejected.
        boolean isValid = ValidateUtil.validateKontrollmedienNummer(view);
        setFieldError(view, isValid ? null : getString(R.string.lbl_info_DPA));
        return isValid;
    }

    public final boolean validateBirthdateAndPayment() {
        Calendar gebDatum = Calendar.getInstance();
        // Reads the birth date stored by the picker. If none has been picked this throws, and
        // checkComplete catches it.
        gebDatum.setTime(regObject.Geburtsdatum);

        boolean isValid = true;

        // validate names
        if (!validateName())
            isValid = false;

        if (!validateVorname())
            isValid = false;

        if (!validateBirthdate(gebDatum))
            isValid = false;

        return isValid;
    }
}
