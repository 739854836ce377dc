/*
 * Shows one user's absences and state-history entries for a day range in a table with fixed
 * headers. initActivity reads the user, admin user, start and finish epochs and read-only flag
 * from the intent, then starts a StatesAndAbsensesFetcher thread. That thread fills two lists
 * shared with the UI thread and posts finalLoadResults to the inherited finalLoadHandler.
 * initTable, reached through updateResultsInUi, builds the adapter from those lists. The context
 * menu opens the absence or state form, and a successful result from either starts a new fetch.
 */
package com.pelronix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.menu.IconContextMenu;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusUserStatesHistoryLoader;
import com.pelronix.Constants;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserAbsence;
import com.pelronix.dal.UserAbsenceTable;
import com.pelronix.dal.UserStatesHistoryTable;
import com.pelronix.dal.UserTable;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.sync.SyncUtils;
import com.pelronix.view.adapter.WorkMapSingleDayAdapter;
import com.pelronix.web.loaders.QuatenusUserAbsenceLoader;
import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("ALL")
public class WorkMapSingleDayActivity extends  MyCheckPointBaseActivity {

	/**
	 * Both users are forwarded unchanged to the forms and to the adapter arguments; the activity
	 * never changes them itself.
	 */
	private QuatenusCheckPointUser user = null;
	private QuatenusCheckPointUser adminUser = null;

	private ArrayList<UserStateHistory> userStatesHistoryList;
	private ArrayList<UserAbsence> userAbsencesList;
	private BaseTableAdapter baseTableAdapter;

	/**
	 * The start epoch is the day shown in the header and passed to forms and the adapter, while
	 * the finish epoch is only used as the loaders' upper bound.
	 */
	private long dateStartEpoch;
	private long dateFinishEpoch;
	private boolean showImagesInStatesTable;
	/**
	 * When true, the second options menu is not inflated and the adapter is told to treat the
	 * table as read-only.
	 */
	private boolean mReadOnly;
	private TableFixHeaders tableFixHeadersView;

	private IconContextMenu contextMenu;

	/**
	 * Intent extra keys that a caller must set; the two epochs default to Long.MIN_VALUE when
	 * absent.
	 */
	public final static String PARCEL_EPOCH_START = "WorkMapSingleDayActivity.epochStart";
	public final static String PARCEL_EPOCH_FINISH = "WorkMapSingleDayActivity.epochFinish";
	public static final String PARCEL_READ_ONLY = "WorkMapSingleDayActivity.PARCEL_READ_ONLY";

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
		adminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
		dateStartEpoch = getIntent().getLongExtra(
				PARCEL_EPOCH_START, Long.MIN_VALUE);
		dateFinishEpoch = getIntent().getLongExtra(
				PARCEL_EPOCH_FINISH, Long.MIN_VALUE);
		mReadOnly = getIntent().getBooleanExtra(
				PARCEL_READ_ONLY, false);

		// Long.MIN_VALUE is the sentinel for a missing epoch, so a missing user, admin user or
		// either epoch leads to finish().
		if(user == null || dateFinishEpoch == Long.MIN_VALUE || dateStartEpoch == Long.MIN_VALUE || adminUser == null)
			finish();
		
		this.showImagesInStatesTable = false;
		// The lists are created before the fetch thread starts, so the loaders and initTable
		// always receive non-null lists.
		this.userAbsencesList = new ArrayList<>();
		this.userStatesHistoryList = new ArrayList<>();

		tableFixHeadersView = (TableFixHeaders) findViewById(R.id.table);

		// loadThread is inherited from the base activity and is replaced each time a new fetch
		// starts.
		this.loadThread = new StatesAndAbsensesFetcher();
		loadThread.start();

		buildContextMenu();
		initUserView();

