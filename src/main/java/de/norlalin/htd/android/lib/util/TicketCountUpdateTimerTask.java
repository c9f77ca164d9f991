package de.norlalin.htd.android.lib.util;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.TicketDetail;

import java.util.TimerTask;

/**
 * One tick of the ticket counter: runs on the Timer thread and asks the ticket screen, on its UI
 * thread, for the next ping, which updates the counter and schedules the next tick.
 */
public class TicketCountUpdateTimerTask extends TimerTask {
    public static final String TAG = "TicketCountUpdateTimerTask";

    public TicketDetail parent = null;

    @Override
    public void run() {
        // Without an activity the screen is gone and the counter stops.
        final TicketDetail ticketDetail = parent;
        if (ticketDetail == null) {
            return;
        }
        FragmentActivity activity = ticketDetail.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ticketDetail.doPingRequest();
            }
        });
    }

    public void setParent(TicketDetail parent) {
        this.parent = parent;
    }
}
