/*
 * The three kinds of favorite that can be requested from IUserDataHandler.getFavorites.
 */
package de.norlalin.htd.android.lib.client.api;

public enum FavoriteType {
    TYPE_TICKET, TYPE_CONNECTION, TYPE_STATION_MONITOR;

    public static FavoriteType[] allValues() {
        return new FavoriteType[] { TYPE_TICKET, TYPE_CONNECTION, TYPE_STATION_MONITOR };
    }
}
