// The data portal stand-in's account processes, from its own accounts in stubs/data/dataportal/account:
// log in with mobile number + PIN (FreischaltenProzess), and cancel a ticket (ManageTicketsProzess). The tickets
// an account holds go into the stand-in's ticket store, which SyncTicketStoreProzess lists. Registration
// (NewRegisterProcess, RegisterProzess, control questions) adds an account to its records and "sends" the new PIN
// by SMS into an outbox (sms()); a forgotten PIN is renewed after the control answer (RetrieveNewPinProzess);
// a PIN is changed with the old one (ChangePinProzess); personal data is read and changed (ChangeUserDataProcess,
// SetCustomerProcess); entitlement proofs are taken as the multipart upload POST <portals>/entitlement and their
// state answered (GetEntitlementStatusProcess).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

public final class DataPortalAccount {

    private static final long HOUR = 3_600_000L;
    /** The account part of each running stand-in (its entitlement upload is served by the stand-in's server). */
    private static final Map<DataPortalStub, DataPortalAccount> RUNNING = new ConcurrentHashMap<>();
    /** SMS texts sent per mobile number, the newest last. */
    private static final Map<String, List<String>> OUTBOX = new ConcurrentHashMap<>();

    private final DataPortalStub stub;
    private final Element accounts;
    private final Element registration;
    private final SecureRandom random = new SecureRandom();

    private DataPortalAccount(DataPortalStub stub, Element accounts, Element registration) {
        this.stub = stub;
        this.accounts = accounts;
        this.registration = registration;
    }

    static void register(DataPortalStub stub) {
        try {
            Path dir = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"), "account");
            DataPortalAccount account = new DataPortalAccount(stub,
                    parse(new InputSource(dir.resolve("accounts.xml").toUri().toString())),
                    parse(new InputSource(dir.resolve("registration.xml").toUri().toString())));
            account.issueTickets(System.currentTimeMillis());
            stub.handlers.put("generic.FreischaltenProzess", account::freischalten);
            stub.handlers.put("web.ManageTicketsProzess", account::manageTickets);
            stub.handlers.put("generic.FetchControlQuestionProcess", account::controlQuestions);
            stub.handlers.put("web.RegisterProzess", account::registerProzess);
            stub.handlers.put("web.NewRegisterProcess", account::newRegister);
            stub.handlers.put("web.RetrieveNewPinProzess", account::retrieveNewPin);
            stub.handlers.put("generic.ChangePinProzess", account::changePin);
            stub.handlers.put("generic.ChangeUserDataProcess", account::changeUserData);
            stub.handlers.put("web.SetCustomerProcess", account::setCustomer);
            stub.handlers.put("web.GetEntitlementStatusProcess", account::entitlementStatus);
            RUNNING.put(stub, account);
        } catch (Exception e) {
            throw new IllegalStateException("accounts of the data portal stand-in not readable", e);
        }
    }

