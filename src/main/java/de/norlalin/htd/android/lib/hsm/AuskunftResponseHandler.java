/*
 * Holds the state of a journey-information dialog in static fields and turns it into requests and
 * back. The compose methods build connection (VBA), PSA and point-resolution requests from the
 * stored points, date and settings. The build methods parse XML response nodes into point lists,
 * connections, departures/arrivals and routes. setPointStart and setPointZiel decide whether a
 * point counts as selected, and the ticket methods push a chosen connection into the shared
 * ObjServer ticket. Every field is static, so every caller sees and changes the same state until
 * resetAll restores the defaults.
 */
package de.norlalin.htd.android.lib.hsm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Route;
import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.AuskunftAnfrage;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.FavoriteXml;
import de.norlalin.htd.android.lib.dbobj.OrtPoint;
import de.norlalin.htd.android.lib.dbobj.ParamsXml;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dbobj.StartPoint;
import de.norlalin.htd.android.lib.dbobj.ZielPoint;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftPosition;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.hsm.ausknft.Optionen;
import de.norlalin.htd.android.lib.hsm.ausknft.Praeferenzen;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.SelectTime;
import de.norlalin.htd.android.lib.pauswahl.obj.AuskunftAnfrageParams;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.util.ArraysUtil;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.vba.VBAOverview;
import de.norlalin.htd.android.lib.vba.VBAParams;
import de.norlalin.htd.android.lib.vba.VBAStart;
import de.norlalin.htd.android.lib.vba.VBAVerbindungFragment;
import de.norlalin.htd.android.lib.vba.VBAZiel;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Enthält die Informationen um eine Verarbeiten der Auskunftsantowrt zu gewährleisten.<br>
 * In den statischen Variablen werden die einzelnen Informationen gespeichert um diese in anderen<br>
 * Klassen Zugriff haben zu können.
 */

public class AuskunftResponseHandler {

	// Listen für Auskunftspunkt.
	public static List<Point> pointStartList = new ArrayList<>();
	/**
	 * Candidate lists filled from responses; after a point is selected they hold just that one
	 * point.
	 */
	public static List<Point> pointZielList = new ArrayList<>();

	// aktuelle Punkte.
	public static Point pointStart = new Point();
	/**
	 * The chosen points; getters hand out copies, but the lists may hold the same objects.
	 */
	public static Point pointZiel = new Point();

	/**
	 * Set by setPointStart/setPointZiel from the point's ids or GPS data, and forced to true by
	 * loadFromFavorite.
	 */
	public static boolean startSelected = false;
	public static boolean zielSelected = false;

	public static boolean isArrival = false;
	public static Calendar dateTime = Calendar.getInstance();

	/**
	 * Last parsed connection response, or null when the node could not be mapped.
	 */
	public static AuskunftProzessResponse lastResponse;

	public static List<AbfahrtAnkunft> abfahrtenAnkuenfte = new ArrayList<>();

	public static String error = "";

	/**
	 * Fallback for the request's orgPv when CurrentData has none, and for points whose PV is 0.
	 */
	public static int pv = 0;
	/**
	 * Only overwritten by a response when it carries a non-zero kvpid, so an earlier value
	 * survives a response without one.
	 */
	public static int kvp = 0;

	public static List<Route> routen = new ArrayList<>();

	public static List<Verbindung> verbindungen;
	/**
	 * -1 means nothing was chosen; getNextBuyTicketFragment then uses index 0.
	 */
	public static int selectedVerbindung = -1;

	public static OrtsaufloesungConfig ortConfig;
	public static boolean isEinfeld = false;
	/**
	 * 1 when the last request asked for internal point resolution, 2 otherwise; buildPointList
	 * copies it into each built point.
	 */
	public static int pointUsage = 0;
	/**
	 * 1 resolves the start, 2 the destination, 3 sends both; set from the request parameters and
	 * read again when the response is parsed.
	 */
	public static int startZielMode = 1;

	/**
	 * Wenn true, wird bei Start- oder Zielanfragen ein Dummy-Gegenpunkt gesendet. Wird nach jeder Anfrage wieder auf true gesetzt.
	 */
	public static boolean useDummy = true;

	/**
	 * Wenn true, wird beim Ticketkauf das bestehende Ticket weiterverwendet.
	 */
	public static boolean fromErmitteln = false;

	/**
	 * Live-Daten bei der Auskunftsanfrage anfordern.
	 */
	public static boolean liveRequest = false;
	/**
	 * Connection-ID der Verbindungsauskunft
	 */
	public static String ipsConnectionId = "";
	/**
	 * Disturbance text of the last stop-monitor response, cleared at the start of each
	 * buildHSMResult.
	 */
	public static String disturbanceMsg = "";

	// Orts- und Haltestellenangaben aus der Auskunftsantwort
	public static String ortVon = "";
	/**
	 * Copied from the last connection response and used to replace purely numeric place parameters
	 * on the ticket.
	 */
	public static String hstVon = "";
	public static String ortNach = "";
	public static String hstNach = "";

	/**
	 * Parses a connection response into lastResponse and, depending on startZielMode, into the
	 * start or destination candidate list. Single-field mode is handed off whole to
	 * buildFromResponseEinfeld.
	 */
	public static void buildFromResponse(final Node anode) {

		if (isEinfeld) {
			buildFromResponseEinfeld(anode);
			return;
		}

		lastResponse = XmlUtil.getObjectFromNode(AuskunftProzessResponse.class, anode);
		// Cleared before parsing, so an error from an earlier request does not outlive a new
		// response.
		error = "";

		if (lastResponse != null) {
			if (lastResponse.getKvpid() != 0) {
				kvp = lastResponse.getKvpid();
			}

			ortVon = lastResponse.getOrtVon();
			hstVon = lastResponse.getHstVon();
			ortNach = lastResponse.getOrtNach();
			hstNach = lastResponse.getHstNach();

			AuskunftPoint start = lastResponse.getStart();

			// When exactly one candidate comes back it is selected right away, checked against the
			// stored ortConfig.
			if (startZielMode == 1 && start != null) {
				pointStartList = buildPointList(start);
				if (pointStartList.size() == 1) {
					setPointStart(pointStartList.get(0), ortConfig);
				}
			}

			start = lastResponse.getStart();
			// In mode 2 the destination list is also built from the response's start element,
			// because a single-point request puts the resolved point there.
			if (startZielMode == 2 && start != null) {
				pointZielList = buildPointList(start);
				if (pointZielList.size() == 1) {
					setPointZiel(pointZielList.get(0), ortConfig);
				}
			}
			verbindungen = lastResponse.getVerbindungList();
		}
	}

