/*
 * Source-retained int constants marking a point's usage: unknown, purchase or information.
 */
package de.norlalin.htd.android.lib.client.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum like interface
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PointUsage {
	int UNKNOWN = 0;
	int PURCHASE = 1;
	int INFO = 2;
}
