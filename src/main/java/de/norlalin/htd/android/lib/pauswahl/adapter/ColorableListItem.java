/*
 * Contract for items shown by ColorableListAdapterImpl: title, icon name, color name.
 */
package de.norlalin.htd.android.lib.pauswahl.adapter;

public interface ColorableListItem {

  String getTitle();
  
  String getIconName();
  
  String getColorName();
}
