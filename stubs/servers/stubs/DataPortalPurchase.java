// Stands in for the data portal's ticket purchase processes: PreisAuskunftProzess (the price computed from the
// organisation's tariff items - tariffs/ID.json: area "price" in cent, "factor" of time, user, comf and qual
// items - and the parameters in the request's <fbe>), FetchPaymentMethodsUnifiedProcess (the stored methods of
// the account, purchase/paymentmethods.xml), PurchaseProcess (checks the account's PIN, account/accounts.xml, and
// the method, issues the ticket into the stand-in's ticket store) and TicketBestaetigungProzess. The payment of a stored method is the payment
// provider's: the stand-in answers it unpaid unless a test's own call sets it paid (providerPays).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.serialize;
import static stubs.DataPortalStub.text;

public final class DataPortalPurchase {

    private static volatile boolean providerPays;

    private final DataPortalStub stub;
    private final Path dir = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"));
    private final Element accounts;
    private final Element methods;
    private final AtomicInteger nextTicket = new AtomicInteger(1);

    private DataPortalPurchase(DataPortalStub stub) throws Exception {
        this.stub = stub;
        accounts = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dir.resolve("account/accounts.xml").toFile()).getDocumentElement();
        methods = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(dir.resolve("purchase/paymentmethods.xml").toFile()).getDocumentElement();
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
    }

    /** Stand-in for the payment provider's answer on a stored method: only a test's own call makes it pay. */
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

    /** orgId: the direct payment types the organisation's tariff offers (addConfig.directPayment, a list or null). */
    private Element directPayments(Element process, Document out) throws Exception {
        String org = text(first(process, "orgId")).trim();
        Path file = dir.resolve("tariffs/" + org + ".json");
        if (!Files.isRegularFile(file)) {
            throw new DataPortalStub.PortalError("Die Organisation " + org + " ist unbekannt.");
        }
        JsonElement offered = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonObject("addConfig").get("directPayment");
        Element answer = out.createElement("directPaymentMethods");
        if (offered != null && offered.isJsonArray()) {
            for (JsonElement type : offered.getAsJsonArray()) {
                add(answer, type.getAsString(), null);
            }
        }
        return answer;
    }

    /** purchase/ticket/fbe + paymentMethod: checks PIN and method, lets the provider pay, issues the ticket. */
    private Element purchase(Element process, Document out) throws Exception {
        Element account = account(process);
        if (!account.getAttribute("pin").equalsIgnoreCase(text(first(first(process, "ident"), "scode")))) {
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
        if (!providerPays) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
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
        add(b, "beschreibung", p.time.get("name").getAsString() + ", " + p.area.get("name").getAsString()
                + ", " + String.join(", ", p.userTexts));
        add(b, "formattedPreis", money(p.cents) + " EUR");
        add(b, "berechtigungsDate", iso(new Date()));
        add(b, "gueltigkeitsBeginn", iso(p.validFrom));
        add(b, "gueltigkeitsEnde", iso(p.validUntil));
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
    private Element account(Element process) throws DataPortalStub.PortalError {
        String uid = text(first(first(process, "ident"), "alias")).trim();
        for (Element account : children(accounts, "account")) {
            if (account.getAttribute("uid").equals(uid)) {
                return account;
            }
        }
        throw new DataPortalStub.PortalError("Bitte melden Sie sich an.");
    }

    /** The payment methods stored for the account. */
    private List<Element> methods(Element account) {
        for (Element a : children(methods, "account")) {
            if (a.getAttribute("uid").equals(account.getAttribute("uid"))) {
                return children(a, "paymentMethod");
            }
        }
        return List.of();
    }

    // ---------------------------------------------------------------- XML

}
