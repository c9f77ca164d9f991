// Stands in for the data portal (POST <serverUrl>/portals/dataportal): reads the app's mserviceRequest
// (E-CODE 0 Base64, E-CODE 1 RC4-encrypted, or plain) and answers each <process act="..."> from its own data
// files in stubs/data/dataportal (organisations, tariffs, styles, templates, logos, documents, news), answering
// in the encoding of the request. Later stand-in work adds processes to the handlers map.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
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

public class DataPortalStub {

    /** Answers one process: gets the process element of the request, returns the payload element. */
    interface Handler {
        Element answer(Element process, Document out) throws Exception;
    }

    /** An error the stand-in answers as <mserviceResponse error="1"><error>message</error>. */
    static class PortalError extends Exception {
        PortalError(String message) {
            super(message);
        }
    }

    final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dir = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"));
    private final Element organisations;
    final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Set<String>> newsSent = new ConcurrentHashMap<>();
    /** RC4 key per alias (uid) for E-CODE 1, set where the stand-in registers a user. */
    final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Tickets (berechtigung XML) issued per alias, set where the stand-in sells a ticket. */
    final Map<String, List<String>> tickets = new ConcurrentHashMap<>();

    private DataPortalStub(int port) throws Exception {
        organisations = parse(new InputSource(dir.resolve("organisations.xml").toUri().toString()));
        handlers.put("generic.ListOrganisationProzess", this::listOrganisations);
        handlers.put("generic.TarifVersionProzess", this::tarifVersion);
        handlers.put("generic.DownloadProzess", this::download);
        handlers.put("web.FetchOrganisationFeaturesProcess", this::features);
        handlers.put("web.ManageNewsProcess", this::news);
        handlers.put("generic.SyncTicketStoreProzess", this::syncTickets);
        DataPortalInfo.register(this);
        DataPortalAccount.register(this);
        DataPortalPurchase.register(this);
        DataPortalExtras.register(this);
        DataPortalCiBo.register(this);
        DataPortalAbo.register(this);
        DataPortalSaxony.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/portals/dataportal", this::exchange);
        server.createContext("/portals/entitlement", DataPortalAccount.entitlementUpload(this));
        server.setExecutor(executor);
        server.start();
    }

