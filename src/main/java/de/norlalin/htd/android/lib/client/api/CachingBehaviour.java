/*
 * Request options telling a data call to fetch fresh data, use cached data, decide automatically,
 * or use test data.
 */
package de.norlalin.htd.android.lib.client.api;

public enum CachingBehaviour {

    GET_FRESH_DATA, USE_CACHED_DATA, DECIDE_AUTOMATICALLY, USE_TEST_DATA;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static CachingBehaviour[] allValues() {
        return new CachingBehaviour[] { GET_FRESH_DATA, USE_CACHED_DATA, DECIDE_AUTOMATICALLY, USE_TEST_DATA };
    }
}