	/**
	 * Single-field variant of buildFromResponse: candidates come from getPointsFromAuskunft, and a
	 * single hit is selected without an OrtsaufloesungConfig.
	 */
	public static void buildFromResponseEinfeld(final Node anode) {
		error = "";
		lastResponse = XmlUtil.getObjectFromNode(AuskunftProzessResponse.class, anode);
		if (lastResponse != null) {
			if (lastResponse.getKvpid() != 0) {
				kvp = lastResponse.getKvpid();
			}
			if (startZielMode == 1) {
				pointStartList = getPointsFromAuskunft(lastResponse.getStart());
				// Selects the point only when the list has exactly one entry; otherwise the user
				// must choose.
				setPointStartIfSingle(pointStartList);
			}

			if (startZielMode == 2) {
				pointZielList = getPointsFromAuskunft(lastResponse.getStart());
				if (pointZielList.size() == 1) {
					setPointZiel(pointZielList.get(0));
				}
			}
			verbindungen = lastResponse.getVerbindungList();
		}
	}

	/**
	 * Setzt Abfahrten und Ankünfte aus der Response zusammen */
	public static void buildHSMResult(final Node anode) {
		// The result lists are replaced, not cleared, so lists handed out earlier keep their old
		// contents.
		error = "";
		disturbanceMsg = "";
		abfahrtenAnkuenfte = new ArrayList<>();
		pointStartList = new ArrayList<>();
		HstmonProzessResponse response = XmlUtil.getObjectFromNode(HstmonProzessResponse.class, anode);
		if (response != null) {
			AbfahrtsMonitor monitor = response.getAbfahrtsmonitor();
			if (monitor != null) {
				if (monitor.getAbfahrt() != null) {
					abfahrtenAnkuenfte.addAll(monitor.getAbfahrt());
				}
				disturbanceMsg = monitor.getDisturbanceMessage();

				AuskunftPoint point = monitor.getStart();
				if (point != null) {
					// Prefers items with place data; only when there are none is the list built
					// from the place points.
					pointStartList = getPointsFromAuskunft(point);
					if (pointStartList.isEmpty()) {
						pointStartList = buildPointList(point);
					}
				}
			}
		}
	}

	/**
	 * Setzt Routeninhalt aus der Server Antwort
	 */
	public static void buildPSAResult(final Node anode) {
		error = "";
		PsaProzessResponse response = XmlUtil.getObjectFromNode(PsaProzessResponse.class, anode);
		// A response that cannot be mapped leaves an empty route list instead of null.
		routen = response == null ? new ArrayList<>() : response.getRouteList();
	}

