/*
 * Shows month-end closing data one year per page, from MIN_YEAR up to the current year, with each
 * page being a MonthEndClosingFragment that receives its year as an argument. Swipes and the left
 * and right arrows move between pages, and page selection updates currentYear, the year label and
 * which arrows are visible. The menu closes or opens every month of currentYear through
 * MonthEndClosingHelper. When the screen is destroyed, it counts rows updated since it was created
 * and triggers a sync refresh if there are any.
 */
package com.pelronix.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelronix.R;
import com.pelronix.database.provider.helper.MonthEndClosingHelper;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.fragment.MonthEndClosingFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthEndClosingActivity extends MyCheckPointBaseActivity {

    /**
     * Lower bound of the year range. A current year below it is raised to it.
     */
    public static final int MIN_YEAR = 2015;
    /**
     * Taken when the activity is constructed. onDestroy uses it to count only the changes made
     * while this screen existed.
     */
    private final long mCreationEpoch = System.currentTimeMillis();
    private int maxYear;

    /**
     * Position 0 maps to MIN_YEAR and each later position to the next year. getItem builds a new
     * fragment carrying "current_year".
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{

        private final List<Integer> years;

        public MyPagerAdapter(FragmentManager fm,List<Integer> years) {
            super(fm);
            this.years = years;
        }

        @Override
        public Fragment getItem(int pos) {
            Bundle bundle = new Bundle();
            bundle.putInt("current_year", years.get(pos));

            MonthEndClosingFragment fragment = new MonthEndClosingFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return years.size();
        }


    }

    private int currentYear;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Init year with the current year
        currentYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
        // This clamp keeps the list non-empty, since maxYear is never below MIN_YEAR.
        if (currentYear < MIN_YEAR) {
            currentYear = MIN_YEAR;
        }
        maxYear = currentYear;


        ((Button) findViewById(R.id.button_back)).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }
        );

        final List<Integer> years = new ArrayList<>();
        // Builds the maxYear - MIN_YEAR + 1 page years and makes sure empty month rows exist for
        // each year before any fragment shows them.
        for (int y = MIN_YEAR; y <= maxYear; y++){
            years.add(y);
            MonthEndClosingHelper.addEmptyMonthsIfNeeded(getBaseContext(), y);
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), years);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps currentYear matched to the visible page, because the menu actions and
                // arrow visibility both read it.
                currentYear = years.get(pos);
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens on the last page, the current year. If maxYear were MIN_YEAR + 3, that is index 3
        // of 4.
        viewPager.setCurrentItem(years.size() - 1);

        // Add ripple buttons
        findViewById(R.id.ripple_left).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bounds checks keep the arrows from moving past the first or last page.
                    int pos = viewPager.getCurrentItem() - 1;
                    if (pos >= 0) {
                        viewPager.setCurrentItem(pos, true);
                    }
                }
            }
        );
        findViewById(R.id.ripple_right).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = viewPager.getCurrentItem() + 1;
                    if (pos < years.size()) {
                        viewPager.setCurrentItem(pos, true);
                    }
                }
            }
        );


        // Run once directly, so the label and arrows are correct even if no page change event has
        // fired yet.
        updateButtons();
    }

    private void updateButtons() {
        // The left arrow is hidden on the first year and the right arrow on the last.
        findViewById(R.id.ripple_left).setVisibility(currentYear == MIN_YEAR ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.ripple_right).setVisibility(currentYear == maxYear ? View.INVISIBLE : View.VISIBLE);

        // Update year text
        ((TextView) findViewById(R.id.year_text)).setText(String.valueOf(currentYear));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       ((GridView) findViewById(R.id.grid_months)).setNumColumns(
               getResources().getInteger(R.integer.Grid_nColumns));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.month_end_closing_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        case R.id.menu_close_all:
            // true closes all months of currentYear; the menu_open_all case passes false to open
            // them.
            MonthEndClosingHelper.changeMonthsState(getBaseContext(), currentYear, true);
            return true;
        case R.id.menu_open_all:
            MonthEndClosingHelper.changeMonthsState(getBaseContext(), currentYear, false);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Refresh data
        int count = MonthEndClosingHelper.getLastUpdatedCount(mCreationEpoch);
        if (count > 0){
            SyncUtils.TriggerRefresh("com.pelronix.timeclosing");
        }
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_end_closing;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {

    }
}
