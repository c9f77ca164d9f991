/*
 * Lets callers request the current location, delivered through a listener.
 */
package de.norlalin.htd.android.lib.location;

import androidx.annotation.Nullable;

public interface LocationHandler {
	void getCurrentLocation(@Nullable HtdLocationManager.LastLocationListener lastLocationListener);
}
