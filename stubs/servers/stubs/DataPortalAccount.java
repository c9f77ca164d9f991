// The data portal stand-in's account processes, from its own accounts in stubs/data/dataportal/account:
// log in with mobile number + PIN (FreischaltenProzess), and cancel a ticket (ManageTicketsProzess). The tickets
// an account holds go into the stand-in's ticket store, which SyncTicketStoreProzess lists.
package stubs;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.parse;
import static stubs.DataPortalStub.serialize;
import static stubs.DataPortalStub.strip;
import static stubs.DataPortalStub.text;

final class DataPortalAccount {

    private static final long HOUR = 3_600_000L;

    private final DataPortalStub stub;
    private final Element accounts;

    private DataPortalAccount(DataPortalStub stub, Element accounts) {
        this.stub = stub;
        this.accounts = accounts;
    }

    static void register(DataPortalStub stub) {
        try {
            Path file = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"), "account", "accounts.xml");
            DataPortalAccount account = new DataPortalAccount(stub, parse(new InputSource(file.toUri().toString())));
            account.issueTickets(System.currentTimeMillis());
            stub.handlers.put("generic.FreischaltenProzess", account::freischalten);
            stub.handlers.put("web.ManageTicketsProzess", account::manageTickets);
        } catch (Exception e) {
            throw new IllegalStateException("accounts of the data portal stand-in not readable", e);
        }
    }

    /** Puts each account's tickets into the store, dated from the hours given, counted from now. */
    private void issueTickets(long now) throws Exception {
        SimpleDateFormat xmlDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (Element account : children(accounts, "account")) {
            List<String> store = Collections.synchronizedList(new ArrayList<>());
            for (Element ticket : children(account, "ticket")) {
                Element ber = children(ticket, "berechtigung").get(0);
                long bought = now - (long) (Double.parseDouble(ticket.getAttribute("boughtHoursAgo")) * HOUR);
                set(ber, "berechtigungsDate", xmlDate.format(new Date(bought)));
                set(ber, "gueltigkeitsBeginn", xmlDate.format(new Date(bought)));
                set(ber, "gueltigkeitsEnde", xmlDate.format(new Date(bought
                        + (long) (Double.parseDouble(ticket.getAttribute("validHours")) * HOUR))));
                set(ber, "endeStorno", xmlDate.format(new Date(bought
                        + (long) (Double.parseDouble(ticket.getAttribute("cancelHours")) * HOUR))));
                store.add(serialize(ber));
            }
            stub.tickets.put(account.getAttribute("uid"), store);
        }
    }

    /** nutzerFreischalten: alias = mobile number, scode = PIN hash; answers the account's alias, key, org, terms. */
    private Element freischalten(Element process, Document out) throws Exception {
        Element ident = first(process, "ident");
        String mobile = text(first(ident, "alias")).trim();
        String scode = text(first(ident, "scode")).trim();
        for (Element account : children(accounts, "account")) {
            if (account.getAttribute("mobile").equals(mobile) && account.getAttribute("pin").equalsIgnoreCase(scode)) {
                // from now on the account's requests come RC4-encrypted under its alias (E-CODE 1)
                stub.keys.put(account.getAttribute("uid"), account.getAttribute("key"));
                Element answer = out.createElement("nutzerFreischaltenResponse");
                add(answer, "freischaltCode", account.getAttribute("uid"));
                add(answer, "cryptoKey", account.getAttribute("key"));
                add(answer, "orgId", account.getAttribute("orgId"));
                add(answer, "agbs", account.getAttribute("agbs"));
                return answer;
            }
        }
        throw new DataPortalStub.PortalError("Mobilnummer oder PIN ist falsch.");
    }

    /** storniereTicket: cancels a ticket of the alias before its cancellation deadline (status 9, no barcode). */
    private Element manageTickets(Element process, Document out) throws Exception {
        Element request = first(process, "storniereTicket");
        if (request == null) {
            throw new DataPortalStub.PortalError("Unbekannte Ticketverwaltung.");
        }
        String id = text(first(request, "ticket")).trim();
        List<String> store = stub.tickets.getOrDefault(text(first(first(process, "ident"), "alias")), List.of());
        synchronized (store) {
            for (int i = 0; i < store.size(); i++) {
                Element ber = parse(new InputSource(new StringReader(store.get(i))));
                if (!text(first(ber, "ticketID")).equals(id)) {
                    continue;
                }
                Date end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text(first(ber, "endeStorno")));
                if (!new Date().before(end) || text(first(ber, "barcode")).isEmpty()) {
                    throw new DataPortalStub.PortalError("Das Ticket " + id + " kann nicht mehr storniert werden.");
                }
                set(ber, "status", "9");
                set(ber, "barcode", "");
                store.set(i, serialize(ber));
                Element answer = out.createElement("stornoBestaetigung");
                add(answer, "ticket", id);
                return answer;
            }
        }
        throw new DataPortalStub.PortalError("Das Ticket " + id + " gibt es nicht.");
    }

    // ---------------------------------------------------------------- XML

    /** Sets the text of the child element, adding it when missing. */
    private static void set(Element parent, String name, String value) {
        Element e = first(parent, name);
        (e == null ? add(parent, name, null) : e).setTextContent(value);
    }

}
