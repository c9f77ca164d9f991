// Stands in for the data portal's Saxony tickets (saxony/tariff.json: zones with their prices in cent, wagon classes
// and kinds of traveller with their factors, the offers and the products each offer is sold as). A route search
// asked with <smSearch> gets with each connection of the journey answers (DataPortalInfo) the menu of choices
// (ppeParameters: the wagon class, and the kind of traveller per passenger), the connection itself
// (ppeJsonConnection: its stops, times and lines) and its lowest price; FetchSachsenOffersProcess computes from the
// choices and the connection's zone (within one place the local zone, else the regional one) the offers and their
// ticket collections (a ticket per passenger, or one group ticket) and keeps each ticket it offered;
// SachsenPriceInfoProzess prices the chosen tickets it offered; SachsenPurchaseProcess checks PIN or sign-in token,
// payment method and the name a personal ticket needs, lets the payment provider take the price (unpaid unless a test
// calls DataPortalPurchase.providerPays) and issues the tickets into the account's ticket store.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.serialize;
import static stubs.DataPortalStub.text;

final class DataPortalSaxony {

    /** The menu's groups: wagon class and kind of traveller; the offers' groups: the offers and the trip's tickets. */
    private static final int CLASS = 1;
    private static final int TRAVELLER = 2;
    private static final int OFFERS = 10;
    private static final int TICKETS = 11;

    /** A ticket the stand-in offered: what it is for and what it costs. */
    private static final class Offered {
        String id;
        JsonObject product;
        String text;
        String zone;
        int zoneNo;
        int wagonClass;
        int traveller;
        List<Integer> travellers;
        long cents;
        Date validFrom;
        Date validUntil;
    }

    private final DataPortalStub stub;
    private final JsonObject tariff;
    private final Map<String, Offered> offered = new ConcurrentHashMap<>();
    private final AtomicInteger nextOffer = new AtomicInteger(1);
    private final AtomicInteger nextTicket = new AtomicInteger(1);

