package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.hsm.AbfahrtAnkunft;

import java.util.Collection;
import java.util.Vector;

/**
 * Represents a basic station data set.
 */

public class StationData {
	public java.util.Collection<PointData> stations = null;
	public java.util.Collection<ArrivalDeparture> departuresArrivals = null;

	/**
	 * Creates the station data set with given contents
	 */
	public StationData(final Collection<Point> points, final Collection<AbfahrtAnkunft> departuresArrivals) {
		// Both arguments must be non-null. Their contents are copied into new Vectors, so later
		// changes to the passed collections do not show up here. The getters return these Vectors
		// themselves.
		this.stations = new Vector<PointData>(points.size());
		this.departuresArrivals = new Vector<ArrivalDeparture>(departuresArrivals.size());
		for (Point point : points) {
			stations.add(point);
		}
		for (AbfahrtAnkunft departuresArrival : departuresArrivals) {
			this.departuresArrivals.add(departuresArrival);
		}
	}

	/**
	 * Returns the departures arrivals for this station
	 * @return arrivals and departures
	 */
	public java.util.Collection<ArrivalDeparture> getDeparturesArrivals() {
		return this.departuresArrivals;
	}

	/**
	 * Returns the station objects
	 * @return stations
	 */
	public java.util.Collection<PointData> getStations() {
		return this.stations;
	}

}
