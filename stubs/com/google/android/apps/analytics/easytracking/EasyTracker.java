/*
 * Stand-in for the analytics service's tracker, which is not rebuilt here: it has only the
 * members TrackingUtil calls, each of which does nothing: it keeps no context, queues no hit and
 * sends nothing.
 */
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;
import android.content.Context;

/**
 * The single tracker the app reports to.
 */
public class EasyTracker {

    private static final EasyTracker sTracker = new EasyTracker();

    /**
     * @return The single tracker.
     */
    public static EasyTracker getTracker() {
        return sTracker;
    }

    /**
     * @param context The application context; not kept.
     */
    public void setContext(Context context) {
    }

    /**
     * @param activity The activity that started.
     */
    public void trackActivityStart(Activity activity) {
    }

    /**
     * @param activity The activity that stopped.
     */
    public void trackActivityStop(Activity activity) {
    }

    /**
     * Sends the queued hits; nothing is queued here.
     */
    public void dispatch() {
    }

    /**
     * @param index The slot.
     * @param name The variable's name.
     * @param value The variable's value.
     * @param scope The variable's scope.
     */
    public void setCustomVar(int index, String name, String value, int scope) {
    }

    /**
     * @param page The page viewed.
     */
    public void trackPageView(String page) {
    }

    /**
     * @param category The event's category.
     * @param action The event's action.
     * @param label The event's label.
     * @param value The event's value.
     */
    public void trackEvent(String category, String action, String label, int value) {
    }
}
