/*
 * Declares header operations: title, logo, setup, hiding and showing.
 */
package de.norlalin.htd.android.lib.ui.view.header;

public interface HeaderHandler {

	void updateHeaderTitle(String title);

	void updateLogo();

	void initHeader();

	void hideHeader();

	void showHeader();

}
