package de.norlalin.htd.android.lib.util;

import android.app.Dialog;

/**
 * Receives the choice made in one of the app's context menu dialogs.
 */
public interface IHtdContextMenuListener {

    void onHtdContextMenuItemSelected(Dialog dlg, int which, int labelId, String content);
}
