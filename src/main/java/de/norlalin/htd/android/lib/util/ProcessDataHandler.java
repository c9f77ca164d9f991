/*
 * Parses the XML replies of the mservice backend and keeps each result in static fields that the
 * rest of the app reads later through getters. handle is the entry point: it checks the root
 * element, takes the error path when there is an error attribute or an exception element, and
 * otherwise sends each task's payload to a parser chosen by its element name. Some results go to
 * the database, to shared preferences or to files instead of fields. Errors go into one shared
 * slot that getError and getErrorMsg empty on read. News messages are stored in a second pass,
 * after all other tasks of the same reply. Only storeTarif is synchronized; every other static
 * field is read and written without locking.
 */
package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Stoerung;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.coupons.CouponBalanceResponse;
import de.norlalin.htd.android.lib.coupons.CouponCashInResponse;
import de.norlalin.htd.android.lib.coupons.CouponListResponse;
import de.norlalin.htd.android.lib.coupons.CouponPurchaseResponse;
import de.norlalin.htd.android.lib.coupons.CouponVerifyResponse;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.dialog.model.entitlement.EntitlementStatus;
import de.norlalin.htd.android.lib.flexticket.FlexTicketSubscriptionStatusResponse;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.monheim.MonheimUserStatus;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.network.HttpsResultHandler;
import de.norlalin.htd.android.lib.pauswahl.obj.Nutzer;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.pauswahl.obj.TicketErwerb;
import de.norlalin.htd.android.lib.sachsen.ui.PriceInfoOffersResponse;
import de.norlalin.htd.android.lib.wswabo.AboNewContractResponse;
import de.norlalin.htd.android.lib.wswabo.AboStatusContractResponse;
import de.norlalin.htd.android.lib.wswabo.AboTransferContractResponse;
import de.norlalin.htd.android.lib.xml.region.ListOrganisation;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;
import de.norlalin.htd.android.payment.PaymentMethodsResponse;
import de.norlalin.htd.android.payment.logpay.model.CheckoutPaymentResponse;
import de.norlalin.htd.android.payment.logpay.model.DirectPaymentMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.BlobDecoder;

public class ProcessDataHandler {
    /**
     * Replaced, not filled in place, each time parseOrganisationList runs. Callers that hold the
     * old reference keep the old list.
     */
    public static List<OrgListEntry> orgList = new ArrayList<>();
    /**
     * Not filled by any parser here; only setStopList changes it.
     */
    public static List<OrgListEntry> stopList = new ArrayList<>();
    /**
     * Cleared and refilled in place by parseGisObjects, so a list held by a caller changes with
     * each gis reply.
     */
    public static List<GisObject> gisObjects = new ArrayList<>();
    /**
     * Replaced by a fresh list on each directPaymentMethods reply; the getter returns this live
     * list.
     */
    public static ArrayList<DirectPaymentMethod> directPaymentMethods = new ArrayList<>();
    public static PaymentMethodsResponse paymentMethodsResponse;
    public static CheckoutPaymentResponse checkoutPaymentResponse;
    public static SubscriptionTextsResponse subscriptionTextsResponse;
    /**
     * Starts as a default instance and is put back to one by reset, so getFeatureConfig never
     * returns null unless a caller assigns null.
     */
    public static FeatureConfig featureConfig = new FeatureConfig();
    // Händler-IDs je KVP
    public static HashMap<Integer, String> merchantIds = new HashMap<>();
    /**
     * Emptied again by getExternalAuskunftID, so each id can be read only once.
     */
    public static String externalAuskunftId = "";
    public static String kontoInfo = "";
    public static String pinResponseCode = "";
    /**
     * Single error slot shared by every request; a later setError overwrites an earlier one that
     * was never read.
     */
    public static de.norlalin.htd.android.lib.network.Error error;
    public static String templateVersion = "";
    /**
     * Set to false, then possibly to true, while syncTickets compares server ticket states with
     * stored entitlements.
     */
    public static boolean downloadTicketsFlag = false;
    public static String entitlementStatus = "";
    public static boolean entitlementStatusCanBuy = false;
    public static String redirectUrl = "";
    public static String kundeId = "";
    public static String payPalClientToken = "";
    public static boolean closeAccountResult = false;
    public static String closeAccountRedirectUrl = "";
    public static String urlToPsp = "";
    public static boolean registerSuccessful = false;
    public static boolean customerInfoUpdated = false;
    public static AboNewContractResponse aboNewContractResponse;
    public static AboTransferContractResponse aboTransferContractResponse;
    public static AboStatusContractResponse aboStatusContractResponse;
    public static String smOffers = "";

    public static LogPayUserRegStatus logPayUserRegStatus = LogPayUserRegStatus.UNKNOWN;
    public static ChangePersonalDataObject changePersonalData;
    public static DirektPaymentResponse direktPaymentResponse;
    public static RegisterProcessResponse registerProcessResponse;
    public static UserCompletedDataStatus addressCompletedStatus = UserCompletedDataStatus.UNKNOWN;
    public static UserCompletedDataStatus userCompletedStatus = UserCompletedDataStatus.UNKNOWN;
    public static PreisAuskunft preisAuskunft;
    public static TicketErwerb ticketErwerb;
    public static CouponPurchaseResponse couponPurchaseResponse;
    public static CouponVerifyResponse couponVerifyResponse;
    public static CouponCashInResponse couponCashInResponse;
    public static CouponBalanceResponse couponBalanceResponse;
    public static CouponListResponse couponListResponse;
    public static MonheimUserStatus monheimUserStatus;
    public static PriceInfoOffersResponse priceInfoOffersResponse;
    public static FlexTicketSubscriptionStatusResponse flexTicketSubscriptionStatusResponse;
    /**
     * Swapped for a new map on each controlQuestionResponse, so answers from an earlier reply do
     * not survive.
     */
    public static HashMap<String,String> controlQuestionsMap=new HashMap<>();

    /**
     * Stores the styling table under the active KVP from preferences, or under -1 when none is
     * set. StyleServer.reset runs after the save so that its rebuilt state reads the new values.
     */
    public static void handleStylingInfo(Node xmlNode) {

        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        int kvpId = prefs.getInt("ACTIVE_KVP", -1);

        StyleInfoTable styleInfo = new StyleInfoTable();
        styleInfo.createFromNode(xmlNode);
        Context ctx = ContextHolder.get();
        DBHandler dbh = DBHandler.getInstance(ctx);
        dbh.saveStylingInfo(kvpId, styleInfo);
        StyleServer.reset(ctx);
    }

