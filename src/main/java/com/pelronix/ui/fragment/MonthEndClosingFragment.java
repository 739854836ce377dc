/*
 * Shows a grid of months with their month-end closing data for one year. The year comes from the
 * CURRENT_YEAR argument; when it is present, an adapter with no cursor is attached and a loader
 * built by MonthEndClosingHelper is started, and each finished load hands the year and the new
 * cursor to the adapter. Without that argument, no adapter or loader is created.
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
import com.pelronix.database.provider.helper.MonthEndClosingHelper;
import com.pelronix.view.adapter.MonthEndClosingAdapter;

public class MonthEndClosingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String CURRENT_YEAR = "current_year";

    private int currentYear;
    private GridView gridView;
    private MonthEndClosingAdapter mMonthEndClosingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month_end_closing, null);
        gridView = (GridView)rootView.findViewById(R.id.grid_months);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(CURRENT_YEAR)) {
            currentYear = extras.getInt(CURRENT_YEAR);
            mMonthEndClosingAdapter = new MonthEndClosingAdapter(getContext(), null);
            gridView.setAdapter(mMonthEndClosingAdapter);
            // The year itself is the loader id, so each year gets its own loader; initLoader
            // reuses an existing loader with that id instead of creating a new one, so 2023 and
            // 2024 never share results.
            getActivity().getSupportLoaderManager().initLoader(currentYear, null, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The column count is re-read from resources on each configuration change the fragment
        // handles itself, so a configuration-specific integer value takes effect without
        // recreating the view.
        gridView.setNumColumns(getResources().getInteger(R.integer.Grid_nColumns));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return MonthEndClosingHelper.getLoaderForYear(getContext(), currentYear);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The year is set before swapCursor, so it is already in place when the new rows are
        // shown.
        mMonthEndClosingAdapter.setYear(currentYear);
        mMonthEndClosingAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // NOP
    }

}
