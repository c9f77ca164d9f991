/*
 * Loads the stored favorites in the background and turns each one into display lines handed back
 * on the connector. When the connector's initial kvp is 6108, buildTicketLines derives two lines
 * from the ticket data; otherwise the favorite's name and description are used. The lines are
 * keyed by favorite id, stored with setFavoriten, and the connector is returned with result 1.
 */
package de.norlalin.htd.android.lib.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class TicketFavoritenTask extends AsyncTask<Void, Void, ExternalConnector> {

    public Context context = null;
    public ExternalConnector connector = null;

    public TicketFavoritenTask(Context context, ExternalConnector connector) {
        this.context = context;
        this.connector = connector;
    }

    /**
     * True only if the key exists, its array is not null and the value at index 1 is neither null
     * nor empty; index 0 holds the label, as the debug log shows.
     */
    public final boolean hasValue(HashMap<Integer, String[]> ticketMap, int key) {
        return (ticketMap.containsKey(key) && (ticketMap.get(key) != null) && !TextUtils.isEmpty(ticketMap.get(key)[1]));
    }

    public final Vector<String> buildTicketLines(Favorite favorite) {

        Vector<String> result = new Vector<String>();

        ObjTicket objTicket = new ObjTicket();
        objTicket.fromSave(favorite.getXMLData());
        Logger.i("TicketFavoritenTask", "## " + favorite.getId() + ": ########");
        HashMap<Integer, String[]> ticketMap = objTicket.toHashMap();
        // Logs label and value of keys 0 to 11 for debugging only; the lines built below do not
        // depend on it.
        for (int i = 0; i < 12; i++) {
            if (ticketMap.containsKey(i)) Logger.d("TicketFavoritenTask", ticketMap.get(i)[0] + ": " + ticketMap.get(i)[1] + " (param " + i + ")");
        }
        Logger.i("TicketFavoritenTask", "");

        StringBuilder line1 = new StringBuilder();
        StringBuilder line2 = new StringBuilder();

        // erste zeile
        line1.append(ticketMap.get(2)[1]);
        if (hasValue(ticketMap, 5)) {
            String city = ticketMap.get(5)[1];
            // The city is appended unless it is one of these two names, which are left off the
            // first line.
            if (city.compareTo("Orte mit Stadtlinienverkehr") != 0 && city.compareTo("Berlin-Brandenburg (VBB)") != 0) {
                line1.append(" ").append(city);
            }
        }
        if (hasValue(ticketMap, 1)) line1.append(" ").append(ticketMap.get(1)[1]);

        // Keys 2 and 3 are read without hasValue, so the ticket map must contain both entries.
        String traweg = ticketMap.get(3)[1];
        String traweg_old;

        // doppelte Trennzeichen zusammenfassen, bis sich nichts mehr aendert
        do {
            traweg_old = traweg;
            // One pass is not enough: replace works left to right without overlap, so ";;;"
            // becomes ";;" and needs a second pass to reach ";". After the loop traweg_old equals
            // traweg.
            traweg = traweg.replace(";;", ";");
        } while (traweg.compareTo(traweg_old) != 0);

        if (traweg_old.startsWith(";")) traweg_old = traweg_old.substring(1);
        if (traweg_old.endsWith(";")) traweg_old = traweg_old.substring(0, traweg_old.length() - 1);

        // wenn es kein Personenticket ist (z.B. Fahrrad etc.) dann dies zusaetzlich als Traweg Anzeigen
        if (!(traweg_old.contains(";") || traweg_old.contains("#"))) {
            // Example: ";Fahrrad;" is trimmed to "Fahrrad" and appended, while "1 Person;1 Kind"
            // still has a separator and is left off.
            traweg_old = traweg_old.replaceAll("Person ", "");
            line1.append(" ").append(traweg_old);
        }

        // zweite Zeile
        if (hasValue(ticketMap, 7)) line2.append(ticketMap.get(7)[1]);
        // If key 7 is empty but key 8 is set, the second line starts with " - ".
        if (hasValue(ticketMap, 8)) line2.append(" - ").append(ticketMap.get(8)[1]);

        result.add(line1.toString());
        result.add(line2.toString());

        return result;
    }

    @Override
    public ExternalConnector doInBackground(Void... params) {
        Logger.i("TicketFavoritenTask", "start backgroundTask: get favorites");

        DBHandler dbHandler = DBHandler.getInstance(context);
        HashMap<Integer, Vector<String>> favoritenMap = new HashMap<Integer, Vector<String>>();
        Collection<Favorite> favoriten = dbHandler.loadFavoriten();
        Vector<String> lines;
        for (Favorite favorite : favoriten) {

            if (connector.getInitialKvp() == 6108) {
                lines = buildTicketLines(favorite);
            } else {
                lines = new Vector<String>();
                lines.add(favorite.getDisplayName());
                lines.add(favorite.getBeschreibung());
            }

            favoritenMap.put(favorite.getId(), lines);
        }
        connector.setFavoriten(favoritenMap);
        connector.setResult(1);
        return connector;
    }

}
