/*
 * Source-retained int constants naming point types, used to annotate type values such as those in
 * PointData.
 */
package de.norlalin.htd.android.lib.client.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum like interface
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PointType {
	int UNKNOWN = 0;
	int ADRESSE = 1;
	int POI = 2;
	int GPS = 3;
	int HALTESTELLE = 4;
	int ORT = 5;
	int ANY = 6;
}
