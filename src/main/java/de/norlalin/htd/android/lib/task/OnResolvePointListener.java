package de.norlalin.htd.android.lib.task;

import de.norlalin.htd.android.lib.dbobj.Point;

import java.util.Vector;

/**
 * Receives the Vector of Point results from a point-resolving request.
 */
public interface OnResolvePointListener {

	public void onResolvePointNewResult(Vector<Point> points);

}
