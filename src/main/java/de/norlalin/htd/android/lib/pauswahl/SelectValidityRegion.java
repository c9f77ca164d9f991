/*
 * Shows a set of regions as an image carousel kept in step with a spinner, and records the chosen
 * region on the shared ticket. newInstance stores the start region in the arguments, and onCreate
 * reads it back. onCreateView inflates the views, hides the button and spinner, links pager and
 * spinner so each follows the other, and starts the download. This fragment is passed as the
 * DataAccessListener to DownloadImagesCRegionHandler. onDataAvailable or onError then fill the
 * views and dismiss the progress dialog, and confirming writes the current page's region to the
 * ticket and moves to the next fragment.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.adapter.DownloadImagesCRegionHandler;
import de.norlalin.htd.android.lib.adapter.RegionCarouselAdapter;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.pageindicator.CirclePageIndicator;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows the user to select the ticket's validity region out of a list of regions.
 * The regions are shown in an image carousel together with a spinner.
 */
public class SelectValidityRegion extends FragmentBase implements DataAccessListener<List<Pair<String, String>>> {

    /**
     * Argument key under which newInstance stores the start region and onCreate reads it back.
     */
    public static final String EXTRA_REGION = "extra_region";
    /**
     * Start region from the arguments; it is the parameter of the image download and is appended
     * to the start text.
     */
    public String region;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    /**
     * Progress dialog of the running download, or null when none is shown; hideProgress depends on
     * that null state.
     */
    public Dialog progressDialog8;
    public Button confirmButton;
    public TextView startText;
    public TextView detailsText;
    public Spinner itemSpinner;

    public static SelectValidityRegion newInstance(final String region) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_REGION, region);
        final SelectValidityRegion f = new SelectValidityRegion();
        f.setArguments(args);
        return f;
    }

    /**
     * Splits each pair into two parallel lists: the first value goes to the carousel adapter, and
     * the second value, prefixed with the valid_in_region text, goes to the spinner. Page i and
     * spinner row i therefore describe the same pair, e.g. pair (x, y) gives carousel entry x and
     * spinner label valid_in_region+y.
     */
    public final void showRegions(final List<Pair<String, String>> regions) {
        final List<String> spinnerItems = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        for (final Pair<String, String> region : regions) {
            data.add(region.first);
            spinnerItems.add(getString(R.string.valid_in_region) + region.second);
        }
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_aligned, spinnerItems);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item_two_lines);

        // Only a non-empty list reveals the button and spinner and sets the confirm action; with
        // no regions they stay hidden as onCreateView left them, though the empty adapters are
        // still set below.
        if (data.size() > 0) {
            confirmButton.setVisibility(View.VISIBLE);
            itemSpinner.setVisibility(View.VISIBLE);
            startText.setText(getText(R.string.vba_start) + " " + region);
            detailsText.setText(R.string.select_region_hint);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjTicket objTicket;
                    objTicket = ObjServer.getTicket();
                    // Uses the pager's current page as the index; the spinner matches it through
                    // the listeners set in onCreateView. The ticket stores the pair's second
                    // value.
                    objTicket.setValidityRegion(regions.get(viewPager.getCurrentItem()).second);
                    // Sets result slot 5 of the ticket to an empty string before the next fragment
                    // is chosen.
                    objTicket.setListResults(
                            5, "");
                    FragmentBase frag = ParamSelector.getNextFragment(null,
                            SelectValidityRegion.this);
                    switch2Next(frag, false);
                }
            });
        }
        itemSpinner.setAdapter(spinnerAdapter);
        // Pages are fragments nested in this one, so the child fragment manager owns them.
        viewPager.setAdapter(new RegionCarouselAdapter(getChildFragmentManager(), data));
        // The indicator is attached once the pager has its adapter and data.
        pageIndicator.setViewPager(viewPager);

        // Header title comes from the tarif server, using the first match of ticket parameter 0
        // and the value 1.
        updateHeader(EjcTarifServer.getInstance(getActivity()).getTitle(
                EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]),
                1));
    }

    public final void downloadImages() {
        final DownloadImagesCRegionHandler dih = new DownloadImagesCRegionHandler(this, getContext(), region);
        dih.execute();
        // The progress dialog is created after the task has started, so it is assigned only once
        // execute returns.
        progressDialog8 = HtdDialog.Progress.showDefault(getContext());
    }

    @Override
    public void hideProgress() {
        // Clearing the field after dismissing lets repeated calls do nothing.
        if (progressDialog8 != null) {
            progressDialog8.dismiss();
            progressDialog8 = null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Expects the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        region = args.getString(EXTRA_REGION);
    }

    @Override
    public String getTAG() {
        return "SelectValidityRegion";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_image_carousel, container,
                false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        startText = (TextView) view.findViewById(R.id.start_text);
        detailsText = (TextView) view.findViewById(R.id.details_text);
        itemSpinner = (Spinner) view.findViewById(R.id.pager_item_spinner);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        // Stay hidden until showRegions receives at least one region.
        confirmButton.setVisibility(View.GONE);
        itemSpinner.setVisibility(View.GONE);

        itemSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Spinner choice moves the carousel to the same index.
                        viewPager.setCurrentItem(position);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                        // no-op
                    }
                });

        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Swiping the carousel updates the spinner, closing the two-way link.
                itemSpinner.setSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });
        // Starts a new download each time the view is created.
        downloadImages();

        return view;
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onDataAvailable(final String key, final List<Pair<String, String>> data) {
        // Results may arrive after the fragment is detached; then only the progress dialog is
        // closed.
        if(isAdded()) {
            showRegions(data);
        }
        hideProgress();
    }

    @Override
    public void onError(final String key, final String errorMsg) {
        // The error text replaces the hint in the details view.
        detailsText.setText(errorMsg);
        hideProgress();
    }
}
