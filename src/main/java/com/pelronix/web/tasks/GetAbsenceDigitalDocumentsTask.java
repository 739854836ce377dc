/*
 * Loads, on a background thread, the digital documents attached to one user absence and hands them
 * to a listener on the UI thread. doInBackground fills a new list through a loader keyed by the
 * "UserAbsences" entity and the absence id, and onPostExecute reports success as whether that list
 * exists.
 */
package com.pelronix.web.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusDigitalObjectsLoader;

import java.util.ArrayList;

public class GetAbsenceDigitalDocumentsTask extends AsyncTask<Integer, Void, ArrayList<QuatenusDigitalObject>> {

    private final OnAbsenceDigitalDocumentsLoadComplete listener;
    private final Context context;

    public interface OnAbsenceDigitalDocumentsLoadComplete {
        void onLoadComplete(boolean success, ArrayList<QuatenusDigitalObject> digitalObjects);
    }

    public GetAbsenceDigitalDocumentsTask(Context context,
                                          OnAbsenceDigitalDocumentsLoadComplete listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ArrayList<QuatenusDigitalObject> doInBackground(Integer... params) {
        // Stays null when no absence id is passed, and onPostExecute reports that as a failure; an
        // empty list from the loader still counts as success.
        ArrayList<QuatenusDigitalObject> digitalObjects = null;
        if (params != null && params.length > 0) {
            digitalObjects = new ArrayList<>();
            // Only the first parameter is used; any further ids are ignored.
            int userAbsenceId = params[0];
            new QuatenusDigitalObjectsLoader("UserAbsences", userAbsenceId).
                                            load(context,ApplicationPreferences.getInstance(),
                                                digitalObjects, null);
        }
        return digitalObjects;
    }

    @Override
    protected void onPostExecute(ArrayList<QuatenusDigitalObject> digitalObjects) {
        super.onPostExecute(digitalObjects);
        if (listener != null) {
            listener.onLoadComplete (digitalObjects != null, digitalObjects);
        }
    }
}
