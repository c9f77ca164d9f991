// Stands in for the OAuth sign-in service the app reaches at its fixed accounts host (through FixedHosts), under
// /auth/realms/htd/protocol/openid-connect: /auth shows a sign-in form (mobile number + PIN, checked against the
// data-portal stand-in's accounts) and sends the browser on to the app's redirect_uri with a one-time code; /token
// exchanges that code (checking the PKCE S256 verifier) or a refresh token for a token whose access token names the
// number (JWT-shaped); /logout ends the refresh token and its access tokens. The data-portal stand-in takes the
// access token as scode type 1024 (user()).
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OAuthStub {

    public static final String PATH = "/auth/realms/htd/protocol/openid-connect";
    private static final int EXPIRES_IN = 3600;

    /** One-time codes: code -> mobile, code challenge, redirect URI. */
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    /** Valid access tokens and refresh tokens -> mobile number. */
    private static final Map<String, String> ACCESS = new ConcurrentHashMap<>();
    private static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    /** Access tokens issued with each refresh token, ended together. */
    private static final Map<String, String> ISSUED_WITH = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private OAuthStub() {
    }

    /** Answers the sign-in paths on the fixed accounts host. */
    public static void start() throws Exception {
        FixedHosts.handle(PATH, OAuthStub::exchange);
    }

    /** The mobile number whose valid access token this is, or null. */
    static String user(String accessToken) {
        return accessToken == null ? null : ACCESS.get(accessToken.trim());
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        System.out.println("sign-in stand-in: " + ex.getRequestMethod() + " " + path);
        try {
            switch (path) {
                case "/auth":
                    auth(ex, form);
                    break;
                case "/token":
                    token(ex, form);
                    break;
                case "/logout":
                    end(form.getOrDefault("refresh_token", ""));
                    send(ex, 204, null, "");
                    break;
                default:
                    send(ex, 404, "application/json", error("not_found", "Unbekannter Pfad " + path));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", error("server_error", e.toString()));
        }
    }

    /** GET: the sign-in form; POST: checks number and PIN, then redirects with a code. */
    private static void auth(HttpExchange ex, Map<String, String> form) throws Exception {
        if (!"code".equals(form.get("response_type")) || !"S256".equals(form.get("code_challenge_method"))
                || form.getOrDefault("code_challenge", "").isEmpty() || form.getOrDefault("redirect_uri", "").isEmpty()) {
            send(ex, 400, "text/html; charset=UTF-8", page(form, "Ungültige Anmeldeanfrage."));
            return;
        }
        if (ex.getRequestMethod().equals("GET")) {
            send(ex, 200, "text/html; charset=UTF-8", page(form, ""));
            return;
        }
        String mobile = form.getOrDefault("username", "").replaceAll("[^0-9+]", "");
        if (!DataPortalAccount.pinFits(mobile, md5(form.getOrDefault("password", "")))) {
            send(ex, 200, "text/html; charset=UTF-8", page(form, "Mobilnummer oder PIN ist falsch."));
            return;
        }
        String code = random(24);
        CODES.put(code, new String[]{mobile, form.get("code_challenge"), form.get("redirect_uri")});
        ex.getResponseHeaders().set("Location", form.get("redirect_uri") + "?code=" + code);
        send(ex, 302, null, "");
    }

    /** authorization_code (with PKCE) or refresh_token: a new token pair. */
    private static void token(HttpExchange ex, Map<String, String> form) throws Exception {
        String mobile = null;
        if ("authorization_code".equals(form.get("grant_type"))) {
            String[] code = CODES.remove(form.getOrDefault("code", ""));
            if (code != null && code[2].equals(form.get("redirect_uri"))
                    && code[1].equals(base64Url(MessageDigest.getInstance("SHA-256")
                    .digest(form.getOrDefault("code_verifier", "").getBytes(StandardCharsets.US_ASCII))))) {
                mobile = code[0];
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            mobile = end(form.getOrDefault("refresh_token", ""));
        }
        if (mobile == null) {
            send(ex, 400, "application/json", error("invalid_grant", "Code oder Token ist ungültig."));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String access = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(("{\"preferred_username\":\"" + mobile + "\",\"iat\":" + now + ",\"exp\":" + (now + EXPIRES_IN)
                + ",\"iss\":\"https://" + ex.getRequestHeaders().getFirst("Host") + PATH + "\"}").getBytes(StandardCharsets.UTF_8))
                + "." + random(32);
        String refresh = random(32);
        ACCESS.put(access, mobile);
        REFRESH.put(refresh, mobile);
        ISSUED_WITH.put(access, refresh);
        send(ex, 200, "application/json", "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"refresh_token\":\""
                + refresh + "\",\"expires_in\":" + EXPIRES_IN + ",\"scope\":\"openid\"}");
    }

    /** Ends a refresh token and the access tokens issued with it; gives its mobile number, or null. */
    private static String end(String refresh) {
        ISSUED_WITH.entrySet().removeIf(e -> {
            if (!e.getValue().equals(refresh)) {
                return false;
            }
            ACCESS.remove(e.getKey());
            return true;
        });
        return REFRESH.remove(refresh);
    }

    private static String page(Map<String, String> form, String message) {
        StringBuilder hidden = new StringBuilder();
        for (String name : new String[]{"client_id", "redirect_uri", "response_type", "scope", "code_challenge",
                "code_challenge_method", "orgId"}) {
            hidden.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(html(form.getOrDefault(name, ""))).append("\"/>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/><title>Anmelden</title></head><body>"
                + "<h1>Anmelden</h1><p class=\"error\">" + html(message) + "</p>"
                + "<form method=\"post\" action=\"" + PATH + "/auth\">" + hidden
                + "<label>Mobilnummer <input name=\"username\" type=\"tel\"/></label>"
                + "<label>PIN <input name=\"password\" type=\"password\"/></label>"
                + "<button type=\"submit\">Anmelden</button></form></body></html>";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String error(String code, String description) {
        return "{\"error\":\"" + code + "\",\"error_description\":\"" + description.replace("\"", "'") + "\"}";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return base64Url(b);
    }

    private static String base64Url(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static String md5(String pin) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(pin.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
