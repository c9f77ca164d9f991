/*
 * Extends CommonDataServer with a runtime permission check and a slot for a location listener.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import de.norlalin.htd.android.lib.client.api.DataAccessListener;

import androidx.core.content.ContextCompat;

public class LocationDataServer extends CommonDataServer {

    public DataAccessListener<Location> m_listener = null;

    /**
     * Returns true only when ContextCompat reports PERMISSION_GRANTED for the given permission
     * string, such as ACCESS_FINE_LOCATION. A denied permission gives false.
     */
    public static boolean isPermissionGranted(Context ctx, String permission_str) {
        return ContextCompat.checkSelfPermission(ctx, permission_str)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setLocationListener(DataAccessListener<Location> listener) {
        m_listener = listener;
    }
}
