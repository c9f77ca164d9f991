/*
 * Makes the shared jsonNonstrict instance available to this package under the name json.
 */
package net.belteria.cibo

import net.belteria.common.util.jsonNonstrict

internal val json = jsonNonstrict
