/*
 * Switches a ViewFlipper between three children: progress, results and no results. The flipper is
 * looked up in onViewCreated, so the show methods may only be called after that.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

public class ViewSwitcherFragment extends FragmentBase {

	/**
	 * Child positions inside result_view_switcher, in layout order.
	 */
	public static final int INDEX_PROGRESS = 0;
	public static final int INDEX_RESULTS = 1;
	public static final int INDEX_NO_RESULTS = 2;

	public ViewFlipper viewSwitcher;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewSwitcher = (ViewFlipper) findViewById(R.id.result_view_switcher);
	}

	@Override
	public String getTAG() {
		return null;
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	public void showResults(){
		viewSwitcher.setDisplayedChild(INDEX_RESULTS);
	}

	public void showNoResults(){
		viewSwitcher.setDisplayedChild(INDEX_NO_RESULTS);
	}

	public void showProgress(){
		viewSwitcher.setDisplayedChild(INDEX_PROGRESS);
	}

}
