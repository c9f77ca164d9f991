/*
 * Station-monitor stop input, built on the autocomplete location-resolution fragment. The localize
 * button asks the hosting activity for its last known location. With a fix, it stores a start
 * point in AuskunftResponseHandler and moves on to HSMParams; without one, it shows the no-GPS
 * error. Every other click goes to the superclass. init supplies the HSM resolution config, titled
 * with the menu_HSM string.
 */
package de.norlalin.htd.android.lib.hsm;

import android.location.Location;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;

/**
 * Eingabe der Haltestelle für den Stationsmonitor, optional per Ortung.
 */
public class HSMInput extends OrtsaufloesungFragmentMitAutoComplete {

    @Override
    public Fragment getNextFragment() {
        // Hands on the same arguments bundle so that values given to this screen also reach the
        // parameter screen.
        final HSMParams f = new HSMParams();
        f.setArguments(getArguments());
        return f;
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.btnLocalize) {
            final FragmentActivity act = getActivity();
            if (act != null) {
                // The activity must implement LocationHandler; otherwise this cast throws
                // ClassCastException.
                final LocationHandler lh = (LocationHandler) act;
                lh.getCurrentLocation(new HtdLocationManager.LastLocationListener() {
                    @Override
                    public void onLastLocation(final Location loc) {
                        // A null location means no fix is available, so the screen stays where it
                        // is.
                        if (loc == null) {
                            HtdDialog.Error.showNoGps(getActivity());
                        } else {
                            // Builds the start point from the fix and the PV held by
                            // AuskunftResponseHandler before storing it.
                            final Point p = new Point(loc, AuskunftResponseHandler.getPV());
                            AuskunftResponseHandler.setPointStart(p);
                            advanceToNext(HSMInput.this);
                        }
                    }
                });
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Static helper through which the anonymous location listener calls switch2Next on the outer
     * fragment.
     */
    public static void advanceToNext(final HSMInput ofwt) {
        ofwt.switch2Next();
    }

    @Override
    public String getTAG() {
        return "HSMInput";
    }

    @Override
    public OrtsaufloesungConfig init() {
        return OrtsaufloesungConfig.getHSMConfig(getContext(),
            getString(R.string.menu_HSM));
    }

}