	/**
	 * Builds the request for point resolution or connection search. Modes 1 and 2 send one point
	 * plus an optional dummy counterpart; mode 3 sends start, destination and options.
	 * Single-field mode sends the escaped point text as a combined place/stop value; two-field
	 * mode sends place and stop separately. GPS points always go as a longitude#latitude#altitude
	 * string with an empty stop.
	 */
	public static AusknftProzessRequest composeAuskunftRequest(final ComposeAuskunftRequestParams aParams) {
		ortConfig = aParams.getConfig();
		// orgPv takes CurrentData's PV and falls back to the stored pv only when that is 0.
		AusknftProzessRequest.Builder req = new AusknftProzessRequest.Builder().rqp(aParams.getRqp())
				.orgId(getOrgKvpId()).orgPv( CurrentData.getPvId()==0 ? pv : CurrentData.getPvId() );

		final int aasv = AppMetaData.getInstance(ContextHolder.get()).getAuskunftssystemVerantwortlicher();
		// The responsible-system id from the app metadata is added only when it is non-zero.
		if (aasv != 0) {
			req.auskunftsSystemVerantwortlicher(aasv);
		}

		startZielMode = aParams.getStartOderZiel();

		if (startZielMode == 1 || startZielMode == 2) {
			Point start = aParams.getStart();

			if (aParams.isEinfeld()) {
				if (start.isGps()) {
					req.ortVon(getLocationString(start)).hstVon("");
				} else {
					req.ortHstVon(TextUtil.escapeEntities(start.getPointText()));
					String extId = start.getExtId();
					if (!TextUtil.isEmpty(extId)) {
						req.idVon(extId);
					}
				}
				req.vonTyp(start.getTyp());
			} else {
				if (start.isGps()) {
					req.ortVon(getLocationString(start)).hstVon("");
				} else {
					req.ortVon(start.getOrtText()).hstVon(start.getPoint());
					String extId = start.getExtId();
					if (!TextUtils.isEmpty(extId)) {
						req.idVon(extId);
					}
				}
				req.vonTyp(start.getTyp());
			}

			// The counterpart gets the text "dummy" so the request carries both ends even though
			// only one point is being resolved.
			if (useDummy) {
				if (aParams.isEinfeld()) {
					req.ortHstNach("dummy");
				} else {
					req.ortNach("dummy").hstNach("dummy");
				}
			}
			// Re-armed after every single-point request, so setUseDummy(false) affects just the
			// next request.
			useDummy = true;

			final ObjTicket ticket = ObjServer.getTicket();
			if (ticket != null) {
				long value = ticket.getArea();
				// -1 marks an unset ticket value; only set area, quality and comfort values are
				// sent.
				if (value != -1) {
					req.area(value);
				}
				value = ticket.getQuality();
				if (value != -1) {
					req.qual(value);
				}
				value = ticket.getComfort();
				if (value != -1) {
					req.comf(value);
				}

			}
		} else if (startZielMode == 3) { // Start- und Zieleingabe zusammen
			Point start = aParams.getStart();
			Point ziel = aParams.getZiel();

			if (aParams.isEinfeld()) {
				if (start.isGps()) {
					req.ortVon(getLocationString(start)).hstVon("");
				} else {
					req.ortHstVon(TextUtil.escapeEntities(start.getPointText()));
					String extId = start.getExtId();
					if (!TextUtils.isEmpty(extId)) {
						req.idVon(extId);
					}
				}
				req.vonTyp(start.getTyp());
				if (ziel.isGps()) {
					req.ortNach(getLocationString(ziel)).hstNach("");
				} else {
					req.ortHstNach(TextUtil.escapeEntities(ziel.getPointText()));
				}
				// Unlike the start, the destination's external id is read for GPS destinations
				// too, because this check sits outside the else branch.
				String extId = ziel.getExtId();
				if (!TextUtils.isEmpty(extId)) {
					req.idNach(extId);
				}
				req.nachTyp(ziel.getTyp());
			} else {
				if (start.isGps()) {
					req.ortVon(getLocationString(start)).hstVon("");
				} else {
					req.ortVon(start.getOrtText()).hstVon(start.getPoint());
					String extId = start.getExtId();
					if (!TextUtils.isEmpty(extId)) {
						req.idVon(extId);
					}
				}
				req.vonTyp(start.getTyp());
				if (ziel.isGps()) {
					req.ortNach(getLocationString(ziel)).hstNach("");
				} else {
					req.ortNach(ziel.getOrtText()).hstNach(ziel.getPoint());
					String extId = ziel.getExtId();
					if (!TextUtils.isEmpty(extId)) {
						req.idNach(extId);
					}
				}
				req.nachTyp(ziel.getTyp());
			}
			req.optionen(aParams.getOptionen());
		}

		// Internal resolution needs no time, so date, time and arrival flag are sent only in the
		// other case, which sets pointUsage to 2.
		if (aParams.isDoOrtsAufloesungIntern()) {
			pointUsage = 1;
		} else {
			pointUsage = 2;
			req.datum(DateUtil.getDateString(aParams.getDateTime()))
			.zeit(DateUtil.getTimeString(aParams.getDateTime())).isArrival(aParams.isArrival());
		}

		// Live data is requested only when setLiveRequest(true) was called; resetAll turns it off
		// again.
		if (liveRequest) {
			req.liveData(true);
		}

		return req.build();
	}

	/**
	 * Zusammensetzen der Parameter für die PSA Abfrage.
	 */
	public static String composePSARequest(final AuskunftAnfrageParams aParams) {

		AusknftProzessRequest.Builder req = new AusknftProzessRequest.Builder();

		// PSA requests always count as point usage 2.
		pointUsage = 2;

		int hstMax = aParams.getNeedFromTo();

		if (aParams.isEinFeldEingabe()) {
			// Einfeldeingabe
			req.ortHstVon(new AusknftPosition(aParams.getStartOrt(), hstMax)).ortHstNach(
					new AusknftPosition(aParams.getZielOrt(), hstMax));
		} else {
			// Zweifeldeingabe
			req.ortVon(new AusknftPosition(aParams.getStartOrt(), hstMax)).hstVon(aParams.getStartHst())
			.ortNach(new AusknftPosition(aParams.getZielOrt(), hstMax)).hstNach(aParams.getZielHst());
		}

		req.orgPv(aParams.getOrgPv()).orgId(aParams.getOrgId());

		// Earlier and later time bounds are added only when they are non-empty.
		if (TextUtil.isFull(aParams.getDateTimeBefore())) {
			req.datumZeitFrueher(aParams.getDateTimeBefore());
		}

		if (TextUtil.isFull(aParams.getDateTimeLater())) {
			req.datumZeitSpaeter(aParams.getDateTimeLater());
		}

		// First and last trip are flags given as empty elements.
		if (aParams.isErsteFahrt()) {
			req.ersteFahrt("");
		}

		if (aParams.isLetzteFahrt()) {
			req.letzteFahrt("");
		}

		// The price level is sent only when flag 1 is set on the current ticket and a level other
		// than -1 was given.
		if (ObjServer.getTicket().set[1] && aParams.getPreisStufe() != -1) {
			req.preisstufe(aParams.getPreisStufe());
		}

		return req.build().toString();
	}

	/**
	 * Zusammenstellung der Anfrage für VBA.
	 */
	public static AusknftProzessRequest composeVBARequest(final Optionen optionen) {
		// Connection search always runs in mode 3, using the stored start, destination, direction
		// and time.
		final ComposeAuskunftRequestParams params = new ComposeAuskunftRequestParams.Builder().rqp("vba")
				.start(pointStart).ziel(pointZiel).isArrival(isArrival).dateTime(dateTime).startOderZiel(3)
				.isEinfeld(isEinfeld).optionen(optionen).build();

		return composeAuskunftRequest(params);
	}

