/*
 * Feeds a list or grid with one ActionHolderView per ActionHolder, each sized to an equal share of
 * the screen width. getView hands off to getActionView, which builds a new view on every call from
 * the item and the width computed by getViewWidth. The current state id is only stored here and
 * returned to callers.
 */
package com.bravaren.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;
import com.bravaren.dal.ActionHolder;
import com.bravaren.view.ActionHolderView;

import java.util.List;

public class ActionHolderViewAdapter extends ArrayAdapter<ActionHolder>{
    private final boolean LOG = true;
    private Context context;
    /**
     * Stays -1 until a caller sets a state id.
     */
    private int currentStateId = -1;

    public ActionHolderViewAdapter(Context context, List<ActionHolder> actions){
        super(context, 0, actions);
        this.context = context;
    }

    private void log(int loglevel, String tag, String message){
        if (LOG)
            LogUtils.log(loglevel, tag, message);
    }

    private void printException(Exception ex) {
        if (LOG)
            LogUtils.printException(ex);
    }

    public int getCurrentStateId() {
        return currentStateId;
    }

    public void setCurrentStateId(int value) {
        currentStateId = value;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean hasStableIds()
    {
        // Item ids cannot be used to match views across data changes.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return this.getActionView(position, convertView, parent);
    }

    private View getActionView(int position, View convertView, ViewGroup parent) {
        ActionHolderView actionHolderView = null;

        ActionHolder action = getItem(position);
        // convertView is ignored, so no row view is ever recycled.
        actionHolderView = new ActionHolderView(parent.getContext(), action, this.getViewWidth());
        log(Log.DEBUG, "StateView", "pos: "+position);
        return actionHolderView;
    }

    /**
     * Screen width in pixels divided by the column resource: 1080 over 3 columns gives 360. The
     * cast needs an Activity context, and zero columns throws ArithmeticException.
     */
    private int getViewWidth(){
        int columns = getContext().getResources().getInteger(R.integer.preference_category_grid_nColumns);
        int sx;
        // getSize appeared in Honeycomb; older releases use getWidth.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Point size = new Point();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(size);
            sx = size.x;
        }
        else
            sx = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        return sx / columns;
    }
}
