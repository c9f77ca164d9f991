/*
 * Bundles an Android Context with a resource manager and preferences store built from it.
 */
package net.belteria.common.util

import net.belteria.common.io.ResourcesManager

class Context(val ctx: android.content.Context) {

    val resourcesManager = ResourcesManager(ctx)
    val userPreferences: UserPreferences = UserPreferencesImpl(ctx, "belteria")
}
