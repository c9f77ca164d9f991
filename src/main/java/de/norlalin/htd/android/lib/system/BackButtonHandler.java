/*
 * Declares back-press handling together with subscribing a FragmentBase for back-button events and
 * removing that subscription.
 */
package de.norlalin.htd.android.lib.system;

import de.norlalin.htd.android.lib.FragmentBase;

public interface BackButtonHandler {
    void onBackPressed();

    void unsubscribeForBackButton();

    void subscribeForBackButton(FragmentBase currentFragment);
}
