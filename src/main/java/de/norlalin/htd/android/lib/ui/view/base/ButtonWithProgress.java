/*
 * Compound button that inflates a branded button with a progress bar over it, lets callers show or
 * hide that bar, and passes clicks on to a ButtonWithProgress.OnClickListener. onViewCreated runs
 * during construction, so the children are found and the view registers itself as its own click
 * listener before any setter is called. onClick drops clicks that come less than 1000 ms after the
 * last one that reached the listener.
 */
package de.norlalin.htd.android.lib.ui.view.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.VersionUtils;

import androidx.core.content.ContextCompat;

/**
 * A button with progress if action needed a notification
 */
public class ButtonWithProgress extends InflatedFrameLayout implements View.OnClickListener {

    /**
     * No field here has an initializer. onViewCreated assigns them from the superclass
     * constructor, and an initializer would run afterwards and reset them.
     */
    private ProgressBar progressBar;
    private BrandedButton button;
    private ButtonWithProgress.OnClickListener clickListener;
    private long lastClickTime;

    public interface OnClickListener {
        /**
         * Button onClick event
         */
        void onClick(View view);
    }

    public ButtonWithProgress(Context context) {
        super(context);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonWithProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_button_with_progress;
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        button = view.findViewById(R.id.button_with_progress);
        progressBar = view.findViewById(R.id.progress_for_button);

        int color = ContextCompat.getColor(getContext(), R.color.light_gray);
        // SRC_ATOP tints the spinner's drawable with light_gray whatever its own colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (VersionUtils.isLollipop()){
            // A high elevation keeps the bar drawn above the button, which can carry its own
            // elevation.
            progressBar.setElevation(1000f);
        }
        setOnClickListener(this);
    }

    /**
     * Show button progress
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide progress button
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Set button background
     *
     * @param color - int @ColorInt value
     */
    public void setBackground(int color) {
        // Expects a resolved colour value, not a @ColorRes id.
        button.setBrandedBackgroundTint(color);
    }

    /**
     * Set button ClickListener
     *
     * @param clickListener
     */
    public void setClickListener(ButtonWithProgress.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only clickability and opacity change here, 1 versus 0.5. super.setEnabled is not called,
        // so isEnabled() keeps its previous value.
        if (enabled) {
            setClickable(true);
            setAlpha(1f);
        } else {
            setClickable(false);
            setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View view) {
        long interval = DateUtil.calculateDiffInMillisecond(System.currentTimeMillis(), lastClickTime);
        // Clicks with no listener, or within 1000 ms of the last delivered click, are ignored and
        // do not move lastClickTime.
        if (clickListener == null || interval < 1000) return;
        clickListener.onClick(view);
        // Stamped after the listener returns, so the 1000 ms window starts when its work ends.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Set text to button
     *
     * @param textId
     * @see TextView#setText(int)
     */
    public void setText(int textId) {
        button.setText(textId);
    }

    /**
     * Set text to button
     *
     * @param text
     * @see TextView#setText(CharSequence)
     */
    public void setText(CharSequence text) {
        button.setText(text);
    }

}
