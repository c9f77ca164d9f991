package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.ausk.Fahrzeug;
import de.norlalin.htd.android.lib.dbobj.Point;

import java.util.Calendar;

/**
 * Represents a "teilstrecke"
 */
public class Section {
	// Informationen zur Teilstrecke (XML_ROOT=teilstrecke)
	public static final String XML_ROOT = "teilstrecke";
	/**
	 * The constructor sets these same start values again.
	 */
	public Point m_Start = new Point();
	public Point m_Ziel = new Point();
	public Calendar m_dtStartReal = null;
	public Calendar m_dtStartPlan = null;
	public Calendar m_dtZielReal = null;
	public Calendar m_dtZielPlan = null;
	// Eine Fahrtinformation für den Start.
	public String m_Info = "";
	// Das Fahrzeug, für die die Strecke gültig ist.
	public Fahrzeug m_Fahrzeug = null;
	// Gibt an ob es sich hierbei um eine Echtzeitauskunft handelt
	public boolean m_bIstEchtzeitauskunft = false;
	// Gibt an, ob Zwischenhalte angezeigt werden
	public boolean m_bShowZwischenhalte = false;

	/**
	 * Konstruktor.
	 */
	public Section() {
		super();
		this.m_Start = new Point();
		this.m_Ziel = new Point();
		this.m_dtStartReal = null;
		this.m_dtStartPlan = null;
		this.m_dtZielReal = null;
		this.m_dtZielPlan = null;
		this.m_Info = "";
		this.m_Fahrzeug = null;
	}

	/**
	 * Liefert die Fahrtdauer in Minuten
	 * @return Fahrtdauer in Minuten
	 */
	public int calculateDuration() {
		// Both real times must be set. Division truncates, so 10:00:00 to 10:29:59 gives 29. An
		// arrival before the start gives a negative value.
		return (int) ((m_dtZielReal.getTimeInMillis() - m_dtStartReal.getTimeInMillis()) / 60000);
	}

	/**
	 * Liefert Ziel (beabsichtigte Zeit)
	 * @return Ankunft (beabsichtigte Zeit)
	 */
	public Calendar getScheduledTimeDestination() {
		// Falls back to the real arrival and stores it. Later calls keep that value even if
		// m_dtZielReal is replaced, and the result is null if both are unset.
		if (this.m_dtZielPlan == null) {
			this.m_dtZielPlan = this.m_dtZielReal;
		}
		return this.m_dtZielPlan;
	}

	/**
	 * Liefert Start (beabsichtigte Zeit)
	 * @return Abfahrt (beabsichtigte Zeit)
	 */
	public Calendar getScheduledTimeStart() {
		// Falls back to the real departure and stores it. Later calls keep that value even if
		// m_dtStartReal is replaced, and the result is null if both are unset.
		if (this.m_dtStartPlan == null) {
			this.m_dtStartPlan = this.m_dtStartReal;
		}
		return this.m_dtStartPlan;
	}

	/**
	 * Returns the setting concerning showing of intermediate stations (shown = true)
	 * @return show it when true
	 */
	public boolean areIntermediateStationsShown() {
		return this.m_bShowZwischenhalte;
	}

	/**
	 * Returns the destination data
	 * @return destination data
	 */
	public PointData getDestination() {
		// m_Ziel is a Point and is returned as its PointData view.
		return this.m_Ziel;
	}

	/**
	 * Returns the information for section start
	 * @return the information for section start
	 */
	public String getInfo() {
		return this.m_Info;
	}

	/**
	 * Returns real time of destination arrival
	 * @return real time of destination arrival
	 */
	public Calendar getRealTimeDestination() {
		return this.m_dtZielReal;
	}

	/**
	 * Returns real time of start departure
	 * @return real time of start departure
	 */
	public Calendar getRealTimeStart() {
		return this.m_dtStartReal;
	}

	/**
	 * Returns the start data
	 * @return start data
	 */
	public PointData getStart() {
		return this.m_Start;
	}

	/**
	 * Das Fahrzeug, für die die Strecke gültig ist.
	 * @return Gibt das Fahrzeug zurück, für die die Strecke gültig ist. Ggf.
	 * kann auch null zurück gegeben werden.
	 */
	public Vehicle getVehicle() {
		// Returns the stored Fahrzeug as a Vehicle. It is null until one is assigned.
		return this.m_Fahrzeug;
	}

	/**
	 * Returns "true" if the section is a real time information
	 * @return "true" if section is a real time information
	 */
	public boolean isRealTimeInformation() {
		return m_bIstEchtzeitauskunft;
	}

	/**
	 * Changes the setting concerning showing of intermediate stations
	 * @param showIntermediateStations true to show intermediate stations
	 */
	public void showIntermediateStations(final boolean showIntermediateStations) {
		this.m_bShowZwischenhalte = showIntermediateStations;
	}

}
