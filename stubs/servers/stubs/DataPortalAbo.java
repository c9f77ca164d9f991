// Stands in for the data portal's abo processes, from its own records in stubs/data/dataportal/abo: the abo feature
// switches of the organisations (added to FetchOrganisationFeaturesProcess, features.xml), the texts of the abo
// registration (FetchSubscriptionTextsProcess, texts.xml) and the WSW abo contracts of the accounts (contracts.xml):
// GetAboContractStatusProcess, LoadSubscriptionTicketProcess (the ticket of the current month, priced from the
// organisation's tariff and issued into the stand-in's ticket store), FetchAboPaymentMethodsProcess (the account's
// stored methods, purchase/paymentmethods.xml), TransferAboContractProcess and CancelAboContractProcess change the
// contract; AboPreisAuskunftProzess prices the abo ticket from the tariff as the purchase stand-in prices a ticket, and
// a paid PurchaseProcess of an abo ticket (wswAbo) makes the account's contract, or changes its running one from the
// ticket's start (a second change before then is disabled).
package stubs;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.parse;
import static stubs.DataPortalStub.serialize;
import static stubs.DataPortalStub.text;

final class DataPortalAbo {

    /** A contract as the stand-in holds it while it runs. */
    private static final class Contract {
        Element record;
        String status = "ACTIVE";
        String chipCard = "";
        Date cancelledTo;
        Date changedFrom;
        Date from;
    }

    private final DataPortalStub stub;
    private final Path dir;
    private final Element features;
    private final Element texts;
    private final Map<String, Contract> contracts = new ConcurrentHashMap<>();

    private DataPortalAbo(DataPortalStub stub, Path dir) throws Exception {
        this.stub = stub;
        this.dir = dir;
        features = parse(new InputSource(dir.resolve("abo/features.xml").toUri().toString()));
        texts = parse(new InputSource(dir.resolve("abo/texts.xml").toUri().toString()));
        for (Element c : children(parse(new InputSource(dir.resolve("abo/contracts.xml").toUri().toString())), "contract")) {
            if (c.getAttribute("uid").isEmpty()) {
                continue; // held on a chip card, not yet linked to an account
            }
            Contract contract = new Contract();
            contract.record = c;
            contracts.put(c.getAttribute("uid"), contract);
        }
    }

