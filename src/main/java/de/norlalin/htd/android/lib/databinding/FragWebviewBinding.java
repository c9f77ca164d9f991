/*
 * Binds the frag_webview layout, a LinearLayout root with a ProgressBar and a WebView. Both
 * inflate overloads end in bind, which finds the two children in that order and throws with the
 * name of the first one missing.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag webview binding.
 */
public final class FragWebviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView1;

    public FragWebviewBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar,
                               @NonNull WebView webView1) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView1 = webView1;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWebviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params during inflation; the view is added afterwards,
        // which fails on a null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.frag_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWebviewBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // If both the ProgressBar and the WebView are absent, this lookup fails first, so the
            // error names progressBar rather than webView1.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView1;
            WebView webView1 = ViewBindings.findChildViewById(rootView, id);
            if (webView1 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragWebviewBinding((LinearLayout) rootView, progressBar, webView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
