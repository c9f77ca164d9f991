/*
 * Shows the scanner's progress as an icon, a colored status text and a description.
 * FingerprintUiHelper reports errors, help messages and failed matches through onAuthError, and
 * success through onAuthSucceed. After an error, a delayed reset restores the hint text, color and
 * icon. Success cancels any pending reset. Child views are looked up in onViewCreated, which must
 * run before anything else here.
 */
package de.norlalin.htd.android.lib.dialog.view.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

/**
 * View for showing state of user fingerprint input
 */
public final class FingerprintInputView extends InflatedFrameLayout implements FingerprintAuthCallback {

    public TextView descriptionView;

    public TextView statusView;
    public ImageView iconView;

    /**
     * Posted on statusView after each error, and also shows the starting icon that onViewCreated
     * sets.
     */
    public Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(R.color.fingerprint_hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    public FingerprintInputView(Context context) {
        super(context);
    }

    public FingerprintInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerprintInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Successive errors keep the newest message on screen for a full 1600 ms. For example, errors
     * at 0 ms and 1000 ms reset the hint at 2600 ms, not at 1600 ms.
     */
    public final void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.fingerprint_warning_color, null));
        // Removing the earlier pending reset first keeps it from clearing a newer error too soon.
        statusView.removeCallbacks(resetHintRunnable);
        statusView.postDelayed(resetHintRunnable, 1600);
    }

    @Override
    public void onAuthError(CharSequence message) {
        showError(message);
    }

    @Override
    public void onAuthSucceed() {
        // Without cancelling, a reset pending from an earlier error would overwrite the success
        // state.
        statusView.removeCallbacks(resetHintRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.fingerprint_success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.fingerprint_success));
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fingerprint_input;
    }

    @Override
    public void onViewCreated(View inflatedView, AttributeSet attrs) {
        descriptionView = inflatedView.findViewById(R.id.fingerprint_description);
        statusView = inflatedView.findViewById(R.id.fingerprint_status);
        iconView = inflatedView.findViewById(R.id.fingerprint_icon);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }
}
