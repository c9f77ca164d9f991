// Stands in for the data portal's ticket purchase processes: PreisAuskunftProzess (the price computed from the
// organisation's tariff items - tariffs/ID.json: area "price" in cent, "factor" of time, user, comf and qual
// items, a time's "trips" for a multi-trip ticket - and the parameters in the request's <fbe>),
// FetchPaymentMethodsUnifiedProcess (the stored methods of the account, purchase/paymentmethods.xml), the direct
// payments an organisation offers (purchase/directpayments.xml), PurchaseProcess (checks the account's PIN or sign-in
// token, account/accounts.xml, and the method, issues the ticket into the stand-in's ticket store),
// TicketBestaetigungProzess, adding (through the provider's page) and deleting payment methods, and the direct card
// payment (CheckoutLogpayDirectPaymentProcess, the provider's page, LogpayTicketPurchaseProcess), the Braintree
// authorization of the organisation's PayPal merchant (GenerateClientTokenProcess; PayPal itself has no stand-in),
// and a purchase with a card that asks for 3-D Secure (paymentmethods.xml, threeDSecure): PurchaseProcess answers the
// provider's 3-D Secure page (urlToPsp), LogpayPspDataConfirmProcess issues the ticket once that page took the
// payment. The payment provider (LogPay) is a plain stand-in: its answer on a stored method and its page
// (/logpay/page on this server) take nothing unless a test's own call sets it paid (providerPays).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.serialize;
import static stubs.DataPortalStub.text;

public final class DataPortalPurchase {

    /** The purchase part of each running stand-in (its accounts and payment methods serve the other areas too). */
    static final Map<DataPortalStub, DataPortalPurchase> RUNNING = new ConcurrentHashMap<>();
    static volatile boolean providerPays;

    private final DataPortalStub stub;
    private final Path dir = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"));
    private final Element accounts;
    private final Element methods;
    private final Element directOffers;
    private final AtomicInteger nextTicket = new AtomicInteger(1);
    private final AtomicInteger nextCustomer = new AtomicInteger(1);
    /**
     * Registrations (kundeId -> uid, method type; once the page took it also holder, card number or IBAN, expiry
     * or bank) and card payments (paymentId -> paymentId, price) opened at the
     * provider; those its page took.
     */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    private final Set<String> accepted = ConcurrentHashMap.newKeySet();
    private boolean pageOpen;
    /** Purchases waiting for the provider's 3-D Secure step: payId -> account, fbe. */
    private final Map<String, Element[]> secureOrders = new ConcurrentHashMap<>();

