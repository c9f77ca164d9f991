/*
 * Callback for taps and long presses on a listed point.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.dbobj.Point;

public interface OrtsaufloesungItemClickListener
{
  void onItemClick(Point point);

  void onItemLongClick(Point point);
}