	/**
	 * Zusammenstellen der Optionen für die Verbindungsauskunft aus den gespeicherten Einstellungen: ÖPNV-Art,
	 * Präferenz, Geschwindigkeit, Einstiege, Treppe, Rolltreppe, Niederflur.
	 */
	@Deprecated
	public static Optionen composeVBARequestOptionen(Context context) {
		// Reads the stored search settings into an options object; the maximum number of transfers
		// falls back to 5.
		Optionen.Builder builder = new Optionen.Builder().maxAnzUmstiege(EjcGlobal.getVbaMaxUmstiege(5));

		// Fahrradmitnahme
		boolean[] m_SelectedVehicleType = EjcGlobal.getBooleanArrayFromString(context, "VBA_SELECTED_VEHICLE_TYPE",
				"true,true,true,true,true,true,true,true,true,false");

		if (m_SelectedVehicleType[9]) {
			builder.fahrradmitnahme("");
		}

		// Präferenzen
		Praeferenzen.Builder choice = new Praeferenzen.Builder();
		// Route type 2 means short connections and 3 few transfers; 1 and any other value fall
		// back to fast connections.
		switch (EjcGlobal.getVbaSelectedRouteType(1)) {
			case 2:
				choice.kurzeVerbindungen("");
				break;
			case 3:
				choice.wenigUmstiege("");
				break;
			case 1:
			default:
				choice.schnelleVerbindungen("");
				break;
		}
		builder.praeferenzen(choice.build());

		builder.transportmittel(appendTransportMittel(m_SelectedVehicleType));

		// Mobilitätseinschränkungen
		Mobilitaetseinschraenkungen.Builder einschraenkungen = new Mobilitaetseinschraenkungen.Builder();

		boolean[] einschraenk = EjcGlobal.getBooleanArrayFromString(context, "VBA_MOBILITAETSEINSCHR",
				"false,false,false,false,false");
		// index 0 = ohne_stufe_m
		// 1 = stufe_klein_m
		// 2 = treppe
		// 3 = rolltreppe
		// 4 = niederflur

		int einschrGeschw = EjcGlobal.getVbaGenGeschwindigkeit(2);

		// Speed 2, the default, adds no element; 0, 1 and 3 choose very slow, slow or fast
		// walking.
		switch (einschrGeschw) {
			case 0:
				einschraenkungen.sehrLangsamGehen("");
				break;
			case 1:
				einschraenkungen.langsamGehen("");
				break;
			case 3:
				einschraenkungen.schnellGehen("");
				break;
		}

		// Einstiege
		if (einschraenk[1]) {
			einschraenkungen.einstiegMitKleinerStufe("");
		} else if (einschraenk[0]) {
			einschraenkungen.einstiegOhneStufe("");
		}

		if (einschraenk[2]) {
			einschraenkungen.keineTreppe("");
		}

		if (einschraenk[3]) {
			einschraenkungen.keineRolltreppe("");
		}

		if (einschraenk[4]) {
			einschraenkungen.niederflurfahrzeug("");
		}

		Mobilitaetseinschraenkungen me = einschraenkungen.build();
		// The restrictions element is attached only when at least one restriction was set.
		if (!me.isEmpty()) {
			builder.mobilitaetseinschraenkungen(me);
		}

		return builder.build();
	}

///////////////////////////////////////
	/// UTIL
///////////////////////////////////////
	/**
	 * Generiert aus einem AuskunftPoint die Point Liste
	 */
	public static List<Point> buildPointList(final AuskunftPoint aPoint) {

		List<Point> list = new ArrayList<>();

		// Reads the PV from the first stop-monitor config, which must exist.
		final int pv = EjcTarifServer.getInstance(ObjServer.getAppContext()).getHstMonConfigs()[0].getPv();

		if (aPoint != null && aPoint.getOrtPointList() != null) {
			for (OrtPoint ortPoint : aPoint.getOrtPointList()) {
				Point basePoint = new Point();
				basePoint.setPV(pv);
				// Type 0 is stored as 5.
				basePoint.setTyp(ortPoint.getTyp() == 0 ? 5 : ortPoint.getTyp());
				if (!TextUtil.isEmpty(ortPoint.getOrtText())) {
					basePoint.setOrtText(ortPoint.getOrtText());
				}
				basePoint.setNr(aPoint.getUniversalTyp());
				basePoint.setUsage(pointUsage);

				List<Point> points = ortPoint.getItemList();
				if (points != null && !points.isEmpty()) {
					for (Point p : points) {
						// Each item is merged into the same base point and a copy is added, so
						// every list entry is its own object.
						basePoint.updateFromItem(p);
						list.add(new Point(basePoint));
					}
				} else {
					list.add(new Point(basePoint));
				}

			}
		}

		return list;
	}

	public static int[] removeParam(final int[] cateList) {
		// Passes the parameter list to ArraysUtil.filter with the value 6; used when a date/time
		// is stored.
		return ArraysUtil.filter(cateList, 6);
	}

	/**
	 * Resets the session and fills it from a saved favourite's XML; mode sets single-field input.
	 * Both points count as selected even when the XML cannot be parsed, in which case they stay
	 * empty Points.
	 */
	public static void loadFromFavorite(Favorite fav, boolean mode) {
		pointStartList = new ArrayList<>();
		pointZielList = new ArrayList<>();
		pointStart = new Point();
		pointZiel = new Point();
		startSelected = true;
		zielSelected = true;
		verbindungen = new ArrayList<>();
		abfahrtenAnkuenfte = new ArrayList<>();
		error = "";
		kvp = EjcGlobal.getAktivKvp();
		isEinfeld = mode;

		FavoriteXml favData = XmlUtil.getObjectFromString(FavoriteXml.class, fav.getXMLData());
		if (favData != null) {
			ParamsXml params = favData.getParams();
			pointStart = params.getStart();
			pointZiel = params.getZiel();
			isArrival = params.isArrival();
			// Only one timestamp applies: arrival time for arrival searches, departure time
			// otherwise.
			dateTime.setTimeInMillis(params.isArrival() ? params.getAnkunft() : params.getAbfahrt());
			ipsConnectionId = params.getIpsConnectionId();
			verbindungen.addAll(favData.getVerbindungen());

		}
		// The first stored connection becomes the selected one, and pv is taken from the loaded
		// start point.
		selectedVerbindung = 0;
		pv = pointStart.getPV();
	}

