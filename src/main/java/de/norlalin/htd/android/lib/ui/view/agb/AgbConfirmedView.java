package de.norlalin.htd.android.lib.ui.view.agb;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

/**
 * A view to show AGB message and a CheckBox
 * for AGB conform.
 */
public class AgbConfirmedView extends InflatedFrameLayout {

    /**
     * These fields have no initializers on purpose. They are assigned in onViewCreated while the
     * superclass constructor runs, and an initializer would overwrite them afterwards.
     */
    private TextView messageView;
    private CheckBox confirmedCheckBox;

    public AgbConfirmedView(Context context) {
        super(context);
    }

    public AgbConfirmedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgbConfirmedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_agb_confirm;
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        messageView = view.findViewById(R.id.agb_message);
        confirmedCheckBox = view.findViewById(R.id.agb_confirmed);
    }

    /**
     * check if CheckBox to confirm AGB is checked
     *
     * @return true - if confirmed
     *          false - if not confirmed
     */
    public boolean isConfirmed() {
        // Only valid after construction, since the CheckBox is found during inflation.
        return confirmedCheckBox.isChecked();
    }

    /**
     * Sets the AGB message shown
     *
     * @param message the message that represents the AGB part
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Unlike setMessage, this adds a LinkMovementMethod so clickable spans in the text, such as
     * LinkClickSpan, react to taps. setMessage leaves the movement method unchanged.
     */
    public void setClickableMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setMovementMethod(new LinkMovementMethod());
    }
}
