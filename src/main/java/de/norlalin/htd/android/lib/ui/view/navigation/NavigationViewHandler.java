/*
 * Callback for refreshing the menu bar items and the footer, given a tap count.
 */
package de.norlalin.htd.android.lib.ui.view.navigation;

public interface NavigationViewHandler {

    void updateMenuBarItems();

    void updateFooter(int appVersionInfoTapCount);

}