	/**
	 * Returns all session state to its defaults and takes the PV from the configs.
	 */
	public static void resetAll() {
		pointStartList = new ArrayList<>();
		pointZielList = new ArrayList<>();
		pointStart = new Point();
		pointZiel = new Point();
		startSelected = false;
		zielSelected = false;
		isArrival = false;
		dateTime = Calendar.getInstance();
		abfahrtenAnkuenfte = new ArrayList<>();
		error = "";
		setKVP();
		EjcTarifServer globalData = EjcTarifServer.getInstance(ObjServer.getAppContext());
		try {
			// Bit 1 of the info config picks the connection-search PV, otherwise bit 4 picks the
			// stop-monitor PV; with a config value of 5 the first branch wins. If neither bit is
			// set, pv keeps its old value.
			if ((globalData.getAuskunftConfig() & 1) == 1) {
				setPV(globalData.getVbaConfigs()[0].getPv());
			} else if ((globalData.getAuskunftConfig() & 4) == 4) {
				setPV(globalData.getHstMonConfigs()[0].getPv());
			}
		} catch (Exception e) {
			Logger.e("AuskunftResponseHandler", "Konnte PV nicht ermitteln");
		}
		verbindungen = null;
		routen = new ArrayList<Route>();
		isEinfeld = false;
		startZielMode = 1;
		useDummy = true;
		fromErmitteln = false;
		liveRequest = false;
	}

	public static void resetStart() {
		pointStart = new Point();
		startSelected = false;
	}

	public static void resetZiel() {
		pointZiel = new Point();
		zielSelected = false;
	}

	/* Prüft, ob der Punkt eine Haltestellen-ID hat, die berücksichtigt wird */
	public static boolean isPointUnresolved(final Point point, OrtsaufloesungConfig config) {

		boolean isUnresolved = !TextUtil.isEmpty(point.getFirstHaltestelleId());
		if (config == null) {
			return isUnresolved;
		}

		// bei Initialisierung durch Ticketkauf ohne Einfeldeingabe zählt die Haltestellen-ID nicht
		if (config.isInitializedByTicketkauf() && !config.isEinfeldEingabe() && isUnresolved) {
			isUnresolved = false;
		}

		return isUnresolved;
	}

	public static int getVbaPv() {
		return EjcTarifServer.getInstance(ObjServer.getAppContext()).getVbaConfigs()[0].getPv();
	}

	/**
	 * Uses CurrentData's KVP id, except that with PV 2000 the id 6069 is sent as 2000.
	 */
	public static int getOrgKvpId() {
		int kvpid = CurrentData.getKvpId();
		if(CurrentData.getPvId()==2000) {
			if (kvpid == 6069) {
				kvpid = 2000;
			}
		}
		return kvpid;
	}

	public static void setKVP() {
		kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
	}

	public static void setPV(int e) {
		pv = e;
	}

	public static String getLocationString(Point point) {
		// Gives longitude, latitude and altitude joined by '#', for example 8.4#49.0#0.0; without
		// a location it gives "0#0#0".
		return point.getLocation() != null ? point.getLocation().getLongitude() + "#"
				+ point.getLocation().getLatitude() + "#" + point.getLocation().getAltitude() : "0#0#0";
	}

	/* Setzt den Startpunkt */
	public static void setPointStart(final Point e) {
		setPointStart(e, null);
	}

	public static void setPointZiel(final Point e) {
		setPointZiel(e, null);
	}

	/**
	 * Swaps start and destination with their selected flags: the start gets a copy of the
	 * destination, the destination gets the old start object.
	 */
	public static void switchStartZiel() {
		final Point p = pointStart;
		final boolean b = startSelected;

		pointStart = new Point(pointZiel);
		startSelected = zielSelected;

		pointZiel = p;
		zielSelected = b;
	}

	/**
	 * Loads the product parameters of connection idx into the ticket and sets the order of the
	 * remaining parameter screens. With exactly one possible screen item its next parameters are
	 * used; otherwise a default order is used, which includes 9 and 6 only when the ticket needs
	 * no from/to places.
	 */
	public static void applyVerbindung(final ObjTicket ticket, final int idx, final List<Verbindung> verbindungen) {
		ticket.setTicketValuesAndBuy(verbindungen.get(idx).getProduktParameter(), "", "", 1);

		List<Screen2ListItem> arr = ticket.getPossibleScreen2Items();
		if (arr.size() == 1) {
			int[] nextParams = arr.get(0).getNextParams();
			// The stored date is not null by default, so this filter normally runs.
			if (getDateTime() != null) {
				nextParams = removeParam(nextParams);
			}
			ticket.setParams(nextParams);
			Logger.e("AuskunftResponseHandler", "genau 1 Treffer -> wurde gewählt");
		} else {
			Logger.e("AuskunftResponseHandler", "kein Treffer -> Standard");
			int[] nextParams;
			if(ticket.m_iNeedFromTo == 0) {
				// Parameters 7 and 8 are cleared so they must be entered again.
				ticket.strParam[7] = "";
				ticket.strParam[8] = "";
				nextParams = new int[] { 1, 7, 8, 9, 2, 11, 3, 4, 5, 6 };
			} else {
				nextParams = new int[] { 1, 7, 8, 2, 11, 3, 4, 5 };
			}

			if(getDateTime() != null) {
				nextParams = removeParam(nextParams);
			}
			ticket.setParams(nextParams);
		}
	}

	/**
	 * Stores start and destination, with GPS data removed, as a type-2 history entry under the
	 * current kvp.
	 */
	public static void addToVBAHistory() {
		String xml;
		xml = "<aa>" + new StartPoint(pointStart.gpsRemoved()) + "\n";
		xml += new ZielPoint(pointZiel.gpsRemoved()) + "</aa>";
		AuskunftAnfrage auskunftAnfrage = new AuskunftAnfrage(kvp, 2, xml);
		DBHandler.getInstance(ObjServer.getAppContext()).storeAuskunftAnfrage(auskunftAnfrage);
		return;
	}

