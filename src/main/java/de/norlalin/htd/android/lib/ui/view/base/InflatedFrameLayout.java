package de.norlalin.htd.android.lib.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * {@link InflatedFrameLayout}
 * Internal inflates layout using given layout id and pass the inflated layout
 * to #onViewCreated method for further processing outside layout,
 * just like in fragment.
 */

public abstract class InflatedFrameLayout extends FrameLayout implements InflatedLayout {

    public InflatedFrameLayout(Context context) {
        super(context);
        onCreate(context, null);
    }

    public InflatedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context, attrs);
    }

    public InflatedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context, attrs);
    }

    /**
     * Runs from every constructor, before subclass field initializers. A layout id of 0 skips both
     * inflation and onViewCreated.
     */
    @Override
    public void onCreate(Context context, AttributeSet attrs) {
        if (getLayoutId() != 0) {
            // Inflating with this as root attaches the layout as a child and returns this frame,
            // so onViewCreated receives the frame itself.
            onViewCreated(inflate(context, getLayoutId(), this), attrs);
        }
    }
}
