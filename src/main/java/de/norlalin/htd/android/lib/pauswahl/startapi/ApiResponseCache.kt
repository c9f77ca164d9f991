package de.norlalin.htd.android.lib.pauswahl.startapi

import de.norlalin.htd.android.lib.pauswahl.startapi.model.Point

// Cache für API-Antworten mit Ablaufzeit
object ApiResponseCache {
    // Maximale Cache-Zeit in Millisekunden (24 Stunden)
    private const val MAX_CACHE_TIME = 24 * 60 * 60 * 1000L

    // Cache für API-Antworten: URL -> (Antwort, Zeitstempel)
    private val responseCache = HashMap<String, Pair<List<Point>, Long>>() // Speichert die Antworten der API-Anfragen

    /**
     * Versucht, eine gecachte Antwort für die gegebene URL zu erhalten.
     *
     * Diese Funktion durchsucht den Cache nach einer Antwort, die mit der angegebenen URL verknüpft ist.
     * Wenn eine gecachte Antwort gefunden wird und ihre maximale Lebensdauer nicht überschritten wurde,
     * wird diese zurückgegeben. Andernfalls wird eine leere Liste von `Point`-Objekten zurückgegeben.
     *
     * @param url Die URL, für die eine gecachte Antwort gesucht wird.
     * @return Eine [ArrayList] von [Point]-Objekten, falls im Cache eine gültige Antwort für die URL vorhanden ist,
     *         andernfalls eine leere Liste.
     */
    fun getFromCache(url: String): ArrayList<Point> {
        // Entries are never removed here; an expired entry stays in the map until putInCache
        // replaces it for the same URL.
        val cachedData = responseCache[url]

        // Wenn gecachte Daten vorhanden sind und die maximale Cache-Zeit nicht überschritten wurde
        if (cachedData != null && (System.currentTimeMillis() - cachedData.second) < MAX_CACHE_TIME) {
            return cachedData.first as ArrayList<Point>
        }

        // A missing entry and an expired entry both give an empty list, indistinguishable from a
        // cached empty response.
        return ArrayList()
    }

    /**
     * Speichert eine Liste von [Point]-Objekten im Cache unter der angegebenen URL.
     *
     * @param url Die URL, unter der die Daten im Cache gespeichert werden.
     * @param list Die Liste von [Point]-Objekten, die im Cache gespeichert werden sollen.
     */
    fun putInCache(url: String, list: List<Point>) {
        // The timestamp is taken when storing, so the entry stays valid for 86,400,000 ms (24
        // hours) after the last put for this URL.
        responseCache[url] = Pair(list, System.currentTimeMillis())
    }
}
