/*
 * Resolves a location given as a Point against the backend. buildRequestXml combines the point,
 * orgId, systemId and purchase flag, plus ticket area and qual values for purchases, into a
 * resolvePoint request for generic.ResolvePointProzess. doInBackground sends the request, walks
 * the reply and parses each resolvePointResponse node into the points Vector, and onPostExecute
 * hands points to the listener.
 */
package de.norlalin.htd.android.lib.task;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.resolvepoint.ResolvePointResponse;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.XmlNode;

/**
 * Versucht eine Ortsangabe (Ort/Punkt) aufzulösen
 * und gibt einen Vector von Punkten zurück, die auf die Suche
 * zutreffen.
 */
public class ResolvePointTask extends AsyncTask<String, Integer, Void> {

	public OnResolvePointListener listener = null;

	public HttpsRequestHandler requestHandler;
	public boolean purchase = false;
	public Point point;

	/**
	 * Starts empty, so the listener receives an empty Vector when the request fails or the reply
	 * carries an error.
	 */
	public Vector<Point> points = new Vector<Point>();

	public int orgId;
	public int systemId;

	public boolean smSearch = false;

	/**
	 * Erzeuge ein neuen Ortsbereichs resolver.
	 * 
	 * @param listener
	 * @param b
	 *            Bei einem Kaufvorgang true, sonst false. Hiermit wird der
	 *            Request zu einem processType purchase/ info
	 * @param point
	 * @param organisation
	 *            wird als orgId gesendet
	 * @param system
	 *            wird als systemId gesendet
	 * @param smSearch
	 *            smSearch wird nur berücksichtigt wenn getFeatureConfig().isSachsenMobilEnabled() true ist und
	 *            EjcGlobal.smSearchEnabled() true liefert
	 */
	public ResolvePointTask(OnResolvePointListener listener, boolean b, Point point, int organisation, int system, boolean smSearch) {
		super();
		this.listener = listener;
		this.requestHandler = null;
		this.purchase = b;
		this.point = point;
		this.orgId = organisation;
		this.systemId = system;
		// smSearch is kept only when the caller asks for it and both the feature config and
		// EjcGlobal allow it; the feature config must be available when the constructor runs.
		this.smSearch = smSearch && ProcessDataHandler.getFeatureConfig().isSachsenMobilEnabled() && EjcGlobal.smSearchEnabled();
	}

	public final void parseResponse(Node n) {
		
		ResolvePointResponse response =
			XmlUtil.getObjectFromNode(ResolvePointResponse.class, n);
		if (response != null) {
			// Results are appended, not replaced, and getPointList receives the purchase flag.
			points.addAll(response.getPointList(purchase));
		}
	}

	public final String buildRequestXml() {
		String reqString = "";
		// The smSearch element is placed before the resolvePoint element, not inside it.
		if (smSearch) {
			reqString += "<smSearch>true</smSearch>";
		}
		reqString +=
			"<resolvePoint>";
	
		XmlNode orgPv = new XmlNode("orgPv", Integer.toString(point.getPV()));
		reqString += orgPv.toString();
	
		XmlNode orgId = new XmlNode("orgId", Integer.toString(this.orgId));
		reqString += orgId.toString();
	
		XmlNode resultType = new XmlNode("resultType", "String");
		reqString += resultType.toString();
	
		XmlNode systemId = new XmlNode("systemId", Integer.toString(this.systemId));
		reqString += systemId.toString();
	
		if (purchase)
			reqString += "<processType>purchase</processType>";
		else
			reqString += "<processType>info</processType>";
	
		// The type attribute is inserted unescaped, while field1 and field2 go through
		// TextUtil.escapeEntities.
		reqString +=
			"<pointInfo type=\"" + point.getTyp() + "\">" +
			"<field1>" + TextUtil.escapeEntities(point.getOrtText()) + "</field1>" +
			"<field2>" + TextUtil.escapeEntities(point.getPoint()) + "</field2>" + 
			"</pointInfo>";
	
		if (purchase) {
			ObjTicket ticket = ObjServer.getTicket();
			// Only parameters marked in ticket.set are sent, each as EjcGlobal.getLog2 of the
			// parameter plus one.
			if (ticket.set[1])
				reqString += "<area>" + (EjcGlobal.getLog2(ticket.getParam(1)) + 1) + "</area>";
			if (ticket.set[5])
				reqString += "<qual>" + (EjcGlobal.getLog2(ticket.getParam(5)) + 1) + "</qual>";
		}
			
		// For example, with smSearch and purchase false the request is resolvePoint containing
		// orgPv, orgId, resultType String, systemId, processType info and pointInfo, in that
		// order.
		reqString += "</resolvePoint>";
		
		return reqString;
	}

	@Override
	public Void doInBackground(String... params) {
		
		String regData = buildRequestXml();
		this.requestHandler =
			new HttpsRequestHandler("generic.ResolvePointProzess", regData, null, null, null, true);
		Element xml = HttpsConnection.doRequest(requestHandler);

		if (xml != null) {
			String result = xml.getAttribute("error");
			// DOM getAttribute returns an empty string when the attribute is absent, so the length
			// check is what separates an error reply from a normal one.
			if (result != null && result.length() > 0) {
				Logger.e(getClass().getName(), "error: " + xml.toString());
			} else {
				// Each child of the root's first child is examined through its own first child,
				// whose node name selects the entries to parse.
				NodeList list = xml.getFirstChild().getChildNodes();
				int i = 0;
				for(i=0;i<list.getLength();i++) {
					Node n = list.item(i);
					n = n.getFirstChild();
					String name = n.getNodeName();
					if (name.equals("resolvePointResponse")) {
						// points is reset for every matching node, so with several
						// resolvePointResponse nodes only the points from the last one remain.
						points = new Vector<Point>();
						parseResponse(n);
					}
				}
			}
		}
		

		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		if (listener != null) {
			// points is delivered even when it is empty.
			listener.onResolvePointNewResult(points);
		}
	}

	

}
