/*
 * Lets the user set how many travellers of each enabled user type the ticket is for, with one seek
 * bar and one label per type for up to six types. onViewCreated builds userTypeRows from the
 * tariff server's user-type properties, filtered by the ticket's bitmask in parameter 3, with
 * counts from the ticket's saved results. addDataToList then shows one layout row per entry.
 * Moving a seek bar updates the count in the matching row and its label. The next button needs at
 * least one count above zero, writes all counts back to the shared ticket in row order and moves
 * on via ParamSelector.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Eingabe der Nutzer
 *
 */
public class InputUser extends FragmentBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "InputUser";
    public Button nextButton = null;
    /**
     * Copy of the tariff server's user-type properties, reduced in onViewCreated to the types
     * enabled for the ticket; it is in the same order as userTypeRows.
     */
    public List<EjcTicketProp> ticketProps = null;
    /**
     * One map per enabled user type with keys num (an Integer count), multi (the plural label) and
     * single (the type's title, used when num is 1); entry i belongs to seek bar i and label i.
     */
    public ArrayList<HashMap<String, Object>> userTypeRows = new ArrayList<HashMap<String, Object>>();

    /**
     * Scans the rows in order and stops at the first count above zero; an empty list gives false.
     */
    public final boolean hasAnyUserCount() {
        boolean hasAnyUserCount = false;
        for (int i = 0; i < userTypeRows.size(); i++) {
            final HashMap<String, Object> row = userTypeRows.get(i);
            int num = 0;

            try {
                num = (Integer) row.get("num");
            } catch (NumberFormatException ignore) {
                // ignore
            }

            if (num > 0) {
                hasAnyUserCount = true;
                break;
            }
        }

        return hasAnyUserCount;
    }

    /**
     * All six layout rows are hidden first, so only as many rows as there are entries become
     * visible, and entries past the sixth get no view.
     */
    public void addDataToList(View parent) {
        View llUser0 = parent.findViewById(R.id.llUserType0);
        View llUser1 = parent.findViewById(R.id.llUserType1);
        View llUser2 = parent.findViewById(R.id.llUserType2);
        // llUser3 and llUser4 hold llUserType4 and llUserType3, and cases 3 and 4 below use them
        // crosswise, so entry i always shows layout llUserType i.
        View llUser3 = parent.findViewById(R.id.llUserType4);
        View llUser4 = parent.findViewById(R.id.llUserType3);
        View llUser5 = parent.findViewById(R.id.llUserType5);

        llUser0.setVisibility(View.GONE);
        llUser1.setVisibility(View.GONE);
        llUser2.setVisibility(View.GONE);
        llUser3.setVisibility(View.GONE);
        llUser4.setVisibility(View.GONE);
        llUser5.setVisibility(View.GONE);

        for (int i = 0; i < userTypeRows.size(); i++) {
            TextView currTextView;
            SeekBar currSeekBar;
            final HashMap<String, Object> row = userTypeRows.get(i);
            final int num = (Integer) row.get("num");
            String multi = (String) row.get("multi");
            final String single = (String) row.get("single");

            currTextView = null;
            currSeekBar = null;

            switch (i) {
                case 0:
                    llUser0.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType0);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType0);
                    break;
                case 1:
                    llUser1.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType1);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType1);
                    break;
                case 2:
                    llUser2.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType2);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType2);
                    break;
                case 3:
                    llUser4.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType3);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType3);
                    break;
                case 4:
                    llUser3.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType4);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType4);
                    break;
                case 5:
                    llUser5.setVisibility(View.VISIBLE);
                    currTextView = (TextView) parent.findViewById(R.id.tvUserType5);
                    currSeekBar = (SeekBar) parent.findViewById(R.id.sbUserType5);
                    break;
            }

            if (currTextView != null) {
                // Example: a count of 1 shows "1 " plus the single title, and a count of 2 shows
                // "2 " plus the plural label.
                if (num == 1) {
                    multi = single;
                }
                currTextView.setText(num + " " + multi);
            }

            if (currSeekBar != null) {
                currSeekBar.setProgress(num);
                // The listener is attached after setProgress, so this initial value does not go
                // through onProgressChanged.
                currSeekBar.setOnSeekBarChangeListener(this);
            }

        }

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.i(getTAG(), "onCreateView()");
        return inflater.inflate(R.layout.frag_multi_user_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (Button) view.findViewById(R.id.btn_weiter);
        nextButton.setOnClickListener(this);

        // Rebuilt on every view creation, so rows never pile up when the user returns to this
        // step.
        userTypeRows = new ArrayList<>();

        EjcTarifServer tarifServer = ObjServer.getTarifServer(getActivity());
        final ObjTicket currTicket = ObjServer.getTicket();

        Bundle args = getArguments();
        if (args != null) {
            ObjTicketArguments taa = ObjTicketArguments.fromBundle(args);
            // Here the saved ticket is applied whenever arguments exist, without the empty-string
            // check used below.
            currTicket.fromSave(taa);
        }

        // Removals below act on this clone, not on the list the tariff server returned.
        ticketProps = (List<EjcTicketProp>) tarifServer.getTicketProp(3).clone();
        final long userEnabledMask = currTicket.m_param[3];

        int j = 0;
        // Indexed by position in the full property list, which is why j also advances for removed
        // types.
        final int[] multipleUserResults = currTicket.getMultipleUserResults();
        for (Iterator<EjcTicketProp> iterator = ticketProps.iterator(); iterator.hasNext(); ) {
            EjcTicketProp prop = iterator.next();
            // Example: a type with id 2 gives flag 4, and with mask 5 (binary 101) the AND is 4,
            // so the type is kept; a type with id 1 (flag 2) gives 0 and is removed.
            final long currFlag = 1L << prop.getId();
            if ((userEnabledMask & currFlag) > 0L) {
                int num = multipleUserResults[j];
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("num", num);
                row.put("multi", prop.strMulti);
                row.put("single", prop.getTitle());
                userTypeRows.add(row);

            } else {
                // nicht freigeschaltete Nutzertypen entfernen
                iterator.remove();
            }
            j++;
        }

        // Vorselektierung des ersten Nutzertyps, wenn keine Anzahl gesetzt ist
        if (!hasAnyUserCount()) {
            // Requires at least one enabled user type; the first row then counts one traveller.
            HashMap<String, Object> row = userTypeRows.get(0);
            row.put("num", 1);
            userTypeRows.set(0, row);
        }

        Bundle args2 = getArguments();
        if (args2 != null) {
            ObjTicketArguments taa = ObjTicketArguments.fromBundle(args2);
            // Runs after the rows were built from the ticket, so it does not change the counts
            // shown.
            if (!TextUtil.isEmpty(taa.getCurrTicket())) {
                ObjServer.getTicket().fromSave(taa);
            }
        }

        addDataToList(view);
        updateHeader(getString(R.string.menu_TicketErwerb));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            if (this.hasAnyUserCount()) {
                final ObjTicket currTicket = ObjServer.getTicket();
                // Holds one count per enabled type, in row order.
                final Vector<Integer> results = new Vector<>();
                for (HashMap<String, Object> o : userTypeRows) {
                    results.add((Integer) o.get("num"));
                }
                currTicket.setMultipleUserResults(results);

                switch2Next(ParamSelector.getNextFragment(null, this));
            } else {
                // Shown when every count is zero.
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_NutzerEingeben), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView currTextView = null;
        int value = progress;
        int rowIndex = -1;
        if (seekBar.getId() == R.id.sbUserType0) {
            rowIndex = 0;
            currTextView = (TextView) this.findViewById(R.id.tvUserType0);
        }
        if (seekBar.getId() == R.id.sbUserType1) {
            rowIndex = 1;
            currTextView = (TextView) this.findViewById(R.id.tvUserType1);
        }
        if (seekBar.getId() == R.id.sbUserType2) {
            rowIndex = 2;
            currTextView = (TextView) this.findViewById(R.id.tvUserType2);
        }
        if (seekBar.getId() == R.id.sbUserType3) {
            rowIndex = 3;
            currTextView = (TextView) this.findViewById(R.id.tvUserType3);
        }
        if (seekBar.getId() == R.id.sbUserType4) {
            rowIndex = 4;
            currTextView = (TextView) this.findViewById(R.id.tvUserType4);
        }
        if (seekBar.getId() == R.id.sbUserType5) {
            rowIndex = 5;
            currTextView = (TextView) this.findViewById(R.id.tvUserType5);
        }
        // The seek bar id picks the row, and the count is stored at once, so onClick always reads
        // the latest values.
        final HashMap<String, Object> row = userTypeRows.get(rowIndex);
        row.put("num", value);
        userTypeRows.set(rowIndex, row);

        // Same label rule as in addDataToList: the single title for exactly one, the plural label
        // otherwise.
        String multi = (String) row.get((value == 1) ? "single" : "multi");
        currTextView.setText(value + " " + multi);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        TextView currTextView = null;
        int rowIndex = -1;
        if (seekBar.getId() == R.id.sbUserType0) {
            rowIndex = 0;
            currTextView = (TextView) this.findViewById(R.id.tvUserType0);
        }
        if (seekBar.getId() == R.id.sbUserType1) {
            rowIndex = 1;
            currTextView = (TextView) this.findViewById(R.id.tvUserType1);
        }
        if (seekBar.getId() == R.id.sbUserType2) {
            rowIndex = 2;
            currTextView = (TextView) this.findViewById(R.id.tvUserType2);
        }
        if (seekBar.getId() == R.id.sbUserType3) {
            rowIndex = 3;
            currTextView = (TextView) this.findViewById(R.id.tvUserType3);
        }
        if (seekBar.getId() == R.id.sbUserType4) {
            rowIndex = 4;
            currTextView = (TextView) this.findViewById(R.id.tvUserType4);
        }
        if (seekBar.getId() == R.id.sbUserType5) {
            rowIndex = 5;
            currTextView = (TextView) this.findViewById(R.id.tvUserType5);
        }
        final HashMap<String, Object> row = userTypeRows.get(rowIndex);
        // Only redraws the label from the bar's final position; the count was already stored by
        // onProgressChanged.
        int num = seekBar.getProgress();
        String multi = (String) row.get((num == 1) ? "single" : "multi");
        currTextView.setText(num + " " + multi);

    }

    @Override
    public FragmentBase reset() {
        return null;
    }

}
