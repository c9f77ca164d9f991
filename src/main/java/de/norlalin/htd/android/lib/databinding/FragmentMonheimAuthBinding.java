/*
 * Binds the fragment_monheim_auth layout, a ConstraintLayout root that holds one WebView,
 * monheim_webview. inflate builds the layout, attaches it to a parent if asked and calls bind.
 * bind finds that WebView and throws a NullPointerException naming its id when it is absent.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMonheimAuthBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WebView monheimWebview;

    /**
     * Keeps the root and the WebView exactly as passed; bind guarantees the WebView is non-null.
     */
    public FragmentMonheimAuthBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebView monheimWebview) {
        this.rootView = rootView;
        this.monheimWebview = monheimWebview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static FragmentMonheimAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMonheimAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the ConstraintLayout root rather than parent; parent
        // only shapes the root's layout params until addView.
        View root = inflater.inflate(R.layout.fragment_monheim_auth, parent, false);
        // Calling with attachToParent true and no parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMonheimAuthBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Only one view is required, so a break always means monheim_webview was not found under
        // the root.
        missingId: {
            id = R.id.monheim_webview;
            WebView monheimWebview = ViewBindings.findChildViewById(rootView, id);
            if (monheimWebview == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new FragmentMonheimAuthBinding((ConstraintLayout) rootView, monheimWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
