/*
 * Contract for initializing the library with a Context and looking up a title string by key.
 */
package de.norlalin.htd.android.lib.client.api;

import android.content.Context;

public interface ILibraryController {
    boolean initialize(Context context);

    String getReferencedSiteTitle(String key);
}
