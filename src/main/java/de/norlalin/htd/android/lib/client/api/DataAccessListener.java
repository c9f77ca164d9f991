/*
 * Generic result listener: it receives either a typed result with its request id or an error text
 * with an identifier.
 */
package de.norlalin.htd.android.lib.client.api;

public interface DataAccessListener<T> {
    void onDataAvailable(String requestId, T result);

    void onError(String identifier, String errorText);
}