		Button btn_back = (Button) findViewById(R.id.workmap_singleday_button_back);
		// The back button returns the current user with RESULT_OK so the caller can refresh its
		// own view.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("QuatenusCheckPointUser", user);
				setResult(RESULT_OK, data);
				WorkMapSingleDayActivity.this.finish();
			}
		});				
	}
	
	@Override
	public void updateResultsInUi() {
		initTable();
	}
	
	private void initUserView()
	{
		final ImageView photoImageView = (ImageView) findViewById(R.id.imageView_user_photo);
		final TextView userNameView = (TextView) findViewById(R.id.textView_user_name);
		final TextView dateView = (TextView) findViewById(R.id.textView_date);
		
		
		if(user != null) {
			if(userNameView != null) userNameView.setText(this.user.getNameAndId());
			if(photoImageView != null) photoImageView.setImageDrawable(QuatenusCheckPointUser.getPhotoDrawable(
					getApplicationContext(), this.user.getCompanyIdForPic(), this.user.getId()));
			if(dateView != null) {
				DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
				dateFormat.setTimeZone(TimeZone.getDefault());				
				// Only the start epoch is displayed, as a full-style date in the default locale
				// and time zone.
				dateView.setText(dateFormat.format(this.dateStartEpoch));
			}	
		} 
	}
	
	
	 /**
	  * A table is added only for a non-empty list, absences before states, so with no data at all
	  * the adapter gets an empty array.
	  */
	 private void initTable(){
		    final List<UserTable> tables = new ArrayList<UserTable>();
		    int scrollPosX, scrollPosY;
		    
			if(tableFixHeadersView != null) {
			    // Add the gathered arraylists to the list of tables into the UI
				if(userAbsencesList.size() > 0) tables.add(new UserAbsenceTable(getApplicationContext(), userAbsencesList));
				if(userStatesHistoryList.size() > 0) tables.add(new UserStatesHistoryTable(getApplicationContext(), userStatesHistoryList, showImagesInStatesTable));
				// Scroll offsets are read before the new adapter is set, so the view returns to
				// the same spot after a rebuild such as toggling images.
				scrollPosX = tableFixHeadersView.getActualScrollX();
				scrollPosY = tableFixHeadersView.getActualScrollY();
				
				// Put the variables needed by the WorkMapSingleDayAdapter to interact with its context
				Bundle args = new Bundle();
				args.putParcelable("QuatenusCheckPointUser", user);
				args.putParcelable("QuatenusCheckPointUser.admin", adminUser);
				// The same start epoch goes under three keys, one for each consumer the adapter
				// passes it to.
				args.putLong("AbsenceDayEpoch", dateStartEpoch);
				args.putLong("UserStatesHistoryTable.epoch.current.date", dateStartEpoch);
				args.putLong("MonthEndClosingAlert.epoch.current.date", dateStartEpoch);	
						
				// Set adapter
				baseTableAdapter = new WorkMapSingleDayAdapter(this, tables.toArray(new UserTable[tables.size()]), mReadOnly, args);

				// An unset scroll position falls back to 0
				if (scrollPosX == Integer.MAX_VALUE)
					scrollPosX = 0;
				if (scrollPosY == Integer.MAX_VALUE)
					scrollPosY = 0;
				tableFixHeadersView.setAdapter(baseTableAdapter);

				// Restore scroll position
				tableFixHeadersView.setScrollX(scrollPosX);
				tableFixHeadersView.setScrollY(scrollPosY);
			} 
	}
	 	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.workmap_day_1, menu);
			// The first menu is always inflated; the second is added only when editing is allowed.
			if(!mReadOnly)
				inflater.inflate(R.menu.workmap_day_2, menu);
	        return super.onCreateOptionsMenu(menu);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case R.id.action_toggle_images:
	            	// Flipping the flag alone changes nothing on screen; the table is rebuilt so
	            	// that the states table picks it up.
	            	this.showImagesInStatesTable = !this.showImagesInStatesTable;
	            	initTable();
	                return true;
	            case R.id.action_menu:
	            	this.contextMenu.createMenu("").show();
	            	return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	    
	    private void buildContextMenu(){
			// The guard keeps the two items from being added twice, but the click listener is
			// attached again on every call.
			if(contextMenu == null) {
            	this.contextMenu = new IconContextMenu(this, Constants.ContextMenu.WorkMapSingleDay.CONTEXT_MENU_ID);
    	        
    	        this.contextMenu.addItem(getResources(), R.string.workmap_day_absence_new, R.drawable.ic_item_absence, Constants.ContextMenu.WorkMapSingleDay.NEW_ABSENCE_ID);
    	        this.contextMenu.addItem(getResources(), R.string.workmap_day_state_new, R.drawable.ic_item_state, Constants.ContextMenu.WorkMapSingleDay.NEW_STATE_ID);
			}
	        
	    		// Set the click listener for context menu items
	    		IconContextMenu.IconContextMenuOnClickListener menuListener = new IconContextMenu.IconContextMenuOnClickListener(){

					@Override
					public void onClick(int menuId) {
						// An absence is requested under the key AbsenceDayEpoch and a state under
						// StateDayEpoch, both with the start epoch, and each uses its form's own
						// request code.
						if(menuId == Constants.ContextMenu.WorkMapSingleDay.NEW_ABSENCE_ID){
							Intent absenceIntent = new Intent(WorkMapSingleDayActivity.this, MainFormActivity.class);
							absenceIntent.putExtra("QuatenusCheckPointUser", user);
							absenceIntent.putExtra("QuatenusCheckPointUser.admin", adminUser);
							absenceIntent.putExtra("AbsenceDayEpoch", dateStartEpoch);
							startActivityForResult(absenceIntent, MainFormActivity.REQUEST_CODE);
						} else if(menuId == Constants.ContextMenu.WorkMapSingleDay.NEW_STATE_ID){
							Intent stateIntent = new Intent(WorkMapSingleDayActivity.this, com.pelronix.form.state.ui.activity.MainFormActivity.class);
							stateIntent.putExtra("QuatenusCheckPointUser", user);
							stateIntent.putExtra("QuatenusCheckPointUser.admin", adminUser);
							stateIntent.putExtra("StateDayEpoch", dateStartEpoch);
							startActivityForResult(stateIntent, com.pelronix.form.state.ui.activity.MainFormActivity.REQUEST_CODE);
						}
					}
		        };
		        
	            contextMenu.setOnClickListener(menuListener);
	}

	@Override
	protected boolean isProgressDialogCanceledOnTouchOutside(){return false;}
			
	
			
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// Only RESULT_OK from one of the two form request codes triggers a refetch. The same
		// result is also passed up so this activity's caller learns that data changed.
		if(resultCode == RESULT_OK && (com.pelronix.form.state.ui.activity.MainFormActivity.REQUEST_CODE == requestCode || MainFormActivity.REQUEST_CODE == requestCode)){
			// Refresh the contents
			this.beginProgressDialog(getEntityDescription());
			this.loadThread = new StatesAndAbsensesFetcher();
			this.loadThread.start();
			setResult(RESULT_OK, data);
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * Refresh
	 */
	public void refresh (View view) {
		// Does the same as after a successful form result: it shows the progress dialog and starts
		// a fresh fetch thread.
		this.beginProgressDialog(getEntityDescription());
		this.loadThread = new StatesAndAbsensesFetcher();
		this.loadThread.start();
	}

	private class StatesAndAbsensesFetcher extends Thread {
		@Override
		public void run(){
			final  ApplicationPreferences preferences = ApplicationPreferences.getInstance(getApplicationContext().getApplicationContext());

			// The loaders get the user id and both epochs, and they write into the activity's
			// shared lists rather than returning new ones.
			QuatenusUserAbsenceLoader absenceLoader = new QuatenusUserAbsenceLoader(user.getId(), dateStartEpoch, dateFinishEpoch);
			absenceLoader.load(getApplicationContext(), preferences, userAbsencesList, null);

			QuatenusUserStatesHistoryLoader statesLoader = new QuatenusUserStatesHistoryLoader((long) user.getId(), dateStartEpoch, dateFinishEpoch);
			statesLoader.load(getApplicationContext(), preferences, userStatesHistoryList, null);
			// The history list is sorted by the natural ordering of UserStateHistory before the UI
			// reads it.
			Collections.sort(userStatesHistoryList);

			// Posting is what returns control to the UI thread, and it happens only after both
			// loads have finished.
			finalLoadHandler.post(finalLoadResults);

			// The absence-types sync refresh is requested after the results have been posted, so
			// the table does not wait for it.
			SyncUtils.TriggerRefresh("com.pelronix.absenceTypes");
		}
	}

	@Override
	public String getEntityDescription() {
		// An empty description means the progress dialog started in refresh and onActivityResult
		// shows no entity text.
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_workmap_singleday;
	}
}
