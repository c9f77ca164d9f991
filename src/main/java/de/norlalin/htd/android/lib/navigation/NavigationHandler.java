package de.norlalin.htd.android.lib.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;

/**
 * Interface for simple {@link Fragment} jumps in the navigation.<br>
 * The {@link #switch2Next(Fragment, NextFragmentsArgument)}-method can be used to simplify
 * fragment jumps within the navigation.
 */
public interface NavigationHandler {

    /**
     * remove all Fragments till the Fragment represented by the Tag from BackStack
     *
     * @param tag the Name of the Fragment from where the BackStack should be cleared
     */
    void cleanupBackstack(String tag);

    /**
     * Starts the selected Function by ID
     *
     * @param functionId as Integer
     */
    void selectFunction(int functionId);

    /**
     * Starts the selected Function by ID with the selected Link
     *
     * @param functionId as Integer
     * @param extras     as Bundle
     */
    void selectFunction(int functionId, Bundle extras);

    /**
     * Switches to the given next fragment.
     *
     * @param nextFragment the fragment to switch to in case of success of the current fragment
     */
    void switch2Next(Fragment nextFragment);

    /**
     * Switches to the given next fragment as described by nfArgs (including possible
     * error/cancel-cases)
     *
     * @param nfArg  the fragment to switch to
     * @param nfArgs argument instance of the next fragments
     */
    void switch2Next(Fragment nfArg, NextFragmentsArgument nfArgs);

    /**
     * Open an EXTERNAL URL.
     *
     * @param url {@link String} with the requested URL.
     */
    void openUrl(String url);
}
