/*
 * Wraps the item_teilstrecke layout in typed fields for its text views, image, inner layouts and
 * root. Both inflate overloads load the layout and end in bind, which looks up each required child
 * by id, casts the root and passes everything to the constructor. Every field is final and set
 * once, so callers read the views directly after binding. A layout missing any looked-up id makes
 * bind throw NullPointerException, and the root must be a RelativeLayout, which ends up stored as
 * both rootView and relativeLayout1.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTeilstreckeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView fzLinie;

    @NonNull
    public final TextView fzRichtung;

    @NonNull
    public final TextView fzTyp;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout linearLayoutInner;

    /**
     * Holds the same object as rootView, because bind casts the root itself instead of looking up
     * a child; anything done to one field's view happens to the other.
     */
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final RelativeLayout relativeLayoutInner;

    @NonNull
    public final TextView startDatum;

    @NonNull
    public final TextView startText;

    @NonNull
    public final TextView startZeit;

    @NonNull
    public final TextView zielDatum;

    @NonNull
    public final TextView zielText;

    @NonNull
    public final TextView zielZeit;

    /**
     * Stores the views exactly as given, without checking them; bind is the path that guarantees
     * each one was actually found in the layout.
     */
    public ItemTeilstreckeBinding(
        @NonNull RelativeLayout rootView,
        @NonNull TextView fzLinie,
        @NonNull TextView fzRichtung,
        @NonNull TextView fzTyp,
        @NonNull ImageView imageView1,
        @NonNull TextView infoText,
        @NonNull LinearLayout linearLayoutInner,
        @NonNull RelativeLayout relativeLayout1,
        @NonNull RelativeLayout relativeLayoutInner,
        @NonNull TextView startDatum,
        @NonNull TextView startText,
        @NonNull TextView startZeit,
        @NonNull TextView zielDatum,
        @NonNull TextView zielText,
        @NonNull TextView zielZeit
    ) {
        this.rootView = rootView;
        this.fzLinie = fzLinie;
        this.fzRichtung = fzRichtung;
        this.fzTyp = fzTyp;
        this.imageView1 = imageView1;
        this.infoText = infoText;
        this.linearLayoutInner = linearLayoutInner;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayoutInner = relativeLayoutInner;
        this.startDatum = startDatum;
        this.startText = startText;
        this.startZeit = startZeit;
        this.zielDatum = zielDatum;
        this.zielText = zielText;
        this.zielZeit = zielZeit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeilstreckeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the inflated root gets no layout params from
        // a container and stays detached.
        return ItemTeilstreckeBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeilstreckeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Always passes false, so the inflater uses parent only to build layout params and returns
        // the inflated root rather than the parent, which is what bind needs; attaching is done by
        // hand below. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.item_teilstrecke, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemTeilstreckeBinding.bind(root);
    }

    @NonNull
    public static ItemTeilstreckeBinding bind(@NonNull View rootView) {
        // Resolve each required child view; report the id of the first one that is missing.
        int id;
        // Before each lookup the id is stored in id, so breaking out of this block leaves id
        // naming the view that was not found; checks run in this fixed order and stop at the first
        // gap. Example: if fzLinie through startText all exist but startZeit does not, id holds
        // R.id.startZeit and the exception message ends in id/startZeit.
        missingId: {
            id = R.id.fzLinie;
            // findChildViewById is generic, so a view with this id but a class other than TextView
            // fails here with ClassCastException, not with the missing-view exception.
            TextView fzLinie = ViewBindings.findChildViewById(rootView, id);
            if (fzLinie == null) {
                break missingId;
            }

            id = R.id.fzRichtung;
            TextView fzRichtung = ViewBindings.findChildViewById(rootView, id);
            if (fzRichtung == null) {
                break missingId;
            }

            id = R.id.fzTyp;
            TextView fzTyp = ViewBindings.findChildViewById(rootView, id);
            if (fzTyp == null) {
                break missingId;
            }

            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.linearLayoutInner;
            LinearLayout linearLayoutInner = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutInner == null) {
                break missingId;
            }

            // Uses the root itself, not a child: this cast throws ClassCastException if the layout
            // root is not a RelativeLayout, and since no id is set or checked this step never
            // breaks out of the block.
            RelativeLayout relativeLayout1 = (RelativeLayout) rootView;

            id = R.id.relativeLayoutInner;
            RelativeLayout relativeLayoutInner = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutInner == null) {
                break missingId;
            }

            id = R.id.startDatum;
            TextView startDatum = ViewBindings.findChildViewById(rootView, id);
            if (startDatum == null) {
                break missingId;
            }

            id = R.id.startText;
            TextView startText = ViewBindings.findChildViewById(rootView, id);
            if (startText == null) {
                break missingId;
            }

            id = R.id.startZeit;
            TextView startZeit = ViewBindings.findChildViewById(rootView, id);
            if (startZeit == null) {
                break missingId;
            }

            id = R.id.zielDatum;
            TextView zielDatum = ViewBindings.findChildViewById(rootView, id);
            if (zielDatum == null) {
                break missingId;
            }

            id = R.id.zielText;
            TextView zielText = ViewBindings.findChildViewById(rootView, id);
            if (zielText == null) {
                break missingId;
            }

            id = R.id.zielZeit;
            TextView zielZeit = ViewBindings.findChildViewById(rootView, id);
            if (zielZeit == null) {
                break missingId;
            }

            // relativeLayout1 fills both the rootView and the relativeLayout1 parameter, which is
            // why the two fields refer to one view.
            return new ItemTeilstreckeBinding(relativeLayout1, fzLinie, fzRichtung, fzTyp,
                imageView1, infoText, linearLayoutInner, relativeLayout1, relativeLayoutInner, startDatum, startText, startZeit, zielDatum,
                zielText, zielZeit);
        }
        // Only reached through a break; getResourceName turns the numeric id into its full
        // resource name so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
