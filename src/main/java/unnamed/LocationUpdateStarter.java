/*
 * Starts location updates through ArgsConsumer. It keeps the client and request given at
 * construction, casts the two untyped accept arguments to LocationService and LocationCallback,
 * and forwards all four objects to requestLocationUpdates.
 */
package unnamed;

import com.google.android.gms.location.LocationRequest;

public final class LocationUpdateStarter implements ArgsConsumer {
    public final LocationClient client;
    public final LocationRequest request;

    public LocationUpdateStarter(LocationClient client, LocationRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void accept(Object serviceObject, Object callbackObject) {
        LocationClient client = this.client;
        LocationRequest request = this.request;
        // Arguments of any other type make these casts throw ClassCastException.
        LocationService service = (LocationService) serviceObject;
        LocationCallback callback = (LocationCallback) callbackObject;
        LocationLogTag logTag = LocationConstants.LOG_TAG;
        service.requestLocationUpdates(client, request, callback);
    }
}
