package de.norlalin.htd.android.lib.sachsen.ui

import android.view.MotionEvent

/**
 * A screen that wants the touch events of its activity.
 */
interface OnActivityTouchListener {
    fun getTouchCoordinates(event: MotionEvent?)
}
