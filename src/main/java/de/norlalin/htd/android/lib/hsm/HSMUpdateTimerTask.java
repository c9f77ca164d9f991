package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.util.Logger;

import java.util.Calendar;
import java.util.TimerTask;

/**
 * Task, welche die AktualisierungsRQ fuer die Haltestellenmonitor-Anzeige
 * durchfuehrt.
 * 
 * Beendet sich selbst nicht: Abbruch erfolgt durch timer.cancel() von extern
 * 
 * Die angefragte Zeit wird bei jedem Lauf um 30 Sekunden weitergesetzt.
 */
public class HSMUpdateTimerTask extends TimerTask {
	public static final String TAG = "HSMUpdateTimerTask";

	public HSMResult parent = null;

	public HSMUpdateTimerTask() {}

	@Override
	public void run() {
		// Runs on the Timer thread once per schedule. Each new response schedules the next run.
		Logger.i(TAG, "run()");
		
		Calendar jetzt = AuskunftResponseHandler.getDateTime();
		// Moves the shared query time forward by 30 seconds per run. For example, 10:00:00 becomes
		// 10:00:30, then 10:01:00.
		jetzt.setTimeInMillis(jetzt.getTimeInMillis() + 30000L);
		AuskunftResponseHandler.setDateTime(jetzt);
		// Passing false suppresses the progress display for this background refresh.
		parent.doHSMRequest(
				AuskunftResponseHandler.getPointStart(), 
				AuskunftResponseHandler.getIsArrival(),
				AuskunftResponseHandler.getDateTime(),
				false); // kein Progress
	}

	/**
	 * @param parent
	 */
	public void setParent(HSMResult parent) {
		this.parent = parent;
	}
	
}
