/*
 * Callback that signals that a survey was declined, without any further data.
 */
package de.norlalin.htd.android.lib.callback;

public interface SurveyCallback {
    public void onDeclineSurvey();
}
