/*
 * Holds direct references to a list-item layout's root RelativeLayout and its eleven required
 * child views, so callers read fields instead of repeating view lookups. Both inflate methods
 * build a fresh view tree from R.layout.vbaverbindung_listitem and hand it to bind. Callers with
 * an existing tree call bind directly. bind looks up each child by id in a fixed order and either
 * builds the binding or throws for the first view it cannot find. Every field is final and set
 * only in the constructor, so a binding never changes after it is built.
 */
package de.norlalin.htd.android.lib.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are normally obtained through inflate or bind rather than the constructor, because
 * only bind checks that every view is present.
 */
final public class VbaverbindungListitemBinding implements ViewBinding {
    /**
     * The top of the layout as returned by getRoot; all other fields are views found beneath it.
     */
    public final RelativeLayout root;
    public final LinearLayout iconblock;
    public final ImageView imageView1;
    public final ImageView imgFZ1;
    public final ImageView imgFZ2;
    public final ImageView imgFZ3;
    public final ImageView imgFZ4;
    public final ImageView imgLive;
    public final LinearLayout llTextelems;
    public final TextView text1;
    public final TextView text1a;
    public final TextView text2;

    /**
     * Stores the references as given with no checks of its own; instances built by bind never hold
     * null fields because bind calls this only after every lookup succeeded.
     */
    public VbaverbindungListitemBinding(
        RelativeLayout root,
        LinearLayout iconblock,
        ImageView imageView1,
        ImageView imgFZ1,
        ImageView imgFZ2,
        ImageView imgFZ3,
        ImageView imgFZ4,
        ImageView imgLive,
        LinearLayout llTextelems,
        TextView text1,
        TextView text1a,
        TextView text2
    ) {
        this.root = root;
        this.iconblock = iconblock;
        this.imageView1 = imageView1;
        this.imgFZ1 = imgFZ1;
        this.imgFZ2 = imgFZ2;
        this.imgFZ3 = imgFZ3;
        this.imgFZ4 = imgFZ4;
        this.imgLive = imgLive;
        this.llTextelems = llTextelems;
        this.text1 = text1;
        this.text1a = text1a;
        this.text2 = text2;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater builds no layout params for the root, so its layout_ attributes
     * take effect only once the caller adds it with params of its own.
     */
    public static VbaverbindungListitemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attachToRoot false so the inflater can build layout params that
     * match the parent without adding the view. Adding is done separately and only when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static VbaverbindungListitemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vbaverbindung_listitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only if all eleven children are found under viewRoot, otherwise throws
     * NullPointerException with the missing view's resource name. viewRoot must be a
     * RelativeLayout, or the cast at the end throws ClassCastException.
     */
    public static VbaverbindungListitemBinding bind(View viewRoot) {
        // Holds the id currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Leaving this block early reports the id of the first view that is missing.
        bindMissingId: {
            // Lookups run in this fixed order. For example, if imgFZ2 and text1 are both absent,
            // the break at the imgFZ2 check leaves id = R.id.imgFZ2, and only that name is
            // reported.
            id = R.id.iconblock;
            LinearLayout iconblock = ViewBindings.findChildViewById(viewRoot, id);
            if (iconblock == null) {
                break bindMissingId;
            }
            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(viewRoot, id);
            if (imageView1 == null) {
                break bindMissingId;
            }
            id = R.id.imgFZ1;
            ImageView imgFZ1 = ViewBindings.findChildViewById(viewRoot, id);
            if (imgFZ1 == null) {
                break bindMissingId;
            }
            id = R.id.imgFZ2;
            ImageView imgFZ2 = ViewBindings.findChildViewById(viewRoot, id);
            if (imgFZ2 == null) {
                break bindMissingId;
            }
            id = R.id.imgFZ3;
            ImageView imgFZ3 = ViewBindings.findChildViewById(viewRoot, id);
            if (imgFZ3 == null) {
                break bindMissingId;
            }
            id = R.id.imgFZ4;
            ImageView imgFZ4 = ViewBindings.findChildViewById(viewRoot, id);
            if (imgFZ4 == null) {
                break bindMissingId;
            }
            id = R.id.imgLive;
            ImageView imgLive = ViewBindings.findChildViewById(viewRoot, id);
            if (imgLive == null) {
                break bindMissingId;
            }
            id = R.id.ll_textelems;
            LinearLayout llTextelems = ViewBindings.findChildViewById(viewRoot, id);
            if (llTextelems == null) {
                break bindMissingId;
            }
            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(viewRoot, id);
            if (text1 == null) {
                break bindMissingId;
            }
            id = R.id.text1a;
            TextView text1a = ViewBindings.findChildViewById(viewRoot, id);
            if (text1a == null) {
                break bindMissingId;
            }
            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(viewRoot, id);
            if (text2 == null) {
                break bindMissingId;
            }
            // Reached only when every lookup above returned a view.
            return new VbaverbindungListitemBinding(
                (RelativeLayout) viewRoot,
                iconblock, imageView1, imgFZ1, imgFZ2, imgFZ3, imgFZ4, imgLive, llTextelems, text1, text1a, text2
            );
        }

        // Reached only after a break; getResourceName turns the int id into its full resource name
        // for the exception message.
        Resources res = viewRoot.getResources();
        String resName = res.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resName);
    }
}
