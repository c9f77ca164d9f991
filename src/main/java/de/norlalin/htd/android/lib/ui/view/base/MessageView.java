/*
 * Inflates a single TextView whose text, set through setMessage, reacts to taps on its links. The
 * text is shown as given.
 */
package de.norlalin.htd.android.lib.ui.view.base;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

/**
 * View to show HTML messages.
 */
public class MessageView extends InflatedFrameLayout {
    /**
     * Assigned from the superclass constructor via onViewCreated, so it must stay without an
     * initializer.
     */
    private TextView messageText;

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_html_message;
    }

    @Override
    public void onViewCreated(View view, AttributeSet attrs) {
        messageText = (TextView) view.findViewById(R.id.message);
        // Without a movement method, link spans in the text are drawn but taps on them do nothing.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the message shown.
     *
     * @param message message text, may contain links
     */
    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }
}
