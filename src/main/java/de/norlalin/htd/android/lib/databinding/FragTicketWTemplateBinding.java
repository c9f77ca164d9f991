/*
 * Binds the frag_ticket_w_template layout: a RelativeLayout root holding a counter FrameLayout, a
 * countdown TextView and a WebView. Both inflate overloads build the tree and pass it to bind.
 * bind looks up each required child in a fixed order and either returns a binding holding all of
 * them or throws naming the first one missing. The root is exposed twice, as root and as
 * rlTicketDetail.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag ticket w template binding.
 */
public final class FragTicketWTemplateBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout counterContainer;

    /**
     * Same object as root; bind takes it from the root view, not from a child lookup.
     */
    @NonNull
    public final RelativeLayout rlTicketDetail;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final WebView webView1;

    public FragTicketWTemplateBinding(@NonNull RelativeLayout root,
                                       @NonNull FrameLayout counterContainer, @NonNull RelativeLayout rlTicketDetail,
                                       @NonNull TextView tvCountDown, @NonNull WebView webView1) {
        this.root = root;
        this.counterContainer = counterContainer;
        this.rlTicketDetail = rlTicketDetail;
        this.tvCountDown = tvCountDown;
        this.webView1 = webView1;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragTicketWTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragTicketWTemplateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_ticket_w_template, parent, false);
        // Inflation runs without attaching so the parent only supplies layout params; adding it
        // afterwards requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragTicketWTemplateBinding bind(@NonNull View rootView) {

        int id;
        // Each failed lookup breaks out of this block with id set to the view that was not found.
        // For example, if counter_container is present but tv_count_down is absent, the message
        // ends with the resource name of tv_count_down.
        missingId:
        {
            id = R.id.counter_container;
            FrameLayout counterContainer = ViewBindings.findChildViewById(rootView, id);
            if (counterContainer == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as this layout, and the cast throws
            // ClassCastException if the layout's root is not a RelativeLayout.
            RelativeLayout rlTicketDetail = (RelativeLayout) rootView;

            id = R.id.tv_count_down;
            TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.webView1;
            WebView webView1 = ViewBindings.findChildViewById(rootView, id);
            if (webView1 == null) {
                break missingId;
            }

            return new FragTicketWTemplateBinding((RelativeLayout) rootView, counterContainer,
                    rlTicketDetail, tvCountDown, webView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
