/*
 * Binds the fragment_offers_overview layout: a LinearLayout root holding a RecyclerView, a
 * TextView and a ViewSwitcher. inflate inflates the layout, adds it to a parent only on request
 * and forwards the root to bind. bind looks up offers_list, offers_no_results and view_switcher in
 * that order. The first one not found ends the search, and a NullPointerException reports its
 * resource name.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOffersOverviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView offersList;

    @NonNull
    public final TextView offersNoResults;

    @NonNull
    public final ViewSwitcher viewSwitcher;

    /**
     * Stores the views unchecked; use bind to get a binding whose views were all found.
     */
    public FragmentOffersOverviewBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView offersList, @NonNull TextView offersNoResults,
            @NonNull ViewSwitcher viewSwitcher) {
        this.rootView = rootView;
        this.offersList = offersList;
        this.offersNoResults = offersNoResults;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentOffersOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOffersOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate hand back the layout root for bind; parent still decides the root's
        // layout params, and attaching follows below only when asked.
        View root = inflater.inflate(R.layout.fragment_offers_overview, parent, false);
        // addView is called on parent without a check, so parent must not be null when this is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOffersOverviewBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Before each lookup id is set to the view being searched for, so a break leaves the
        // missing view's id behind; with offers_list present and offers_no_results absent, the
        // message names offers_no_results and view_switcher is never searched.
        missingId: {
            id = R.id.offers_list;
            RecyclerView offersList = ViewBindings.findChildViewById(rootView, id);
            if (offersList == null) {
                break missingId;
            }

            id = R.id.offers_no_results;
            TextView offersNoResults = ViewBindings.findChildViewById(rootView, id);
            if (offersNoResults == null) {
                break missingId;
            }

            id = R.id.view_switcher;
            ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // Reached when all three views exist; the cast to LinearLayout throws
            // ClassCastException for any other root type.
            return new FragmentOffersOverviewBinding((LinearLayout) rootView, offersList,
                    offersNoResults, viewSwitcher);
        }
        // Looks up the resource name of the id held at the break, used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
