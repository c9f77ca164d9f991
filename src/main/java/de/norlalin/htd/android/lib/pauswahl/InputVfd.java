/*
 * Picks the date and time from which the ticket is valid and stores it in ObjServer. The mode
 * comes from the argument keyInputVfdType in onCreate (default 3) and decides in onViewCreated
 * which pickers show. Mode 1 shows only the date, with the second button labelled for today; mode
 * 2 shows only the time; mode 3 shows both. The calendar field holds the shown value: button1
 * copies the pickers into it, saves it and moves to the next step, while button2 resets it to now
 * and refreshes the pickers.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;

import java.util.Calendar;

/**
 * Fragment für die Eingabe des Ticketbeginns
 */
public class InputVfd extends FragmentBase implements View.OnClickListener {

    private static final String TAG = "InputVfd";
    /**
     * Value shown by the pickers; replaced by button2 and by reset.
     */
    public Calendar calendar = Calendar.getInstance();
    public int vfdType = 3;
    public Button button1 = null;
    public Button button2 = null;
    public DatePicker datePicker = null;
    public TimePicker timePicker = null;

    @Override
    public String getTAG() {
        return TAG;
    }

    public final void updatePickers() {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Time is pushed to the picker only in modes 2 and 3, the modes where the time picker is
        // visible.
        if (vfdType == 2 || vfdType == 3) {
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_datetimepicker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        updateHeader(getString(R.string.msg_GueltigAb));

        datePicker = (DatePicker) view.findViewById(R.id.datepick_htd1);
        timePicker = (TimePicker) view.findViewById(R.id.timepick_htd1);
        // Needs both pickers set just above, and vfdType already read in onCreate.
        updatePickers();

        button1 = (Button) view.findViewById(R.id.dialog_button1);
        button1.setOnClickListener(this);
        button2 = (Button) view.findViewById(R.id.dialog_button2);
        button2.setOnClickListener(this);

        // Only mode 2 hides the date; any other value, including an unknown one, shows it, and
        // every mode except 1 takes the time branch below.
        datePicker.setVisibility(vfdType == 2 ? View.GONE : View.VISIBLE);
        if (vfdType == 1) {
            datePicker.requestFocus();
            timePicker.setVisibility(View.GONE);
            button2.setText(R.string.lbl_heute);
        } else {
            timePicker.requestFocus();
            timePicker.setVisibility(View.VISIBLE);
            timePicker.setIs24HourView(true);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == button1) {
            // Kalender aktualisieren und speichern
            datePicker.clearFocus();
            timePicker.clearFocus();
            // Fields are set one by one, and Calendar resolves them together on the next read, so
            // the order does not matter.
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.YEAR, datePicker.getYear());
            // Hour and minute come from timePicker in every mode, also in mode 1 where it is
            // hidden.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            ObjServer.setVfdDate(calendar);

            switch2Next(ParamSelector.getNextFragment(null, this));

        } else if (v == button2) {
            // setze Vfd auf jetzt
            calendar = Calendar.getInstance();
            // Only the pickers are refreshed; nothing is saved to ObjServer until button1 is
            // pressed.
            updatePickers();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before onViewCreated, so the mode is known when the pickers are set up.
            vfdType = getArguments().getInt("keyInputVfdType", 3);
        }
    }

    @Override
    public FragmentBase reset() {
        // Returns this with the date reset to now, so a reused instance starts from the current
        // time.
        calendar = Calendar.getInstance();
        return this;
    }
}
