/*
 * A location-search fragment for the destination step. After the parent builds its view,
 * removeStartFromList is called. init passes the destination title, the value 2 and the start
 * point held by AuskunftResponseHandler into OrtsaufloesungConfig.getVBAConfig. getNextFragment
 * asks AuskunftResponseHandler for fragment 10, passing on this fragment's arguments.
 */
package de.norlalin.htd.android.lib.vba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.ausk.ortsaufloesung.OrtsaufloesungConfig;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;

public class VBAZiel extends OrtsaufloesungFragmentMitAutoComplete {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnValue = super.onCreateView(inflater, container, savedInstanceState);
        removeStartFromList();
        return returnValue;
    }

    @Override
    public Fragment getNextFragment() {
        return AuskunftResponseHandler.getFragment(10, getArguments());
    }

    @Override
    public String getTAG() {
        return "VBAZiel";
    }

    @Override
    public OrtsaufloesungConfig init() {
        return OrtsaufloesungConfig.getVBAConfig(
                getString(R.string.title_Ziel),
                2,
                AuskunftResponseHandler.getPointStart());
    }

}