    private DataPortalSaxony(DataPortalStub stub, Path dir) throws Exception {
        this.stub = stub;
        tariff = JsonParser.parseString(Files.readString(dir.resolve("saxony/tariff.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(DataPortalStub stub) {
        DataPortalSaxony saxony;
        try {
            saxony = new DataPortalSaxony(stub, Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal")));
        } catch (Exception e) {
            throw new IllegalStateException("Saxony tariff of the data portal stand-in not readable", e);
        }
        DataPortalStub.Handler journeys = stub.handlers.get("generic.AuskunftProzess");
        stub.handlers.put("generic.AuskunftProzess", (process, out) -> saxony.connections(journeys.answer(process, out), process));
        stub.handlers.put("web.FetchSachsenOffersProcess", saxony::offers);
        stub.handlers.put("web.SachsenPriceInfoProzess", saxony::priceInfo);
        stub.handlers.put("generic.SachsenPurchaseProcess", saxony::purchase);
    }

    // ---------------------------------------------------------------- processes

    /** smSearch: each connection with its menu of choices, itself as JSON and its lowest price (one adult). */
    private Element connections(Element answer, Element process) {
        if (!text(first(process, "smSearch")).trim().equals("true")) {
            return answer;
        }
        for (Element verbindung : children(first(answer, "verbindungen"), "verbindung")) {
            List<Element> legs = children(first(verbindung, "teilstrecken"), "teilstrecke");
            Element von = first(legs.get(0), "von");
            Element nach = first(legs.get(legs.size() - 1), "nach");
            JsonObject connection = new JsonObject();
            connection.add("from", stop(von));
            connection.add("to", stop(nach));
            connection.addProperty("departure", text(first(von, "datumZeit")));
            connection.addProperty("arrival", text(first(nach, "datumZeit")));
            JsonArray lines = new JsonArray();
            legs.forEach(leg -> lines.add(text(first(leg, "linieText"))));
            connection.add("lines", lines);
            long lowest = Long.MAX_VALUE;
            for (JsonElement p : tariff.getAsJsonArray("products")) {
                if (!p.getAsJsonObject().has("minPersons")) {
                    lowest = Math.min(lowest, zone(connection).get(p.getAsJsonObject().get("price").getAsString()).getAsLong());
                }
            }
            add(verbindung, "defaultPrice", money(lowest) + " EUR");
            add(verbindung, "ppeParameters", menu().toString());
            add(verbindung, "ppeJsonConnection", connection.toString());
        }
        return answer;
    }

    /**
     * ppeParameters (the menu with the user's choices per passenger) and ppeJsonConnection: the offers for the
     * connection's zone and the passengers, each with the ticket collections it is sold as.
     */
    private Element offers(Element process, Document out) throws Exception {
        JsonObject params = JsonParser.parseString(text(first(process, "ppeParameters"))).getAsJsonObject();
        JsonObject connection = JsonParser.parseString(text(first(process, "ppeJsonConnection"))).getAsJsonObject();
        int wagonClass = 0;
        List<Integer> travellers = new ArrayList<>();
        for (JsonElement s : params.getAsJsonArray("selections")) {
            JsonObject selection = s.getAsJsonObject();
            boolean perPassenger = selection.get("binding").getAsString().equals("SACHSENMOBIL_REISENDER");
            if (perPassenger) {
                travellers.addAll(Collections.nCopies(selection.get("numberIterations").getAsInt(), 0));
            }
            for (JsonElement view : selection.getAsJsonArray("selections")) {
                for (JsonElement c : view.getAsJsonArray()) {
                    JsonObject chosen = c.getAsJsonObject();
                    int group = chosen.get("groupId").getAsInt();
                    if (group == CLASS) {
                        wagonClass = chosen.get("itemId").getAsInt();
                    } else if (group == TRAVELLER && perPassenger) {
                        travellers.set(chosen.get("traveler").getAsInt() - 1, chosen.get("itemId").getAsInt());
                    }
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("outputBindings", params.get("outputBindings"));
        response.add("rawSelections", params.get("rawSelections"));
        response.add("rawGroups", params.get("rawGroups"));
        JsonArray groups = new JsonArray();
        response.add("groups", groups);
        JsonArray selections = new JsonArray();
        response.add("selections", selections);
        if (wagonClass == 0 || travellers.isEmpty() || travellers.contains(0)) {
            response.addProperty("errorMessage", "Bitte wählen Sie die Wagenklasse und für jeden Fahrgast, wer reist.");
            return offersAnswer(response, out);
        }

        JsonObject zone = zone(connection);
        JsonObject classItem = item("classes", wagonClass);
        String route = connection.getAsJsonObject("from").get("name").getAsString() + " - "
                + connection.getAsJsonObject("to").get("name").getAsString();
        JsonArray collections = new JsonArray();
        JsonArray items = new JsonArray();
        JsonArray valid = new JsonArray();
        for (JsonElement o : tariff.getAsJsonArray("offers")) {
            JsonObject offer = o.getAsJsonObject();
            int offerNo = offer.get("item").getAsInt();
            long cheapest = Long.MAX_VALUE;
            int cheapestCollection = -1;
            for (JsonElement p : tariff.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                int persons = travellers.size();
                if (product.get("offer").getAsInt() != offerNo
                        || product.has("minPersons") && persons < product.get("minPersons").getAsInt()
                        || product.has("maxPersons") && persons > product.get("maxPersons").getAsInt()) {
                    continue;
                }
                JsonObject collection = collection(product, zone, classItem, travellers, connection, route);
                collections.add(collection);
                long total = 0;
                for (JsonElement t : collection.getAsJsonArray("tickets")) {
                    total += offered.get(t.getAsJsonObject().get("id").getAsString()).cents;
                }
                if (total < cheapest) {
                    cheapest = total;
                    cheapestCollection = collection.get("index").getAsInt();
                }
                valid.add(ints(offerNo, offerNo, collection.get("index").getAsInt(), collection.get("index").getAsInt()));
            }
            if (cheapestCollection < 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("index", offerNo);
            item.addProperty("name", offer.get("name").getAsString());
            item.addProperty("value", offerNo);
            item.addProperty("priceTag", money(cheapest));
            item.addProperty("subtext", route + ", " + passengers(travellers) + ", " + classItem.get("name").getAsString());
            item.add("defaultValidSelection", ints(offerNo, offerNo, cheapestCollection, cheapestCollection));
            items.add(item);
        }
        groups.add(group(OFFERS, "Angebote", "Selection", items, new JsonArray()));
        groups.add(group(TICKETS, connection.getAsJsonObject("from").get("name").getAsString() + " bis "
                + connection.getAsJsonObject("to").get("name").getAsString(), "Ticket", new JsonArray(), collections));
        JsonObject selection = new JsonObject();
        selection.addProperty("toIterate", false);
        selection.addProperty("binding", "SACHSENMOBIL_ANGEBOT");
        selection.addProperty("offerReference", OFFERS);
        selection.add("groups", ints(OFFERS, OFFERS, TICKETS, TICKETS));
        selection.add("validSelections", valid);
        selections.add(selection);
        return offersAnswer(response, out);
    }

    /** tickets: the tickets chosen, priced as the stand-in offered them; answers them as the purchase's reference. */
    private Element priceInfo(Element process, Document out) throws Exception {
        JsonObject request = JsonParser.parseString(text(first(process, "tickets"))).getAsJsonObject();
        Element answer = out.createElement("priceInfoSachsenOffers");
        Element prices = add(answer, "offers", null);
        JsonArray ids = new JsonArray();
        for (JsonElement t : request.getAsJsonObject("ticketCollection").getAsJsonArray("tickets")) {
            Offered ticket = offered(t.getAsJsonObject().get("id").getAsString());
            Element price = add(prices, "priceresponse", null);
            add(price, "preis", money(ticket.cents));
            add(price, "waehrung", "EUR");
            ids.add(ticket.id);
        }
        if (ids.isEmpty()) {
            throw new DataPortalStub.PortalError("Bitte wählen Sie ein Ticket.");
        }
        JsonObject tickets = new JsonObject();
        tickets.add("tickets", ids);
        add(answer, "tickets", tickets.toString());
        return answer;
    }

    /**
     * orgId, purchase/ticket (the price information's reference), purchase/passengers, paymentMethod: checks PIN or
     * sign-in token, method and the names, lets the provider take the price and issues the tickets into the account's
     * store.
     */
    private Element purchase(Element process, Document out) throws Exception {
        DataPortalPurchase purchases = DataPortalPurchase.RUNNING.get(stub);
        Element account = purchases.account(process);
        if (!DataPortalAccount.signedIn(account, text(first(first(process, "ident"), "scode")).trim())) {
            throw new DataPortalStub.PortalError("Die PIN ist falsch.");
        }
        String methodId = text(first(first(process, "paymentMethod"), "id"));
        if (purchases.methods(account).stream().noneMatch(m -> text(first(m, "id")).equals(methodId))) {
            throw new DataPortalStub.PortalError("Das Zahlungsmittel ist nicht hinterlegt.");
        }
        Element order = first(process, "purchase");
        List<Offered> tickets = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(text(first(order, "ticket"))).getAsJsonObject().getAsJsonArray("tickets")) {
            tickets.add(offered(id.getAsString()));
        }
        String name = "";
        String passengers = text(first(order, "passengers")).trim();
        if (!passengers.isEmpty()) {
            for (JsonElement p : JsonParser.parseString(passengers).getAsJsonObject().getAsJsonArray("passengers")) {
                JsonObject passenger = p.getAsJsonObject();
                if (passenger.get("number").getAsInt() == 0 && passenger.has("name") && passenger.has("lastName")) {
                    name = (passenger.get("name").getAsString() + " " + passenger.get("lastName").getAsString()).trim();
                }
            }
        }
        long total = 0;
        for (Offered ticket : tickets) {
            if (ticket.product.has("personal") && name.isEmpty()) {
                throw new DataPortalStub.PortalError("Die " + ticket.product.get("name").getAsString()
                        + " gilt nur mit dem Namen des Fahrgasts.");
            }
            total += ticket.cents;
        }
        if (!DataPortalPurchase.providerPays) {
            throw new DataPortalStub.PortalError("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
        Element answer = out.createElement("ticketErwerbsProzessResponse");
        add(answer, "preis", money(total));
        add(answer, "waehrung", "EUR");
        Element issued = add(answer, "berechtigungen", null);
        for (Offered ticket : tickets) {
            offered.remove(ticket.id);
            issued.appendChild(out.importNode(issue(account, ticket, text(first(process, "orgId")).trim(), name), true));
        }
        return answer;
    }

    // ---------------------------------------------------------------- tariff

    /** The menu of a connection: the wagon class once, the kind of traveller per passenger. */
    private JsonObject menu() {
        JsonArray groups = new JsonArray();
        groups.add(group(CLASS, "Wagenklasse", "Selection", items("classes"), new JsonArray()));
        groups.add(group(TRAVELLER, "Fahrgast", "Selection", items("travellers"), new JsonArray()));
        JsonArray selections = new JsonArray();
        selections.add(choice("SACHSENMOBIL_ANFRAGE", false, CLASS, tariff.getAsJsonArray("classes").size()));
        selections.add(choice("SACHSENMOBIL_REISENDER", true, TRAVELLER, tariff.getAsJsonArray("travellers").size()));
        JsonObject menu = new JsonObject();
        menu.add("outputBindings", new JsonArray());
        menu.add("groups", groups);
        menu.add("selections", selections);
        menu.add("rawSelections", selections.deepCopy());
        menu.add("rawGroups", groups.deepCopy());
        return menu;
    }

    /** The tickets of a product for the passengers: one each, or one for all of them; each kept as offered. */
    private JsonObject collection(JsonObject product, JsonObject zone, JsonObject classItem, List<Integer> travellers,
            JsonObject connection, String route) throws Exception {
        boolean forAll = product.has("minPersons");
        Date from = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(connection.get("departure").getAsString());
        Calendar until = Calendar.getInstance();
        until.setTime(from);
        if (product.has("endOfDay")) {
            until.set(Calendar.HOUR_OF_DAY, 23);
            until.set(Calendar.MINUTE, 59);
        } else {
            until.add(Calendar.MINUTE, product.get("minutes").getAsInt());
        }
        long base = zone.get(product.get("price").getAsString()).getAsLong();
        JsonArray tickets = new JsonArray();
        for (int i = 0; i < (forAll ? 1 : travellers.size()); i++) {
            Offered o = new Offered();
            o.id = "SM" + nextOffer.getAndIncrement();
            o.product = product;
            o.zone = zone.get("name").getAsString();
            o.zoneNo = zone.get("item").getAsInt();
            o.wagonClass = classItem.get("item").getAsInt();
            o.traveller = forAll ? travellers.get(0) : travellers.get(i);
            o.travellers = new ArrayList<>();
            for (int t = forAll ? 0 : i; t < (forAll ? travellers.size() : i + 1); t++) {
                o.travellers.add(t + 1);
            }
            o.cents = Math.round(base * classItem.get("factor").getAsDouble()
                    * (forAll ? 1 : item("travellers", o.traveller).get("factor").getAsDouble()));
            o.text = product.get("name").getAsString() + " " + (forAll ? passengers(travellers)
                    : item("travellers", o.traveller).get("name").getAsString()) + ", " + classItem.get("name").getAsString();
            o.validFrom = from;
            o.validUntil = until.getTime();
            offered.put(o.id, o);

            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", o.id);
            ticket.addProperty("displayText", o.text);
            ticket.addProperty("tariffInfoLink", "");
            ticket.addProperty("tariffInfo", o.zone);
            ticket.addProperty("hintText", forAll ? "Gilt nur mit dem Namen des ersten Fahrgasts." : "");
            ticket.addProperty("price", String.format(Locale.ROOT, "%d.%02d", o.cents / 100, o.cents % 100));
            ticket.addProperty("currency", "EUR");
            ticket.addProperty("qty", 1);
            ticket.addProperty("productNr", product.get("collection").getAsInt());
            ticket.addProperty("startNr", connection.getAsJsonObject("from").get("id").getAsString());
            ticket.addProperty("zielNr", connection.getAsJsonObject("to").get("id").getAsString());
            ticket.addProperty("buyable", true);
            ticket.addProperty("travelerText", forAll ? passengers(travellers) : "Fahrgast " + (i + 1));
            ticket.addProperty("mainTraveler", o.travellers.get(0));
            JsonArray forTravellers = new JsonArray();
            o.travellers.forEach(forTravellers::add);
            ticket.add("forTravelers", forTravellers);
            ticket.addProperty("spartialValidity", route + " (" + o.zone + ")");
            ticket.addProperty("timeValidity", clock(o.validFrom) + " - " + clock(o.validUntil));
            ticket.addProperty("tkvpNr", "");
            ticket.addProperty("validFrom", connection.get("departure").getAsString());
            ticket.addProperty("requiresPersonalData", product.has("personal"));
            if (product.has("personal")) {
                JsonObject required = new JsonObject();
                required.addProperty("name", true);
                required.addProperty("birthDate", false);
                ticket.add("requiredInformationMainTraveler", required);
            }
            tickets.add(ticket);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("index", product.get("collection").getAsInt());
        collection.add("tickets", tickets);
        return collection;
    }

    /** The zone of the connection: within one place the local one, else the regional one. */
    private JsonObject zone(JsonObject connection) {
        boolean local = connection.getAsJsonObject("from").get("place").getAsString()
                .equals(connection.getAsJsonObject("to").get("place").getAsString());
        return tariff.getAsJsonObject("areas").getAsJsonObject(local ? "local" : "regional");
    }

    private JsonObject item(String list, int no) {
        for (JsonElement e : tariff.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("item").getAsInt() == no) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(list + " " + no);
    }

    private JsonArray items(String list) {
        JsonArray items = new JsonArray();
        for (JsonElement e : tariff.getAsJsonArray(list)) {
            JsonObject item = new JsonObject();
            item.addProperty("index", e.getAsJsonObject().get("item").getAsInt());
            item.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            item.addProperty("value", e.getAsJsonObject().get("item").getAsInt());
            items.add(item);
        }
        return items;
    }

    private String passengers(List<Integer> travellers) {
        return travellers.size() == 1 ? "1 Fahrgast" : travellers.size() + " Fahrgäste";
    }

    private Offered offered(String id) throws DataPortalStub.PortalError {
        Offered ticket = offered.get(id);
        if (ticket == null) {
            throw new DataPortalStub.PortalError("Das Angebot ist nicht mehr gültig. Bitte suchen Sie die Verbindung erneut.");
        }
        return ticket;
    }

    /** Issues the ticket into the account's store. */
    private Element issue(Element account, Offered ticket, String org, String name) throws Exception {
        String id = String.format(Locale.ROOT, "SN%s%06d", org, nextTicket.getAndIncrement());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element b = (Element) doc.appendChild(doc.createElement("berechtigung"));
        add(b, "ticketID", id);
        add(b, "status", "0");
        add(b, "ticketType", "sachsen");
        add(b, "sekundaerKvp", org);
        add(b, "pv", "0");
        add(b, "gebietsGueltigkeit", String.valueOf(ticket.zoneNo));
        add(b, "zeitGueltigkeit", ticket.product.get("collection").getAsString());
        add(b, "nutzerTyp", String.valueOf(ticket.traveller));
        add(b, "komfort", String.valueOf(ticket.wagonClass));
        add(b, "qualitaet", "1");
        add(b, "beschreibung", ticket.text + "#CR" + ticket.zone + (ticket.product.has("personal") ? "#CR" + name : ""));
        add(b, "formattedPreis", money(ticket.cents) + " EUR");
        add(b, "berechtigungsDate", iso(new Date()));
        add(b, "gueltigkeitsBeginn", iso(ticket.validFrom));
        add(b, "gueltigkeitsEnde", iso(ticket.validUntil));
        String code = String.format(Locale.ROOT, "%04X", id.hashCode() & 0xffff);
        add(b, "sicherheitsMerkmal", String.join("\n", code, account.getAttribute("uid").replace("-", "") + "Z", "SIG-" + code + "-" + id));
        add(b, "barcode", Base64.getEncoder().encodeToString(String.join(";", id, org, iso(ticket.validFrom),
                iso(ticket.validUntil), account.getAttribute("uid")).getBytes(StandardCharsets.UTF_8)));
        stub.tickets.computeIfAbsent(account.getAttribute("uid"), a -> Collections.synchronizedList(new ArrayList<>()))
                .add(serialize(b));
        return b;
    }

    // ---------------------------------------------------------------- answer parts

    private static Element offersAnswer(JsonObject response, Document out) {
        Element answer = out.createElement("fetchSachsenOffersResponse");
        add(answer, "offers", response.toString());
        return answer;
    }

    private static JsonObject group(int id, String name, String type, JsonArray items, JsonArray collections) {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", id);
        group.addProperty("name", name);
        group.addProperty("groupType", type);
        group.add("items", items);
        group.addProperty("forUserSelection", type.equals("Selection") && id != OFFERS);
        group.add("inputItems", new JsonArray());
        group.add("ticketCollections", collections);
        return group;
    }

    /** A selection of one group's items, the first preselected. */
    private static JsonObject choice(String binding, boolean perPassenger, int group, int items) {
        JsonObject selection = new JsonObject();
        selection.addProperty("toIterate", perPassenger);
        selection.addProperty("numberIterations", 1);
        selection.add("defaultSelection", ints(1));
        selection.addProperty("binding", binding);
        selection.add("groups", ints(group, group));
        JsonArray valid = new JsonArray();
        valid.add(ints(1, items));
        selection.add("validSelections", valid);
        return selection;
    }

    private static JsonObject stop(Element point) {
        JsonObject stop = new JsonObject();
        stop.addProperty("id", text(first(point, "haltestelleId")));
        stop.addProperty("place", text(first(point, "ortHaltestelleText")));
        stop.addProperty("name", text(first(point, "ortHaltestelleText")) + " " + text(first(point, "haltestelleText")));
        return stop;
    }

    private static JsonArray ints(int... values) {
        JsonArray array = new JsonArray();
        for (int v : values) {
            array.add(v);
        }
        return array;
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d,%02d", cents / 100, cents % 100);
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private static String clock(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
    }
}
