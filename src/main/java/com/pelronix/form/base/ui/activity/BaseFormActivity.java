package com.pelronix.form.base.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.utils.DeviceUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.dal.BaseFormPage.FormPageEnum;
import com.pelronix.form.base.ui.FormListAdapter;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.bravaren.graphics.DrawerArrowDrawableToggle;

import java.util.Map;

/**
 * Base class to set up form navigation and pages.
 */
public abstract class BaseFormActivity extends QuatenusRootActivity {

	private static final String BUNDLE_KEY_TITLE = "mTitle";

	protected Button submitButton;

	// activeFragment is used to send the newIntent to the current fragment
	private BaseFormFragment activeFragment = null;
    protected DrawerLayout mDrawerLayout;
    protected ListView mDrawerList;
    protected ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mTitle;
	private CharSequence mDrawerTitle;

	private FormListAdapter mFormListAdapter;

	private Boolean blockSubmit = false;
    /*
     * The data that is shared across all pages
     */
	protected BaseFormData formData;
	
	/**
	 * Subclasses must assign formData before calling super.onCreate(), because the list adapter
	 * and selectItem(0, 0) both read it here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_user);

		// Both titles start as the activity title, so the action bar shows the same text whether
		// the drawer is open or closed until setTitle() or setDrawerTitle() changes one.
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
					Gravity.START);
			// use the custom toggle for the action bar
			DrawerArrowDrawableToggle drawerDrawable = new DrawerArrowDrawableToggle(
					getSupportActionBar().getThemedContext());
			// enable ActionBar app icon to behave as action to toggle nav
			// drawer
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(drawerDrawable);
			// ActionBarDrawerToggle ties together the the proper interactions
			// between the sliding drawer and the action bar app icon
			mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
			mDrawerLayout, /* DrawerLayout object */
			R.drawable.ic_navigation_drawer, /* nav drawer image to replace 'Up' caret */
			R.string.drawer_open, /* "open drawer" description for accessibility */
			R.string.drawer_close /* "close drawer" description for accessibility */
			) {
				public void onDrawerClosed(View view) {
					getSupportActionBar().setTitle(mTitle);
					invalidateOptionsMenu();
					// creates call to onPrepareOptionsMenu()
				}

				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(mDrawerTitle);
					invalidateOptionsMenu();
					// creates call to onPrepareOptionsMenu()
				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					// Passes the slide offset (0 closed, 1 open) to the custom arrow icon so it
					// animates in step with the drawer.
					drawerDrawable.setPosition(slideOffset);
					super.onDrawerSlide(drawerView, slideOffset);
				}

			};

			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}

		// Set the adapter for the list view
		mFormListAdapter = new FormListAdapter(this,
				R.layout.drawer_form_user_list_item, formData);
		mDrawerList.setAdapter(mFormListAdapter);
		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// On recreation the fragment manager restores the content fragment itself. Selecting page
		// 0 again would replace it, so this runs only on a fresh start.
		if (savedInstanceState == null)
			selectItem(0, 0);
		
		// Set the button click listener for the back button
	    Button backButton = (Button) findViewById(R.id.drawer_back_button);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
		         onBackPressed();
			}
		});
		
		// Set the button click listener for the submit button
		submitButton = (Button) findViewById(R.id.drawer_submit_button);
		submitButton.setOnClickListener(new Button.OnClickListener() {
	        public void onClick(View v) {
				submit();
	        }
	    });
		// Sets the submit state from formData before the user can touch the button.
		updateSubmitButton();
		
		// This must come after selectItem(), which closes the drawer. The page list is then left
		// open on start.
		if (mDrawerLayout != null){
			 mDrawerLayout.openDrawer(mDrawerList);
		}
	}

	protected abstract void submit();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerLayout != null && mDrawerToggle.onOptionsItemSelected(item))
			return true;

		switch (item.getItemId()) {
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * The click listner for ListView in the navigation drawer
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row id selects the page. Position only marks the checked row.
			selectItem(id, position);
		}
	}

	/*
	 * Add/update values to shared values
	 */
	public void updateData(Map<String, String> data, boolean validPage, Class<?> formClass) {
		// fromClass returns null for a class that is not a form page. The fields are still merged,
		// but no page validity changes.
		FormPageEnum formPageEnum = BaseFormPage.fromClass(formData.getFormPageValues(), formClass);
	    
		// update fields
	    formData.putAllFields(data);
	    // update page validation
	    if (formPageEnum != null)
	    	formData.setValidPage(formPageEnum, validPage);
	    
	    // update UI on left content
	    runOnUiThread(new Runnable() {
	    	public void run() {
	    		//TODO: optimize for one page instead of all
	    		mFormListAdapter.notifyDataSetChanged();
	    		updateSubmitButton();
	    	}
	    });
	}

	/*
	 * Updates the content pane
	 */
	private void selectItem(long id, int position) {
		
		FormPageEnum formPageEnum = BaseFormPage
				.fromId(formData.getFormPageValues(), (int) id);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
	    Fragment frag = fragmentManager.findFragmentById(R.id.content_frame);
		try {
		    // The fragment is replaced only when the page class differs, so reselecting the shown
		    // page keeps its current inputs.
		    if(frag == null || frag.getClass() != formPageEnum.getFragment().getClass()){
			    activeFragment = formPageEnum.getFragment();
				//TODO There must be a better/central way to do this
				Bundle bundle = new Bundle();
				// Every stored field is passed in, so the new page can prefill its views from its
				// arguments.
				bundle.putAll(formData.getFieldsToBundle());
				activeFragment.setArguments(bundle);
				
			    fragmentManager.beginTransaction().replace(R.id.content_frame, activeFragment).commit();
		     }
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		mFormListAdapter.notifyDataSetChanged();

		// only reset the title in portrait
		if (DeviceUtils.isPortrait(this)) {
			setTitle(getResources().getString(formPageEnum.getTitleId()));
		}

		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(mDrawerList);
	}

	protected void onSaveInstanceState(Bundle bundle) {
		// The form fields and the title are saved together, and onRestoreInstanceState reads both
		// back.
		bundle.putAll(formData.getBundle());
		bundle.putCharSequence(BUNDLE_KEY_TITLE, mTitle);
        
	    super.onSaveInstanceState(bundle);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// re-set title
		if (savedInstanceState != null) {
			// This runs after onCreate, so the adapter is refreshed to show the restored page
			// validity.
			formData.putAll(savedInstanceState);
			setTitle(savedInstanceState.getCharSequence(BUNDLE_KEY_TITLE,
					mTitle));
			mFormListAdapter.notifyDataSetChanged();
			updateSubmitButton();
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// The title is stored so that closing the drawer can show it again.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	public void setDrawerTitle(CharSequence title) {
		mDrawerTitle = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after restore so the toggle icon matches the drawer's restored open or closed
		// state.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerLayout != null)
			mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (mDrawerLayout != null)
			mDrawerToggle.onConfigurationChanged(newConfig);

		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		getSupportFragmentManager().saveFragmentInstanceState(frag);
		updateSubmitButton();
	}
	
	/*
	 * Validate form to enable/disable application submit button
	 */
	private void updateSubmitButton() {
		// enable the submit button when all pages are valid
		boolean pagesValid = formData.isValid();
		submitButton.setClickable(pagesValid);
		if (!pagesValid)
			submitButton.setBackgroundResource(R.color.gray);
		else
			submitButton.setBackgroundResource(R.drawable.myflatorangebutton);
	}

	/**
	 * Lets a subclass force the state without checking formData. The next updateData() call
	 * recomputes it from formData.isValid().
	 */
	public void updateSubmitButton(boolean enable) {
		//TODO: Give user a visual cue on why the submit button is not working.
		submitButton.setClickable(enable);
		if (!enable)
			submitButton.setBackgroundResource(R.color.gray);
		else
			submitButton.setBackgroundResource(R.drawable.myflatorangebutton);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity only while it is in the foreground. onPause clears it before the
		// parent pause.
		QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
	}
	
	@Override
	protected void onPause() {
		QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the fragment created by selectItem() receives it. After recreation this stays null
		// until a page is picked from the drawer.
		if (activeFragment != null)
			activeFragment.onNewIntent(intent);
	}
}
