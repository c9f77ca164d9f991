/*
 * Compares the device clock with a network time server in the background and tells the listener
 * whether the clock is close enough to use. doInBackground sets timeAvailable, and onPostExecute
 * hands that flag to the listener on the UI thread.
 */
package de.norlalin.htd.android.lib.task;

import android.os.AsyncTask;

import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.SntpClient;
import de.norlalin.htd.android.lib.util.SntpClientTaskListener;

import java.util.Calendar;

public class SntpClientTask extends AsyncTask<Void, Void, Void>  {

    /**
     * Starts false and only turns true when the clocks agree or the server cannot be reached.
     */
    public boolean timeAvailable = false;

    public SntpClientTaskListener listener = null;


    public SntpClientTask(SntpClientTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... arg0) {

        Logger.i("SntpClientTask", "start backgroundTask: synchronize with sntp client");

        SntpClient sntpClient = new SntpClient();

        if (sntpClient.requestTime("0.de.pool.ntp.org", 5000)) {
            // Device time is sampled only after requestTime has returned, and is compared with the
            // server time read below.
            Calendar clientTimeCalendar = Calendar.getInstance();
            Calendar ntpTimeCalendar = Calendar.getInstance();

            try {

                long ntpTimeValue = sntpClient.getNtpTime();

                ntpTimeCalendar.setTimeInMillis(ntpTimeValue);


                Logger.i("SntpClientTask", "ntp " + ntpTimeCalendar.getTimeInMillis());
                Logger.i("SntpClientTask", "dev " + clientTimeCalendar.getTimeInMillis());
                Logger.i("SntpClientTask", "diff " + Math.abs(ntpTimeCalendar.getTimeInMillis()-clientTimeCalendar.getTimeInMillis()));

                // Only a gap under 30000 ms counts: with ntp 1,000,000 and device 1,020,000 the
                // gap is 20,000 and the flag turns true, while a gap of 40,000 leaves it false.
                if (Math.abs(ntpTimeCalendar.getTimeInMillis()-clientTimeCalendar.getTimeInMillis()) < 30000) {
                    timeAvailable = true;
                }

            } catch (Exception e) {
                Logger.e("SntpClientTask", "Unexpected error: ", e);
                // Any failure while reading the server time reports false to the listener.
                timeAvailable = false;
            }
        } else {
            // im Fall dass der TimeServer nicht erreichbar ist, müssen wir notgedrungen annehmen, dass alles OK ist
            Logger.i("SntpClientTask", "TimeServer nicht erreichbar... Counter läuft trotzdem los!!!");
            timeAvailable = true;
            return null;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        // Gebe Ergebnis zurück
        listener.onTimeSynchroAvailable(timeAvailable);
    }

}
