/*
 * Source-retained IntDef: lint limits annotated ints to HEADER_TEXT, and nothing is kept at
 * runtime.
 */
package de.norlalin.htd.android.lib.ui.view.header;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
@IntDef({HeaderViewClickType.HEADER_TEXT})
public @interface HeaderViewClickType {
	int HEADER_TEXT = 0;


}