    static void register(DataPortalStub stub) {
        try {
            DataPortalAbo abo = new DataPortalAbo(stub, Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal")));
            DataPortalStub.Handler organisationFeatures = stub.handlers.get("web.FetchOrganisationFeaturesProcess");
            stub.handlers.put("web.FetchOrganisationFeaturesProcess", (process, out) -> abo.features(organisationFeatures.answer(process, out), process, out));
            stub.handlers.put("web.FetchSubscriptionTextsProcess", abo::subscriptionTexts);
            stub.handlers.put("abo.GetAboContractStatusProcess", abo::contractStatus);
            stub.handlers.put("abo.LoadSubscriptionTicketProcess", abo::subscriptionTicket);
            stub.handlers.put("abo.FetchAboPaymentMethodsProcess", abo::paymentMethods);
            stub.handlers.put("abo.TransferAboContractProcess", abo::transfer);
            stub.handlers.put("abo.CancelAboContractProcess", abo::cancel);
            stub.handlers.put("generic.AboPreisAuskunftProzess", stub.handlers.get("generic.PreisAuskunftProzess"));
            DataPortalStub.Handler purchase = stub.handlers.get("generic.PurchaseProcess");
            stub.handlers.put("generic.PurchaseProcess", (process, out) -> abo.purchase(purchase, process, out));
        } catch (Exception e) {
            throw new IllegalStateException("abo records of the data portal stand-in not readable", e);
        }
    }

    // ---------------------------------------------------------------- processes

    /** The organisation's features with its abo switches added. */
    private Element features(Element answer, Element process, Document out) {
        String org = text(first(first(process, "data"), "orgId")).trim();
        for (Element o : children(features, "organisation")) {
            if (o.getAttribute("id").equals(org)) {
                for (Element e : children(o, null)) {
                    answer.appendChild(out.importNode(e, true));
                }
            }
        }
        return answer;
    }

    /** The texts of the abo registration of the account's organisation. */
    private Element subscriptionTexts(Element process, Document out) throws Exception {
        String org = account(process).getAttribute("orgId");
        Element answer = out.createElement("fetchSubscriptionTextsProcessResponse");
        for (Element o : children(texts, "organisation")) {
            if (o.getAttribute("id").equals(org)) {
                for (Element e : children(o, null)) {
                    answer.appendChild(out.importNode(e, true));
                }
            }
        }
        return answer;
    }

    /** The state of the account's contract and whether the ticket of this month is issued. */
    private Element contractStatus(Element process, Document out) throws Exception {
        String uid = account(process).getAttribute("uid");
        Contract contract = contracts.get(uid);
        Element answer = out.createElement("getAboContractStatusProcessResponse");
        add(answer, "status", "OK");
        if (contract == null) {
            add(answer, "subscriptionStatus", "NOT_ACTIVE");
            add(answer, "message", "Sie haben noch kein Abo.");
            add(answer, "wswAboTicketPresent", "false");
            return answer;
        }
        synchronized (contract) {
            boolean changing = contract.changedFrom != null && contract.changedFrom.after(new Date());
            add(answer, "subscriptionStatus", contract.status.equals("ACTIVE") && changing ? "CHANGE_DISABLED" : contract.status);
            add(answer, "ticketType", contract.record.getAttribute("ticketType"));
            if (contract.status.equals("TRANSFER_REQUESTED")) {
                add(answer, "message", "Die Übertragung auf die Chipkarte " + contract.chipCard + " ist beantragt.");
            } else if (contract.status.equals("CANCELLED")) {
                add(answer, "message", "Ihr Abo ist gekündigt zum " + new SimpleDateFormat("dd.MM.yyyy").format(contract.cancelledTo) + ".");
            } else if (changing) {
                add(answer, "message", "Ihr Abo wird zum " + new SimpleDateFormat("dd.MM.yyyy").format(contract.changedFrom) + " geändert.");
            }
            add(answer, "wswAboTicketId", ticketId(uid, new Date()));
            add(answer, "wswAboTicketPresent", String.valueOf(issued(uid, ticketId(uid, new Date()))));
        }
        return answer;
    }

    /** Issues the ticket of this month from the contract into the store and answers it. */
    private Element subscriptionTicket(Element process, Document out) throws Exception {
        String uid = account(process).getAttribute("uid");
        Contract contract = contracts.get(uid);
        if (contract == null || contract.status.equals("TRANSFER_REQUESTED")
                || contract.cancelledTo != null && contract.cancelledTo.before(new Date())
                || contract.from != null && contract.from.after(new Date())) {
            throw new DataPortalStub.PortalError("Für Ihr Konto gibt es in diesem Monat kein Abo-Ticket.");
        }
        Element record = contract.record;
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        Calendar until = (Calendar) from.clone();
        until.add(Calendar.MONTH, 1);
        until.add(Calendar.SECOND, -1);
        String id = ticketId(uid, from.getTime());
        JsonObject tariff = tariff(record.getAttribute("orgId"));
        JsonObject area = item(tariff, "area", record.getAttribute("area"));
        JsonObject time = item(tariff, "time", record.getAttribute("time"));
        long cents = monthlyPrice(record);
        CRC32 crc = new CRC32();
        crc.update(id.getBytes(StandardCharsets.UTF_8));
        String check = String.format("%08X", crc.getValue());
        Document ticket = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element b = (Element) ticket.appendChild(ticket.createElement("berechtigung"));
        add(b, "ticketID", id);
        add(b, "status", "0");
        add(b, "sekundaerKvp", record.getAttribute("orgId"));
        add(b, "pv", tariff.getAsJsonObject("ts").getAsJsonArray("item").get(0).getAsJsonObject().get("pv").getAsString());
        add(b, "gebietsGueltigkeit", record.getAttribute("area"));
        add(b, "zeitGueltigkeit", record.getAttribute("time"));
        add(b, "nutzerTyp", record.getAttribute("user"));
        add(b, "komfort", "1");
        add(b, "qualitaet", "1");
        add(b, "beschreibung", record.getAttribute("ticketType") + " " + time.get("name").getAsString() + "#CR"
                + area.get("name").getAsString() + "#CR" + new SimpleDateFormat("MMMM yyyy", Locale.GERMAN).format(from.getTime()));
        add(b, "formattedPreis", money(cents) + " EUR");
        add(b, "berechtigungsDate", iso(new Date()));
        add(b, "gueltigkeitsBeginn", iso(from.getTime()));
        add(b, "gueltigkeitsEnde", iso(until.getTime()));
        // control code, control medium (type, number, agency), code word with the month, signature
        add(b, "sicherheitsMerkmal", String.join("\n", check.substring(0, 4), "A" + uid.replaceAll("[^0-9]", "") + "W",
                "ABO " + new SimpleDateFormat("yyyyMM").format(from.getTime()), check));
        add(b, "barcode", Base64.getEncoder().encodeToString(String.join(";", id, record.getAttribute("ticketType"),
                iso(from.getTime()), iso(until.getTime()), uid).getBytes(StandardCharsets.UTF_8)));
        List<String> store = stub.tickets.computeIfAbsent(uid, a -> Collections.synchronizedList(new ArrayList<>()));
        if (!issued(uid, id)) {
            store.add(serialize(b));
        }
        Element answer = out.createElement("subscriptionTicketProcessResponse");
        add(answer, "preis", money(cents));
        add(answer, "waehrung", "EUR");
        add(answer, "berechtigungen", null).appendChild(out.importNode(b, true));
        return answer;
    }

    /** The account's stored payment methods, by which the abo is paid. */
    private Element paymentMethods(Element process, Document out) throws Exception {
        Element answer = out.createElement("fetchAboPaymentMethodsResponse");
        for (Element method : methods(account(process).getAttribute("uid"))) {
            answer.appendChild(out.importNode(method, true));
        }
        return answer;
    }

    /** chipCardNumber: the contract moves to the chip card (requested; the ticket is then no longer in the app). */
    private Element transfer(Element process, Document out) throws Exception {
        String uid = account(process).getAttribute("uid");
        String card = text(first(process, "chipCardNumber")).trim();
        Contract contract = running(uid);
        if (methods(uid).isEmpty()) {
            throw new DataPortalStub.PortalError("Bitte hinterlegen Sie zuerst ein Zahlungsmittel.");
        }
        if (!card.matches("[0-9]{5,24}")) {
            throw new DataPortalStub.PortalError("Die Chipkartennummer " + card + " ist ungültig.");
        }
        synchronized (contract) {
            contract.status = "TRANSFER_REQUESTED";
            contract.chipCard = card;
        }
        Element answer = out.createElement("transferAboContractProcessResponse");
        add(answer, "status", "OK");
        add(answer, "message", "Die Übertragung auf die Chipkarte " + card + " ist beantragt.");
        return answer;
    }

    /**
     * The purchase of a ticket; one of an abo (ticket/wswAbo), once paid, makes the account's contract from the ticket's
     * start (vfd), or changes its running contract from then on.
     */
    private Element purchase(DataPortalStub.Handler purchase, Element process, Document out) throws Exception {
        Element ticket = first(first(process, "purchase"), "ticket");
        if (!text(first(ticket, "wswAbo")).trim().equals("true")) {
            return purchase.answer(process, out);
        }
        String uid = account(process).getAttribute("uid");
        Contract contract = contracts.get(uid);
        if (contract != null && contract.status.equals("ACTIVE") && contract.changedFrom != null && contract.changedFrom.after(new Date())) {
            throw new DataPortalStub.PortalError("Ihr Abo wird bereits zum " + new SimpleDateFormat("dd.MM.yyyy").format(contract.changedFrom) + " geändert.");
        }
        Element answer = purchase.answer(process, out);
        Element fbe = first(ticket, "fbe");
        Date from = new SimpleDateFormat("yyyy-MM-dd").parse(text(first(fbe, "vfd")).trim());
        Element record = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("contract");
        record.setAttribute("uid", uid);
        record.setAttribute("orgId", text(first(fbe, "tid")).trim());
        record.setAttribute("area", text(first(fbe, "area")).trim());
        record.setAttribute("time", text(first(fbe, "time")).trim());
        record.setAttribute("user", first(first(fbe, "users"), "u").getAttribute("t"));
        if (contract != null && contract.status.equals("ACTIVE")) {
            synchronized (contract) {
                record.setAttribute("ticketType", contract.record.getAttribute("ticketType"));
                contract.record = record;
                contract.changedFrom = from;
            }
        } else {
            Contract made = new Contract();
            record.setAttribute("ticketType", item(tariff(record.getAttribute("orgId")), "time", record.getAttribute("time")).get("name").getAsString());
            made.record = record;
            made.from = from;
            contracts.put(uid, made);
        }
        return answer;
    }

    /** Cancels the contract to the end of next month. */
    private Element cancel(Element process, Document out) throws Exception {
        Contract contract = running(account(process).getAttribute("uid"));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        synchronized (contract) {
            contract.status = "CANCELLED";
            contract.cancelledTo = end.getTime();
        }
        Element answer = out.createElement("cancelAboContractProcessResponse");
        add(answer, "status", "OK");
        add(answer, "message", "Ihr Abo ist gekündigt zum " + new SimpleDateFormat("dd.MM.yyyy").format(end.getTime()) + ".");
        return answer;
    }

    // ---------------------------------------------------------------- records

    /** The account of the request's alias (its uid, or the mobile number the abo screens send). */
    private Element account(Element process) throws DataPortalStub.PortalError {
        String alias = text(first(first(process, "ident"), "alias")).trim();
        for (Element account : children(DataPortalAccount.accounts(stub), "account")) {
            if (!alias.isEmpty() && (account.getAttribute("uid").equals(alias) || account.getAttribute("mobile").equals(alias))) {
                return account;
            }
        }
        throw new DataPortalStub.PortalError("Bitte melden Sie sich an.");
    }

    /** The contract of the account that can still be changed. */
    private Contract running(String uid) throws DataPortalStub.PortalError {
        Contract contract = contracts.get(uid);
        if (contract == null) {
            throw new DataPortalStub.PortalError("Sie haben kein Abo.");
        }
        if (!contract.status.equals("ACTIVE")) {
            throw new DataPortalStub.PortalError(contract.status.equals("CANCELLED")
                    ? "Ihr Abo ist bereits gekündigt." : "Die Übertragung Ihres Abos ist bereits beantragt.");
        }
        return contract;
    }

    private List<Element> methods(String uid) {
        for (Element a : children(DataPortalAccount.accounts(stub), "account")) {
            if (a.getAttribute("uid").equals(uid)) {
                return DataPortalPurchase.RUNNING.get(stub).methods(a);
            }
        }
        return List.of();
    }

    /** The monthly price of the contract's ticket from the tariff: area price x time and user factors. */
    private long monthlyPrice(Element record) throws Exception {
        JsonObject tariff = tariff(record.getAttribute("orgId"));
        return Math.round(item(tariff, "area", record.getAttribute("area")).get("price").getAsDouble()
                * factor(item(tariff, "time", record.getAttribute("time"))) * factor(item(tariff, "user", record.getAttribute("user"))));
    }

    private JsonObject tariff(String org) throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("tariffs/" + org + ".json"))).getAsJsonObject();
    }

    /** The 1-based item of a tariff parameter. */
    private static JsonObject item(JsonObject tariff, String param, String no) {
        return tariff.getAsJsonObject(param).getAsJsonArray("item").get(Integer.parseInt(no) - 1).getAsJsonObject();
    }

    private static double factor(JsonObject item) {
        return item.has("factor") ? item.get("factor").getAsDouble() : 1;
    }

    private boolean issued(String uid, String id) {
        return stub.tickets.getOrDefault(uid, List.of()).stream().anyMatch(t -> t.contains("<ticketID>" + id + "</ticketID>"));
    }

    private static String ticketId(String uid, Date month) {
        return "ABO-" + uid + "-" + new SimpleDateFormat("yyyyMM").format(month);
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d,%02d", cents / 100, cents % 100);
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }
}
