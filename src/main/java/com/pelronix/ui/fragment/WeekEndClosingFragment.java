/*
 * Shows one year's weekend-closing rows in a grid. The year comes from the CURRENT_YEAR argument,
 * a loader from WeekEndClosingHelper queries that year, and the finished cursor goes to
 * WeekEndClosingAdapter. onCreateView must run before onActivityCreated, because the grid found
 * there receives the adapter. Without the year argument no adapter is set and nothing loads.
 */
package com.pelronix.ui.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.pelronix.R;
import com.pelronix.database.provider.helper.WeekEndClosingHelper;
import com.pelronix.view.adapter.WeekEndClosingAdapter;

public class WeekEndClosingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key for the year to display, read as an int.
     */
    public final static String CURRENT_YEAR = "current_year";

    private GridView gridView;

    private int currentYear;

    private WeekEndClosingAdapter mWeekEndClosingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_week_end_closing, null);
        gridView = (GridView) rootView.findViewById(R.id.grid_weeks);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            if (bundle.containsKey(CURRENT_YEAR)) {
                currentYear = bundle.getInt(CURRENT_YEAR);

                // The adapter starts without a cursor; rows appear only after onLoadFinished swaps
                // in the loaded data.
                mWeekEndClosingAdapter = new WeekEndClosingAdapter(getContext(), null);
                gridView.setAdapter(mWeekEndClosingAdapter);
                // The year is the loader id, so each year gets its own loader on the activity's
                // loader manager, and an existing loader with that id is reused rather than
                // re-created.
                getActivity().getSupportLoaderManager().initLoader(currentYear, null, this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The column count is reread from resources so a new configuration can supply a different
        // Grid_nColumns value.
        gridView.setNumColumns(getResources().getInteger(R.integer.Grid_nColumns));
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return WeekEndClosingHelper.getLoaderForYear(getContext(), currentYear);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The year is set before the cursor is swapped, so the adapter already has it when the new
        // rows bind.
        mWeekEndClosingAdapter.setYear(currentYear);
        mWeekEndClosingAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


}
