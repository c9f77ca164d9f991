/*
 * Immutable terms-of-use entry made of a type, a URL and a prompt text. It is built either from a
 * JSON object or, per KVP, from a default URL supplied by Api.
 */
package de.norlalin.htd.android.lib.util;

import de.norlalin.htd.android.lib.api.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class Agb {
  public final int typ;
  public final String url;
  public final String text;

  public Agb(int typ, String url, String text) {
    this.typ = typ;
    this.url = url;
    this.text = text;
  }

  public static Agb getInstanceFromJSON(JSONObject agb) {
    try {
      // A missing key or an unconvertible value throws JSONException. The fallback then returns
      // type 1 with a fixed URL and the fixed prompt, so a non-null input never yields null.
      int typ = agb.getInt("typ");
      String url = agb.getString("url");
      String text = agb.getString("text");
      return new Agb(typ, url, text);
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
      String url = "https://www.mobile-tickets.example"
          .replace("https", "http") + "/";
      return new Agb(1, url, "Bitte akzeptieren Sie für die Nutzung des HandyTicket Kaufes die AGB und Datenschutzbestimmungen.");
    }
  }

  public static Agb getDefaultAgb(int typ, int kvpId) {
    // Only the URL depends on the KVP; the caller chooses the type, and the text is the same fixed
    // prompt.
    String url = Api.getDefaultAgbUrl(kvpId);
    return new Agb(typ, url, "Bitte akzeptieren Sie für die Nutzung des HandyTicket Kaufes die AGB und Datenschutzbestimmungen.");
  }

  public String getText() {
    return this.text;
  }

  public int getTyp() {
    return typ;
  }

  public String getUrl() {
    return url;
  }
}