	/**
	 * Stores the start point and the arrival flag as a type-4 history entry.
	 */
	public static void addToHSMHistory() {
		String xml;
		xml = "<aa>" + new StartPoint(pointStart.gpsRemoved()) + "\n";
		xml += "<ankunft>" + isArrival + "</ankunft></aa>";
		AuskunftAnfrage auskunftAnfrage = new AuskunftAnfrage(kvp, 4, xml);
		DBHandler.getInstance(ObjServer.getAppContext()).storeAuskunftAnfrage(auskunftAnfrage);
		return;
	}

///////////////////////////////
	/// GETTER
	/// /////////////////////////////
	public static String getError() {
		// Read-once: the error is cleared as it is returned, so a second call gives an empty
		// string.
		String ret = error;
		error = "";
		return ret;
	}

	/**
	 * Returns the live list, not a copy, unlike the point getters.
	 */
	public static List<Point> getPointStartList() {
		return pointStartList;
	}

	public static List<Point> getPointZielList() {
		return pointZielList;
	}

	public static Point getPointStart() {
		return pointStart.copy();
	}

	public static Point getPointZiel() {
		return pointZiel.copy();
	}

	public static boolean isStartSelected() {
		return startSelected;
	}

	public static boolean isZielSelected() {
		return zielSelected;
	}

	public static boolean getIsArrival() {
		return isArrival;
	}

	public static Calendar getDateTime() {
		return dateTime;
	}

	public static int getPV() {
		return pv;
	}

	public static List<AbfahrtAnkunft> getAbfahrtenAnkuenfte() {
		return abfahrtenAnkuenfte;
	}

	public static List<Verbindung> getVerbindungen() {
		// Never returns null; when no connections are stored it returns a new empty list.
		return verbindungen == null ? new ArrayList<>() : verbindungen;
	}

	public static int getSelectedVerbindung() {
		return selectedVerbindung;
	}

	public static int getPointUsage() {
		return pointUsage;
	}

	public static FragmentBase getFragment(final int state) {
		return getFragment(state, null);
	}

	/**
	 * Maps a screen state to a new fragment: 10–15 are connection-search screens, 20–22
	 * stop-monitor screens. Any other state returns null, and a bundle is attached only when both
	 * exist.
	 */
	public static FragmentBase getFragment(final int state, Bundle bundle) {
		FragmentBase ret = null;

		switch (state) {
		case 10:
			ret = new VBAParams();
			break;
		case 11:
			ret = new VBAStart();
			break;
		case 12:
			ret = new VBAZiel();
			break;
		case 14:
			ret = new VBAOverview();
			break;
		case 15:
			ret = createVbaVerbindungFragment();
			break;

		case 20:
			ret = new HSMParams();
			break;
		case 21:
			ret = new HSMInput();
			break;
		case 22:
			ret = new HSMResult();
			break;
		}

		if (ret != null && bundle != null) {
			ret.setArguments(bundle);
		}
		return ret;
	}

	public static VBAVerbindungFragment createVbaVerbindungFragment(){
		EjcTarifServer globalData = EjcTarifServer.getInstance(ObjServer.getAppContext());

		// Built from the first connection-search config.
		return VBAVerbindungFragment.newInstance(globalData.getVbaConfigs()[0]);
	}

	public static void removeVerbindungen() {
		verbindungen = null;
	}

	public static FragmentBase getNextBuyTicketFragment(boolean flex) {
		return getNextBuyTicketFragment(flex, null);
	}

	/**
	 * Prepares the ticket for the chosen connection and returns the next purchase screen. With
	 * fromErmitteln the existing ticket is reused; otherwise a new one replaces it in ObjServer.
	 * If flex is true and there are several connections they are merged, otherwise only the
	 * selected one, or index 0 when none is selected, is applied.
	 */
	public static FragmentBase getNextBuyTicketFragment(boolean flex, ObjTicketArguments inArguments) {

		boolean flexible = flex;
		ObjTicket ticket;
		if (fromErmitteln) {
			ticket = ObjServer.getTicket();
		} else {
			ticket = new ObjTicket();
			ObjServer.setTicket(ticket);
		}
		int selVerbindung = getSelectedVerbindung();
		if (selVerbindung == -1) {
			selVerbindung = 0;
		}

		List<Verbindung> vbVerb = getVerbindungen();
		if (vbVerb.size() > 1 && flexible) {
			// mehrere Verbindungen werden zu einem Datensatz zusammengefasst
			applyVerbindungen(ticket, vbVerb);
		} else {
			applyVerbindung(ticket, selVerbindung, vbVerb);
		}

		// numerische Ortsangaben durch die Orte aus der Auskunft ersetzen
		ObjTicket currentTicket = ObjServer.getTicket();

		// A place parameter made only of digits, such as "6069", is replaced by the place name
		// from the last response; parameter 7 is the origin, 8 the destination.
		String str = currentTicket.strParam[7];
		if(str != null && str.matches("[0-9]+")){
			currentTicket.strParam[7] = ortVon;
		}


		str = currentTicket.strParam[8];
		if(str != null && str.matches("[0-9]+")){
			currentTicket.strParam[8] = ortNach;
		}

		// The valid-from date comes from inArguments when it carries one, otherwise from the
		// stored date/time.
		final Bundle nextFragmentBundle = ObjTicketArguments.toBundle(new ObjTicketArguments.Builder().nextParams(ObjServer.getTicket().getParams())
				.currTicket(ObjServer.getTicket().toSave())
				.validFromDate( inArguments != null && inArguments.getValidFromDate() != null ? inArguments.getValidFromDate() : getDateTime().getTimeInMillis())
				.needVfd( inArguments != null ? inArguments.isNeedVfd() : false )
				.build());

		final FragmentBase fragment = ParamSelector.getNextFragment(nextFragmentBundle, null);

		// A time-selection screen is swapped for a product selection that gets its arguments with
		// flex ticket and the other option hidden.
		if(fragment instanceof SelectTime) {
			final Bundle bundle = fragment.getArguments();
			if( bundle != null ){
				bundle.putBoolean("hide_flex_ticket", true);
				bundle.putBoolean("hide_cibo", true);
				bundle.putBoolean("from_connection_search", ProcessDataHandler.getFeatureConfig().isFlexTicketEnabled());
			}

			final ProduktAuswahl produktAuswahl = new ProduktAuswahl();
			produktAuswahl.setArguments(bundle);

			return produktAuswahl;
		}
		return fragment;
	}

