/*
 * Location-resolution screen for the journey start. init builds a VBA config from the start title,
 * the value 1 and the start point currently held by AuskunftResponseHandler. getNextFragment asks
 * that handler for fragment 10, passing this fragment's arguments unchanged.
 */
package de.norlalin.htd.android.lib.vba;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;

public class VBAStart extends OrtsaufloesungFragmentMitAutoComplete {

    @Override
    public Fragment getNextFragment() {
        return AuskunftResponseHandler.getFragment(
                10, getArguments());
    }

    @Override
    public OrtsaufloesungConfig init() {
        return OrtsaufloesungConfig
                .getVBAConfig(getString(R.string.title_Start),
                        1,
                        AuskunftResponseHandler.getPointStart());
    }

    @Override
    public String getTAG() {
        return VBAStart.class.getSimpleName();
    }

}
