/*
 * Obtains one device location for an activity through Google Play services, asking for
 * fine-location permission first when it is missing. getCurrentLocation either queues the listener
 * in pendingListeners and requests permission, or calls requestLocation. requestLocation checks
 * location settings under a progress dialog and then subscribes to updates. The first update goes
 * to the given listener and to every queued listener, then the queue is emptied and updates stop,
 * so each request yields at most one fix. Queued listeners are served only when a later
 * requestLocation gets its first result.
 */
package de.norlalin.htd.android.lib.location;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationCallback;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnSuccessListener;

public final class HtdLocationManager {
	/**
	 * Callback, über den die ermittelte Position an den Aufrufer zurückgegeben
	 * wird.
	 */
	public interface LastLocationListener {
		void onLastLocation(@Nullable Location location);
	}

	public static final String TAG = HtdLocationManager.class.getCanonicalName();
	public Activity activity;
	/**
	 * Holds the fused location provider client, which delivers location updates and stops them.
	 */
	public FusedLocationProviderClient settingsClient;
	/**
	 * Listeners waiting for permission; getCurrentLocation fills this list and the first location
	 * result of requestLocation empties it.
	 */
	public List<LastLocationListener> pendingListeners = new ArrayList<>();
	/**
	 * Holds the settings client, used only to check whether the location settings satisfy the
	 * request.
	 */
	public SettingsClient fusedLocationClient;
	public static final int NOTIFICATIONS_PERMISSION_CODE = 11;
	public static final int LOCATION_PERMISSION_CODE = 1;
	public static final int REQUEST_CHECK_SETTINGS = 1;

	public HtdLocationManager(Activity activity) {
		this.activity = activity;
		this.settingsClient = LocationServices.getFusedLocationProviderClient(activity);
		this.fusedLocationClient = LocationServices.getSettingsClient(activity);
	}

	public final LocationSettingsRequest buildSettingsRequest(LocationRequest request) {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(request);
		return builder.build();
	}

	/**
	 * Asks for high-accuracy updates every 10000 ms and accepts them as often as every 5000 ms,
	 * though requestLocation uses only the first result.
	 */
	public final LocationRequest createLocationRequest() {
		LocationRequest request = new LocationRequest();
		request.setInterval(10000);
		request.setFastestInterval(5000);
		request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		return request;
	}

	@SuppressWarnings("MissingPermission")
	public void getCurrentLocation() {
		// With a null listener the fix reaches only the queued listeners.
		getCurrentLocation(null);
	}

	@SuppressWarnings("MissingPermission")
	public final void requestLocation(final LastLocationListener listener) {
		LocationRequest request = createLocationRequest();
		final Dialog progressDialog = HtdDialog.Progress.showDefault(this.activity);

		this.fusedLocationClient
				.checkLocationSettings(buildSettingsRequest(request))
				.addOnSuccessListener(this.activity,
						new OnSuccessListener<LocationSettingsResponse>() {
							// Keeps the callback so that it can unregister itself after the first
							// result.
							public LocationCallback locationCallback;

							@Override
							public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
								Logger.i(TAG, "All location settings are satisfied.");
								// Updates arrive on the looper of the thread running onSuccess.
								settingsClient.requestLocationUpdates(request, locationCallback = new LocationCallback() {
									@Override
									public void onLocationResult(LocationResult locationResult) {
										super.onLocationResult(locationResult);
										Location location = locationResult.getLastLocation();
										if (listener != null) {
											listener.onLastLocation(location);
										}
										// Draining the queue here means a listener queued while
										// permission was missing is called by the first successful
										// request made after it.
										if (!pendingListeners.isEmpty()) {
											for (LastLocationListener pendingListener : pendingListeners) {
												pendingListener.onLastLocation(location);
											}
											pendingListeners.clear();
										}
										// Removing the callback and dismissing the dialog after
										// the first result makes each request one-shot.
										settingsClient.removeLocationUpdates(locationCallback);
										progressDialog.dismiss();
									}
								}, Looper.myLooper());
							}
						})
				.addOnCanceledListener(new OnCanceledListener() {
					@Override
					public void onCanceled() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				})
				.addOnFailureListener(this.activity,
						new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								// Every failure is expected to be an ApiException. Any other
								// type makes this cast throw.
								int statusCode = ((ApiException) e).getStatusCode();
								// Both settings failures show the same error dialog; for any other
								// status code, dismissing the dialog is the only effect.
								switch (statusCode) {
									case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
									case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
										HtdDialog.Error.showLocationServiceNotAvailable(activity);
										break;
								}
							}
						});
	}

	public final boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(this.activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public final void askForLocationPermission() {
		// Both branches request the permission the same way; only the log message differs.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
			Logger.i(TAG, "Displaying permission rationale to provide additional context.");
			requestLocationPermissions();
		} else {
			Logger.i(TAG, "Requesting permission");
			requestLocationPermissions();
		}
	}

	public final void requestLocationPermissions() {
		ActivityCompat.requestPermissions(this.activity,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				LOCATION_PERMISSION_CODE);
	}

	/**
	 * Ermittelt die aktuelle Position. Fehlt die Berechtigung, wird sie angefragt
	 * und der Listener vorgemerkt; er erhält die Position, sobald das nächste Mal
	 * eine Position bestimmt wurde.
	 *
	 * @param listener Listener, der mit der ermittelten Position befüllt wird
	 */
	@SuppressWarnings("MissingPermission")
	public void getCurrentLocation(@Nullable LastLocationListener listener) {
		if (!this.hasLocationPermission()) {
			// A null listener is not queued, so without permission the call only triggers the
			// permission request.
			if (pendingListeners != null && listener != null) {
				this.pendingListeners.add(listener);
			}
			this.askForLocationPermission();
		} else {
			this.requestLocation(listener);
		}
	}
}