    /** Drops a stopped stand-in's accounts, so that only running stand-ins answer for an account. */
    static void unregister(DataPortalStub stub) {
        RUNNING.remove(stub);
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

    /**
     * nutzerFreischalten: alias = mobile number, scode = PIN hash, or scode type 1024 = an access token of the sign-in
     * stand-in; answers the account's alias, key, org, terms.
     */
    private Element freischalten(Element process, Document out) throws Exception {
        Element ident = first(process, "ident");
        String mobile = text(first(ident, "alias")).trim();
        String scode = text(first(ident, "scode")).trim();
        boolean token = "1024".equals(first(ident, "scode").getAttribute("type"));
        for (Element account : children(accounts, "account")) {
            if (token ? account.getAttribute("mobile").equals(OAuthStub.user(scode))
                    : account.getAttribute("mobile").equals(mobile) && account.getAttribute("pin").equalsIgnoreCase(scode)) {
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

    /** The accounts of this stand-in, with those registered at run time (the other areas look their requests' accounts up here). */
    static Element accounts(DataPortalStub stub) {
        return RUNNING.get(stub).accounts;
    }

    /** The SMS texts the stand-in sent to this mobile number, the newest last. */
    public static List<String> sms(String mobile) {
        return new ArrayList<>(OUTBOX.getOrDefault(mobile.replaceAll("[^0-9+]", ""), List.of()));
    }

    /** The entitlement upload (multipart POST <portals>/entitlement) of this stand-in. */
    static HttpHandler entitlementUpload(DataPortalStub stub) {
        return ex -> RUNNING.get(stub).upload(ex);
    }

    /** FetchControlQuestionProcess: the control questions of the registration settings. */
    private Element controlQuestions(Element process, Document out) {
        Element answer = out.createElement("controlQuestionResponse");
        for (Element q : children(first(registration, "kontrollFragen"), "kontrollFrage")) {
            Element question = add(answer, "question", null);
            add(question, "id", q.getAttribute("id"));
            add(question, "value", text(q));
        }
        return answer;
    }

    /** RegisterProzess: mode 0 the registration settings, mode 11 whether the number has a control question. */
    private Element registerProzess(Element process, Document out) throws Exception {
        Element regData = first(process, "regData");
        String mode = text(first(regData, "mode")).trim();
        Element answer = out.createElement("registerProzessResponse");
        add(answer, "mode", mode);
        if (mode.equals("0")) {
            for (Element e : children(registration, null)) {
                answer.appendChild(out.importNode(e, true));
            }
        } else if (mode.equals("11")) {
            Element account = byMobile(text(first(regData, "mob")));
            add(answer, "isControlQuestionAvailable", String.valueOf(account != null && !account.getAttribute("question").isEmpty()));
        } else {
            throw new DataPortalStub.PortalError("Der Registrierungsschritt " + mode + " wird nicht angeboten.");
        }
        return answer;
    }

    /** NewRegisterProcess: adds an account for the mobile number and sends its PIN by SMS. */
    private Element newRegister(Element process, Document out) throws Exception {
        Element regData = first(process, "regData");
        String mobile = text(first(regData, "mobilePhone")).replaceAll("[^0-9+]", "");
        String question = text(first(regData, "controlQuestion")).trim();
        if (mobile.isEmpty() || text(first(regData, "surname")).isBlank() || text(first(regData, "controlAnswer")).isBlank()
                || children(first(registration, "kontrollFragen"), "kontrollFrage").stream().noneMatch(q -> q.getAttribute("id").equals(question))) {
            throw new DataPortalStub.PortalError("Die Registrierungsdaten sind unvollständig.");
        }
        if (!Boolean.parseBoolean(text(first(regData, "agbAccepted")))) {
            throw new DataPortalStub.PortalError("Bitte akzeptieren Sie die AGB.");
        }
        synchronized (accounts) {
            if (byMobile(mobile) != null) {
                throw new DataPortalStub.PortalError("Die Mobilnummer " + mobile + " ist bereits registriert.");
            }
            String org = text(first(regData, "orgId")).trim();
            Element account = add(accounts, "account", null);
            account.setAttribute("mobile", mobile);
            account.setAttribute("uid", "A" + org + "-" + (100000 + random.nextInt(900000)));
            account.setAttribute("key", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
            account.setAttribute("orgId", org);
            account.setAttribute("agbs", "1");
            account.setAttribute("question", question);
            account.setAttribute("answer", text(first(regData, "controlAnswer")).trim());
            Element user = add(account, "userData", null);
            add(user, "anrede", text(first(regData, "salutation")));
            add(user, "name", text(first(regData, "surname")));
            add(user, "vorname", text(first(regData, "name")));
            add(user, "birthDate", text(first(regData, "birthDate")));
            add(user, "email", text(first(regData, "email")));
            add(user, "phoneNumber", mobile);
            newPin(account);
            stub.tickets.put(account.getAttribute("uid"), Collections.synchronizedList(new ArrayList<>()));
        }
        Element answer = out.createElement("newRegisterResponse");
        add(answer, "success", "true");
        return answer;
    }

    /** RetrieveNewPinProzess: a new PIN by SMS when question and answer fit the number (0), else 1. */
    private Element retrieveNewPin(Element process, Document out) throws Exception {
        Element request = first(process, "getNewPIN");
        String question = text(first(request, "question")).trim();
        String code = "1";
        synchronized (accounts) {
            Element account = byMobile(text(first(request, "mob")));
            if (account != null && question.equals("BF_" + account.getAttribute("question"))
                    && text(first(request, "answer")).trim().equalsIgnoreCase(account.getAttribute("answer"))) {
                newPin(account);
                code = "0";
            }
        }
        Element answer = out.createElement("retrievePinProzessResponse");
        answer.setTextContent(code);
        return answer;
    }

    /** changePin: the new PIN hash of the alias's account, when the scode is its old PIN. */
    private Element changePin(Element process, Document out) throws Exception {
        Element ident = first(process, "ident");
        synchronized (accounts) {
            for (Element account : children(accounts, "account")) {
                if (account.getAttribute("uid").equals(text(first(ident, "alias")).trim())
                        && account.getAttribute("pin").equalsIgnoreCase(text(first(ident, "scode")).trim())) {
                    account.setAttribute("pin", text(first(process, "changePin")).trim());
                    return out.createElement("changePinProzessResponse");
                }
            }
        }
        throw new DataPortalStub.PortalError("Die bisherige PIN ist falsch.");
    }

    /** ChangeUserDataProcess: getUserData answers the account's data, setUserData replaces the parts sent. */
    private Element changeUserData(Element process, Document out) throws Exception {
        Element account = loggedIn(process);
        synchronized (accounts) {
            Element user = first(account, "userData");
            Element set = first(process, "setUserData");
            for (Element part : children(set, null)) {
                Element old = first(user, part.getNodeName());
                Element copy = (Element) user.getOwnerDocument().importNode(part, true);
                if (old == null) {
                    user.appendChild(copy);
                } else {
                    user.replaceChild(copy, old);
                }
            }
            Element answer = out.createElement("changeUserDataResponse");
            answer.appendChild(out.importNode(user, true));
            return answer;
        }
    }

    /** SetCustomerProcess: changes the personal data and address fields sent. */
    private Element setCustomer(Element process, Document out) throws Exception {
        Element account = loggedIn(process);
        Element data = first(process, "data");
        String[][] fields = {{"name", "vorname"}, {"surname", "name"}, {"salutation", "anrede"}, {"birthDate", "birthDate"},
                {"email", "email"}, {"place", "city"}, {"street", "street"}, {"houseNumber", "houseNr"},
                {"postCode", "postalCode"}, {"country", "country"}};
        if (first(data, "email") != null && !text(first(data, "email")).contains("@")) {
            throw new DataPortalStub.PortalError("Die E-Mail-Adresse ist ungültig.");
        }
        synchronized (accounts) {
            Element user = first(account, "userData");
            for (String[] field : fields) {
                Element sent = first(data, field[0]);
                if (sent != null) {
                    boolean address = field[1].equals("city") || field[1].equals("street") || field[1].equals("houseNr")
                            || field[1].equals("postalCode") || field[1].equals("country");
                    Element parent = address ? first(user, "adress") : user;
                    set(parent == null ? add(user, "adress", null) : parent, field[1], text(sent));
                }
            }
        }
        Element answer = out.createElement("setCustomerProcessResponse");
        add(answer, "success", "true");
        return answer;
    }

    /** GetEntitlementStatusProcess: MISSING until a proof for the ticket type is uploaded, then INCHECK; canBuy from it. */
    private Element entitlementStatus(Element process, Document out) throws Exception {
        Element account = loggedIn(process);
        String type = text(first(process, "ticketType")).trim();
        String status = children(account, "entitlement").stream().filter(e -> e.getAttribute("ticketType").equals(type))
                .map(e -> e.getAttribute("status")).reduce((a, b) -> b).orElse("MISSING");
        Element answer = out.createElement("getEntitlementInfoProcessResponse");
        add(answer, "status", status);
        // the ticket can be bought while a proof is valid, also one about to expire
        add(answer, "canBuy", String.valueOf(List.of("ACTIVE", "EXPIRING", "EXPIRINGANDINCHECK").contains(status)));
        return answer;
    }

    /** POST <portals>/entitlement: the proof files of the account whose scode is sent, kept to be checked. */
    private void upload(HttpExchange ex) throws IOException {
        int status = 200;
        String reply = "OK";
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            b.find();
            String boundary = "--" + b.group(1).trim();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Map<String, String> fields = new java.util.HashMap<>();
            List<String> files = new ArrayList<>();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head) {
                    continue;
                }
                String content = part.substring(head + 4, part.length() - 2);
                if (part.substring(0, head).contains("filename=")) {
                    files.add(name.group(1) + ":" + content.length());
                } else {
                    fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            synchronized (accounts) {
                Element account = null;
                for (Element a : children(accounts, "account")) {
                    if (signedIn(a, fields.getOrDefault("scode", "").trim())) {
                        account = a;
                    }
                }
                if (account == null) {
                    status = 401;
                    reply = "Bitte melden Sie sich erneut an.";
                } else if (files.isEmpty()) {
                    status = 400;
                    reply = "Es wurde kein Nachweis angehängt.";
                } else {
                    Element proof = add(account, "entitlement", null);
                    proof.setAttribute("ticketType", fields.getOrDefault("ticketType", ""));
                    proof.setAttribute("kvp", fields.getOrDefault("kvp", ""));
                    proof.setAttribute("files", String.join(",", files));
                    proof.setAttribute("status", "INCHECK");
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = "Upload nicht lesbar: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The proofs uploaded for an account (ticket type, organisation, files as name:size, state). */
    public static List<Map<String, String>> entitlements(DataPortalStub stub, String uid) {
        DataPortalAccount account = RUNNING.get(stub);
        List<Map<String, String>> result = new ArrayList<>();
        synchronized (account.accounts) {
            for (Element a : children(account.accounts, "account")) {
                if (a.getAttribute("uid").equals(uid)) {
                    for (Element e : children(a, "entitlement")) {
                        result.add(Map.of("ticketType", e.getAttribute("ticketType"), "kvp", e.getAttribute("kvp"),
                                "files", e.getAttribute("files"), "status", e.getAttribute("status")));
                    }
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- accounts

    /** The account of the mobile number, or of the uid that the app keeps as its number after a web log-in. */
    private Element byMobile(String mobile) {
        String number = mobile.replaceAll("[^0-9+]", "");
        for (Element account : children(accounts, "account")) {
            if (account.getAttribute("mobile").equals(number) || account.getAttribute("uid").equals(mobile.trim())) {
                return account;
            }
        }
        return null;
    }

    /** The account of the request's alias, when its scode is the account's PIN or its access token. */
    private Element loggedIn(Element process) throws Exception {
        Element ident = first(process, "ident");
        String alias = text(first(ident, "alias")).trim();
        String scode = text(first(ident, "scode")).trim();
        for (Element account : children(accounts, "account")) {
            if (account.getAttribute("uid").equals(alias) && signedIn(account, scode)) {
                return account;
            }
        }
        throw new DataPortalStub.PortalError("Bitte melden Sie sich erneut an.");
    }

    /** Whether the scode is the account's PIN hash or an access token the sign-in stand-in gave its mobile number. */
    static boolean signedIn(Element account, String scode) {
        return account.getAttribute("pin").equalsIgnoreCase(scode) || account.getAttribute("mobile").equals(OAuthStub.user(scode));
    }

    /** Whether a running stand-in holds an account with this mobile number and PIN hash (the sign-in stand-in's check). */
    static boolean pinFits(String mobile, String pinHash) {
        for (DataPortalAccount running : RUNNING.values()) {
            synchronized (running.accounts) {
                Element account = running.byMobile(mobile);
                if (account != null && account.getAttribute("pin").equalsIgnoreCase(pinHash)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The holder's name (first name and name) of a running stand-in's account with this mobile number, or null. */
    static String holder(String mobile) {
        for (DataPortalAccount running : RUNNING.values()) {
            synchronized (running.accounts) {
                Element account = running.byMobile(mobile);
                if (account != null) {
                    Element user = first(account, "userData");
                    return text(first(user, "vorname")) + " " + text(first(user, "name"));
                }
            }
        }
        return null;
    }

    /** Gives the account a new four-digit PIN (kept as the MD5 hex the app sends) and sends it by SMS. */
    private void newPin(Element account) throws Exception {
        String pin = String.format("%04d", random.nextInt(10_000));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(pin.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        account.setAttribute("pin", hex.toString());
        OUTBOX.computeIfAbsent(account.getAttribute("mobile"), m -> Collections.synchronizedList(new ArrayList<>()))
                .add("Ihre PIN lautet " + pin + ".");
    }

    // ---------------------------------------------------------------- XML

    /** Sets the text of the child element, adding it when missing. */
    private static void set(Element parent, String name, String value) {
        Element e = first(parent, name);
        (e == null ? add(parent, name, null) : e).setTextContent(value);
    }

}
