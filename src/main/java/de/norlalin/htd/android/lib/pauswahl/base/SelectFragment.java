/*
 * Contract for one step of ticket selection: its parameter index, its single remaining property,
 * and how its list loads.
 */
package de.norlalin.htd.android.lib.pauswahl.base;

import android.content.Context;

import de.norlalin.htd.android.lib.util.EjcTicketProp;

public interface SelectFragment {
  
  int getParamType();
      
  EjcTicketProp getTicketProp();
  
  void initializeItemList(Context context);
}
