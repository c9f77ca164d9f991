/*
 * Binds the fragment_sm_passenger_count layout: a LinearLayout root holding another LinearLayout,
 * a BrandedButton and a CounterView. inflate builds the layout, attaches it to a parent only when
 * asked and hands the root to bind. bind looks up container_sm_passengers, nextBtn and
 * passenger_counter in that order. The first view not found stops the search with a
 * NullPointerException that names its resource id.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.CounterView;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSmPassengerCountBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerSmPassengers;

    @NonNull
    public final BrandedButton nextBtn;

    @NonNull
    public final CounterView passengerCounter;

    /**
     * Stores the views as given; bind is the path that confirms all three exist before calling
     * this.
     */
    public FragmentSmPassengerCountBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerSmPassengers, @NonNull BrandedButton nextBtn,
            @NonNull CounterView passengerCounter) {
        this.rootView = rootView;
        this.containerSmPassengers = containerSmPassengers;
        this.nextBtn = nextBtn;
        this.passengerCounter = passengerCounter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentSmPassengerCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmPassengerCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns this layout's root, not parent, which bind needs; parent
        // only shapes the layout params until addView below.
        View root = inflater.inflate(R.layout.fragment_sm_passenger_count, parent, false);
        // addView runs on parent without a null check, so a true flag needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmPassengerCountBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // id is set before every lookup, so the break leaves the missing view's id. For example,
        // with container_sm_passengers present and nextBtn absent, id is R.id.nextBtn at the break
        // and passenger_counter is never searched.
        missingId: {
            id = R.id.container_sm_passengers;
            LinearLayout containerSmPassengers = ViewBindings.findChildViewById(rootView, id);
            if (containerSmPassengers == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            BrandedButton nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.passenger_counter;
            CounterView passengerCounter = ViewBindings.findChildViewById(rootView, id);
            if (passengerCounter == null) {
                break missingId;
            }

            // All three lookups succeeded to get here; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new FragmentSmPassengerCountBinding((LinearLayout) rootView,
                    containerSmPassengers, nextBtn, passengerCounter);
        }
        // Turns the id held at the break into its resource name, so the message shows which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
