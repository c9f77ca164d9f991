package net.belteria.common.geo

import org.junit.Assert.assertEquals
import org.junit.Test

/** The distance to a link segment that the stop and link snapping rests on. */
class CoordinateFunctionsTest {
    private val a = Coordinate2d(0.0, 0.0)
    private val b = Coordinate2d(10.0, 0.0)

    @Test
    fun distanceToSegmentIsPerpendicularInsideAndToTheNearerEndOutside() {
        assertEquals(3.0, minDistanceToSegment(Coordinate2d(4.0, 3.0), a, b), 1e-9)
        assertEquals(5.0, minDistanceToSegment(Coordinate2d(-3.0, 4.0), a, b), 1e-9)
        assertEquals(5.0, minDistanceToSegment(Coordinate2d(13.0, -4.0), a, b), 1e-9)
        assertEquals(5.0, minDistanceToSegment(Coordinate2d(3.0, 4.0), a, a), 1e-9)
    }
}
