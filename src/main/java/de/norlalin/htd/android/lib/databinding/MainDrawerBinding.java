/*
 * Wraps the main_drawer layout, whose root is a DrawerLayout, in typed fields for the active-ride
 * container and text, the header, the left drawer list and the main view containers. inflate loads
 * the layout and ends in bind, which looks up five children by id in a fixed order, takes the root
 * itself as drawerLayout, and throws NullPointerException naming the first missing id. The root
 * appears in two fields, rootView and drawerLayout, both pointing at the same view.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.header.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainDrawerBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout rootView;

    @NonNull
    public final LinearLayout activeRideContainer;

    /**
     * Same object as rootView, since bind casts the root instead of finding a child.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * A custom view type; because findChildViewById is generic, a view with id header that is not
     * a HeaderView fails in bind with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final HeaderView header;

    @NonNull
    public final ListView leftDrawer;
    @NonNull
    public final RelativeLayout mainView;

    @NonNull
    public final LinearLayout mainViewGroup;

    @NonNull
    public final TextView textActiveRide;

    public MainDrawerBinding(
        @NonNull DrawerLayout rootView,
        @NonNull LinearLayout activeRideContainer,
        @NonNull DrawerLayout drawerLayout,
        @NonNull HeaderView header,
        @NonNull ListView leftDrawer,
        @NonNull RelativeLayout mainView,
        @NonNull LinearLayout mainViewGroup,
        @NonNull TextView textActiveRide
    ) {
        this.rootView = rootView;
        this.activeRideContainer = activeRideContainer;
        this.drawerLayout = drawerLayout;
        this.header = header;
        this.leftDrawer = leftDrawer;
        this.mainView = mainView;
        this.mainViewGroup = mainViewGroup;
        this.textActiveRide = textActiveRide;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the drawer root is returned detached.
        return MainDrawerBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MainDrawerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // False keeps root as the inflated DrawerLayout instead of the parent; attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.main_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MainDrawerBinding.bind(root);
    }

    @NonNull
    public static MainDrawerBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // Before each lookup id is set, so a break leaves it naming the missing view; if
        // active_ride_container and header are found but left_drawer is not, the message ends in
        // id/left_drawer and the remaining lookups never run.
        missingId: {
            id = R.id.active_ride_container;
            LinearLayout activeRideContainer = ViewBindings.findChildViewById(rootView, id);
            if (activeRideContainer == null) {
                break missingId;
            }

            // The root itself, cast directly; no id is checked here, and a root that is not a
            // DrawerLayout throws ClassCastException before the header lookup.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.header;
            HeaderView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.mainView;
            RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = R.id.main_view_group;
            LinearLayout mainViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (mainViewGroup == null) {
                break missingId;
            }

            id = R.id.text_active_ride;
            TextView textActiveRide = ViewBindings.findChildViewById(rootView, id);
            if (textActiveRide == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView argument, so rootView and
            // drawerLayout hold one view.
            return new MainDrawerBinding((DrawerLayout) rootView, activeRideContainer,
                drawerLayout, header, leftDrawer, mainView, mainViewGroup, textActiveRide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
