/*
 * Declares a deprecated callback that receives a changed Adr value.
 */
package de.norlalin.htd.android.lib;

import de.norlalin.htd.android.lib.util.Adr;

@Deprecated
public interface OnAddressChangeListener {
	void onAddressChanged(Adr adr);
}
