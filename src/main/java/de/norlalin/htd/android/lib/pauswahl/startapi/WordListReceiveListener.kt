/*
 * Callback through which a zone-loading task hands over its Point results.
 */
package de.norlalin.htd.android.lib.pauswahl.startapi

import de.norlalin.htd.android.lib.pauswahl.startapi.model.Point

interface WordListReceiveListener {
    fun onDataReceived(pointList: List<Point>)
}