    private DataPortalPurchase(DataPortalStub stub) throws Exception {
        this.stub = stub;
        accounts = DataPortalAccount.accounts(stub);
        methods = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dir.resolve("purchase/paymentmethods.xml").toFile()).getDocumentElement();
        directOffers = DataPortalStub.parse(new InputSource(dir.resolve("purchase/directpayments.xml").toUri().toString()));
    }

    static void register(DataPortalStub stub) throws Exception {
        providerPays = false;
        DataPortalPurchase p = new DataPortalPurchase(stub);
        stub.handlers.put("generic.PreisAuskunftProzess", p::price);
        stub.handlers.put("web.FetchPaymentMethodsUnifiedProcess", p::paymentMethods);
        stub.handlers.put("generic.PurchaseProcess", p::purchase);
        stub.handlers.put("generic.TicketBestaetigungProzess", p::confirm);
        stub.handlers.put("web.FetchOrgDirectPaymentProcess", p::directPayments);
        stub.handlers.put("web.FetchUserDirectPaymentProcess", p::directPayments);
        stub.handlers.put("web.CheckCustomerRegisteredProcess", p::customerRegistered);
        stub.handlers.put("web.CheckUserCompletedProcess", p::userCompleted);
        stub.handlers.put("web.AddPaymentMethodUnifiedProcess", p::addMethod);
        stub.handlers.put("logpay.CheckoutCustomerMethodProcess", p::addMethod);
        stub.handlers.put("generic.ConfirmCustomerProcess", p::confirmMethod);
        stub.handlers.put("logpay.CancelCustomerProcess", p::cancelMethod);
        stub.handlers.put("web.DeletePaymentMethodUnifiedProcess", p::deleteMethod);
        stub.handlers.put("logpay.CheckoutLogpayDirectPaymentProcess", p::directCheckout);
        stub.handlers.put("logpay.LogpayTicketPurchaseProcess", p::directPurchase);
        stub.handlers.put("logpay.LogpayPspDataConfirmProcess", p::pspConfirm);
        stub.handlers.put("paypal.GenerateClientTokenProcess", p::clientToken);
        RUNNING.put(stub, p);
    }

    /** Stand-in for the payment provider's answer and page: only a test's own call makes it take a payment or method. */
    public static void providerPays(boolean paid) {
        providerPays = paid;
    }

    /** A priced ticket: the tariff items chosen in an <fbe> and what they cost. */
    private static final class Priced {
        JsonObject ts, area, time, comf, qual;
        int tid, areaNo, timeNo, comfNo = 1, qualNo = 1;
        final List<int[]> users = new ArrayList<>();
        final List<String> userTexts = new ArrayList<>();
        long cents;
        Date validFrom;
        Date validUntil;
    }

    // ---------------------------------------------------------------- processes

    /** fbe: the price of the ticket from the organisation's tariff items. */
    private Element price(Element process, Document out) throws Exception {
        Priced p = priced(first(process, "fbe"));
        Element answer = out.createElement("preisAuskunftProzessResponse");
        add(answer, "available", "true");
        add(answer, "preis", money(p.cents));
        add(answer, "total_price", money(p.cents));
        add(answer, "waehrung", "EUR");
        add(answer, "vfdtext", iso(p.validFrom));
        return answer;
    }

    /** The stored payment methods of the logged-in account. */
    private Element paymentMethods(Element process, Document out) throws Exception {
        Element answer = out.createElement("fetchPaymentMethodsUnifiedResponse");
        for (Element method : methods(account(process))) {
            answer.appendChild(out.importNode(method, true));
        }
        return answer;
    }

    /** orgId: the direct payment types the organisation offers (purchase/directpayments.xml). */
    private Element directPayments(Element process, Document out) throws Exception {
        String org = text(first(process, "orgId")).trim();
        if (!Files.isRegularFile(dir.resolve("tariffs/" + org + ".json"))) {
            throw new DataPortalStub.PortalError("Die Organisation " + org + " ist unbekannt.");
        }
        Element answer = out.createElement("directPaymentMethods");
        for (Element o : children(directOffers, "organisation")) {
            if (o.getAttribute("id").equals(org)) {
                children(o, "method").forEach(m -> add(answer, text(m).trim(), null));
            }
        }
        return answer;
    }

    /** orgId: the Braintree authorization of the organisation's PayPal merchant (directpayments.xml, braintree). */
    private Element clientToken(Element process, Document out) throws Exception {
        String org = text(first(process, "orgId")).trim();
        for (Element o : children(directOffers, "organisation")) {
            if (o.getAttribute("id").equals(org) && !o.getAttribute("braintree").isEmpty()) {
                Element answer = out.createElement("generateClientTokenProcessResponse");
                add(answer, "clientToken", o.getAttribute("braintree"));
                return answer;
            }
        }
        throw new DataPortalStub.PortalError("Die Organisation " + org + " bietet PayPal nicht an.");
    }

    /**
     * name, surname, mobilePhone, price ...: opens a card payment of the price at the provider, whose page
     * (logpayPage) takes it. The app buys the ticket with the payment id afterwards (LogpayTicketPurchaseProcess).
     */
    private Element directCheckout(Element process, Document out) throws Exception {
        for (String field : new String[]{"name", "surname", "mobilePhone", "email", "price"}) {
            if (text(first(process, field)).isBlank()) {
                throw new DataPortalStub.PortalError("Bitte füllen Sie alle Pflichtfelder aus.");
            }
        }
        openPage();
        String paymentId = "DP" + nextCustomer.getAndIncrement();
        pending.put(paymentId, new String[]{paymentId, text(first(process, "price")).trim()});
        Element answer = out.createElement("checkoutPaymentResponse");
        add(answer, "paymentId", paymentId);
        add(answer, "redirectUrl", stub.url() + "/logpay/page?kundeId=" + paymentId + "&paymethod_type=POSTCC");
        add(answer, "needToCheckout", "true");
        return answer;
    }

    /** purchase/ticket/fbe + paymentMethod: checks PIN or sign-in token and method, lets the provider pay, issues the ticket. */
    private Element purchase(Element process, Document out) throws Exception {
        Element account = account(process);
        if (!DataPortalAccount.signedIn(account, text(first(first(process, "ident"), "scode")).trim())) {
            throw new DataPortalStub.PortalError("Die PIN ist falsch.");
        }
        Element chosen = first(first(process, "paymentMethod"), "id");
        Element method = null;
        for (Element m : methods(account)) {
            if (chosen != null && text(first(m, "id")).equals(text(chosen))) {
                method = m;
            }
        }
        if (method == null) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel ist nicht hinterlegt.");
        }
        Priced p = priced(first(process, "fbe"));
        if (method.getAttribute("threeDSecure").equals("true")) {
            // the card asks for 3-D Secure: the order waits for the result of the provider's page
            openPage();
            String payId = "3DS" + nextCustomer.getAndIncrement();
            secureOrders.put(payId, new Element[]{account, first(process, "fbe")});
            Element answer = out.createElement("logpayPspResponse");
            add(answer, "urlToPsp", stub.url() + "/logpay/3ds?payId=" + payId);
            return answer;
        }
        if (!providerPays) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        return issue(account, p, out);
    }

    /**
     * fbe with logpayCreditCardDirectPaymentId: the ticket of a direct payment, issued once the provider's page took
     * the payment of its price.
     */
    private Element directPurchase(Element process, Document out) throws Exception {
        Element account = account(process);
        if (!DataPortalAccount.signedIn(account, text(first(first(process, "ident"), "scode")).trim())) {
            throw new DataPortalStub.PortalError("Die PIN ist falsch.");
        }
        Priced p = priced(first(process, "fbe"));
        String[] payment = pending.get(text(first(process, "logpayCreditCardDirectPaymentId")).trim());
        if (payment == null || !accepted.contains(payment[0]) || !payment[1].equals(money(p.cents).replace(',', '.'))) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        pending.remove(payment[0]);
        return issue(account, p, out);
    }

    private static final String[] CODE_WORDS = {"LINDE", "EICHE", "BUCHE", "ULME", "ERLE", "ESCHE", "BIRKE"};

    /** Issues the ticket into the account's store and answers it. */
    private Element issue(Element account, Priced p, Document out) throws Exception {
        String id = String.format(Locale.ROOT, "%d%08d", p.tid, nextTicket.getAndIncrement());
        Document ticket = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element b = (Element) ticket.appendChild(ticket.createElement("berechtigung"));
        add(b, "ticketID", id);
        add(b, "status", "0");
        add(b, "sekundaerKvp", String.valueOf(p.tid));
        add(b, "pv", String.valueOf(p.ts.get("pv").getAsInt()));
        add(b, "gebietsGueltigkeit", String.valueOf(p.areaNo));
        add(b, "zeitGueltigkeit", String.valueOf(p.timeNo));
        add(b, "nutzerTyp", String.valueOf(p.users.get(0)[0]));
        add(b, "komfort", String.valueOf(p.comfNo));
        add(b, "qualitaet", String.valueOf(p.qualNo));
        String text = p.time.get("name").getAsString() + ", " + p.area.get("name").getAsString()
                + ", " + String.join(", ", p.userTexts);
        if (p.time.has("trips")) {
            // a multi-trip ticket (time "trips"): its lines #01 to #03, the first trip #21 of the card's #22
            text += "#01=" + p.time.get("name").getAsString() + "#02=" + p.area.get("name").getAsString()
                    + "#03=" + String.join(", ", p.userTexts) + "#21=1#22=" + p.time.get("trips").getAsInt();
        }
        add(b, "beschreibung", text);
        add(b, "formattedPreis", money(p.cents) + " EUR");
        add(b, "berechtigungsDate", iso(new Date()));
        add(b, "gueltigkeitsBeginn", iso(p.validFrom));
        add(b, "gueltigkeitsEnde", iso(p.validUntil));
        // the four lines TicketDetail reads: control code, control medium, code word of the day, signature
        String code = String.format(Locale.ROOT, "%04X", id.hashCode() & 0xffff);
        add(b, "sicherheitsMerkmal", String.join("\n", code, account.getAttribute("uid").replace("-", "") + "Z",
                CODE_WORDS[p.validFrom.getDay()] + " " + (1900 + p.validFrom.getYear()), "SIG-" + code + "-" + id));
        add(b, "barcode", Base64.getEncoder().encodeToString(String.join(";", id, String.valueOf(p.tid),
                iso(p.validFrom), iso(p.validUntil), account.getAttribute("uid")).getBytes(StandardCharsets.UTF_8)));
        stub.tickets.computeIfAbsent(account.getAttribute("uid"), a -> Collections.synchronizedList(new ArrayList<>()))
                .add(serialize(b));

        Element answer = out.createElement("ticketErwerbsProzessResponse");
        add(answer, "preis", money(p.cents));
        add(answer, "waehrung", "EUR");
        add(answer, "berechtigungen", null).appendChild(out.importNode(b, true));
        return answer;
    }

    /** confirmTicket: the ticket must be one the stand-in issued to this account. */
    private Element confirm(Element process, Document out) throws Exception {
        String uid = account(process).getAttribute("uid");
        String id = text(first(process, "confirmTicket")).trim();
        List<String> store = stub.tickets.getOrDefault(uid, List.of());
        if (store.stream().noneMatch(t -> t.contains("<ticketID>" + id + "</ticketID>"))) {
            throw new DataPortalStub.PortalError("Das Ticket " + id + " ist unbekannt.");
        }
        Element answer = out.createElement("ticketBestaetigungResponse");
        add(answer, "ticketID", id);
        return answer;
    }

    /** The account is a LogPay customer once it holds a LogPay method. */
    private Element customerRegistered(Element process, Document out) throws Exception {
        boolean registered = methods(account(process)).stream()
                .anyMatch(m -> text(first(m, "paymentSystem")).equals("LOGPAY"));
        Element answer = out.createElement("checkCustomerRegisteredProcessResponse");
        add(answer, "status", registered ? "OK" : "NOT_REGISTERED");
        return answer;
    }

    /** Personal data (first name, name, birth date) and address (street, postal code, city) of the account. */
    private Element userCompleted(Element process, Document out) throws Exception {
        Element user = first(account(process), "userData");
        Element answer = out.createElement("checkUserCompletedProcessResponse");
        add(answer, "userCompleted", filled(user, "vorname", "name", "birthDate") ? "OK" : "NOT_COMPLETED");
        add(answer, "addressCompleted", filled(first(user, "adress"), "street", "postalCode", "city") ? "OK" : "NOT_COMPLETED");
        return answer;
    }

    /** logpayPaymentMethod: opens a registration at the provider, whose page (logpayPage) takes the method's data. */
    private Element addMethod(Element process, Document out) throws Exception {
        Element account = account(process);
        String type = text(first(process, "logpayPaymentMethod")).trim();
        if (!List.of("POSTCC", "POSTDD", "PREPAY").contains(type)) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel " + type + " wird nicht angeboten.");
        }
        openPage();
        String kundeId = "K" + nextCustomer.getAndIncrement();
        pending.put(kundeId, new String[]{account.getAttribute("uid"), type});
        Element answer = out.createElement(process.getAttribute("act").startsWith("logpay.")
                ? "checkoutCustomerMethodProcessResponse" : "addPaymentMethodProcessResponse");
        add(answer, "redirectUrl", stub.url() + "/logpay/page?kundeId=" + kundeId + "&paymethod_type=" + type);
        add(answer, "kundeId", kundeId);
        return answer;
    }

    /** The provider's page opens with the first registration or payment (the server is up by then). */
    private synchronized void openPage() {
        if (!pageOpen) {
            stub.server.createContext("/logpay/page", this::logpayPage);
            stub.server.createContext("/logpay/3ds", this::securePage);
            pageOpen = true;
        }
    }

    /**
     * Stand-in for the provider's page: the user's data are taken only when the provider accepts them (a test's
     * call of providerPays), then it sends the browser to the confirm address, else to the cancel address.
     */
    private void logpayPage(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String kundeId = form.getOrDefault("kundeId", "");
        String[] opened = pending.get(kundeId);
        boolean taken = opened != null && providerPays;
        if (taken) {
            accepted.add(kundeId);
            if (!kundeId.startsWith("DP")) {
                // a registration keeps the data of the method entered on the page
                pending.put(kundeId, new String[]{opened[0], opened[1], form.getOrDefault("holder", ""),
                        form.getOrDefault("pan", form.getOrDefault("iban", "")), form.getOrDefault("expiry", form.getOrDefault("bank", ""))});
            }
        }
        // a card payment ends on the success or failure page, a registration on the confirm or cancel address
        ex.getResponseHeaders().set("Location", stub.url() + (kundeId.startsWith("DP")
                ? (taken ? "/logpay/CCDPSuccess.html" : "/logpay/CCDPFail.html") + "?paymethod_type=POSTCC"
                : "/portals/logpay/" + (taken ? "confirm" : "cancel") + "?kundeId=" + kundeId + "&orgName=Lindenau"));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /**
     * Stand-in for the provider's 3-D Secure page of a waiting purchase: it takes the payment only when the provider
     * accepts it (a test's call of providerPays) and sends the browser to the result page, PSPSuccess or PSPFail.
     */
    private void securePage(HttpExchange ex) throws IOException {
        String payId = URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceFirst("^(.*&)?payId=([^&]*).*$", "$2"), StandardCharsets.UTF_8);
        boolean taken = secureOrders.containsKey(payId) && providerPays;
        if (taken) {
            accepted.add(payId);
        }
        ex.getResponseHeaders().set("Location", stub.url() + "/logpay/" + (taken ? "PSPSuccess" : "PSPFail") + ".html?payId=" + payId);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** pspData (status, payId): the ticket of a waiting purchase whose 3-D Secure page took the payment. */
    private Element pspConfirm(Element process, Document out) throws Exception {
        Element account = account(process);
        String payId = text(first(process, "payId")).trim();
        Element[] order = secureOrders.remove(payId);
        if (order == null || !order[0].getAttribute("uid").equals(account.getAttribute("uid"))
                || !text(first(process, "status")).trim().equals("SUCCESS") || !accepted.remove(payId)) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        return issue(account, priced(order[1]), out);
    }

    /** kundeId: stores the method the provider accepted for the account. */
    private Element confirmMethod(Element process, Document out) throws Exception {
        Element account = account(process);
        String kundeId = text(first(process, "kundeId")).trim();
        String[] registration = pending.get(kundeId);
        if (registration == null || !registration[0].equals(account.getAttribute("uid")) || !accepted.contains(kundeId)) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        pending.remove(kundeId);
        synchronized (methods) {
            Element list = methodList(account);
            int no = children(list, "paymentMethod").size() + 1;
            Element m = add(list, "paymentMethod", null);
            add(m, "id", "PM-" + kundeId);
            add(m, "orgId", account.getAttribute("orgId"));
            add(m, "paymentSystem", "LOGPAY");
            add(m, "type", registration[1]);
            add(m, "logpayId", "LP-" + kundeId);
            if (registration[1].equals("POSTCC")) {
                Element card = add(m, "creditCard", null);
                String pan = registration[3];
                add(card, "issuer", pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "Mastercard" : "AmEx");
                add(card, "holder", registration[2]);
                add(card, "expiry", registration[4]);
                add(card, "pan", "X".repeat(Math.max(0, pan.length() - 4)) + pan.substring(Math.max(0, pan.length() - 4)));
            } else if (registration[1].equals("POSTDD")) {
                Element bank = add(m, "bankDetails", null);
                add(bank, "holder", registration[2]);
                add(bank, "iban", registration[3]);
                add(bank, "bank", registration[4]);
            }
            add(m, "fetchOrder", String.valueOf(no));
            add(m, "isDefault", String.valueOf(no == 1));
            add(m, "favorite", "false");
        }
        return out.createElement("confirmCustomerProcessResponse");
    }

    /** kundeId: drops a registration the provider did not finish. */
    private Element cancelMethod(Element process, Document out) throws Exception {
        account(process);
        pending.remove(text(first(process, "kundeId")).trim());
        return out.createElement("cancelCustomerProcessResponse");
    }

    /** paymentMethodId: removes the account's method. */
    private Element deleteMethod(Element process, Document out) throws Exception {
        Element account = account(process);
        String id = text(first(process, "paymentMethodId")).trim();
        synchronized (methods) {
            for (Element m : methods(account)) {
                if (text(first(m, "id")).equals(id)) {
                    m.getParentNode().removeChild(m);
                    return out.createElement("deletePaymentMethodUnifiedProcessResponse");
                }
            }
        }
        throw new DataPortalStub.PortalError("Das Zahlungsmittel ist nicht hinterlegt.");
    }

    private static boolean filled(Element parent, String... names) {
        for (String name : names) {
            if (text(first(parent, name)).isBlank()) {
                return false;
            }
        }
        return parent != null;
    }

    // ---------------------------------------------------------------- tariff

    /** Reads the tariff items the fbe names and computes the price: per user kind area price x factors. */
    private Priced priced(Element fbe) throws Exception {
        if (fbe == null) {
            throw new DataPortalStub.PortalError("Die Anfrage enthält kein Ticket.");
        }
        Priced p = new Priced();
        p.tid = Integer.parseInt(text(first(fbe, "tid")).trim());
        Path file = dir.resolve("tariffs/" + p.tid + ".json");
        if (!Files.isRegularFile(file)) {
            throw new DataPortalStub.PortalError("Die Organisation " + p.tid + " ist unbekannt.");
        }
        JsonObject tariff = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        String ts = text(first(fbe, "ts")).trim();
        for (JsonElement e : items(tariff, "ts")) {
            if (ts.isEmpty() || e.getAsJsonObject().get("pv").getAsString().equals(ts)) {
                p.ts = e.getAsJsonObject();
                break;
            }
        }
        if (p.ts == null) {
            throw new DataPortalStub.PortalError("Der Tarifraum " + ts + " ist unbekannt.");
        }
        p.areaNo = number(fbe, "area", 0);
        p.timeNo = number(fbe, "time", 0);
        p.comfNo = number(fbe, "comf", 1);
        p.qualNo = number(fbe, "qual", 1);
        p.area = item(tariff, "area", p.areaNo);
        p.time = item(tariff, "time", p.timeNo);
        p.comf = item(tariff, "comf", p.comfNo);
        p.qual = item(tariff, "qual", p.qualNo);
        if (p.area == null || p.time == null || p.comf == null || p.qual == null) {
            throw new DataPortalStub.PortalError("Für diese Auswahl gibt es kein Ticket im Tarif.");
        }
        long userMask = p.time.has("user") ? p.time.get("user").getAsLong() : -1;
        double base = p.area.get("price").getAsDouble() * factor(p.time) * factor(p.comf) * factor(p.qual);
        Element users = first(fbe, "users");
        for (Element u : children(users, "u")) {
            int type = Integer.parseInt(u.getAttribute("t"));
            int count = Integer.parseInt(text(u).trim());
            JsonObject user = item(tariff, "user", type);
            if (user == null || (userMask & (1L << (type - 1))) == 0) {
                throw new DataPortalStub.PortalError(p.time.get("name").getAsString() + " gibt es nicht für "
                        + (user == null ? "diese Fahrgäste" : user.get("ifmulti").getAsString()) + ".");
            }
            p.users.add(new int[]{type, count});
            p.userTexts.add(count + " " + (count == 1 ? user.get("name") : user.get("ifmulti")).getAsString());
            p.cents += count * Math.round(base * factor(user));
        }
        if (p.users.isEmpty()) {
            throw new DataPortalStub.PortalError("Bitte geben Sie die Fahrgäste an.");
        }
        String vfd = text(first(fbe, "vfd")).trim();
        if (p.time.has("needvfd") && p.time.get("needvfd").getAsInt() > 0 && vfd.isEmpty()) {
            throw new DataPortalStub.PortalError("Bitte geben Sie an, ab wann das Ticket gilt.");
        }
        p.validFrom = vfd.isEmpty() ? new Date()
                : new SimpleDateFormat(vfd.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(vfd);
        Calendar until = Calendar.getInstance();
        until.setTime(p.validFrom);
        until.add(Calendar.MINUTE, p.time.get("minutes").getAsInt());
        p.validUntil = until.getTime();
        return p;
    }

    private static JsonArray items(JsonObject tariff, String param) {
        return tariff.getAsJsonObject(param).getAsJsonArray("item");
    }

    /** The 1-based item of a parameter, or null. */
    private static JsonObject item(JsonObject tariff, String param, int no) {
        JsonArray items = items(tariff, param);
        return no >= 1 && no <= items.size() ? items.get(no - 1).getAsJsonObject() : null;
    }

    private static double factor(JsonObject item) {
        return item.has("factor") ? item.get("factor").getAsDouble() : 1;
    }

    private static int number(Element fbe, String name, int absent) {
        String value = text(first(fbe, name)).trim();
        return value.isEmpty() ? absent : Integer.parseInt(value);
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d,%02d", cents / 100, cents % 100);
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    /** The account of the request's alias. */
    Element account(Element process) throws DataPortalStub.PortalError {
        String uid = text(first(first(process, "ident"), "alias")).trim();
        for (Element account : children(accounts, "account")) {
            if (account.getAttribute("uid").equals(uid)) {
                return account;
            }
        }
        throw new DataPortalStub.PortalError("Bitte melden Sie sich an.");
    }

    /** The payment methods stored for the account. */
    List<Element> methods(Element account) {
        synchronized (methods) {
            return children(methodList(account), "paymentMethod");
        }
    }

    /** The element holding the account's payment methods, added for an account without any. */
    private Element methodList(Element account) {
        for (Element a : children(methods, "account")) {
            if (a.getAttribute("uid").equals(account.getAttribute("uid"))) {
                return a;
            }
        }
        Element a = add(methods, "account", null);
        a.setAttribute("uid", account.getAttribute("uid"));
        return a;
    }

    // ---------------------------------------------------------------- XML

}
