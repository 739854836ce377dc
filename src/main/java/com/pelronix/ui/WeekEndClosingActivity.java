/*
 * Lets the user page through years, from a fixed first year up to the year of the coming Sunday,
 * with each page a WeekEndClosingFragment for that year. Before the pager is built, missing weeks
 * are added for every year offered. The pager and the arrows keep currentYear on the visible page,
 * and the menu uses it to close or open all of that year's weeks. On destroy, a sync refresh is
 * requested if any week changed since the screen was created.
 */
package com.pelronix.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.pelronix.database.provider.helper.WeekEndClosingHelper;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.fragment.WeekEndClosingFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeekEndClosingActivity extends MyCheckPointBaseActivity 
{
	/**
	 * Lowest year offered; the computed year is raised to it, so the pager always has at least one
	 * page.
	 */
	private static final int minYear = 2015;
	
	/** creation epoch stamp */
	private final long mCreationEpoch = System.currentTimeMillis();
	/** maximum year */
	private int maxYear;
	
	/** current year */
	private int currentYear;
	
	@Override
	public String getEntityDescription()
	{
		return "";
	}

	@Override
	public int getLayoutId() 
	{
		return R.layout.activity_week_end_closing;
	}

	@Override
	public void updateResultsInUi()
	{ }

	@Override
	public boolean showWaitDialog() 
	{
		return false;
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState) 
	{
	    // current year
	    Calendar cal = Calendar.getInstance(Locale.getDefault());
	    // Advance the date to the next Sunday
	    while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
	       cal.add(Calendar.DAY_OF_WEEK, 1);
	    // The year is taken from the week's Sunday, so on a late-December weekday whose Sunday
	    // falls in January, the next year is already offered.
	    currentYear = cal.get(Calendar.YEAR);
	    if(currentYear < minYear)
	    	currentYear = minYear;
	    
	    // The newest page is the computed year; later years are never offered.
	    maxYear = currentYear;
		
		Button cancel = (Button)findViewById(R.id.button_back);
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		

		// list of years
		final List<Integer> years = new ArrayList<>();
		for(int y = minYear; y <= maxYear; y++)
		{
			years.add(y);
			// add the year's missing weeks
			WeekEndClosingHelper.addEmptyWeeksIfNeeded(getBaseContext(), y);
		}
		        
        // pager
		final MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), years);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int pos)
			{
				// Keeps currentYear on the visible page, so the menu actions and the arrow
				// visibility follow it.
				currentYear = years.get(pos);
				updateButtons();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// Opens on the newest year; updateButtons below sets the arrows and the title for it
		// directly rather than relying on a page change event.
		viewPager.setCurrentItem(years.size()-1);
        
        // navigation
        findViewById(R.id.ripple_left).setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Each arrow moves one page and does nothing at either end.
				int pos = viewPager.getCurrentItem()-1;
				if(pos >= 0)
					viewPager.setCurrentItem(pos, true);
			}
		});
        findViewById(R.id.ripple_right).setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				int pos = viewPager.getCurrentItem()+1;
				if(pos < years.size())
					viewPager.setCurrentItem(pos, true);
			}
		});
        
        updateButtons();
	}
	
	/**
	 * Updates next/prev buttons.
	 */
	private void updateButtons()
	{
        // INVISIBLE rather than GONE keeps the layout space of a hidden arrow.
        findViewById(R.id.ripple_left).setVisibility(currentYear == minYear ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.ripple_right).setVisibility(currentYear == maxYear ? View.INVISIBLE : View.VISIBLE);
        ((TextView)findViewById(R.id.year_text)).setText(String.valueOf(currentYear));
	}  
	
	/**
	 * The column count is read again from resources so it follows the new configuration;
	 * findViewById takes the first grid_weeks it finds in the view tree.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
		((GridView)findViewById(R.id.grid_weeks)).setNumColumns(getResources().getInteger(R.integer.Grid_nColumns));
		super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.week_end_closing_menu, menu);
      return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
				
			case R.id.menu_close_all:
				// Closes (true) or opens (false) every week of the year on the visible page.
				WeekEndClosingHelper.changeWeeksState(getBaseContext(), currentYear, true);
				return true;
				
			case R.id.menu_open_all:
				WeekEndClosingHelper.changeWeeksState(getBaseContext(), currentYear, false);
				return true;				
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds one WeekEndClosingFragment per year and passes the year in the current_year argument;
	 * it reads the same list as the page listener, so positions map to the same years.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter 
	{
		private final List<Integer> years;
		
		public MyPagerAdapter(FragmentManager fm, List<Integer> _years) 
		{
			super(fm);
			years = _years; 
		}

		@Override
		public Fragment getItem(int pos)
		{
			Bundle args = new Bundle();
            args.putInt("current_year", years.get(pos));
            Fragment fragment = new WeekEndClosingFragment();
            fragment.setArguments(args);            
            return fragment;
		}

		@Override
		public int getCount()
		{
			return years.size();
		}
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// has any change been made
		int nChanges = WeekEndClosingHelper.getLastUpdatedCount(mCreationEpoch);
		// Only week rows updated after mCreationEpoch count, so a screen that changed nothing
		// requests no refresh.
		if(nChanges > 0)
		{
			SyncUtils.TriggerRefresh("com.pelronix.timeclosing");
		}
	}
}
