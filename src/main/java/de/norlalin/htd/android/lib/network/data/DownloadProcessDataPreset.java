/*
 * Factory methods that return partly filled DownloadProcessData builders for known server
 * processes. Each chooses a process name, builds the request body as an XML fragment by string
 * concatenation, and most attach CredentialsUtils.getPinOrScode as pin, while the control question
 * and organisation list presets mark the request anonymous instead. Callers get the builder rather
 * than a finished object, so they can still add a tag, alias or flags before calling build.
 */
package de.norlalin.htd.android.lib.network.data;

import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;

public final class DownloadProcessDataPreset {
    public static DownloadProcessData.Builder fetchCiBoPaymentMethods(DownloadThreadListener listener) {
        // The three payment method presets send the same body and differ only in process name; an
        // id of 42 gives <selectedOrgId>42</selectedOrgId>.
        int kvpId = CurrentData.getKvpId();
        String body = "<selectedOrgId>"+kvpId+"</selectedOrgId>";
        return new DownloadProcessData.Builder().listener(listener)
            .processName("cibo.FetchCiboPaymentMethodsProcess")
            .body(body)
            .pin(CredentialsUtils.getPinOrScode());
    }

    public static DownloadProcessData.Builder fetchFlexPaymentMethods(DownloadThreadListener listener) {
        int kvpId = CurrentData.getKvpId();
        String body = "<selectedOrgId>"+kvpId+"</selectedOrgId>";
        return new DownloadProcessData.Builder().listener(listener)
            .processName("flexticket.FetchFlexTicketSubscriptionPaymentMethodsProcess")
            .body(body)
            .pin(CredentialsUtils.getPinOrScode());
    }

    public static DownloadProcessData.Builder fetchPaymentMethods(DownloadThreadListener listener) {
        int kvpId = CurrentData.getKvpId();
        String body = "<selectedOrgId>"+kvpId+"</selectedOrgId>";
        return new DownloadProcessData.Builder().listener(listener)
            .processName("web.FetchPaymentMethodsUnifiedProcess")
            .body(body)
            .pin(CredentialsUtils.getPinOrScode());
    }

    /**
     * Uses an orgId element rather than selectedOrgId and sets no pin.
     */
    public static DownloadProcessData.Builder getControlQuestionData(DownloadThreadListener listener) {
        int kvpId = CurrentData.getKvpId();
        String body = "<orgId>" + kvpId + "</orgId>";
        DownloadProcessData.Builder builder = new DownloadProcessData.Builder().listener(listener).processName("generic.FetchControlQuestionProcess").body(body);
        return builder.isAnonymous();
    }

    public static DownloadProcessData.Builder getFlexTicketPrice(DownloadThreadListener listener, int fhgCode) {
        // A new ObjTicket supplies the middle of the body through toSend; its body is cast to
        // String, so any other type there throws ClassCastException.
        ObjTicket ticketData = new ObjTicket();
        String body = (String) ticketData.toSend().body;
        // Only fhgCode varies in the fixed frame; fhgCode 3 yields the single user entry <u t="0"
        // fhgCode="3">1</u>.
        return new DownloadProcessData.Builder()
            .listener(listener)
            .processName("generic.PreisAuskunftProzess")
            .body("<fbe>" +
                    "<ausgabePortal><handyTicketPortal /></ausgabePortal>" +
                    body +
                    "<ts>70</ts>" +
                    "<users>" +
                    "<u t=\"0\" fhgCode=\""+fhgCode+"\">1</u>" +
                    "</users>" +
                    "<area>-1</area>" +
                    "<time>-2</time>" +
                    "</fbe>")
            .pin(CredentialsUtils.getPinOrScode());
    }

    /**
     * The only preset without a body, and the only one that sets a process tag.
     */
    public static DownloadProcessData.Builder getListOrganisationData(DownloadThreadListener listener) {
        return new DownloadProcessData.Builder().listener(listener).processName("generic.ListOrganisationProzess")
            .processTag("listOrganisations").isAnonymous();
    }

    public static DownloadProcessData.Builder getLogpayCancelCustomer(DownloadThreadListener listener,
                                                     String kundenId) {
        // The customer id is concatenated as is, with no escaping; a null id becomes the text
        // null.
        String body = "<kundeId>"+kundenId+"</kundeId>";
        return new DownloadProcessData.Builder()
            .listener(listener)
            .processName("logpay.CancelCustomerProcess")
            .body(body)
            .pin(CredentialsUtils.getPinOrScode());
    }

}
