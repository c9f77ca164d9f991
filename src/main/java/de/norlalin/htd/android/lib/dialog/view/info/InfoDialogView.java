package de.norlalin.htd.android.lib.dialog.view.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

/**
 * Inflates view_info_dialog. The view fields stay null until onViewCreated has run, so the setters
 * and dontShowFurther must not be called before that.
 */
public final class InfoDialogView extends InflatedFrameLayout {

    public TextView messageView;
    public ImageView imageView;
    public CheckBox dontShowFurtherCheckBox;

    public InfoDialogView(final Context context) {
        super(context);
    }

    public InfoDialogView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoDialogView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_info_dialog;
    }

    @Override
    public void onViewCreated(final View view, final AttributeSet attrs) {
        messageView = view.findViewById(R.id.info_message);
        imageView = view.findViewById(R.id.info_dialog_view_image);
        dontShowFurtherCheckBox = view.findViewById(R.id.info_dialog_view_dont_show_further);
        // since the logic is inverse => inverse the KVP bool
        this.dontShowFurtherCheckBox.setChecked(!KvpUtils.isVrrKvp());
    }

    /**
     * Liefert zurück ob der Info-Dialog beim nächsten Öffnen der App angezeigt werden soll
     *
     * @return True - Info-Dialog nicht anzeigen, False - Info-Dialog anzeigen
     */
    public boolean dontShowFurther() {
        // If the user never touches the box, this returns !KvpUtils.isVrrKvp().
        return this.dontShowFurtherCheckBox.isChecked();
    }

    /**
     * Legt die Anzuzeigende Nachricht im Info-Dialog fest
     *
     * @param message Anzuzeigende Nachricht
     */
    public void setMessage(final CharSequence message) {
        this.messageView.setText(message);
    }

    /**
     * Resource Id des Bildes
     *
     * @param imageResId
     */
    public void setImage(final int imageResId) {
        // imageResId must be a drawable resource id.
        this.imageView.setImageResource(imageResId);
    }
}
