package de.norlalin.htd.android.lib.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link InflatedLayout}
 * Internal inflates layout using getLayoutId method
 */

public interface InflatedLayout {

    /**
     * Called from the constructors. Implementations inflate getLayoutId() and then pass the result
     * to onViewCreated, so both are invoked on a partly constructed object.
     */
    void onCreate(Context context, AttributeSet attrs);

    /**
     * Return layout id, generally a R.layout resource
     *
     * @return layoutId
     */
    int getLayoutId();

    /**
     * Called when the InflatedLayout was created and inflated with view
     *
     * @param view  inflated view
     * @param attrs layout attributes given from xml
     */
    void onViewCreated(View view, AttributeSet attrs);
}
