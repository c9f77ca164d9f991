/*
 * Callback that receives one ProductReadyClickType value per click.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

public interface ProduktReadyClickListener {
    void onProduktReadyClick(@ProductReadyClickType int type);
}
