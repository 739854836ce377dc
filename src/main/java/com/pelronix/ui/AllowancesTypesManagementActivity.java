/*
 * Lists allowance types in a grid fed by a cursor loader, filtered by the search text and by a
 * chosen set of allowance classes. On start it shows the locally stored rows at once, and when
 * online it runs a download task that restarts the loader once it completes. The loader is also
 * restarted on every search text change and whenever the class filter is confirmed, and
 * onCreateLoader reads both filters at that moment. Tapping a type, or the new menu item, opens
 * MainFormActivity with the admin user taken from the launching intent.
 */
package com.pelronix.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.enums.AllowancesTypes;
import com.pelronix.form.allowances.ui.activity.MainFormActivity;
import com.pelronix.view.adapter.AllowancesTypesCursorAdapter;
import com.pelronix.web.tasks.LoadAllowancesTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AllowancesTypesManagementActivity extends MyCheckPointBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The same id is used to init, restart and destroy the loader, and the loader callbacks ignore
     * any other id.
     */
    private static final int LOADER_ALLOWANCES_TYPES_ID = 1;
    private LoadAllowancesTask mLoadTask;
    private AllowancesTypesCursorAdapter mAdapter;
    /**
     * The active class filter, read by onCreateLoader; the instance initializer fills it with
     * every class, so all types show until the dialog changes it.
     */
    private final List<AllowancesTypes.ClassesEnum> mAllowancesTypesFilter = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Read from the intent in initActivity and forwarded to every MainFormActivity launch.
     */
    private QuatenusCheckPointUser mAdminUser;
    /**
     * Stays null until onCreateOptionsMenu runs; until then onCreateLoader passes a null text
     * filter.
     */
    private SearchView searchView;

    {
        mAllowancesTypesFilter.addAll(Arrays.asList(AllowancesTypes.ClassesEnum.values()));
    }

    /**
     * The adapter asks for one listener per item; each wraps its AllowanceType and forwards the
     * tap to onAllowanceTypeClick.
     */
    private class ListItemClickListenerGetter implements AllowancesTypesCursorAdapter.OnClickListenerGetter {
        private final AllowancesTypesManagementActivity mActivity;

        private ListItemClickListenerGetter(AllowancesTypesManagementActivity activity) {
            mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(AllowanceType allowanceType) {
            return new ClickListener(mActivity, allowanceType);
        }

        private class ClickListener implements View.OnClickListener {
            private final AllowancesTypesManagementActivity mActivity;
            private AllowanceType mAllowanceType;

            private ClickListener(AllowancesTypesManagementActivity activity, AllowanceType allowanceType) {
                mActivity = activity;
                mAllowanceType = allowanceType;
            }

            @Override
            public void onClick(View view) {
                mActivity.onAllowanceTypeClick(mAllowanceType);
            }
        }
    }
    /**
     * Edits a working copy of the class filter in a multi-choice dialog; only the OK button copies
     * it into mAllowancesTypesFilter, so cancelling leaves the active filter unchanged.
     */
    private void showClassesFilterDialog() {
        final ArrayList<AllowancesTypes.ClassesEnum> mCurrentFilter = new ArrayList<>();
        mCurrentFilter.addAll(mAllowancesTypesFilter);

        AllowancesTypes.ClassesEnum[] classes = AllowancesTypes.ClassesEnum.values();
        boolean[] checkedClasses = new boolean[classes.length];
        final String names[] = new String[classes.length];

        int i = 0;
        for (AllowancesTypes.ClassesEnum c : classes) {
            names[i] = c.getName(getBaseContext());
            // Row states come from the copy, in the same order as values(), so row index which
            // maps back to classes[which] in the item listener.
            checkedClasses[i] = mCurrentFilter.contains(c);
            i++;
        }

        View dialogTitle = getLayoutInflater().inflate(R.layout.dialog_teams_title, null);

        CheckBox cb = (CheckBox) dialogTitle.findViewById(R.id.checkBox_teams_all);
        // The "all" box starts checked only when every class is selected, e.g. 3 of 4 selected
        // leaves it unchecked.
        cb.setChecked(mCurrentFilter.size() == classes.length);

        ((TextView)dialogTitle.findViewById(R.id.textView_title)).setText(R.string.allowance_type);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCustomTitle(dialogTitle);
        builder.setCancelable(true);
        builder.setMultiChoiceItems(names, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                AllowancesTypes.ClassesEnum[] classes = AllowancesTypes.ClassesEnum.values();

                if (!isChecked)
                    mCurrentFilter.remove(classes[which]);
                else
                    mCurrentFilter.add(classes[which]);
            }
        });
        builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAllowancesTypesFilter.clear();
                mAllowancesTypesFilter.addAll(mCurrentFilter);

                // Restarting makes onCreateLoader build a new cursor with the updated class list.
                getSupportLoaderManager().restartLoader(LOADER_ALLOWANCES_TYPES_ID, new Bundle(), AllowancesTypesManagementActivity.this);
            }
        });

        // The dialog is created and shown before the "all" listener is attached, because that
        // listener needs the dialog's ListView.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Toggling "all" clicks each row whose state differs so the checkmarks follow, then
        // rebuilds the working list directly: e.g. with 2 of 4 checked, checking "all" clicks the
        // 2 unchecked rows and leaves the list holding all 4 classes.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ListView lv = alertDialog.getListView();
                int pos = 0;
                while (pos < lv.getCount()) {

                    if (lv.isItemChecked(pos) != isChecked)
                        lv.performItemClick(lv, pos, 0);
                    pos++;
                }
                mCurrentFilter.clear();
                if (isChecked)
                    mCurrentFilter.addAll(Arrays.asList(AllowancesTypes.ClassesEnum.values()));
                else
                    mCurrentFilter.clear();
            }
        });
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The admin user extra is required; when it is missing finish() is called.
        mAdminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        if (mAdminUser == null)
            finish();

        mAdapter = new AllowancesTypesCursorAdapter(this, new ListItemClickListenerGetter(this));

        // Set listener of back button
        View backButton = findViewById(R.id.activity_allowances_types_management_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The column count comes from a resource, so it can differ per configuration;
        // onConfigurationChanged applies it again.
        int nColumns = getResources().getInteger(R.integer.Grid_nColumns_Allowances);

        GridLayoutManager glm = new GridLayoutManager(getBaseContext(), nColumns, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        RecyclerView allowancesTypesRV = (RecyclerView) findViewById(R.id.activity_allowances_types_management);
        allowancesTypesRV.setLayoutManager(glm);
        allowancesTypesRV.setAdapter(mAdapter);

        // Starting the loader here shows the stored types right away, before any download
        // finishes.
        getSupportLoaderManager().initLoader(LOADER_ALLOWANCES_TYPES_ID, new Bundle(), this);

        setTitle(R.string.action_allowances_type_management);

        // The dialog can be cancelled; cancelling stops a download that has not finished and
        // closes the activity.
        mProgressDialog = ProgressDialog.show(this, "", String.format(Locale.getDefault(), "%s. %s", getString(R.string.msg_load), getString(R.string.msg_wait)), true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if ((mLoadTask != null) && (mLoadTask.getStatus() != AsyncTask.Status.FINISHED)) {
                    mLoadTask.cancel(true);
                }
                finish();
            }
        });

        // When offline, the toast is shown and the progress dialog is dismissed, so locally stored
        // types stay usable.
        if (NetworkUtils.isOnline(getApplicationContext())) {
            // When the download completes, whatever the error value, the dialog is dismissed and
            // the loader restarted so the grid shows the newly stored data.
            mLoadTask = new LoadAllowancesTask(new LoadAllowancesTask.AllowanceTypesLoaderCallback() {
                @Override
                public void onAllowancesTypesDownload(String error) {
                    if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                        mProgressDialog.dismiss();
                    }
                    getSupportLoaderManager().restartLoader(LOADER_ALLOWANCES_TYPES_ID, new Bundle(), AllowancesTypesManagementActivity.this);
                }
            });
            // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
            // serial executor.
            mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getApplicationContext(), R.string.exception_no_internet_connection, Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from outliving the activity window.
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
        }

        if ((mLoadTask != null) && (mLoadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mLoadTask.cancel(true);
        }

        // Destroying the loader leads to onLoaderReset, which releases the adapter's cursor.
        getSupportLoaderManager().destroyLoader(LOADER_ALLOWANCES_TYPES_ID);
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {
        return;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_allowances_types_management;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The view can be null if the layout is not in place; the cast relies on the
        // GridLayoutManager set in initActivity.
        RecyclerView rv = (RecyclerView) findViewById(R.id.activity_allowances_types_management);

        if (rv != null) {
            GridLayoutManager gm = (GridLayoutManager) rv.getLayoutManager();
            gm.setSpanCount(getResources().getInteger(R.integer.Grid_nColumns_Allowances));
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    /**
     * Opens the form for an existing type; the new menu item starts the same activity without
     * allowanceTypeId.
     */
    private void onAllowanceTypeClick(AllowanceType allowanceType) {
        Intent intent = new Intent(getBaseContext(), MainFormActivity.class);
        intent.putExtra("allowanceTypeId", allowanceType.getId());
        intent.putExtra("QuatenusCheckPointUser", mAdminUser);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.allowances_types, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        // Set color text
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(getResources().getColor(R.color.searchWidget_text));

        final ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_action_search);

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_action_remove);

        // Uses reflection to replace the search hint with an icon; if any lookup or call fails,
        // the stack trace is printed and the hint stays as it is.
        try {
            Class<?> textArrayClass = Class.forName("android.widget.SearchView$SearchAutoComplete");
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");

            // Add the icon as an spannable
            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);
            // The icon is sized at 1.25 times the text size, e.g. 16 px text gives a 20 px square
            // icon.
            int textSize = (int) (((Float) textArrayClass.getMethod("getTextSize").invoke(textView)).floatValue() * 1.25);
            searchIcon.setBounds(0, 0, textSize, textSize);
            // The image replaces the middle of the three spaces (span 1 to 2), leaving one space
            // on each side.
            stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the new hint text
            Method setHint = textArrayClass.getMethod("setHint", CharSequence.class);
            setHint.invoke(textView, stopHint);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String arg0) {
                // Submitting only hides the keyboard, since the results were already filtered as
                // the text changed.
                DeviceUtils.hideKeyboard(AllowancesTypesManagementActivity.this);
                return true;
            }

            public boolean onQueryTextChange(String newText) {
                // Every keystroke restarts the loader, and onCreateLoader reads the current query
                // from searchView.
                getSupportLoaderManager().restartLoader(LOADER_ALLOWANCES_TYPES_ID, new Bundle(), AllowancesTypesManagementActivity.this);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The new item returns true right away, while the classes item opens the filter dialog and
        // then falls through to super.
        switch (id) {
            case R.id.allowances_types_new:
                Intent intent = new Intent(getBaseContext(), MainFormActivity.class);
                intent.putExtra("QuatenusCheckPointUser", mAdminUser);
                startActivity(intent);

                return true;
            case R.id.allowance_classes:
                showClassesFilterDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null for any id other than the allowance types loader.
        Loader<Cursor> resultLoader = null;
        if (id == LOADER_ALLOWANCES_TYPES_ID) {
            String filter = null;

            if (searchView != null)
                filter = searchView.getQuery().toString();

            // Both the text and the class list are read now, so a restart is needed for any later
            // change to take effect.
            resultLoader = AllowancesTypesHelper.getAllCursorLoader(filter, mAllowancesTypesFilter);
        }
        return resultLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stays 0 for a foreign loader or a null cursor, which shows the empty warning.
        int itemCount = 0;

        if ((loader != null) && (loader.getId() == LOADER_ALLOWANCES_TYPES_ID) && (mAdapter != null)) {
            itemCount = (data != null) ? data.getCount() : 0;
            Cursor oldCursor = mAdapter.swapCursor(data);

            // The previous cursor is closed off the main thread, unless it is the same object as
            // the new one.
            if ((oldCursor != null) && (!oldCursor.isClosed()) && (data != oldCursor)) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }

        // The warning view is shown only when the new cursor has no rows.
        findViewById(R.id.activity_allowances_types_management_warn).setVisibility((itemCount > 0)? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if ((loader != null) && (loader.getId() == LOADER_ALLOWANCES_TYPES_ID) && (mAdapter != null)) {
            // Clearing the adapter before closing the old cursor keeps the grid from reading a
            // closed cursor.
            Cursor oldCursor = mAdapter.swapCursor(null);

            if ((oldCursor != null) && (!oldCursor.isClosed())) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }
}
