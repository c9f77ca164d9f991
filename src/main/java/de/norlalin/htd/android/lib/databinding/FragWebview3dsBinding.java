/*
 * Binds the frag_webview_3ds layout, a FrameLayout root holding an AppCompatImageButton, a
 * ProgressBar and a WebView. inflate turns the layout into a view tree and passes it to bind. bind
 * resolves the three children in order and builds the binding only if all are present; otherwise
 * it throws with the missing child's name.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import de.norlalin.htd.android.lib.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The type Frag webview 3 ds binding.
 */
public final class FragWebview3dsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatImageButton btnClose;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView1;

    public FragWebview3dsBinding(@NonNull FrameLayout root,
                                  @NonNull AppCompatImageButton btnClose, @NonNull ProgressBar progressBar,
                                  @NonNull WebView webView1) {
        this.root = root;
        this.btnClose = btnClose;
        this.progressBar = progressBar;
        this.webView1 = webView1;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragWebview3dsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragWebview3dsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred to addView after inflation, so the parent contributes only layout
        // params here, and a true flag requires a non-null parent.
        View root = inflater.inflate(R.layout.frag_webview_3ds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragWebview3dsBinding bind(@NonNull View rootView) {

        int id;
        // A null lookup leaves this block early with id set to the failed view, for example
        // R.id.progressBar when only btn_close was found.
        missingId:
        {
            id = R.id.btn_close;
            AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // R.id.webView1 and R.id.progressBar also appear in the other webview layout binding;
            // the lookup only searches below this root, so each binding gets its own views.
            id = R.id.webView1;
            WebView webView1 = ViewBindings.findChildViewById(rootView, id);
            if (webView1 == null) {
                break missingId;
            }

            return new FragWebview3dsBinding((FrameLayout) rootView, btnClose, progressBar, webView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
