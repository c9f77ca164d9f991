// Journey information of the data-portal stand-in: a small network of its own (info/network.xml: stops with
// coordinates, lines with their calls and headways) from which it computes the answers to ResolvePointProzess
// (the stops matching the typed place and stop), AuskunftProzess (the trips between two stops at the asked time,
// earlier or later, with the product parameters a purchase starts from) and HaltestellenMonitorProzess (the
// departures of a stop after the asked time); the route search leaves out the lines whose transport means the
// request's <transportmittel> lists. From the organisation's tariff (tariffs/ID.json) and the network it computes
// PreisstufenAuskunftProzess (the price level, with its price, of the lines between two places); rqp ext answers
// a result of the external journey planner (info/external.xml) by its reference; downloadStoerungsmeldung gives
// the disruption notices of the organisation (info/disruptions.xml); GisServiceProcess (topseller search) gives the
// tariff's areas of the organisation's places around a position (info/places.xml), each with every quality of the tariff.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static stubs.DataPortalStub.add;
import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.text;

final class DataPortalInfo {

    /** One run of a line in one direction: the stops and the minutes after the start at each. */
    private static final class Run {
        final Element line;
        final List<Element> stops = new ArrayList<>();
        final List<Integer> minutes = new ArrayList<>();

        Run(Element line) {
            this.line = line;
        }
    }

    /** One trip of a run between two of its calls. */
    private static final class Trip {
        final Run run;
        final int from;
        final int to;
        final Date start;

        Trip(Run run, int from, int to, Date start) {
            this.run = run;
            this.from = from;
            this.to = to;
            this.start = start;
        }

        Date at(int call) {
            return new Date(start.getTime() + run.minutes.get(call) * 60_000L);
        }
    }

    private static final int CONNECTIONS = 4;
    private static final int DEPARTURES = 10;

    private final Path dir;
    private final List<Element> stops = new ArrayList<>();
    private final List<Run> runs = new ArrayList<>();
    /** The tariff area numbers of a trip within one place and between places. */
    private final String local;
    private final String regional;
    /** The organisation whose network this is. */
    private final String org;
    private final Element external;
    private final Element disruptions;
    private final Element places;