    public static DataPortalStub start(int port) {
        try {
            return new DataPortalStub(port);
        } catch (Exception e) {
            throw new IllegalStateException("data portal stand-in does not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The acts of the processes received so far, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        DataPortalAccount.unregister(this);
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        DataPortalStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- protocol

    private void exchange(HttpExchange ex) throws IOException {
        String ecode = ex.getRequestHeaders().getFirst("E-CODE");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String key = null;
        String answer;
        try {
            String xml;
            if ("0".equals(ecode)) {
                // 2-digit length + appVersion + '#' + Base64(xml)
                int start = 3 + Integer.parseInt(body.substring(0, 2));
                xml = new String(Base64.getMimeDecoder().decode(body.substring(start)), StandardCharsets.UTF_8);
            } else if ("1".equals(ecode)) {
                // Base64(uid + RC4(key, xml))
                byte[] raw = Base64.getMimeDecoder().decode(body);
                String uid = keys.keySet().stream().filter(u -> new String(raw, StandardCharsets.ISO_8859_1).startsWith(u))
                        .max(Comparator.comparingInt(String::length)).orElseThrow(() -> new PortalError("Unbekannter Nutzer."));
                key = keys.get(uid);
                byte[] crypted = java.util.Arrays.copyOfRange(raw, uid.length(), raw.length);
                xml = new String(rc4(key, Cipher.DECRYPT_MODE, crypted), StandardCharsets.ISO_8859_1);
            } else {
                xml = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            answer = answer(parse(new InputSource(new StringReader(xml))));
        } catch (PortalError e) {
            answer = error(e.getMessage());
        } catch (Exception e) {
            answer = error("Anfrage nicht lesbar: " + e);
        }
        byte[] out;
        // an encrypted request of an unknown user gets its error answer plain
        if ("0".equals(ecode) || "1".equals(ecode) && key != null) {
            // the app decodes the answer as ISO-8859-1, so other characters go as character references
            StringBuilder latin = new StringBuilder();
            answer.codePoints().forEach(c -> latin.append(c > 0xFF ? "&#" + c + ";" : String.valueOf((char) c)));
            byte[] bytes = latin.toString().getBytes(StandardCharsets.ISO_8859_1);
            out = Base64.getEncoder().encode("1".equals(ecode) ? rc4(key, Cipher.ENCRYPT_MODE, bytes) : bytes);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        } else {
            out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(Element request) throws Exception {
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = (Element) out.appendChild(out.createElement("mserviceResponse"));
        Element processes = add(root, "processes", null);
        for (Element process : children(first(request, "processes"), "process")) {
            String act = process.getAttribute("act");
            received.add(act);
            System.out.println("data portal stand-in: " + act);
            Handler handler = handlers.get(act);
            if (handler == null) {
                throw new PortalError("Unbekannter Prozess: " + act);
            }
            Element task = add(processes, "process", null);
            task.setAttribute("id", process.getAttribute("id"));
            task.setAttribute("act", act);
            task.appendChild(handler.answer(process, out));
        }
        return serialize(out);
    }

    private String error(String message) {
        try {
            Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) out.appendChild(out.createElement("mserviceResponse"));
            root.setAttribute("error", "1");
            add(root, "error", message);
            return serialize(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rc4(String key, int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "RC4"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- processes

    /** listOrganisations: all organisations; with <search> those whose name or places match, with <gps> those near. */
    private Element listOrganisations(Element process, Document out) {
        Element data = first(process, "data");
        String search = text(first(data, "search")).trim().toLowerCase(Locale.GERMAN);
        Element gps = first(data, "gps");
        Map<Element, Double> distance = new HashMap<>();
        List<Element> found = new ArrayList<>();
        for (Element org : children(organisations, "organisation")) {
            List<String> matches = new ArrayList<>();
            if (!search.isEmpty()) {
                for (String s : (org.getAttribute("name") + ";" + org.getAttribute("places")).split(";")) {
                    if (s.toLowerCase(Locale.GERMAN).contains(search)) {
                        matches.add(s);
                    }
                }
                if (matches.isEmpty()) {
                    continue;
                }
            }
            double d = 0;
            if (gps != null) {
                d = km(number(gps, "lat", "latitude"), number(gps, "long", "longitude"),
                        Double.parseDouble(org.getAttribute("lat")), Double.parseDouble(org.getAttribute("lon")));
                if (d > Double.parseDouble(org.getAttribute("radiusKm"))) {
                    continue;
                }
            }
            Element entry = out.createElement("organisation");
            for (String a : new String[]{"id", "name", "listsToShowIn", "is_external", "assortmentDescr"}) {
                entry.setAttribute(a, org.getAttribute(a));
            }
            // the app cuts this address after "/x/" and adds the region's id and language for its help pages
            entry.setAttribute("urlregister", url() + "/portals/register/x/register.flow");
            if (!matches.isEmpty()) {
                Element m = add(entry, "matches", null);
                matches.forEach(s -> add(m, "match", s));
            }
            distance.put(entry, d);
            found.add(entry);
        }
        found.sort(Comparator.comparingDouble(distance::get));
        Element list = out.createElement("listOrganisation");
        found.forEach(list::appendChild);
        return list;
    }

    /** getVersion kvpId: the version of the organisation's tariff. */
    private Element tarifVersion(Element process, Document out) throws Exception {
        Element org = org(first(first(process, "data"), "getVersion").getAttribute("kvpId"));
        Element answer = out.createElement("tarifVersionResponse");
        answer.setAttribute("kvp", org.getAttribute("id"));
        answer.setAttribute("version", jsonString(tariff(org), "version"));
        answer.setAttribute("autocomplete", org.getAttribute("autocomplete"));
        return answer;
    }

    /** download*: tariff, styling, template, template version, logo, document list and document of an organisation. */
    private Element download(Element process, Document out) throws Exception {
        Element request = children(first(process, "data"), null).get(0);
        Element org = org(request.getAttribute("kvpId"));
        String id = org.getAttribute("id");
        Element download = out.createElement("download");
        switch (request.getNodeName()) {
            case "downloadTarife":
                add(download, "blob", tariff(org));
                break;
            case "downloadStyleInfo":
                Element styling = out.createElement("stylingInfo");
                for (Element e : children(first(org, "style"), null)) {
                    styling.appendChild(out.importNode(e, true));
                }
                return styling;
            case "downloadTemplate":
                Element template = add(download, "template", base64(read("templates/" + org.getAttribute("template"))));
                template.setAttribute("pv", "0");
                template.setAttribute("kvp", id);
                break;
            case "downloadVersionTemplate":
                CRC32 crc = new CRC32();
                crc.update(read("templates/" + org.getAttribute("template")));
                add(download, "versionTemplate", null).setAttribute("version", Long.toHexString(crc.getValue()));
                break;
            case "downloadLogo":
                add(download, "blob", base64(read("logos/" + org.getAttribute("logo"))));
                break;
            case "downloadFileList":
                for (Element f : children(org, "file")) {
                    Element file = add(download, "file", null);
                    for (String a : new String[]{"name", "type", "date"}) {
                        file.setAttribute(a, f.getAttribute(a));
                    }
                }
                break;
            case "downloadFile":
                String name = request.getAttribute("fileName") + "." + request.getAttribute("fileType");
                if (!Files.isRegularFile(dir.resolve("files/" + id + "/" + name))) {
                    throw new PortalError("Die Datei " + name + " gibt es nicht.");
                }
                add(download, "blob", base64(read("files/" + id + "/" + name)));
                break;
            default:
                throw new PortalError("Unbekannter Download: " + request.getNodeName());
        }
        return download;
    }

    /** orgId, userOrgId: the feature switches of the organisation. */
    private Element features(Element process, Document out) throws Exception {
        Element org = org(text(first(first(process, "data"), "orgId")));
        Element answer = out.createElement("fetchOrganisationFeaturesProcessResponse");
        for (Element e : children(first(org, "features"), null)) {
            answer.appendChild(out.importNode(e, true));
        }
        return answer;
    }

    /** alias: the news not yet delivered to this alias. */
    private Element news(Element process, Document out) throws Exception {
        String alias = text(first(first(process, "data"), "alias"));
        Set<String> sent = newsSent.computeIfAbsent(alias.isEmpty() ? alias(process) : alias, a -> ConcurrentHashMap.newKeySet());
        Element answer = out.createElement("manageNewsProzessResponse");
        for (Element m : children(parse(new InputSource(dir.resolve("news.xml").toUri().toString())), "message")) {
            if (sent.add(m.getAttribute("id"))) {
                Element message = add(answer, "message", null);
                add(message, "title", text(first(m, "title")));
                add(message, "text", text(first(m, "text")));
            }
        }
        return answer;
    }

    /** syncStore (+ticketsynchronization deleteticket | getticketslist | gettickets): the alias's ticket store. */
    private Element syncTickets(Element process, Document out) throws Exception {
        List<String> store = tickets.computeIfAbsent(alias(process), a -> Collections.synchronizedList(new ArrayList<>()));
        Element sync = first(first(process, "data"), "ticketsynchronization");
        Element answer = out.createElement("syncTicketResponse");
        add(answer, "systemDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        for (Element command : sync == null ? List.<Element>of() : children(sync, null)) {
            if (command.getNodeName().equals("deleteticket")) {
                store.removeIf(t -> command.getAttribute("ticket").equals(ticketValue(t, "ticketID")));
            } else if (command.getNodeName().equals("getticketslist")) {
                Element status = add(add(answer, "ticketsynchronization", null), "TicketsStatus", null);
                for (String t : store) {
                    Element s = add(status, "TicketStatus", null);
                    s.setAttribute("TicketId", ticketValue(t, "ticketID"));
                    s.setAttribute("Status", ticketValue(t, "status"));
                }
            } else if (command.getNodeName().equals("gettickets")) {
                Element list = add(add(answer, "ticketsynchronization", null), "Tickets", null);
                for (String t : store) {
                    list.appendChild(out.importNode(parse(new InputSource(new StringReader(t))), true));
                }
            }
        }
        return answer;
    }

    // ---------------------------------------------------------------- data

    private Element org(String id) throws PortalError {
        for (Element org : children(organisations, "organisation")) {
            if (org.getAttribute("id").equals(id.trim())) {
                return org;
            }
        }
        throw new PortalError("Die Organisation " + id + " ist unbekannt.");
    }

    private String tariff(Element org) throws IOException {
        return new String(read("tariffs/" + org.getAttribute("id") + ".json"), StandardCharsets.UTF_8);
    }

    private byte[] read(String file) throws IOException {
        return Files.readAllBytes(dir.resolve(file));
    }

    private static String alias(Element process) {
        return text(first(first(process, "ident"), "alias"));
    }

    private static String ticketValue(String berechtigung, String name) {
        try {
            return text(first(parse(new InputSource(new StringReader(berechtigung))), name));
        } catch (Exception e) {
            return "";
        }
    }

    /** The first string value of a key in a JSON text (the tariff's top-level keys come first). */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static double number(Element parent, String... names) {
        for (String name : names) {
            String value = text(first(parent, name)).trim();
            if (!value.isEmpty()) {
                return Double.parseDouble(value);
            }
        }
        return 0;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    // ---------------------------------------------------------------- XML

    /** Parses without the whitespace text nodes, which the app's parser trips on. */
    static Element parse(InputSource xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
        strip(root);
        return root;
    }

    static void strip(Node node) {
        for (Node child = node.getFirstChild(); child != null; ) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.COMMENT_NODE
                    || child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().isBlank()) {
                node.removeChild(child);
            } else {
                strip(child);
            }
            child = next;
        }
    }

    static String serialize(Document doc) throws Exception {
        StringWriter w = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    static String serialize(Element e) throws Exception {
        StringWriter w = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(e), new StreamResult(w));
        return w.toString();
    }

    /** The first descendant element with this name, or null. */
    static Element first(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    /** The child elements, all or those with this name. */
    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static String text(Element e) {
        return e == null ? "" : e.getTextContent();
    }

    static Element add(Element parent, String name, String text) {
        Element e = parent.getOwnerDocument().createElement(name);
        if (text != null) {
            e.setTextContent(text);
        }
        parent.appendChild(e);
        return e;
    }
}