	public static void goAndBuyTicket(NavigationHandler handler, boolean flex) {
		goAndBuyTicket(handler, flex, null);
	}

	/**
	 * Does nothing without a handler; the flex flag is passed on unchanged.
	 */
	public static void goAndBuyTicket(NavigationHandler handler, boolean flex, ObjTicketArguments inArgs) {
		if (handler != null) {
			handler.switch2Next(inArgs == null ? getNextBuyTicketFragment(flex) : getNextBuyTicketFragment(flex, inArgs));
		}
	}

	/**
	 * Adds the product parameters of every connection to the ticket, then marks parameters 1, 2
	 * and the price level (5) as open (-1) when they are still 0, and sets a fixed screen order.
	 */
	public static void applyVerbindungen(final ObjTicket ticket, final List<Verbindung> verbindungen) {

		for (Verbindung verbindung : verbindungen) {
			ticket.addProduktParameter(verbindung.getProduktParameter());
		}

		if (ticket.m_param[1] == 0) {
			ticket.m_param[1] = -1;
		}
		if (ticket.m_param[2] == 0) {
			ticket.m_param[2] = -1;
		}
		// Preisstufe
		if (ticket.m_param[5] == 0) {
			ticket.m_param[5] = -1;
		}

		ObjServer.getTicket().setParams(new int[] { 2, 1, 7, 8, 9, 11, 3, 4, 5, 6 });
	}

///////////////////////////////
	/// SETTER
/// /////////////////////////////

	public static void setDateTime(Calendar c) {
		dateTime = c;
	}

	public static void setError(String e) {
		error = e;
	}

	public static void setIsArrival(boolean b) {
		isArrival = b;
	}

	public static void setIsEinfeld(boolean b) {
		isEinfeld = b;
	}

	public static void setSelectedVerbindung(final int s) {
		selectedVerbindung = s;
	}

	/**
	 * Setzt den Startpunkt und ermittelt, ob er als ausgewählt gilt.
	 */
	public static void setPointStart(Point e, OrtsaufloesungConfig configAlternative) {
		if (e == null) {
			pointStart = new Point();
			return;
		}

		pointStart = e.copy();


		startSelected = !TextUtil.isEmpty(pointStart.getUniversalTyp()) || isPointUnresolved(pointStart, configAlternative) || !TextUtil.isEmpty(pointStart.getFirstOrtStrasseHausnummerId()) ||
				!TextUtil.isEmpty(pointStart.getFirstStrasseHausnummerId()) || !TextUtil.isEmpty(pointStart.getPoiId()) ||
				(pointStart.isGps() && pointStart.getLocation() != null && pointStart.getLocation().getLongitude() != 0);

		if (pointStart.getPV() == 0) {
			// A point without PV gets the stored pv, or the connection-search PV when the stored
			// one is 0 too.
			pointStart.setPV(pv == 0 ? getVbaPv() : pv);
		}


		if (startSelected) {
			// Only selected non-GPS points are saved to the database, and the candidate list then
			// shrinks to that point.
			if (!pointStart.isGps()) {
				pointStart.saveToDB();
			}
			pointStartList = new ArrayList<>();
			pointStartList.add(pointStart);
		}
	}

	/**
	 * Same rules as setPointStart, applied to the destination and its list.
	 */
	public static void setPointZiel(Point e, OrtsaufloesungConfig configAlternative) {
		if (e == null) {
			pointZiel = new Point();
			return;
		}

		pointZiel = e.copy();

		zielSelected = !TextUtil.isEmpty(pointZiel.getUniversalTyp()) || isPointUnresolved(pointZiel, configAlternative) || !TextUtil.isEmpty(pointZiel.getFirstOrtStrasseHausnummerId()) ||
				!TextUtil.isEmpty(pointZiel.getFirstStrasseHausnummerId()) || !TextUtil.isEmpty(pointZiel.getPoiId()) ||
				(pointZiel.isGps() && pointZiel.getLocation() != null && pointZiel.getLocation().getLongitude() != 0);

		if (pointZiel.getPV() == 0) {
			pointZiel.setPV(pv == 0 ? getVbaPv() : pv);
		}
		if (zielSelected){
			if (!pointZiel.isGps()) {
				pointZiel.saveToDB();
			}
			pointZielList = new ArrayList<>();
			pointZielList.add(pointZiel);
		}
	}

	public static boolean isFromErmitteln() {
		return fromErmitteln;
	}

	public static void setIsFromErmitteln(boolean fromErmitteln) {
		AuskunftResponseHandler.fromErmitteln = fromErmitteln;
	}

	public static int getKVP() {
		return kvp;
	}

	public static void setPointUsage(int pointUsage) {
		AuskunftResponseHandler.pointUsage = pointUsage;
	}

	public static boolean isLiveRequest() {
		return liveRequest;
	}

	public static void setLiveRequest(boolean liveRequestIn) {
		liveRequest = liveRequestIn;
	}

	public static void setIpsConnectionId(String connId) {
		ipsConnectionId = connId;
	}

	public static String getIpsConnectionId() {
		return ipsConnectionId;
	}

	public static String getDisturbanceMsg() {
		return disturbanceMsg;
	}

	/**
	 * Setzt den Startpunkt, wenn die Liste genau einen Punkt enthält
	 */
	public static void setPointStartIfSingle(List<Point> e) {
		if (e.size() == 1) {
			setPointStart(e.get(0));
		}
	}

