/*
 * Binds the frag_datetimepicker layout, a ScrollView root holding a DatePicker, a TimePicker and
 * two BrandedButtons, to typed fields. inflate inflates the layout and passes the root to bind.
 * bind resolves the four children in a fixed order and constructs the immutable binding only when
 * every one is found; otherwise it throws an exception naming the first missing ID. getRoot
 * returns the ScrollView.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragDatetimepickerBinding implements ViewBinding {
    /**
     * Binding sets no date or listener, so the picker starts from the state given in the layout
     * and the platform defaults.
     */
    @NonNull
    public final DatePicker datepickHtd1;

    /**
     * dialogButton1 and dialogButton2 share a type and are distinguished only by their IDs
     * dialog_button1 and dialog_button2.
     */
    @NonNull
    public final BrandedButton dialogButton1;

    @NonNull
    public final BrandedButton dialogButton2;

    @NonNull
    public final TimePicker timepickHtd1;

    @NonNull
    public final ScrollView root;

    /**
     * Stores root and the four children in the argument order bind uses, with no null checks.
     */
    public FragDatetimepickerBinding(@NonNull ScrollView root, @NonNull DatePicker datepickHtd1,
            @NonNull BrandedButton dialogButton1, @NonNull BrandedButton dialogButton2,
            @NonNull TimePicker timepickHtd1) {
        this.root = root;
        this.datepickHtd1 = datepickHtd1;
        this.dialogButton1 = dialogButton1;
        this.dialogButton2 = dialogButton2;
        this.timepickHtd1 = timepickHtd1;
    }

    /**
     * Looks up the date picker, both buttons and then the time picker, nesting each check.
     * Example: if timepick_htd1 is absent, three lookups succeed, id stays R.id.timepick_htd1, and
     * the exception names that ID.
     */
    @NonNull
    public static FragDatetimepickerBinding bind(@NonNull View view) {
        int id;

        id = R.id.datepick_htd1;
        DatePicker datepickHtd1 = ViewBindings.findChildViewById(view, id);
        if (datepickHtd1 != null) {
            id = R.id.dialog_button1;
            BrandedButton dialogButton1 = ViewBindings.findChildViewById(view, id);
            if (dialogButton1 != null) {
                id = R.id.dialog_button2;
                BrandedButton dialogButton2 = ViewBindings.findChildViewById(view, id);
                if (dialogButton2 != null) {
                    id = R.id.timepick_htd1;
                    TimePicker timepickHtd1 = ViewBindings.findChildViewById(view, id);
                    if (timepickHtd1 != null) {
                        // Requires the bound root to be a ScrollView; any other class throws
                        // ClassCastException.
                        return new FragDatetimepickerBinding((ScrollView) view, datepickHtd1, dialogButton1, dialogButton2, timepickHtd1);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragDatetimepickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null. The ScrollView itself is returned
     * through bind, not the parent.
     */
    @NonNull
    public static FragDatetimepickerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        int id = R.layout.frag_datetimepicker;
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
