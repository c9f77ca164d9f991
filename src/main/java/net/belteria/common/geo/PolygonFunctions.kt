/*
 * Unions every polygon's bounding box, starting from the first; an empty list returns
 * BoundingBox.Empty.
 */
package net.belteria.common.geo

fun List<Polygon>.boundingBox(): BoundingBox {
    var maxBox = BoundingBox.Empty
    if (isEmpty()) {
        return maxBox
    }
    maxBox = this[0].boundingBox
    for (poly in this) {
        maxBox = maxBox.union(poly.boundingBox)
    }
    return maxBox
}
