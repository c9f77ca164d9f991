/*
 * Turns map entries into popup items, the key as id and the value as title.
 */
package de.norlalin.htd.android.lib.ui.view.listpopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ListPopupUtils {
	
	public static List<PopupItem> getPopItemList(Map<String, String> entry) {
		List<PopupItem> list = new ArrayList<>();
		// Items follow the map's key iteration order, so a HashMap gives no fixed order.
		for (String key : entry.keySet()) {
			list.add(new PopupItem(key, entry.get(key)));
		}
		return list;
	}
}