    public static void processVersionInfo(Node xmlNode) {
        // Reads the autocomplete wait time and the KVP and tariff menu version from attributes of
        // this node; any attribute that is absent is simply skipped.
        NamedNodeMap attr = xmlNode.getAttributes();
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();

        Node attr_autocomplete = attr.getNamedItem("autocomplete");

        if (attr_autocomplete != null) {
            // Parsed without a try, so a non-numeric value throws out of this method before the
            // KVP attributes are read.
            int autocompleteWaittime = Integer.parseInt(attr_autocomplete.getNodeValue());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("AUTOCOMPLETE_WAIT_TIME", autocompleteWaittime);
            editor.apply();
        }
        Node attr_kvp = attr.getNamedItem("kvp");
        Node attr_version = attr.getNamedItem("version");

        if (attr_kvp != null && attr_version != null) {
            // A KVP value that does not parse stays 0 and is then compared like any other id.
            int kvp = 0;
            try {
                kvp = Integer.parseInt(attr_kvp.getNodeValue());
            } catch (NumberFormatException ignored) {
            }
            String version = attr_version.getNodeValue();
            Context ctx = ContextHolder.get();
            // A different KVP switches the active one and stores both its menu version and the
            // app's tariff structure version. The same KVP only updates the menu version, and only
            // if it differs. Example: active 12, reply kvp 12 with version "5" while the tariff
            // server reports "4", so ACTIVE_TM_VERSION becomes "5".
            if (kvp != prefs.getInt("ACTIVE_KVP", -1)) {
                Logger.e("ProcessDataHandler", "Kein Aktiver KVP? " + kvp + ", " + prefs.getInt("ACTIVE_KVP", -1));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("ACTIVE_KVP", kvp);
                editor.putString("ACTIVE_TM_VERSION", version);
                editor.putString("TARIF_STRUKTUR_VERSION", AppMetaData.getInstance(ctx).getTmsv());
                editor.apply();
            } else {
                EjcTarifServer eTS = EjcTarifServer.getInstance(ctx);
                // compareTo is used here only as an equality test; a result of zero means the
                // versions are equal.
                if (version.compareTo(eTS.getTarifMenuVersion()) != 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ACTIVE_TM_VERSION", version);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Reads only the first exception element. Each text child calls setError, so when there are
     * several, the last text is the one that stays.
     */
    public static void processErrorTexts(NodeList errors) {
        Node errs = errors.item(0);
        NodeList childs = errs.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node text = childs.item(i);
            if (text.getNodeName().equals("text")) {
                setError(new de.norlalin.htd.android.lib.network.Error(text.getTextContent()));
            }
        }
    }

    public static void processErrorResponse(Element response, HttpsRequestHandler httpsRequestHandler) {
        // The error attribute gives the first code, and a code child element, when present,
        // replaces it. Example: error="1" with a code child of 42 gives 42. A non-numeric value
        // throws NumberFormatException.
        int errorCode = Integer.parseInt(response.getAttribute("error"));
        String msg = null;
        Node errMsg = null;

        for (int i = 0; i < response.getChildNodes().getLength(); i++) {
            Node childNode = response.getChildNodes().item(i);
            if (childNode.getNodeName().equals("error")) {
                errMsg = childNode;
            } else if (childNode.getNodeName().equals("code") && childNode.hasChildNodes()) {
                errorCode = Integer.parseInt(childNode.getFirstChild().getNodeValue());
            }
        }

        // The message comes from the text of the error child. An error element with no text leaves
        // msg null.
        if (errMsg != null && errMsg.getFirstChild() != null) {
            msg = errMsg.getFirstChild().getNodeValue();
        }

        String pName = httpsRequestHandler.getProcessName();

        de.norlalin.htd.android.lib.network.Error thisError;
        // With no server text, a generic localized title is used and the numeric code is dropped.
        if (msg == null) {
            Context ctx = ContextHolder.get();
            thisError = new de.norlalin.htd.android.lib.network.Error(ctx.getString(R.string.title_Fehler));
        } else {
            thisError = new de.norlalin.htd.android.lib.network.Error(msg, errorCode);
        }
        // The information and stop monitor processes report errors through
        // AuskunftResponseHandler. Every other process uses the shared slot here.
        if (pName.compareTo("generic.AuskunftProzess") == 0 || pName.compareTo("generic.HaltestellenMonitorProzess") == 0) {
            AuskunftResponseHandler.setError(thisError.getMessage());

        } else {
            setError(thisError);
        }
    }

    /**
     * Rebuilds gisObjects from every child of the gis node. Each child must carry both area and
     * qual attributes, because getNamedItem returns null for a missing one and getNodeValue is
     * then called on it.
     */
    public static void parseGisObjects(Node gis) {
        gisObjects.clear();
        NodeList gisObjs = gis.getChildNodes();
        for (int i = 0; i < gisObjs.getLength(); i++) {
            Node obj = gisObjs.item(i);
            NamedNodeMap attrs = obj.getAttributes();
            Node area = attrs.getNamedItem("area");
            Node qual = attrs.getNamedItem("qual");
            gisObjects.add(new GisObject(area.getNodeValue(), qual.getNodeValue()));

        }
    }

    public static void parseOrganisationList(Node organisationList) {
        // XmlUtil binds the node to ListOrganisation. A null result is replaced with an empty list
        // so that orgList is not left holding a stale list.
        ListOrganisation list = XmlUtil.getObjectFromNode(ListOrganisation.class, organisationList);
        if (list == null) {
            orgList = new ArrayList<>();
        } else {
            orgList = list.getOrganisationList();
        }

    }

    /**
     * Maps the status text exactly, case included. Example: "OK" gives OK, "ok" or "" gives
     * UNKNOWN. A null status throws, because switch on a String calls hashCode.
     */
    public static UserCompletedDataStatus parseCompletedStatus(String status) {
        switch (status) {
            case "OK":
                return UserCompletedDataStatus.OK;
            case "NOT_COMPLETED":
                return UserCompletedDataStatus.NOT_COMPLETED;
            default:
                return UserCompletedDataStatus.UNKNOWN;
        }
    }

    /**
     * Read-once: returns the pending error and clears the slot, so a second call returns null
     * until the next setError.
     */
    public static de.norlalin.htd.android.lib.network.Error getError() {
        de.norlalin.htd.android.lib.network.Error toReturn = error;
        error = null;
        return toReturn;
    }

    /**
     * Like getError, but gives only the message text, or "" when no error is pending. The slot is
     * cleared in both cases.
     */
    public static String getErrorMsg() {
        String toReturn = "";
        if (error != null) {
            toReturn = error.getMessage();
        }
        error = null;
        return toReturn;
    }

    /**
     * Read-once: returns the stored id and sets the field back to "".
     */
    public static String getExternalAuskunftID() {
        String toReturn = externalAuskunftId;
        externalAuskunftId = "";
        return toReturn;
    }

    /**
     * Read-once: returns the stored URL and leaves null in the field until the next
     * logpayPspResponse.
     */
    public static String getUrlToPsp() {
        String toReturn = urlToPsp;
        urlToPsp = null;
        return toReturn;
    }

    public static ArrayList<DirectPaymentMethod> getDirectPaymentMethods() {
        return directPaymentMethods;
    }

    /**
     * For each entitlement in the purchase: sets status "0", copies the favourite value of the
     * current ObjServer ticket, stores it, and starts one confirmation download. One notification
     * update follows the loop, so a purchase with several tickets notifies once.
     */
    public static void storeTicketErwerb(TicketErwerb obj) {
        Logger.i("ProcessDataHandler", obj.getPreis() + obj.getWaehrung());
        Logger.i("ProcessDataHandler", obj.getAgText());
        Berechtigung bb;
        Iterator<Berechtigung> it = obj.getBerechtigungen().iterator();

        Context ctx = ContextHolder.get();

        while (it.hasNext()) {
            bb = it.next();
            bb.setStatus("0");
            bb.setFavorit(ObjServer.getTicket().toSave());
            DBHandler.getInstance(ctx).storeBerechtigung(bb);
            DownloadTask dt = new DownloadTask(null, "generic.TicketBestaetigungProzess");
            // Each DownloadTask runs asynchronously, so confirmations may finish after this method
            // returns and in any order.
            dt.execute(new String[]{bb.getTicketID(), "confirmTicket", CredentialsUtils.getPinOrScode()});
        }
        NotificationHandler.getInstance(ctx.getApplicationContext()).updateTicketNotifications(ctx.getString(R.string.notify_new_ticket));
    }

    /**
     * Entry point for every mservice reply. The root holds one child whose children are tasks, and
     * each task's first child is the payload that chooses the branch. After the branch loop, a
     * second loop over the same tasks stores news messages.
     */
    public static void handle(Element response, HttpsRequestHandler httpsRequestHandler) {
        String tmpString;

        Context ctx = ContextHolder.get();
        // A null reply, or one whose root is not mserviceResponse, is replaced with a built reply
        // carrying error="1" and the localized timeout text. This makes it take the normal error
        // path below.
        if (response == null ||
                (response.getNodeName() != null && !response.getNodeName().equals("mserviceResponse"))) {
            StringBuilder errorStringBuilder = new StringBuilder();
            errorStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            errorStringBuilder.append("<mserviceResponse error=\"1\">");
            errorStringBuilder.append("<error>");
            errorStringBuilder.append(ObjServer.getAppContext().getString(R.string.msg_Timeout));
            errorStringBuilder.append("</error>");
            errorStringBuilder.append("</mserviceResponse>");
            response = HttpsResultHandler.getXMLElementFromResponse(errorStringBuilder.toString());
        }
        // Tasks are the grandchildren of the root, reached through its first child. That child
        // must be the wrapper element, not a text node.
        NodeList children = response.getFirstChild().getChildNodes();
        String sError = response.getAttribute("error");
        // getElementsByTagName searches the whole subtree, so an exception element anywhere in the
        // reply blocks all normal parsing.
        NodeList errors = response.getElementsByTagName("exception");

        // Error path: drops any price information for this process first, so screens do not show
        // an old price. Errors for a template version download are not reported at all.
        if (TextUtil.isFull(sError)) {
            clearPreisAuskunft(httpsRequestHandler.getProcessName());
            if (httpsRequestHandler.getDataInput() == null || !httpsRequestHandler.getDataInput().contains("downloadVersionTemplate")) {
                processErrorResponse(response, httpsRequestHandler);
            }
        } else if (errors == null || errors.getLength() <= 0) {
            for (int i = 0; i < children.getLength(); i++) {
                Node task = children.item(i);
                Node data = task.getFirstChild();
                // Tasks without children carry no payload and are skipped.
                if (data == null) {
                    continue;
                }
                // Branches are tested in order, and some use contains instead of equals. A payload
                // name that contains the text of an earlier contains test goes to that earlier
                // branch.
                if (data.getNodeName().equals("listOrganisation")) {
                    parseOrganisationList(data);
                } else if (data.getNodeName().equals("stylingInfo")) {
                    handleStylingInfo(data);
                } else if (data.getNodeName().equals("download")) {
                    // Download payloads carry no type of their own; the request text in
                    // getDataInput decides how the blob is stored.
                    if (httpsRequestHandler.getDataInput().contains("downloadLogo")) {
                        storeLogo(data, httpsRequestHandler);
                    } else {
                        if (httpsRequestHandler.getDataInput().contains("downloadTarife")) {
                            // Takes the KVP from the request text up to the next quote. Example: a
                            // request holding kvpId="42" gives 42.
                            tmpString = httpsRequestHandler.getDataInput().split("kvpId=\"")[1];
                            int kvp = Integer.parseInt(tmpString.substring(0, tmpString.indexOf("\"")));

                            // Temporary tariffs are loaded into the tariff server but not written
                            // to the database.
                            if (ObjServer.isTemporaryTarife()) {
                                storeTarif(data, kvp, false);
                            } else {
                                storeTarif(data, kvp, true);
                            }
                        } else if (httpsRequestHandler.getDataInput().contains("downloadVersionTemplate")) {
                            storeTemplateVersion(data);
                        } else if (httpsRequestHandler.getDataInput().contains("downloadTemplate")) {
                            storeTemplates(data);
                        } else if (httpsRequestHandler.getDataInput().contains("downloadFileList")) {
                            storeFileList(data);
                        } else if (httpsRequestHandler.getDataInput().contains("downloadFile")) {
                            storeDownloadedFile(data, httpsRequestHandler);
                        } else if (httpsRequestHandler.getDataInput().contains("downloadStoerungsmeldung")) {
                            storeStoerungen(data);
                        }

                    }
                } else if (data.getNodeName().contains("auskunftProzessResponse")) {
                    AuskunftResponseHandler.buildFromResponse(data);
                } else if (data.getNodeName().contains("hstmonProzessResponse")) {
                    AuskunftResponseHandler.buildHSMResult(data);
                } else if (data.getNodeName().contains("preisAuskunftProzessResponse") || data.getNodeName().contains("aboPreisAuskunftProzessResponse")) {
                    preisAuskunft = new PreisAuskunft(data);
                } else if (data.getNodeName().contains("direktPaymentResponse")) {
                    direktPaymentResponse = new DirektPaymentResponse(data);
                } else if (data.getNodeName().contains("psaProzessResponse")) {
                    AuskunftResponseHandler.buildPSAResult(data);
                } else if (data.getNodeName().contains("getVBAuskunftIDResponse")) {
                    // Keeps the text of the first requestID child; any later ones are ignored.
                    NodeList childs = data.getChildNodes();
                    for (int j = 0; j < childs.getLength(); j++) {
                        Node cur = childs.item(j);
                        if (cur.getNodeName().contains("requestID")) {
                            externalAuskunftId = cur.getChildNodes().item(0).getNodeValue();
                            break;
                        }
                    }
                } else if (data.getNodeName().contains("nutzerFreischalten")) {
                    // Writes each recognised child's text into the database config under its own
                    // key (uid, key, pkvp, agbs). Children with other names are ignored.
                    NodeList childs = data.getChildNodes();
                    for (int j = 0; j < childs.getLength(); j++) {
                        Node cur = childs.item(j);
                        if (cur.getNodeName().contains("freischaltCode")) {
                            String vval = cur.getChildNodes().item(0).getNodeValue();
                            DBHandler.getInstance(ctx).setConfigItem("uid", vval);
                        } else if (cur.getNodeName().contains("cryptoKey")) {
                            String vval = cur.getChildNodes().item(0).getNodeValue();
                            DBHandler.getInstance(ctx).setConfigItem("key", vval);
                        } else if (cur.getNodeName().contains("orgId")) {
                            String vval = cur.getChildNodes().item(0).getNodeValue();
                            DBHandler.getInstance(ctx).setConfigItem("pkvp", vval);
                        } else if (cur.getNodeName().contains("agbs")) {
                            String vval = cur.getChildNodes().item(0).getNodeValue();
                            DBHandler.getInstance(ctx).setConfigItem("agbs", vval);
                        }
                    }
                } else if (data.getNodeName().contains("ticketErwerbsProzessResponse") || data.getNodeName().contains("subscriptionTicketProcessResponse")) {
                    // The purchase is kept in ticketErwerb for the UI and is also stored at once
                    // with confirmation.
                    ticketErwerb = new TicketErwerb(data);
                    //Versucht die Tickets direkt zu speichern
                    storeTicketErwerb(ticketErwerb);
                } else if (data.getNodeName().contains("getKontostandProzessResponse")) {
                    NodeList childs = data.getChildNodes();
                    // The balance is the value of the first child node, which must be a text node.
                    // For an element child getNodeValue returns null.
                    kontoInfo = childs.item(0).getNodeValue();
                } else if (data.getNodeName().contains("syncTicketResponse")) {
                    syncTickets(data);
                } else if (data.getNodeName().contains("stornoBestaetigung")) {
                    Logger.i("ProcessDataHandler", "Stornierung bestätigt");
                    NotificationHandler.getInstance(ctx.getApplicationContext()).updateTicketNotifications("");
                } else if (data.getNodeName().contains("manageNewsProzessResponse")) {
                    // Mitteilungen werden erst nach dieser Schleife verarbeitet
                } else if (data.getNodeName().contains("tarifVersionResponse")) {
                    processVersionInfo(data);
                } else if (data.getNodeName().contains("retrievePinProzessResponse")) {
                    // "0" means success. "1" and "2" set localized errors, and any other value
                    // sets none.
                    if (data.getFirstChild().getNodeValue().compareTo("0") != 0) {
                        if (data.getFirstChild().getNodeValue().compareTo("1") == 0) {
                            setError(new de.norlalin.htd.android.lib.network.Error(ctx.getString(R.string.err_inkonsistent)));
                        } else if (data.getFirstChild().getNodeValue().compareTo("2") == 0) {
                            setError(new de.norlalin.htd.android.lib.network.Error(ctx.getString(R.string.err_inactive)));
                        }
                    }
                } else if (data.getNodeName().contains("changeUserDataResponse")) {
                    Logger.d("ProcessDataHandler", "Got user response.");
                    changePersonalData = new ChangePersonalDataObject(data);
                } else if (data.getNodeName().contains("registerProzessResponse")) {
                    storeHeStatus(data);
                    registerProcessResponse = new RegisterProcessResponse(data);
                } else if (data.getNodeName().contains("requestPINProcessResponse")) {
                    // Code text sits one level down, inside the payload's first child element.
                    pinResponseCode = data.getFirstChild().getChildNodes().item(0).getNodeValue();
                } else if (data.getNodeName().contains("newRegisterResponse")) {
                    // Boolean.parseBoolean gives true only for "true", ignoring case. Any other
                    // text gives false.
                    registerSuccessful = Boolean.parseBoolean(data.getFirstChild().getChildNodes().item(0).getNodeValue());
                } else if (data.getNodeName().contains("fetchOrganisationFeaturesProcessResponse")) {
                    featureConfig = new FeatureConfig(data);
                } else if (data.getNodeName().contains("pruefeBonitaetsProzessResponse")) {
                    // A score of true ends the scan at once, so an errMsg after it is never read.
                    // An errMsg that comes before the score still sets an error.
                    NodeList childz = data.getChildNodes();
                    boolean bScore;
                    for (int m = 0; m < childz.getLength(); m++) {
                        Node z = childz.item(m);
                        if (z.getNodeName().compareTo("score") == 0) {
                            String zStr = z.getFirstChild().getNodeValue();
                            bScore = Boolean.parseBoolean(zStr);
                            if (bScore) {
                                break;
                            }
                        } else if (z.getNodeName().compareTo("errMsg") == 0) {
                            String msg = z.getFirstChild().getNodeValue();
                            // Known error codes replace this prefix with their own text, while an
                            // unknown code keeps the generic prefix. Both then get ": " and an
                            // explanation. Example: ERR_SCHUFA_COUNT gives the count text + ": " +
                            // the explanation.
                            String errMsg = ctx.getString(R.string.err_schufa_fehlercode) + " ";
                            if (msg.compareTo("ERR_SCHUFA_SCORE_NIEDRIG") == 0) {
                                errMsg = ctx.getString(R.string.err_schufa_score_niedrig);
                            } else if (msg.compareTo("ERR_SCHUFA_SCORE_KEIN") == 0) {
                                errMsg = ctx.getString(R.string.err_schufa_score_kein);
                            } else if (msg.compareTo("ERR_SCHUFA_VORBEHALT_ADRESSE") == 0) {
                                errMsg = ctx.getString(R.string.err_schufa_vorbehalt_adresse);
                            } else if (msg.compareTo("ERR_SCHUFA_COUNT") == 0) {
                                errMsg = ctx.getString(R.string.err_schufa_count);
                            } else if (msg.compareTo("ERR_SCHUFA_GENERIC") == 0) {
                                errMsg = ctx.getString(R.string.err_schufa_generic);
                            }
                            errMsg = errMsg + ": " + ctx.getString(R.string.err_schufa_text);
                            setError(new de.norlalin.htd.android.lib.network.Error(errMsg));
                        }
                    }
                } else if (data.getNodeName().equals("pruefeBlacklistProzessResponse")) {
                    // Every success child with text "false" sets the same error; a true or missing
                    // success child sets none.
                    NodeList childs = data.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        Node child = childs.item(k);
                        if (child.getNodeName().equals("success") && child.getFirstChild().getNodeValue().equals("false")) {
                            setError(new de.norlalin.htd.android.lib.network.Error(ctx.getString(R.string.err_blacklist_text)));
                        }
                    }
                } else if (data.getNodeName().equals("gis")) {
                    parseGisObjects(data);
                } else if (data.getNodeName().equals("controlQuestionResponse")) {
                    // Every child is cast to Element and must contain id and value descendants. A
                    // text node between the elements would fail the cast.
                    controlQuestionsMap = new HashMap<>();
                    NodeList childs = data.getChildNodes();
                    for(int i1=0;i1<childs.getLength();i1++){
                        Element q =(Element) childs.item(i1);
                        org.w3c.dom.Node id = q.getElementsByTagName("id").item(0);
                        org.w3c.dom.Node vl =  q.getElementsByTagName("value").item(0);
                        controlQuestionsMap.put(id.getTextContent(), vl.getTextContent());
                    }
                } else if (data.getNodeName().equals("getEntitlementInfoProcessResponse")) {
                    // Status and canBuy are each updated only when their child is present; an
                    // absent child keeps the last value.
                    NodeList childs = data.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        Node child = childs.item(k);
                        if (child.getNodeName().equals("status")) {
                            entitlementStatus = child.getTextContent();
                        } else if (child.getNodeName().equals("canBuy")) {
                            entitlementStatusCanBuy = Boolean.parseBoolean(child.getTextContent());
                        }
                    }
                } else if (data.getNodeName().equals("fetchPaymentMethodsUnifiedResponse") || data.getNodeName().equals("fetchAboPaymentMethodsResponse") || data.getNodeName().equals("fetchCiboPaymentMethodsResponse")) {
                    paymentMethodsResponse = new PaymentMethodsResponse(data);

                } else if (data.getNodeName().equals("checkUserCompletedProcessResponse")) {
                    // Unrecognised status text becomes UNKNOWN through parseCompletedStatus. An
                    // absent element keeps the earlier status.
                    NodeList childs = data.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        if ("userCompleted".equals(childs.item(k).getNodeName())) {
                            userCompletedStatus = parseCompletedStatus(childs.item(k).getTextContent());
                        } else if ("addressCompleted".equals(childs.item(k).getNodeName())) {
                            addressCompletedStatus = parseCompletedStatus(childs.item(k).getTextContent());
                        }
                    }
                } else if (data.getNodeName().equals("checkoutCustomerMethodProcessResponse") || data.getNodeName().equals("addPaymentMethodProcessResponse")) {
                    // Both response types share these fields, so a later reply of either type
                    // overwrites the earlier values.
                    NodeList childs = data.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        if (childs.item(k).getNodeName().equals("redirectUrl")) {
                            redirectUrl = childs.item(k).getTextContent();
                        } else if (childs.item(k).getNodeName().equals("kundeId")) {
                            kundeId = childs.item(k).getTextContent();
                        }
                    }
                } else if (data.getNodeName().equals("checkCustomerRegisteredProcessResponse")) {
                    // Values other than OK, NOT_REGISTERED and IS_MNO leave the previous status
                    // unchanged.
                    tmpString = data.getFirstChild().getChildNodes().item(0).getTextContent();
                    if (tmpString.equals("OK")) {
                        logPayUserRegStatus = LogPayUserRegStatus.REGISTERED;
                    } else if (tmpString.equals("NOT_REGISTERED")) {
                        logPayUserRegStatus = LogPayUserRegStatus.NOTREGISTERED;
                    } else if (tmpString.equals("IS_MNO")) {
                        logPayUserRegStatus = LogPayUserRegStatus.IS_MNO;
                    }
                } else if (data.getNodeName().equals("setCustomerProcessResponse")) {
                    customerInfoUpdated = Boolean.parseBoolean(data.getFirstChild().getChildNodes().item(0).getNodeValue());
                } else if (data.getNodeName().equals("checkoutPaymentResponse")) {
                    checkoutPaymentResponse = new CheckoutPaymentResponse(data);
                } else if (data.getNodeName().equals("fetchSubscriptionTextsProcessResponse")) {
                    subscriptionTextsResponse = new SubscriptionTextsResponse(data);
                } else if (data.getNodeName().equals("directPaymentMethods")) {
                    // Only child names that DirectPaymentMethod accepts as known types are kept,
                    // in reply order; others are dropped silently.
                    directPaymentMethods = new ArrayList<>();
                    NodeList childz = data.getChildNodes();
                    for (int i1 = 0; i1 < childz.getLength(); i1++) {
                        String tmp = childz.item(i1).getNodeName();
                        if (DirectPaymentMethod.isKnownType(tmp)) {
                            directPaymentMethods.add(new DirectPaymentMethod(tmp));
                        }
                    }
                } else if (data.getNodeName().equals("generateClientTokenProcessResponse")) {
                    payPalClientToken = data.getFirstChild().getChildNodes().item(0).getTextContent();
                } else if (data.getNodeName().equals("closeAccountProcess")) {
                    // On failure, the redirect URL is read from the payload's second child, which
                    // must exist.
                    closeAccountResult = Boolean.parseBoolean(data.getFirstChild().getChildNodes().item(0).getNodeValue());
                    if (!closeAccountResult) {
                        closeAccountRedirectUrl = data.getChildNodes().item(1).getChildNodes().item(0).getTextContent();
                    }
                } else if (data.getNodeName().equals("newAboContractProcessResponse")) {
                    // These branches bind the payload with XmlUtil. Whatever it returns, null
                    // included, replaces the stored response.
                    aboNewContractResponse = XmlUtil.getObjectFromNode(AboNewContractResponse.class, data);
                } else if (data.getNodeName().equals("transferAboContractProcessResponse")) {
                    aboTransferContractResponse = XmlUtil.getObjectFromNode(AboTransferContractResponse.class, data);
                } else if (data.getNodeName().equals("getAboContractStatusProcessResponse")) {
                    aboStatusContractResponse = XmlUtil.getObjectFromNode(AboStatusContractResponse.class, data);
                } else if (data.getNodeName().equals("logpayPspResponse")) {
                    NodeList childs = data.getChildNodes();
                    for (int i1 = 0; i1 < childs.getLength(); i1++) {
                        Node child = childs.item(i1);
                        if (child.getNodeName().equals("urlToPsp")) {
                            urlToPsp = child.getTextContent();
                        }
                    }
                } else if (data.getNodeName().equals("couponPurchaseProcessResponse")) {
                    couponPurchaseResponse = XmlUtil.getObjectFromNode(CouponPurchaseResponse.class, data);
                } else if (data.getNodeName().equals("verifyCouponCodeProcessResponse")) {
                    couponVerifyResponse = XmlUtil.getObjectFromNode(CouponVerifyResponse.class, data);
                } else if (data.getNodeName().equals("cashinCouponProcessResponse")) {
                    couponCashInResponse = XmlUtil.getObjectFromNode(CouponCashInResponse.class, data);
                } else if (data.getNodeName().equals("getUserCouponBalanceProcessResponse")) {
                    couponBalanceResponse = XmlUtil.getObjectFromNode(CouponBalanceResponse.class, data);
                } else if (data.getNodeName().equals("purchasedCouponsListProcessResponse")) {
                    couponListResponse = XmlUtil.getObjectFromNode(CouponListResponse.class, data);
                } else if (data.getNodeName().equals("getMhpUserStatusResponse")) {
                    monheimUserStatus = XmlUtil.getObjectFromNode(MonheimUserStatus.class, data);
                } else if (data.getNodeName().equals("fetchMerchantIdProcessResponse")) {
                    // Stored under the current KVP, so ids fetched for different KVPs do not
                    // overwrite each other. getMerchantId reads with the same key.
                    merchantIds.put(CurrentData.getKvpId(), data.getFirstChild().getChildNodes().item(0).getNodeValue());
                } else if (data.getNodeName().equals("fetchSachsenOffersResponse")) {
                    smOffers = data.getFirstChild().getChildNodes().item(0).getNodeValue();
                } else if (data.getNodeName().equals("priceInfoSachsenOffers")) {
                    priceInfoOffersResponse = XmlUtil.getObjectFromNode(PriceInfoOffersResponse.class, data);
                } else if (data.getNodeName().equals("getSubscriptionStatusProcessResponse")) {
                    flexTicketSubscriptionStatusResponse = XmlUtil.getObjectFromNode(FlexTicketSubscriptionStatusResponse.class, data);
                }

            }
        } else {
            processErrorTexts(errors);
        }
        // Nachträgliche Verarbeitung der Mitteilungen
        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);
            Node data = task.getFirstChild();
            if (data == null) {
                continue;
            }
            if (data.getNodeName().contains("manageNewsProzessResponse")) {
                NodeList childz = data.getChildNodes();
                // Every child becomes a Mitteilung and is inserted. The notification is updated
                // once per non-empty news payload, not once per message.
                if (childz.getLength() > 0) {
                    Mitteilung mt;
                    for (int m = 0; m < childz.getLength(); m++) {
                        Logger.i("ProcessDataHandler", "Ahh, eine neue Mitteilung");
                        mt = new Mitteilung(childz.item(m));
                        DBHandler.getInstance(ctx).insertMitteilung(mt);
                    }
                    NotificationHandler.getInstance(ctx.getApplicationContext()).updateMessagesNotifications("");
                }
            }
        }
        Logger.i("ProcessDataHandler", "mservice-------------------------------------------------");
    }

    /**
     * Returns the text of the last blob child, or "" when there is none.
     */
    public static String getBlobContent(NodeList children) {
        String blob = "";
        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);
            if (task.getNodeName().compareTo("blob") == 0) {
                blob = task.getTextContent();
            }
        }
        return blob;
    }

    /**
     * Only the price information process clears preisAuskunft; other process names leave it as it
     * is.
     */
    public static void clearPreisAuskunft(String procName) {
        switch (procName) {
            case "generic.PreisAuskunftProzess":
                preisAuskunft = null;
                break;
        }

    }

    /**
     * <p>
     * Bewirkt das Speichern der empfangenen Logo-Daten.
     */
    public static void storeLogo(Node data, HttpsRequestHandler httpsRequestHandler) {

        String blob = getBlobContent(data.getChildNodes());

        // An empty blob writes no file.
        if (TextUtil.isFull(blob)) {
            Context ctx = ContextHolder.get();

            String dataInput = httpsRequestHandler.getDataInput();
            // The KVP is cut from the request text between kvpId=" and the next quote. A
            // non-numeric value falls back to the current KVP from CurrentData.
            int kvpIdStart = dataInput.indexOf("kvpId=\"") + "kvpId=\"".length();
            int kvpIdEnd = dataInput.indexOf("\"", kvpIdStart);
            int kvpId;
            try {
                kvpId = Integer.parseInt(dataInput.substring(kvpIdStart, kvpIdEnd));
            } catch (NumberFormatException nfe) {
                kvpId = CurrentData.getKvpId();
            }

            // The file name is built from the KVP id passed through leadingZeroString with width
            // 5.
            String filename = "logo_" + EjcGlobal.leadingZeroString(kvpId, 5) + ".png";
            byte[] tmp = BlobDecoder.decode(blob);
            FileUtil.writeToFile(ctx, filename, tmp);
        }
    }

    /**
     * Collects mode, msisdn and status from the child elements, matching names with contains.
     * Preferences are written only when mode equals 60. Country and operator are then set to "",
     * and the status is true when the status text contains "OK".
     */
    public static void storeHeStatus(Node toEvaluate) {
        NodeList childs = toEvaluate.getChildNodes();
        String msisdn = "";
        int mode = 0;
        boolean heStatus = false;
        for (int m = 0; m < childs.getLength(); m++) {
            Node n = childs.item(m);
            if (n.getNodeName().contains("mode")) {
                // A non-numeric mode throws NumberFormatException and nothing is stored.
                mode = Integer.parseInt(n.getChildNodes().item(0).getNodeValue());
            } else if (n.getNodeName().contains("msisdn")) {
                msisdn = n.getChildNodes().item(0).getNodeValue();
            } else if (n.getNodeName().contains("statusBool")) {
                heStatus = n.getChildNodes().item(0).getNodeValue().contains("OK");
            }
        }
        if (mode == 60) {
            SharedPreferences.Editor editor = EjcGlobal.getSharedPreferences().edit();
            editor.putBoolean("HE_STATUS", heStatus);
            editor.putString("HE_MSISDN", msisdn);
            editor.putString("HE_COUNTRY", "");
            editor.putString("HE_OPERATOR", "");
            editor.apply();
        }

    }

    /**
     * <p>
     * Bewirkt das Speichern der Templateinhalte in Dateien.
     */
    public static void storeTemplates(Node data) {
        // Each template element needs pv and kvp attributes and a text first child. The decoded
        // blob goes to a file named from both attributes passed through leadingZeroString, so a
        // later download with the same pair overwrites it.
        NodeList children = data.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);
            if (task.getNodeName().compareTo("template") == 0) {
                String pv = task.getAttributes().getNamedItem("pv").getNodeValue();
                String kvp = task.getAttributes().getNamedItem("kvp").getNodeValue();
                String blob = task.getChildNodes().item(0).getNodeValue();
                Context ctx = ContextHolder.get();
                String filename = "template_" + EjcGlobal.leadingZeroString(kvp, 5) + "_" + EjcGlobal.leadingZeroString(pv, 5) + ".html";
                byte[] tmp = BlobDecoder.decode(blob);
                FileUtil.writeToFile(ctx, filename, tmp);
            }
        }
    }

    /**
     * <p>
     * Liest die Version der Templates aus.
     */
    public static void storeTemplateVersion(Node data) {
        NodeList children = data.getChildNodes();

        // If there are several versionTemplate elements, the last one's version attribute stays.
        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);
            if (task.getNodeName().compareTo("versionTemplate") == 0) {
                templateVersion = task.getAttributes().getNamedItem("version").getNodeValue();
            }
        }
    }

    /*
        Speichert eine heruntergeladene Datei; kvpId, fileName und fileType stammen aus dem dataInput.
     */
    public static void storeDownloadedFile(Node data, HttpsRequestHandler httpsRequestHandler) {
        Logger.d("ProcessDataHandler", httpsRequestHandler.getDataInput());
        try {
            String blob = getBlobContent(data.getChildNodes());
            String dataInput = httpsRequestHandler.getDataInput();
            int k;
            // Java evaluates arguments left to right, so substring(k, k = indexOf(...)) uses the
            // old k as start and then moves k to the closing quote. Example: kvpId="7" gives 7.
            k = dataInput.indexOf("\"", dataInput.indexOf("kvpId")) + 1;
            int kvp = Integer.parseInt(dataInput.substring(k, k = dataInput.indexOf("\"", k)));

            // The leading space means the attribute name must be preceded by a space in the
            // request text.
            k = dataInput.indexOf("\"", dataInput.indexOf(" fileName")) + 1;
            String fn = dataInput.substring(k, k = dataInput.indexOf("\"", k));

            k = dataInput.indexOf("\"", dataInput.indexOf(" fileType")) + 1;
            String fileType = dataInput.substring(k, k = dataInput.indexOf("\"", k));

            // Plan.store records the file before the blob is decoded and written under the name
            // Plan returns.
            Plan pl = new Plan(kvp, fn, fileType);
            pl.store();
            Logger.d("ProcessDataHandler", "fileName = " + pl.getFileName());
            String filename = pl.getFileName();

            byte[] tmp2 = BlobDecoder.decode(blob);
            FileUtil.writeToFile(ContextHolder.get(), filename, tmp2);
        } catch (Exception exception) {
            Logger.e("ProcessDataHandler", "updateFile", exception);
        }

    }

    /**
     * <p>
     * Bewirkt das Speichern der Dateilisten.
     */
    public static void storeFileList(Node data) {
        // Replaces the document list of the active KVP, or of -1 when none is set, with every file
        // child of the reply. An empty reply passes an empty list.
        int kvpId = EjcGlobal.getSharedPreferences().getInt(
                "ACTIVE_KVP", -1);
        Vector<Plan> files = new Vector<>();
        NodeList children = data.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);

            if (task.getNodeName().compareTo("file") == 0) {
                files.add(new Plan(kvpId, task));
            }

        }
        DBHandler.getInstance(ContextHolder.get()).updateDocList(kvpId, files);
    }

    /**
     * Same pattern as storeFileList, but for message children. The list handed to updateStoerungen
     * holds exactly the messages of this reply.
     */
    public static void storeStoerungen(Node data) {
        int kvpId = EjcGlobal.getSharedPreferences().getInt(
                "ACTIVE_KVP", -1);
        Vector<Stoerung> storungen = new Vector<>();
        NodeList children = data.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node task = children.item(i);

            if (task.getNodeName().compareTo("message") == 0) {
                storungen.add(new Stoerung(task));
            }

        }
        DBHandler.getInstance(ContextHolder.get()).updateStoerungen(kvpId, storungen);
    }

    /**
     * Resets only the registration, payment and feature state. Every other stored result keeps its
     * value.
     */
    public static void reset() {
        logPayUserRegStatus = LogPayUserRegStatus.UNKNOWN;
        changePersonalData = null;
        direktPaymentResponse = null;
        registerProcessResponse = null;
        paymentMethodsResponse = null;
        featureConfig = new FeatureConfig();
    }

    public static AboStatusContractResponse getAboStatusContractResponse() {
        return aboStatusContractResponse;
    }

    public static AboTransferContractResponse getAboTransferContractResponse() {
        return aboTransferContractResponse;
    }

    public static AboNewContractResponse getAboNewContractResponse() {
        return aboNewContractResponse;
    }

    public static CheckoutPaymentResponse getCheckoutPaymentResponse() {
        return checkoutPaymentResponse;
    }

    public static UserCompletedDataStatus getAddresCompletedStatus() {
        return addressCompletedStatus;
    }

    public static String getCloseAccountRedirectUrl() {
        return closeAccountRedirectUrl;
    }

    public static boolean getCloseAccountResult() {
        return closeAccountResult;
    }

    public static UserCompletedDataStatus getUserCompletedStatus() {
        return userCompletedStatus;
    }

    public static String getKundeId() {
        return kundeId;
    }

    public static String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Rebuilds the stored entitlements from a sync reply. Favourites are saved first, then each
     * kind of child is parsed. After that the collected entitlements are stored, the listed ids
     * are invalidated, and entitlements are invalidated against the server date.
     */
    public static void syncTickets(Node data) {
        // Starts at the device time, so date invalidation still happens when the reply has no
        // systemDate.
        Calendar systemDate = Calendar.getInstance();

        NodeList children = data.getChildNodes();
        Node task;
        Vector<String> ungueltig = new Vector<>();
        Vector<Berechtigung> berechtigungen = new Vector<>();

        /**
         * Beim Synchronisieren der Tickets soll das Favoritenfeld der
         * Bestehenden berechtigungen hier gespeichert werden.
         */
        Map<String, String> favoriten = new HashMap<>();
        Nutzer n = new Nutzer();
        Context ctx = ContextHolder.get();

        java.util.Collection<Berechtigung> bb = DBHandler.getInstance(ctx)
                .loadBerechtigungen();

        for (Berechtigung aBb : bb) {
            // The text "null" and empty values count as no favourite and are not carried over.
            if (aBb.getFavorit() != null && !aBb.getFavorit().equals("null") && (aBb.getFavorit().length() > 0)) {
                favoriten.put(aBb.getTicketID(), aBb.getFavorit());
            }
        }

        for (int i = 0; i < children.getLength(); i++) {

            task = children.item(i);
            // Only logs the first child's value. Children without one are ignored, not treated as
            // errors.
            try {
                Node firstChild = task.getChildNodes().item(0);
                Logger.d("ProcessDataHandler", task.getNodeName() + ": "
                        + firstChild.getNodeValue());
            } catch (Exception e) {
                // Nothing there.
            }
            if (task.getNodeName().compareTo("systemDate") == 0) {
                // A null parse result skips the date-based invalidation at the end.
                systemDate = DateUtil.parseXMLDateFormats(task.getChildNodes().item(0).getNodeValue());
            } else if (task.getNodeName().compareTo("nutzerName") == 0) {
                n.setName(task.getChildNodes().item(0).getNodeValue());
            } else if (task.getNodeName().compareTo("nutzerBirthDate") == 0) {
                n.setBirthDate(task.getChildNodes().item(0).getNodeValue());
            } else if (task.getNodeName().compareTo("nutzerKMTyp") == 0) {
                n.setKmTyp(task.getChildNodes().item(0).getNodeValue());
            } else if (task.getNodeName().compareTo("berechtigungen") == 0) {
                NodeList berechts = task.getChildNodes();
                for (int b = 0; b < berechts.getLength(); b++) {
                    Node ab = berechts.item(b);
                    Logger.i("ProcessDataHandler",
                            XMLHelper.getStringFromNode(ab));
                    if (ab.getNodeName().compareTo("berechtigung") == 0) {
                        Berechtigung ber = new Berechtigung(ab);
                        berechtigungen.add(ber);

                        DownloadTask dt = new DownloadTask(null, "generic.TicketBestaetigungProzess");
                        dt.execute(new String[]{ber.getTicketID(),
                                "confirmTicket",
                                CredentialsUtils.getPinOrScode()});
                    }
                }
            } else if (task.getNodeName().compareTo("ungueltig") == 0) {
                NodeList tickets = task.getChildNodes();
                Node aTicket;
                for (int b = 0; b < tickets.getLength(); b++) {
                    aTicket = tickets.item(b);
                    // Each invalid ticket id is the text of the first child of an ungueltig entry.
                    ungueltig.add(aTicket.getChildNodes().item(0).getNodeValue());
                }
            } else if (task.getNodeName().compareTo("ticketsynchronization") == 0) {
                NodeList ticketsync = task.getChildNodes();
                for (int j = 0; j < ticketsync.getLength(); j++) {
                    Node tsync = ticketsync.item(j);

                    if (tsync.getNodeName().compareTo("Tickets") == 0) {
                        NodeList tkts = tsync.getChildNodes();
                        for (int k = 0; k < tkts.getLength(); k++) {
                            Node tkt = tkts.item(k);

                            Logger.i("ProcessDataHandler", XMLHelper.getStringFromNode(tkt));
                            // Entitlements under Tickets get back the favourite saved earlier,
                            // keyed by ticket id, or "" when there was none.
                            if (tkt.getNodeName().compareTo("berechtigung") == 0) {
                                Berechtigung ber = new Berechtigung(tkt);

                                String tmpfav = favoriten.get(ber.getTicketID());
                                if (tmpfav == null) {
                                    tmpfav = "";
                                }
                                ber.setFavorit(tmpfav);
                                berechtigungen.add(ber);
                            }
                        }
                        //Tickets loeschen
                        DBHandler.getInstance(ctx)
                                .removeAllBerechtigungs();
                    } else if (tsync.getNodeName().compareTo("TicketsStatus") == 0) {
                        // Starts as false, so a sync with matching states clears a flag left by an
                        // earlier sync.
                        setDownloadTicketsFlag(false);
                        Map<String, String> serverStates = new HashMap<>();

                        NodeList tTicketsStatus = tsync.getChildNodes();
                        for (int k = 0; k < tTicketsStatus.getLength(); k++) {
                            // Every child must be an element with TicketId and Status attributes,
                            // which are collected into an id-to-status map.
                            Element q =(Element) tTicketsStatus.item(k);
                            serverStates.put(q.getAttribute("TicketId"),q.getAttribute("Status"));
                        }
                        // On the first mismatch the flag is set and the ticketsync loop stops, so
                        // later children of this ticketsynchronization element are skipped.
                        if(!DBHandler.getInstance(ctx).checkIfBerechtigungIsUpToDate(serverStates)) {
                            setDownloadTicketsFlag(true);
                            break;
                        }
                    }
                }
            }
        }

        // Speichere Berechtigungen...
        for (Berechtigung ber : berechtigungen) {
            DBHandler.getInstance(ctx).storeBerechtigung(ber);
        }
        for (String s : ungueltig) {
            DBHandler.getInstance(ctx).invalidateBerechtigung(s);
        }
        if (systemDate != null) {
            DBHandler.getInstance(ctx).invalidateBerechtigung(systemDate);
        }
    }

    /**
     * Loads the tariff and always stores it in the database.
     */
    public static synchronized void storeTarif(Node data, int kvpId) {
        Logger.i("ProcessDataHandler", "storeTarif");
        storeTarif(data, kvpId, true);
    }

    /**
     * Synchronized on the class, so two tariff loads cannot mix their server state or database
     * writes. A new tariff server instance from EjcTarifServer.getInstance(ctx, false) is set into
     * ObjServer, loaded from the blob, stored in the database only when permanent, and then the
     * KVP is made active.
     */
    public static synchronized void storeTarif(Node data, int kvpId, boolean permanent) {

        String blob = getBlobContent(data.getChildNodes());
        Context ctx = ContextHolder.get();
        ObjServer.setTarifServer(EjcTarifServer.getInstance(ctx, false));
        EjcTarifServer eTS = ObjServer.getTarifServer(ctx);
        eTS.initFromString(blob);

        if (permanent) {
            DBHandler.getInstance(ctx).storeTarif(kvpId, blob);
        }

        EjcGlobal.setAktivKvp(ctx, kvpId);
    }

    public static boolean isCustomerInfoUpdated() {
        return customerInfoUpdated;
    }

    public static String getKontoInfo() {
        return kontoInfo;
    }

    public static List<OrgListEntry> getOrgList() {
        return orgList;
    }

    public static List<GisObject> getGisObjects() {
        return gisObjects;
    }

    public static void setError(de.norlalin.htd.android.lib.network.Error iError) {
        error = iError;
    }

    public static MonheimUserStatus getMonheimUserStatusResponse() {
        return monheimUserStatus;
    }

    public static CouponPurchaseResponse getCouponPurchaseResponse() {
        return couponPurchaseResponse;
    }

    public static CouponVerifyResponse getCouponVerifyResponse() {
        return couponVerifyResponse;
    }

    public static CouponCashInResponse getCouponCashInResponse() {
        return couponCashInResponse;
    }

    public static CouponBalanceResponse getCouponBalanceResponse() {
        return couponBalanceResponse;
    }

    public static CouponListResponse getCouponListResponse() {
        return couponListResponse;
    }

    public static PreisAuskunft getPreisAuskunft() {
        return preisAuskunft;
    }

    public static FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    /**
     * Returns null when no merchant id has been fetched for the current KVP.
     */
    public static String getMerchantId() {
        return merchantIds.get(CurrentData.getKvpId());
    }

    public static RegisterProcessResponse getRegisterProcessResponse() {
        return registerProcessResponse;
    }

    public static DirektPaymentResponse getDirektPaymentResponse() {
        return direktPaymentResponse;
    }

    public static ChangePersonalDataObject getUsrDataObj() {
        return changePersonalData;
    }

    /**
     * Needs a registerProzessResponse handled since the last reset; otherwise
     * registerProcessResponse is null.
     */
    public static KVPConfig getRegConfig() {
        return registerProcessResponse.getRegConfig();
    }

    public static LogPayUserRegStatus getLogPayUserRegStatus() {
        return logPayUserRegStatus;
    }

    public static PaymentMethodsResponse getPaymentMethodsResponse() {
        return paymentMethodsResponse;
    }

    public static String getPinResponseCode() {
        return pinResponseCode;
    }

    public static SubscriptionTextsResponse getSubsTextsResponse() {
        return subscriptionTextsResponse;
    }

    public static String getTemplateVersion() {
        return templateVersion;
    }

    public static TicketErwerb getTicketErwerb() {
        return ticketErwerb;
    }

    public static PriceInfoOffersResponse getPriceInfoOffersResponse() {
        return priceInfoOffersResponse;
    }

    public static boolean getDownloadTicketsFlag() {
        return downloadTicketsFlag;
    }

    public static void setDownloadTicketsFlag(boolean value) {
        downloadTicketsFlag = value;
    }

    @EntitlementStatus
    public static String getEntitlementStatus() {
        return entitlementStatus;
    }

    public static boolean isEntitlementStatusCanBuy() {
        return entitlementStatusCanBuy;
    }

    public static boolean isRegisterSuccessfull() {
        return registerSuccessful;
    }

    public static String getPayPalClientToken() {
        return payPalClientToken;
    }

    public static HashMap<String, String> getControlQuestionsMap() {return  controlQuestionsMap;}
    public static String getSmOffers() {
        return smOffers;
    }

    public static List<OrgListEntry> getStopList() {
        return stopList;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through getStopList.
     */
    public static void setStopList(List<OrgListEntry> stopList) {
        ProcessDataHandler.stopList = stopList;
    }

    public static FlexTicketSubscriptionStatusResponse getFlexTicketSubscriptionStatusResponse() {
        return flexTicketSubscriptionStatusResponse;
    }

    /**
     * UNKNOWN is the start value and is restored by reset.
     */
    public enum LogPayUserRegStatus {REGISTERED, NOTREGISTERED, IS_MNO, UNKNOWN}

    /**
     * UNKNOWN is the start value and covers any status text other than OK and NOT_COMPLETED.
     */
    public enum UserCompletedDataStatus {OK, NOT_COMPLETED, UNKNOWN}
}
