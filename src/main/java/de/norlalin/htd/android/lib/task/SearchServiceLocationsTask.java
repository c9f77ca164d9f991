/*
 * Fetches service stations near a location in the background and turns the XML reply into
 * ServiceStation objects. doInBackground builds the request with buildRequestXml, sends it through
 * HttpsConnection with the useCache flag, and maps every "service" element of the reply.
 */
package de.norlalin.htd.android.lib.task;

import android.location.Location;
import android.os.AsyncTask;

import de.norlalin.htd.android.lib.model.ServiceStation;
import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchServiceLocationsTask extends AsyncTask<Void, Void, Collection<ServiceStation>> {

    public final String requestName = "search.service.locations";
    public Location location;
    public boolean useCache = true;
    public HttpsRequestHandler requestHandler = null;

    public SearchServiceLocationsTask(Location location) {
        this.location = location;
    }

    /**
     * Coordinates come from location, which the constructor must have set; the search radius is
     * fixed at 2000.
     */
    public final String buildRequestXml() {
        String xml = "";

        xml += "<service>";

        xml += "<operator>nextbike</operator>";


        xml += "<loc>";
        xml += "<gps>";
        xml += "<lat>" + location.getLatitude() + "</lat>";
        xml += "<long>" + location.getLongitude() + "</long>";
        xml += "</gps>";
        xml += "<distance>2000</distance>";
        xml += "</loc>";

        xml += "</service>";

        return xml;
    }

    @Override
    public Collection<ServiceStation> doInBackground(Void... params) {
        // The handler is stored in the field as it is created, so requestHandler stays null until
        // the task runs.
        Element root = HttpsConnection.doRequest(requestHandler = new HttpsRequestHandler(requestName, buildRequestXml(), "services", null, null, useCache));

        Collection<ServiceStation> result = new Vector<ServiceStation>();

        if (!isErrorResponse(root)) {
            NodeList nl_Serviceorte = root.getElementsByTagName("service");

            for (int i = 0; i < nl_Serviceorte.getLength(); i++) {

                Element e_technologie = (Element) nl_Serviceorte.item(i);

                // Stations that getInstanceFromXML returns as null are skipped, so the result is
                // an empty Vector, never null, when nothing parses.
                ServiceStation serviceStation = ServiceStation.getInstanceFromXML(e_technologie);

                if (serviceStation != null) {
                    result.add(serviceStation);
                }
            }
        }
        return result;
    }

    public final boolean isErrorResponse(Element root) {
        return false;
    }
}