    private DataPortalInfo(Path dir) throws Exception {
        this.dir = dir;
        Element network = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("info/network.xml").toFile())
                .getDocumentElement();
        external = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("info/external.xml").toFile())
                .getDocumentElement();
        disruptions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("info/disruptions.xml").toFile())
                .getDocumentElement();
        places = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("info/places.xml").toFile())
                .getDocumentElement();
        stops.addAll(children(network, "stop"));
        org = network.getAttribute("org");
        local = network.getAttribute("local");
        regional = network.getAttribute("regional");
        for (Element line : children(network, "line")) {
            Run there = new Run(line);
            Run back = new Run(line);
            List<Element> calls = children(line, "call");
            int last = Integer.parseInt(calls.get(calls.size() - 1).getAttribute("min"));
            for (int i = 0; i < calls.size(); i++) {
                there.stops.add(stop(calls.get(i).getAttribute("stop")));
                there.minutes.add(Integer.parseInt(calls.get(i).getAttribute("min")));
                Element c = calls.get(calls.size() - 1 - i);
                back.stops.add(stop(c.getAttribute("stop")));
                back.minutes.add(last - Integer.parseInt(c.getAttribute("min")));
            }
            runs.add(there);
            runs.add(back);
        }
    }

    static void register(DataPortalStub stub) {
        DataPortalInfo info;
        try {
            info = new DataPortalInfo(Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal")));
        } catch (Exception e) {
            throw new IllegalStateException("journey information network not readable", e);
        }
        stub.handlers.put("generic.ResolvePointProzess", info::resolvePoint);
        stub.handlers.put("generic.AuskunftProzess", info::auskunft);
        stub.handlers.put("generic.HaltestellenMonitorProzess", info::monitor);
        stub.handlers.put("generic.PreisstufenAuskunftProzess", info::priceLevels);
        stub.handlers.put("generic.GisServiceProcess", info::gis);
        // the disruption notices come as one more download of the download process
        DataPortalStub.Handler download = stub.handlers.get("generic.DownloadProzess");
        stub.handlers.put("generic.DownloadProzess", (process, out) -> first(process, "downloadStoerungsmeldung") != null
                ? info.disruptions(first(process, "downloadStoerungsmeldung"), out) : download.answer(process, out));
    }

    // ---------------------------------------------------------------- processes

    /** resolvePoint/pointInfo field1 (place), field2 (stop): the stops matching both. */
    private Element resolvePoint(Element process, Document out) {
        Element info = first(process, "pointInfo");
        Element answer = out.createElement("resolvePointResponse");
        for (Element stop : find(text(first(info, "field1")), text(first(info, "field2")), "")) {
            Element point = add(answer, "point", null);
            point.setAttribute("type", "4");
            add(point, "field1", stop.getAttribute("place"));
            add(point, "field2", stop.getAttribute("name"));
            add(point, "referenceId", stop.getAttribute("id"));
            add(point, "id", stop.getAttribute("id"));
        }
        return answer;
    }

    /** inf (rqp vba): the trips from the start to the destination stop around the asked time; rqp ext: a result by its reference. */
    private Element auskunft(Element process, Document out) throws Exception {
        Element inf = first(process, "inf");
        if (text(first(inf, "rqp")).equals("ext")) {
            return external(text(first(inf, "ref")), out);
        }
        List<Element> from = find(text(first(inf, "ortVon")), text(first(inf, "hstVon")) + text(first(inf, "ortHstVon")),
                text(first(inf, "idVon")));
        Element answer = out.createElement("auskunftProzessResponse");
        add(answer, "kvpid", text(first(inf, "orgId")));
        if (from.isEmpty()) {
            throw new DataPortalStub.PortalError("Der Start wurde nicht gefunden.");
        }
        String nachText = text(first(inf, "hstNach")) + text(first(inf, "ortHstNach"));
        if (nachText.equals("dummy") || from.size() > 1) {
            // a point to resolve: the candidate stops as the start
            answer.appendChild(candidates(out, "start", from));
            return answer;
        }
        List<Element> to = find(text(first(inf, "ortNach")), nachText, text(first(inf, "idNach")));
        if (to.isEmpty()) {
            throw new DataPortalStub.PortalError("Das Ziel wurde nicht gefunden.");
        }
        if (to.size() > 1) {
            answer.appendChild(candidates(out, "ziel", to));
            return answer;
        }
        Element start = from.get(0);
        Element ziel = to.get(0);
        add(answer, "ortVon", start.getAttribute("place"));
        add(answer, "hstVon", start.getAttribute("name"));
        add(answer, "ortNach", ziel.getAttribute("place"));
        add(answer, "hstNach", ziel.getAttribute("name"));

        boolean arrival = text(first(inf, "isArrival")).equals("true");
        Date time = time(inf);
        boolean earlier = false;
        if (first(inf, "datumZeitFrueher") != null) {
            time = xmlDate(text(first(inf, "datumZeitFrueher")));
            earlier = true;
        } else if (first(inf, "datumZeitSpaeter") != null) {
            time = xmlDate(text(first(inf, "datumZeitSpaeter")));
        }
        List<String> without = new ArrayList<>();
        for (Element item : children(first(inf, "transportmittel"), "item")) {
            without.add(text(first(item, "code")).trim());
        }
        List<Trip> trips = trips(start, ziel, time, arrival, arrival || earlier);
        trips.removeIf(t -> without.contains(t.run.line.getAttribute("means")));
        if (arrival || earlier) {
            trips = trips.subList(Math.max(0, trips.size() - CONNECTIONS), trips.size());
        } else {
            trips = trips.subList(0, Math.min(CONNECTIONS, trips.size()));
        }
        if (trips.isEmpty()) {
            throw new DataPortalStub.PortalError(without.isEmpty() ? "Zu dieser Zeit gibt es keine Verbindung."
                    : "Mit den gewählten Verkehrsmitteln gibt es keine Verbindung.");
        }
        Element verbindungen = add(answer, "verbindungen", null);
        // earlier: the departure of the first of the connections before these, which the app asks from
        Date first = trips.get(0).at(trips.get(0).from);
        List<Trip> before = trips(start, ziel, new Date(first.getTime() - 60_000L), false, true);
        before.removeIf(t -> without.contains(t.run.line.getAttribute("means")));
        String frueher = xml(before.isEmpty() ? new Date(first.getTime() - 60 * 60_000L)
                : before.get(Math.max(0, before.size() - CONNECTIONS)).at(before.get(Math.max(0, before.size() - CONNECTIONS)).from));
        String spaeter = xml(new Date(trips.get(trips.size() - 1).at(trips.get(trips.size() - 1).from).getTime() + 60_000L));
        for (Trip trip : trips) {
            connection(verbindungen, trip, frueher, spaeter);
        }
        return answer;
    }

    /** ref: the external planner's result with this reference, the trip of its line at its departure today. */
    private Element external(String ref, Document out) throws Exception {
        Element result = null;
        for (Element r : children(external, "result")) {
            if (r.getAttribute("ref").equals(ref.trim())) {
                result = r;
            }
        }
        if (result == null) {
            throw new DataPortalStub.PortalError("Die Verbindung " + ref + " ist nicht bekannt.");
        }
        Element start = stop(result.getAttribute("from"));
        Element ziel = stop(result.getAttribute("to"));
        Calendar departure = Calendar.getInstance();
        departure.set(Calendar.HOUR_OF_DAY, minutes(result.getAttribute("departure")) / 60);
        departure.set(Calendar.MINUTE, minutes(result.getAttribute("departure")) % 60);
        departure.set(Calendar.SECOND, 0);
        departure.set(Calendar.MILLISECOND, 0);
        Trip trip = null;
        for (Trip t : trips(start, ziel, departure.getTime(), false, false)) {
            if (trip == null && t.at(t.from).equals(departure.getTime())
                    && t.run.line.getAttribute("name").equals(result.getAttribute("line"))) {
                trip = t;
            }
        }
        if (trip == null) {
            throw new DataPortalStub.PortalError("Die Verbindung " + ref + " fährt nicht mehr.");
        }
        Element answer = out.createElement("auskunftProzessResponse");
        add(answer, "kvpid", org);
        add(answer, "ortVon", start.getAttribute("place"));
        add(answer, "hstVon", start.getAttribute("name"));
        add(answer, "ortNach", ziel.getAttribute("place"));
        add(answer, "hstNach", ziel.getAttribute("name"));
        String at = xml(trip.at(trip.from));
        connection(add(answer, "verbindungen", null), trip, at, at);
        return answer;
    }

    /** One connection of the answer: the trip's leg with its calls, and the product parameters a purchase starts from. */
    private void connection(Element verbindungen, Trip trip, String frueher, String spaeter) {
        Element start = trip.run.stops.get(trip.from);
        Element ziel = trip.run.stops.get(trip.to);
        Element verbindung = add(verbindungen, "verbindung", null);
        long minutes = (trip.at(trip.to).getTime() - trip.at(trip.from).getTime()) / 60_000L;
        // title | second line, as the overview splits it
        add(verbindung, "titel", clock(trip.at(trip.from)) + " - " + clock(trip.at(trip.to)) + " | "
                + trip.run.line.getAttribute("name") + ", " + minutes + " Min.");
        Element teilstrecke = add(add(verbindung, "teilstrecken", null), "teilstrecke", null);
        vehicle(teilstrecke, trip.run);
        point(teilstrecke, "von", start, trip.at(trip.from));
        for (int i = trip.from + 1; i < trip.to; i++) {
            point(teilstrecke, "via", trip.run.stops.get(i), trip.at(i));
        }
        point(teilstrecke, "nach", ziel, trip.at(trip.to));
        Element produkt = add(verbindung, "produktParameter", null);
        // the tariff's area of the trip: within one place or between places
        add(add(produkt, "gebiet", null), "parameterNr", area(start, ziel));
        point(produkt, "start", start, null);
        point(produkt, "ziel", ziel, null);
        add(verbindung, "datumZeitFruehereFahrt", frueher);
        add(verbindung, "datumZeitSpaetereFahrt", spaeter);
    }

    /** The tariff's area number of a trip: within one place or between places. */
    private String area(Element start, Element ziel) {
        return start.getAttribute("place").equals(ziel.getAttribute("place")) ? local : regional;
    }

    /** inf (rqp hsm): the departures of the stop after the asked time; several stops found: the candidates. */
    private Element monitor(Element process, Document out) throws Exception {
        Element inf = first(process, "inf");
        List<Element> found = find(text(first(inf, "ortVon")), text(first(inf, "hstVon")) + text(first(inf, "ortHstVon")),
                text(first(inf, "idVon")));
        if (found.isEmpty()) {
            throw new DataPortalStub.PortalError("Die Haltestelle wurde nicht gefunden.");
        }
        Element answer = out.createElement("hstmonProzessResponse");
        Element monitor = add(answer, "abfahrtsmonitor", null);
        monitor.appendChild(candidates(out, "start", found));
        if (found.size() > 1) {
            return answer;
        }
        Element stop = found.get(0);
        Date time = time(inf);
        List<Trip> trips = new ArrayList<>();
        for (Run run : runs) {
            int a = run.stops.indexOf(stop);
            if (a >= 0 && a < run.stops.size() - 1) {
                trips.addAll(trips(run, a, run.stops.size() - 1, time, a, false));
            }
        }
        trips.sort(Comparator.comparing(t -> t.at(t.from)));
        trips = trips.subList(0, Math.min(DEPARTURES, trips.size()));
        for (Trip trip : trips) {
            Date at = trip.at(trip.from);
            Element abfahrt = add(monitor, "abfahrt", null);
            add(abfahrt, "datumZeit", xml(at));
            add(abfahrt, "datumZeitSoll", xml(at));
            add(abfahrt, "haltestelleText", stop.getAttribute("place") + " " + stop.getAttribute("name"));
            vehicle(abfahrt, trip.run);
            add(abfahrt, "istAbfahrt", "true");
            add(abfahrt, "istEchtzeitauskunft", "false");
            add(abfahrt, "datumZeitFruehereFahrt", xml(new Date(time.getTime() - 60 * 60_000L)));
            add(abfahrt, "datumZeitSpaetereFahrt", xml(new Date(trips.get(trips.size() - 1).at(trips.get(trips.size() - 1).from).getTime() + 60_000L)));
        }
        return answer;
    }

    /**
     * inf (ortVon, ortNach: places): a route for each line that runs from a stop of the one place to a stop of
     * the other, with the tariff's area of the trip and its price for one adult.
     */
    private Element priceLevels(Element process, Document out) throws Exception {
        Element inf = first(process, "inf");
        String von = text(first(inf, "ortVon")).trim();
        String nach = text(first(inf, "ortNach")).trim();
        List<Element> from = find(von, "", "");
        List<Element> to = find(nach, "", "");
        if (von.isEmpty() || from.isEmpty()) {
            throw new DataPortalStub.PortalError("Der Ort " + von + " wurde nicht gefunden.");
        }
        if (nach.isEmpty() || to.isEmpty()) {
            throw new DataPortalStub.PortalError("Der Ort " + nach + " wurde nicht gefunden.");
        }
        String kvp = text(first(inf, "orgId")).trim();
        String json = new String(Files.readAllBytes(dir.resolve("tariffs/" + kvp + ".json")), StandardCharsets.UTF_8);
        JsonArray areas = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("area").getAsJsonArray("item");
        String pv = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("ts").getAsJsonArray("item").get(0)
                .getAsJsonObject().get("pv").getAsString();
        Element answer = out.createElement("psaProzessResponse");
        Element routen = add(answer, "routen", null);
        List<String> lines = new ArrayList<>();
        for (Run run : runs) {
            String name = run.line.getAttribute("name");
            for (Element a : from) {
                for (Element b : to) {
                    int i = run.stops.indexOf(a);
                    int j = run.stops.indexOf(b);
                    if (i >= 0 && j > i && !lines.contains(name)) {
                        lines.add(name);
                        String area = area(a, b);
                        String areaName = areas.get(Integer.parseInt(area) - 1).getAsJsonObject().get("name").getAsString();
                        int cents = areas.get(Integer.parseInt(area) - 1).getAsJsonObject().get("price").getAsInt();
                        Element route = add(routen, "route", null);
                        add(route, "title", a.getAttribute("place") + " - " + b.getAttribute("place"));
                        add(route, "detail", areaName + ": " + String.format(Locale.GERMAN, "%d,%02d €", cents / 100, cents % 100)
                                + " (über " + name + ")");
                        add(route, "vias", name);
                        add(route, "pv", pv);
                        Element produkt = add(route, "produktParameter", null);
                        add(add(produkt, "gebiet", null), "parameterNr", area);
                        point(produkt, "start", a, null);
                        point(produkt, "ziel", b, null);
                    }
                }
            }
        }
        if (lines.isEmpty()) {
            throw new DataPortalStub.PortalError("Zwischen " + von + " und " + nach + " fährt keine Linie.");
        }
        return answer;
    }

    /** gisQueryTopSeller kvpId, lat, lon: the tariff's areas of the organisation's places the position lies in, with each quality. */
    private Element gis(Element process, Document out) throws Exception {
        Element query = first(process, "gisQueryTopSeller");
        String kvp = query.getAttribute("kvpId").trim();
        double lat = Double.parseDouble(query.getAttribute("lat"));
        double lon = Double.parseDouble(query.getAttribute("lon"));
        List<String> areas = new ArrayList<>();
        for (Element place : children(places, "place")) {
            if (place.getAttribute("org").equals(kvp) && DataPortalStub.km(lat, lon, Double.parseDouble(place.getAttribute("lat")),
                    Double.parseDouble(place.getAttribute("lon"))) <= Double.parseDouble(place.getAttribute("radiusKm"))) {
                for (String area : place.getAttribute("areas").split(" ")) {
                    if (!areas.contains(area)) {
                        areas.add(area);
                    }
                }
            }
        }
        Element gis = out.createElement("gis");
        if (areas.isEmpty()) {
            return gis;
        }
        String json = new String(Files.readAllBytes(dir.resolve("tariffs/" + kvp + ".json")), StandardCharsets.UTF_8);
        int qualities = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("qual").getAsJsonArray("item").size();
        for (String area : areas) {
            for (int qual = 1; qual <= qualities; qual++) {
                Element object = add(gis, "gisObject", null);
                object.setAttribute("area", area);
                object.setAttribute("qual", String.valueOf(qual));
            }
        }
        return gis;
    }

    /** downloadStoerungsmeldung kvpId: the disruption notices of the organisation, newest first. */
    private Element disruptions(Element request, Document out) {
        Element download = out.createElement("download");
        List<Element> found = new ArrayList<>();
        for (Element m : children(disruptions, "message")) {
            if (m.getAttribute("kvp").equals(request.getAttribute("kvpId").trim())) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((Element m) -> m.getAttribute("timeStamp")).reversed());
        for (Element m : found) {
            Element message = add(download, "message", text(m).trim());
            for (String a : new String[]{"kvp", "timeStamp", "url", "html"}) {
                if (m.hasAttribute(a)) {
                    message.setAttribute(a, m.getAttribute(a));
                }
            }
        }
        return download;
    }

    // ---------------------------------------------------------------- network

    /** The trips from one stop to another whose departure (arrival) is from the time on (or up to it), by departure. */
    private List<Trip> trips(Element start, Element ziel, Date time, boolean arrival, boolean before) {
        List<Trip> trips = new ArrayList<>();
        for (Run run : runs) {
            int a = run.stops.indexOf(start);
            int b = run.stops.indexOf(ziel);
            if (a >= 0 && b > a) {
                trips.addAll(trips(run, a, b, time, arrival ? b : a, before));
            }
        }
        trips.sort(Comparator.comparing(t -> t.at(t.from)));
        return trips;
    }

    /**
     * The trips of a run between two calls whose time at the call {@code at} is from the given time on
     * (or, {@code before}, up to it), of the given day.
     */
    private static List<Trip> trips(Run run, int from, int to, Date time, int at, boolean before) {
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int first = minutes(run.line.getAttribute("first"));
        int last = minutes(run.line.getAttribute("last"));
        int headway = Integer.parseInt(run.line.getAttribute("headway"));
        List<Trip> trips = new ArrayList<>();
        for (int m = first; m <= last; m += headway) {
            Trip trip = new Trip(run, from, to, new Date(day.getTimeInMillis() + m * 60_000L));
            long t = trip.at(at).getTime();
            if (before ? t <= time.getTime() : t >= time.getTime()) {
                trips.add(trip);
            }
        }
        return trips;
    }

    /** The stops with this id, else those whose place and name contain the typed place and stop texts. */
    private List<Element> find(String place, String name, String id) {
        List<Element> found = new ArrayList<>();
        String p = place.trim().toLowerCase(Locale.GERMAN);
        String n = name.trim().toLowerCase(Locale.GERMAN);
        for (Element stop : stops) {
            String full = (stop.getAttribute("place") + " " + stop.getAttribute("name")).toLowerCase(Locale.GERMAN);
            if (!id.isBlank()) {
                if (stop.getAttribute("id").equals(id.trim())) {
                    found.add(stop);
                }
            } else if ((!p.isEmpty() || !n.isEmpty()) && full.contains(p) && full.contains(n)) {
                found.add(stop);
            }
        }
        return found;
    }

    private Element stop(String id) {
        for (Element stop : stops) {
            if (stop.getAttribute("id").equals(id)) {
                return stop;
            }
        }
        throw new IllegalStateException("line calls at unknown stop " + id);
    }

    // ---------------------------------------------------------------- answer parts

    private static Element candidates(Document out, String name, List<Element> found) {
        Element point = out.createElement(name);
        for (Element stop : found) {
            point(point, "item", stop, null);
        }
        return point;
    }

    private static void point(Element parent, String name, Element stop, Date at) {
        Element point = add(parent, name, null);
        if (at != null) {
            add(point, "datumZeit", xml(at));
            add(point, "datumZeitSoll", xml(at));
        }
        add(point, "ortHaltestelleText", stop.getAttribute("place"));
        add(point, "haltestelleText", stop.getAttribute("name"));
        add(point, "haltestelleId", stop.getAttribute("id"));
        Element k = add(point, "koordinaten", null);
        add(k, "x", stop.getAttribute("lon"));
        add(k, "y", stop.getAttribute("lat"));
    }

    private static void vehicle(Element parent, Run run) {
        Element fahrzeug = add(parent, "fahrzeug", null);
        add(fahrzeug, "fahrzeugtypText", run.line.getAttribute("type"));
        add(fahrzeug, "fahrzeugtypCode", run.line.getAttribute("code"));
        add(fahrzeug, "linieText", run.line.getAttribute("name"));
        Element end = run.stops.get(run.stops.size() - 1);
        add(fahrzeug, "richtungText", end.getAttribute("place") + " " + end.getAttribute("name"));
    }

    // ---------------------------------------------------------------- times

    /** datum (dd.MM.yyyy) and zeit (HH:mm) of the request; without them now. */
    private static Date time(Element inf) throws Exception {
        String datum = text(first(inf, "datum"));
        String zeit = text(first(inf, "zeit"));
        if (datum.isEmpty() || zeit.isEmpty()) {
            return new Date();
        }
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(datum + " " + zeit);
    }

    private static Date xmlDate(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text.trim());
    }

    private static String xml(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private static String clock(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    private static int minutes(String clock) {
        String[] hm = clock.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    // ---------------------------------------------------------------- XML

}
