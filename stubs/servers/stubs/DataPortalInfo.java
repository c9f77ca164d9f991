// Journey information of the data-portal stand-in: a small network of its own (info/network.xml: stops with
// coordinates, lines with their calls and headways) from which it computes the answers to ResolvePointProzess
// (the stops matching the typed place and stop), AuskunftProzess (the trips between two stops at the asked time,
// earlier or later, with the product parameters a purchase starts from) and HaltestellenMonitorProzess (the
// departures of a stop after the asked time).
package stubs;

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

    private final List<Element> stops = new ArrayList<>();
    private final List<Run> runs = new ArrayList<>();
    /** The tariff area numbers of a trip within one place and between places. */
    private final String local;
    private final String regional;

    private DataPortalInfo(Path file) throws Exception {
        Element network = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        stops.addAll(children(network, "stop"));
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
            info = new DataPortalInfo(Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"), "info", "network.xml"));
        } catch (Exception e) {
            throw new IllegalStateException("journey information network not readable", e);
        }
        stub.handlers.put("generic.ResolvePointProzess", info::resolvePoint);
        stub.handlers.put("generic.AuskunftProzess", info::auskunft);
        stub.handlers.put("generic.HaltestellenMonitorProzess", info::monitor);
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

    /** inf (rqp vba): the trips from the start to the destination stop around the asked time. */
    private Element auskunft(Element process, Document out) throws Exception {
        Element inf = first(process, "inf");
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
        List<Trip> trips = trips(start, ziel, time, arrival, arrival || earlier);
        if (arrival || earlier) {
            trips = trips.subList(Math.max(0, trips.size() - CONNECTIONS), trips.size());
        } else {
            trips = trips.subList(0, Math.min(CONNECTIONS, trips.size()));
        }
        if (trips.isEmpty()) {
            throw new DataPortalStub.PortalError("Zu dieser Zeit gibt es keine Verbindung.");
        }
        Element verbindungen = add(answer, "verbindungen", null);
        // earlier: the departure of the first of the connections before these, which the app asks from
        Date first = trips.get(0).at(trips.get(0).from);
        List<Trip> before = trips(start, ziel, new Date(first.getTime() - 60_000L), false, true);
        String frueher = xml(before.isEmpty() ? new Date(first.getTime() - 60 * 60_000L)
                : before.get(Math.max(0, before.size() - CONNECTIONS)).at(before.get(Math.max(0, before.size() - CONNECTIONS)).from));
        String spaeter = xml(new Date(trips.get(trips.size() - 1).at(trips.get(trips.size() - 1).from).getTime() + 60_000L));
        for (Trip trip : trips) {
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
            add(add(produkt, "gebiet", null), "parameterNr",
                    start.getAttribute("place").equals(ziel.getAttribute("place")) ? local : regional);
            point(produkt, "start", start, null);
            point(produkt, "ziel", ziel, null);
            add(verbindung, "datumZeitFruehereFahrt", frueher);
            add(verbindung, "datumZeitSpaetereFahrt", spaeter);
        }
        return answer;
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