	public static void setRouten(List<Route> list) {
		AuskunftResponseHandler.routen = list;
	}

	public static void removeRouten() {
		AuskunftResponseHandler.routen = new ArrayList<>();
	}

	public static List<Route> getRouten() {
		return AuskunftResponseHandler.routen;
	}

	public static void setUseDummy(boolean b) {
		useDummy = b;
	}

	/**
	 * Single-field mode comes from the first stop-monitor config.
	 */
	public static void buildFromFavoritHSM(Favorite fav) {
		loadFromFavorite(fav, EjcTarifServer.getInstance(ObjServer.getAppContext()).getHstMonConfigs()[0]
				.isEinfeldEingabe());
	}

	public static void buildFromFavoritVBA(Favorite fav) {
		loadFromFavorite(fav, EjcTarifServer.getInstance(ObjServer.getAppContext()).getVbaConfigs()[0]
				.isEinfeldEingabe());
	}

	/**
	 * Builds a type-4 favourite from the start point, time and direction, with the localized
	 * arrival or departure label, the date and the current connections in its XML.
	 */
	public static Favorite createFavoritHSM() {
		String startZiel = pointStart.getPointText();

		String date = DateUtil.getGermanTextDate(dateTime);
		date += " " + DateUtil.getGermanTextTime(dateTime);

		String beschr = isArrival ? ObjServer.getAppContext().getString(R.string.title_Ankunft) + ": " + date
				: ObjServer.getAppContext().getString(R.string.title_Abfahrt) + ": " + date;

		// With no kvp set, the active KVP from the preferences is used, or -1 when none is stored.
		if (kvp == 0) {
			kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		}

		Favorite favorite = new Favorite.Builder()
				.kvp(kvp)
				.typ(4)
				.displayName(startZiel)
				.beschreibung(beschr)
				.version(EjcTarifServer.getInstance(ObjServer.getAppContext()).getTarifMenuVersion())
				.dateCreation(System.currentTimeMillis()).build();

		ParamsXml.Builder params = new ParamsXml.Builder().start(new StartPoint(pointStart));

		if (isArrival) {
			params.ankunft(dateTime.getTimeInMillis());
		} else {
			params.abfahrt(dateTime.getTimeInMillis());
		}

		FavoriteXml descr = new FavoriteXml.Builder().params(params.build()).verbindungen(verbindungen).build();

		favorite.setXMLData(descr.toString());
		return favorite;
	}

	/**
	 * Builds a type-2 favourite named "start#destination"; unlike the stop-monitor version, no
	 * connections are saved.
	 */
	public static Favorite createFavorit() {
		String start = pointStart.getPoint();
		String ziel = pointZiel.getPoint();

		String startZiel = start + "#" + ziel;
		String date = DateUtil.getGermanTextDate(dateTime);
		date += " " + DateUtil.getGermanTextTime(dateTime);

		String beschr = isArrival ? ObjServer.getAppContext().getString(R.string.title_Ankunft) + ": " + date : ObjServer
				.getAppContext().getString(R.string.title_Abfahrt) + ": " + date;

		// With PV 2000 the kvp is always taken again from the preferences, even when one is set.
		if (kvp == 0 || pv == 2000) {
			kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		}

		Favorite favorite = new Favorite.Builder()
				.kvp(kvp)
				.typ(2)
				.displayName(startZiel)
				.beschreibung(beschr)
				.version(EjcTarifServer.getInstance(ObjServer.getAppContext()).getTarifMenuVersion())
				.dateCreation(System.currentTimeMillis()).build();

		ParamsXml.Builder params = new ParamsXml.Builder().start(new StartPoint(pointStart)).ziel(new ZielPoint(pointZiel));

		if (isArrival) {
			params.ankunft(dateTime.getTimeInMillis());
		} else {
			params.abfahrt(dateTime.getTimeInMillis());
		}

		FavoriteXml descr = new FavoriteXml.Builder().params(params.build()).build();

		favorite.setXMLData(descr.toString());

		return favorite;
	}

	/**
	 * Prefers the items that already carry a place; only when there are none is the list built
	 * from the place points. A null point throws.
	 */
	public static List<Point> getPointsFromAuskunft(AuskunftPoint point) {
		List<Point> points = new ArrayList<>();
		if (point.getItemMitOrt() != null) {
			points.addAll(point.getItemMitOrt());
		}
		if (points.isEmpty()) {
			if (point.getOrtPointList() != null) {
				points = buildPointList(point);
			}
		}
		return points;
	}

	/**
	 * Turns vehicle flags 0–8 into a list of excluded transport codes: each group that is switched
	 * off adds its codes, for example flag 0 adds 1, 30 and 31. Returns null when every group is
	 * selected, so no element is sent.
	 */
	public static Transportmittel appendTransportMittel(final boolean[] aSelectedVehicleType) {

		List<ItemTransportmittel> mittelList = new ArrayList<>();

		// nicht ausgewählte Verkehrsmittel werden in die Liste aufgenommen
		if (!aSelectedVehicleType[0]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 1, 30, 31 }));
		}

		if (!aSelectedVehicleType[1]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 2 }));
		}

		if (!aSelectedVehicleType[2]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 3 }));
		}

		if (!aSelectedVehicleType[3]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 4 }));
		}

		if (!aSelectedVehicleType[4]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 10, 20 }));
		}

		if (!aSelectedVehicleType[5]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 11 }));
		}

		if (!aSelectedVehicleType[6]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 19, 29 }));
		}

		if (!aSelectedVehicleType[7]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 32 }));
		}

		if (!aSelectedVehicleType[8]) {
			mittelList.addAll(ItemTransportmittel.getListByCodeArr(new int[] { 33 }));
		}

		return mittelList.isEmpty() ? null : new Transportmittel(mittelList);
	}

}
