/*
 * Groups the int constants START 1, ZIEL 2 and DONE 3 in an annotation kept only in source.
 */
package de.norlalin.htd.android.lib.ausk.ortsaufloesung;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrtsaufloesungType {
    int START = 1;
    int ZIEL = 2;
    int DONE = 3;
}
