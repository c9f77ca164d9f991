/*
 * Source-only int constants for FavoritState; HIDE is -1, distinct from the selection values 1 and
 * 0.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FavoritState {
    int SELECTED = 1;
    int NOT_SELECTED = 0;
    int HIDE = -1;
}
