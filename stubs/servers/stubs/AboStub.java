// Stands in for the abo token server (POST https://api.transitapp.example/subscriptions/ABOToken, a fixed host the app
// reaches through stubs.FixedHosts) and for the abo server whose address the token answer hands to the app (aboURL, the
// app's own base-URL setting for its abo calls; a plain server on 127.0.0.1 with a free port). ABOToken takes the
// caller's PIN hash or sign-in token (Authorization: Bearer <scode>) and the organisation (kvpId), checks it against the
// data portal stand-in's accounts (stubs/data/dataportal/account/accounts.xml) and hands out a token of that account with
// the organisation's header text (abo/texts.xml). The register endpoint (<aboURL>/api/oauth/user/register, and the
// organisation's Deutschlandticket register link on the fixed host) links an abo held on a chip card
// (abo/contracts.xml: card, IBAN, birthday) to the account of the token.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static stubs.DataPortalStub.children;
import static stubs.DataPortalStub.first;
import static stubs.DataPortalStub.parse;
import static stubs.DataPortalStub.text;

public final class AboStub implements AutoCloseable {

    private final HttpServer server;
    private final Element accounts;
    private final Element texts;
    private final Element contracts;
    /** The account (uid) of each token handed out. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The account (uid) each chip card's abo is linked to. */
    private final Map<String, String> linked = new ConcurrentHashMap<>();

    private AboStub() throws Exception {
        Path dir = Path.of(System.getProperty("dataportal.dir", "stubs/data/dataportal"));
        accounts = parse(new InputSource(dir.resolve("account/accounts.xml").toUri().toString()));
        texts = parse(new InputSource(dir.resolve("abo/texts.xml").toUri().toString()));
        contracts = parse(new InputSource(dir.resolve("abo/contracts.xml").toUri().toString()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/oauth/user/register", this::register);
        server.start();
        FixedHosts.handle("/subscriptions/ABOToken", this::token);
        FixedHosts.handle("/abo/dt/register", this::register);
    }

    public static AboStub start() {
        try {
            return new AboStub();
        } catch (Exception e) {
            throw new IllegalStateException("abo stand-in does not start", e);
        }
    }

    /** The abo server's address, as the token answer hands it out. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** {kvpId, language} with Bearer PIN hash or sign-in token: {token, aboURL, screenText}, or the refusal as plain text. */
    private void token(HttpExchange ex) throws IOException {
        String scode = bearer(ex);
        JsonObject request = body(ex);
        String kvp = string(request, "kvpId");
        for (Element account : children(accounts, "account")) {
            if (!scode.isEmpty() && DataPortalAccount.signedIn(account, scode)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, account.getAttribute("uid"));
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                answer.addProperty("aboURL", url());
                for (Element org : children(texts, "organisation")) {
                    if (org.getAttribute("id").equals(kvp)) {
                        answer.addProperty("screenText", text(first(org, "screenText")));
                    }
                }
                send(ex, 200, answer.toString());
                return;
            }
        }
        send(ex, 401, "Bitte melden Sie sich an.");
    }

    /** {chipCardNumber, iban, birthday, locale} with Bearer token: links the card's abo to the token's account. */
    private void register(HttpExchange ex) throws IOException {
        String uid = tokens.get(bearer(ex));
        if (uid == null) {
            send(ex, 401, error("Bitte melden Sie sich erneut an."));
            return;
        }
        JsonObject request = body(ex);
        String card = string(request, "chipCardNumber").trim();
        for (Element contract : children(contracts, "contract")) {
            if (contract.getAttribute("chipCard").isEmpty() || !contract.getAttribute("chipCard").equals(card)) {
                continue;
            }
            if (!contract.getAttribute("iban").equalsIgnoreCase(string(request, "iban").replace(" ", ""))
                    || !contract.getAttribute("birthday").equals(string(request, "birthday"))) {
                send(ex, 400, error("IBAN oder Geburtsdatum passen nicht zum Abo der Chipkarte " + card + "."));
                return;
            }
            if (linked.putIfAbsent(card, uid) != null && !linked.get(card).equals(uid)) {
                send(ex, 400, error("Das Abo der Chipkarte " + card + " ist bereits mit einem anderen Konto verknüpft."));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.addProperty("message", "Ihr Abo (" + contract.getAttribute("ticketType") + ") ist jetzt mit Ihrem Konto verknüpft.");
            send(ex, 200, answer.toString());
            return;
        }
        send(ex, 400, error("Zur Chipkarte " + card + " gibt es kein Abo."));
    }

    private static String error(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", "invalid_request");
        error.addProperty("error_description", description);
        return error.toString();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 401 && !body.startsWith("{") ? "text/plain; charset=UTF-8" : "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
