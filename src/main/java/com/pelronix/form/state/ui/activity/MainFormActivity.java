/*
 * Shows a form for entering or editing a user's state over time and sends the result either as
 * tracker events or as an update of an existing state history record. onCreate reads the users,
 * day epoch and optional existing history from the launching intent, finishes early when inputs or
 * the tracker version don't fit, and seeds formData before the base form is built. submit runs
 * postState on a worker thread, which turns the form fields into a UserStateHistoryWrite and picks
 * updateState when an existing history was passed, or insertState otherwise. The outcome is
 * reported back on the UI thread, and the progress dialog pd is shared by onCreate, submit and the
 * result callback.
 */
package com.pelronix.form.state.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.dal.UserState;
import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.TrackerInfo;
import com.dornevan.web.loaders.QuatenusUserStatesHistoryLoader;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateHistoryWrite;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.state.dal.FormData;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MainFormActivity extends BaseFormActivity
{
	/*****************
	 * PUBLIC FIELDS *
	 *****************/
	
	public static final 		int 					REQUEST_CODE 			= 6248;
	/**
	 * Delay added for each further event sent in one insert: 10 * 120 = 1200, so the first event
	 * gets 0, the second 1200, and so on.
	 */
	public static final 		int 					TRACKER_DELAY 			= 10 * 120;
	/**
	 * Key of the boolean result extra telling the caller whether at least one state event was
	 * stored.
	 */
	public static final  	   	String  				PARCEL_INSERTED_STATE 	= "form.state.inserted";
	/**
	 * Key of the long extra holding the day epoch the form opens on; read in onCreate with
	 * Long.MIN_VALUE as the "absent" marker.
	 */
	public static final			String					PARCEL_EPOCH			= "StateDayEpoch";

	/******************
	 * PRIVATE FIELDS *
	 ******************/
	
	private static final		boolean					LOG						= true;

	/**
	 * User the state is being recorded for; may be null when only an existing history record is
	 * passed.
	 */
	private QuatenusCheckPointUser         user;
	/**
	 * Operator entering the data; its id fills inputUserId and the event sender data, and onCreate
	 * finishes when it is missing and the earlier checks passed.
	 */
	private QuatenusCheckPointUser         adminUser;
	/**
	 * Existing state history being edited; when non-null postState takes the update path instead
	 * of the insert path.
	 */
	private UserStateHistory               userStatesHistory;
	/**
	 * Day epoch in milliseconds, Long.MIN_VALUE until read from the intent or taken from the
	 * history's start.
	 */
	private long        				   dateEpoch;
	private ProgressDialog                 pd;
	/**
	 * Set only by insertState when one or more tracker events succeeded, and returned to the
	 * caller on success and on back.
	 */
	private boolean                        insertedState;
    private CheckpointTrackerEventSender   mEventSender;

	/***********
	 * METHODS *
	 ***********/

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// The theme is set before super.onCreate, which is where the base form builds its views.
		setTheme(R.style.MyAppBaseTheme);
		mEventSender       = new CheckpointTrackerEventSender( this );

		// The dialog is shown at once and stays up until dismissed by postState's callback or
		// onDestroy; not cancelable, so the user can't dismiss it by hand.
		pd = new ProgressDialog( this );
		pd.setTitle(R.string.processing);
		pd.setMessage(getResources().getString(R.string.wait_please));
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();

		insertedState 		= false;
		user          		= (QuatenusCheckPointUser)            getIntent().getParcelableExtra(QuatenusCheckPointUser.class.getSimpleName());
		adminUser     		= (QuatenusCheckPointUser)            getIntent().getParcelableExtra(QuatenusCheckPointUser.class.getSimpleName() + ".admin");
		dateEpoch     		= getIntent().getLongExtra(PARCEL_EPOCH, Long.MIN_VALUE);
		userStatesHistory   = (UserStateHistory)                  getIntent().getParcelableExtra(UserStateHistory       .class.getSimpleName());

		// A tracker older than this version finishes the activity after a toast; execution still
		// continues through the rest of onCreate.
		if( TrackerInfo.getVersion( this ) < 4160 ){
			// per la versione dell'app q-tracker.
			QToast.makeQText(this, R.string.tracker_update_version,  Toast.LENGTH_LONG).show();
			finish();
		}

		// Finishes when there is neither a day epoch with a user nor a history with a non-negative
		// state id; when that passes, a missing adminUser finishes instead.
		if( ( dateEpoch == Long.MIN_VALUE || user == null )  &&
				( ( userStatesHistory == null || userStatesHistory.getStateId() < 0 ) )){
			finish();
		}
		else if( adminUser == null ){
			finish();
		}

		// When editing without a day epoch, the day is taken from the history's start.
		if( dateEpoch == Long.MIN_VALUE && userStatesHistory != null ){
			dateEpoch = userStatesHistory.getStartEpochMillis();
		}
		
        // calcolo la data di fine mensilizzazione
        long stEpoch = dateEpoch + 1L;
        // Without a history end epoch the range passed to the closing alert is one millisecond
        // long, from dateEpoch to dateEpoch + 1.
        if (userStatesHistory != null)
        {
        	if (userStatesHistory.getEndEpoch() != null)
        	{
        		stEpoch = userStatesHistory.getEndEpochMillis();
        	}
        }

		// controllo se siamo in periodo di chiusura mensilizzazione (x visualizzare alert)
		if(MonthEndClosingAlert.showTimeEndClosingAlert(this, dateEpoch, stEpoch,
				TimeZone.getDefault())) finish();

		// formData is filled before super.onCreate so the base form finds these fields when it
		// starts.
		formData = new FormData();
		if( adminUser != null )                  formData.putField("inputUserId", String.valueOf(adminUser.getId()));
		formData.putField("defaultTime", String.valueOf(dateEpoch));        
		
		// Order matters: addStateInfoToForm runs second, so its userId and UserName overwrite the
		// ones put by addUserInfoToForm.
		if( user != null )                       addUserInfoToForm();
		if( userStatesHistory != null )          addStateInfoToForm();

		super.onCreate( savedInstanceState );
	}

	/* ************ *
	 * MAIN METHODS *
	 * ************ */



	public void dismissProgressDialog(){
		// Il dialog può essere null !
		if(pd!=null && pd.isShowing()){
			// Checks null and isShowing first, since onDestroy may run after postState has already
			// dismissed the dialog.
			pd.dismiss();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps the dialog from staying attached to a destroyed activity.
		dismissProgressDialog();
		super.onDestroy();
	}
	@Override
	protected void submit()
	{
		// Network work runs off the UI thread; postState posts its outcome back through
		// runOnUiThread.
		Thread submitThread = new Thread(){
			@Override
			public void run() {
				postState();
			}
		};
		submitThread.start();
		// The dialog is shown again only if the thread is still running at this check, so a very
		// fast postState may finish before it appears.
		if(submitThread.isAlive()){		
			pd.show();
		}
	}    

	/**
	 * Builds the write object from the form, sends it, then reports on the UI thread; only the
	 * first response in the list decides success.
	 */
	private void postState()
	{
		// execution of network activity
		UserStateHistoryWrite uStateHWrite  = getUserStateHistory();  
		// An edited history goes through the uploader as an update; a new entry is sent as one or
		// two tracker events.
		List<QuatenusResultResponse> resultList  = userStatesHistory != null ? updateState(uStateHWrite) : insertState(uStateHWrite);
			
		runOnUiThread(new Runnable(){
			public void run(){
				if ( pd != null && pd.isShowing() )
				{
					pd.dismiss();
				}
				
				// On success a maintenance event is sent when a user is known, the details are
				// toasted and RESULT_OK is returned with the user and insertedState.
				if ( resultList.size() > 0  && resultList.get(0).isOk() )
				{
					if( user != null ){
						mEventSender.sendMaintenanceEventUserStateCreated( user.getCompanyId(), adminUser.getId(), user.getId(), 
								               uStateHWrite.getNewStateConfigurationId(), uStateHWrite.getNewStartDateEpoch(), uStateHWrite.getNewFinishDateEpoch() );
					}
					
					QToast.makeQText( getApplicationContext(), resultList.get(0).getDetails(), Toast.LENGTH_SHORT ).show();
					
					Intent intent =  new Intent();
					intent.putExtra( QuatenusCheckPointUser.class.getSimpleName(), user );
					intent.putExtra( PARCEL_INSERTED_STATE,insertedState);
					MainFormActivity.this.setResult(Activity.RESULT_OK, intent);
					MainFormActivity.this.finish();
				}
				else
				{
					
					// On failure the message is the first response's details when non-empty, else
					// the generic submit error; the activity stays open so the user can retry.
					String details = ( ( resultList.size() > 0 ) && ( resultList.get(0).getDetails().length() > 0 ) )  ?  resultList.get(0).getDetails() :  getResources().getString(R.string.form_submit_error) ;
					if (MainFormActivity.this != null){
						MessageBox.msgBoxOk(MainFormActivity.this, MainFormActivity.this.getString(R.string.quatenus), details, null);
					}						
				}
			}
		});
	}    

    /**
     * Maps the chosen configuration to an ordered event list: a start state gives start then, if a
     * finish is set, its child at the finish; any other state gives its parent at the start when
     * set, then itself at the finish.
     */
    private List<QuatenusResultResponse> insertState( UserStateHistoryWrite uStateHWrite )
    {        
        // se sono in insert controllo se sono stati presente dei q-tracker multi-evento
        List<UserState>  events = new ArrayList<UserState>();
        List<Long>       eventEpochs = new ArrayList<Long>();
        
        // An unknown configuration id leaves both lists empty, so no event is sent and the
        // response falls to the "all failed" branch, since 0 == 0.
        UserState eventCfg = StateTypesHelper.getStateTypeFromConfId( uStateHWrite.getNewStateConfigurationId() );
        if( eventCfg != null )
        {
            if( eventCfg.isStartState() )
            {            
                events.add( eventCfg );
                eventEpochs.add( uStateHWrite.getNewStartDateEpochCorrectedForUser() );
                
                if( uStateHWrite.getNewFinishDateEpoch() != null )
                {                
                    eventCfg = StateTypesHelper.getStateTypeChild( eventCfg );
                    if( eventCfg != null )
                    {
                        events.add( eventCfg );
                        eventEpochs.add( uStateHWrite.getNewFinishDateEpochCorrectedForUser() );
                    }
                }
            }
            else
            {
                if( uStateHWrite.getNewStartDateEpoch() != null )
                {                
                    UserState parentCfg = StateTypesHelper.getStateTypeParent( eventCfg );
                    if( parentCfg != null )
                    {
                        events.add( parentCfg );
                        eventEpochs.add( uStateHWrite.getNewStartDateEpochCorrectedForUser() );
                    }
                }
                
                events.add( eventCfg );
                eventEpochs.add( uStateHWrite.getNewFinishDateEpochCorrectedForUser() );
            }            
        }        
        
        List<Long> result = new ArrayList<Long>();
        int        delay  = 0;        
        // network activity
        for( int i = 0; i < events.size() && i < eventEpochs.size(); i++ )
        {
            Long trackerResult = insertStateTracker( events.get( i ), uStateHWrite.getNewNotes(), eventEpochs.get( i ), delay);
            result.add( trackerResult );
            
            // Stops at the first -1, so later events are never sent and a -1 can only be the last
            // entry in result.
            if( trackerResult == -1 )
            {
                break;
            }
            
            // Each event sent gets 1200 more delay than the previous one, keeping them in order on
            // the tracker side.
            delay += TRACKER_DELAY;
        }
        
        QuatenusResultResponse response = new QuatenusResultResponse();
        // se tutti i tracker sono andati in errore stampo msg di errore
        List<Long> test = new ArrayList<Long>( result );
        test.retainAll( Arrays.asList( -1L ));
        if( test.size() == 0 && result.size() > 0 )
        {
            insertedState = true;
            response.setResult( Boolean.TRUE.toString() );
            response.setDetails( getResources().getString( R.string.form_page_state_details_submit_success ) );
        }
        else if( test.size() == result.size() )
        {
            response.setResult( Boolean.FALSE.toString() );
            response.setDetails( getResources().getString( R.string.form_page_state_details_submit_error ) );
        }
        else
        {
            // A partial outcome still sets insertedState because the first event was stored,
            // though the response reports failure.
            insertedState = true;
            response.setResult( Boolean.FALSE.toString() );
            response.setDetails( getResources().getString( R.string.form_page_state_details_submit_error_partial ) );
        }
        List<QuatenusResultResponse> resultResponse  = new ArrayList<QuatenusResultResponse>();
        resultResponse.add( response );
        return resultResponse;
    }

	/**
	 * Builds the event payload from the admin, user, state and notes and sends it with the given
	 * delay and epoch; the sender's return value is passed back, and -1 is read by insertState as
	 * failure.
	 */
	private Long insertStateTracker( UserState event, String description, long eventEpoch, int delay )
	{
		Long result = Long.valueOf( -1 );
		String[] data = mEventSender.getData(null, adminUser, user, event, description,null,null);
		return mEventSender.sendEvent( event.getRawEventNumber(), data, true, delay, eventEpoch );
	}	
	
	/**
	 * Sends the edited record as one update; when the chosen state closes another, the record is
	 * rewritten to point at the parent state before upload.
	 */
	private List<QuatenusResultResponse> updateState(UserStateHistoryWrite uStateHWrite)
	{
		ApplicationPreferences preferences = ApplicationPreferences.getInstance( getApplicationContext() );
		
		// aggiorno gli id del record aperto e del record da chiudere utilizzando l'update
		// invece di inserire 2 record.
		UserState state = null;
		state = StateTypesHelper.getStateTypeFromConfId( uStateHWrite.getNewStateConfigurationId() );
				
		// se sto chiudendo lo stato
		if( state != null && ( state.isEndState() ) )
		{			
	        // lo stato padre dello stato in chiusura
			UserState parentState = StateTypesHelper.getStateTypeParent( state );			
					
			// Closing a state is written as an update of its parent, so both old and new
			// configuration ids become the parent's.
			uStateHWrite.setOldStateConfigurationId( parentState.getUserStateConfigurationId() );
			uStateHWrite.setNewStateConfigurationId( parentState.getUserStateConfigurationId() );
							
			// inverto gli id degli record da aprire e chiudere, in quanto sto facendo un update di uno stato già esistente
			long closeId = uStateHWrite.getOpenUserStateHistoryId();
			// Open and close history ids are swapped because the record being updated is the
			// existing one, not a new pair.
			uStateHWrite.setOpenUserStateHistoryId( uStateHWrite.getCloseUserStateHistoryId() );
			uStateHWrite.setCloseUserStateHistoryId(  closeId );
            
            // correggo le info, in quanto, nel caso di update di super stato non sono qui presece
            if( state.isSuperState() )
            {
                List<UserStateHistory> parentStates = new ArrayList<UserStateHistory>();
        
                // For a super state the open record is looked up from the server in a window
                // ending at the finish time.
                long endEpoch = uStateHWrite.getNewFinishDateEpoch();
                Calendar  cal = Calendar.getInstance(Locale.getDefault());
                cal.setTimeZone(TimeZone.getDefault());
                cal.setTimeInMillis(endEpoch);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Start of the window is midnight of the day before the finish day, in the default
                // time zone: a finish on the 15th at 14:30 gives a start on the 14th at 00:00.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                
                long startEpoch = cal.getTimeInMillis();
                QuatenusUserStatesHistoryLoader  loader = new QuatenusUserStatesHistoryLoader( uStateHWrite.getUserId(), startEpoch, endEpoch);
                                
                loader.load( getApplicationContext(), preferences, parentStates, null );
                
                for( int i = 0; i < parentStates.size(); i++ )
                {
                    // Takes the first loaded record with the new configuration id and no coupled
                    // record (negative coupling id), and copies its id and start into the write
                    // object.
                    if( parentStates.get( i ).getStateId() == uStateHWrite.getNewStateConfigurationId() 
                    		&& parentStates.get( i ).getCouplingUserStateHistoryId() < 0 )
                    {
                        uStateHWrite.setNewStartDateEpoch( parentStates.get( i ).getStartEpochMillis() );
                        uStateHWrite.setOpenUserStateHistoryId( parentStates.get( i ).getUserStateHistoryId() );
                        uStateHWrite.setOldStartDateEpoch( parentStates.get( i ).getUserStateDateEpochMillis() );
                        uStateHWrite.setNewStartDateEpoch( parentStates.get( i ).getUserStateDateEpochMillis() );                        
                        break;
                    }
                }
            }
		}
	
		// The uploader fills posts with the server responses; postState reads only the first.
		List<QuatenusResultResponse> posts = new ArrayList<QuatenusResultResponse>();
		// eseguo l'uploader
		QuatenusCheckPointPostUploader.sendUserStateHistory(
				getApplicationContext(),
				preferences,
				uStateHWrite,
				posts,
				null);
		return posts;
	}	

	private UserStateHistoryWrite getUserStateHistory()
	{
		// Each field is copied only if it parses: a missing or non-numeric value throws
		// NumberFormatException, and the setter is then skipped, leaving the object's default.
		UserStateHistoryWrite usHWrite = new UserStateHistoryWrite();
		
		try
		{
			usHWrite.setUserId( Long.parseLong( formData.getField("userId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setInputUserId( Long.parseLong( formData.getField("inputUserId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		if( formData.getField("newNotes") != null )
		{
			usHWrite.setNewNotes( formData.getField("newNotes") );
		}
		
		if( formData.getField("oldNotes") != null )
		{
			usHWrite.setOldNotes( formData.getField("oldNotes") );
		}
		
		try
		{
			usHWrite.setOpenUserStateHistoryId( Integer.parseInt( formData.getField("openUserStateHistoryId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setCloseUserStateHistoryId( Integer.parseInt( formData.getField("closeUserStateHistoryId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setNewStateConfigurationId( Integer.parseInt( formData.getField("newStateConfigurationId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setOldStateConfigurationId( Integer.parseInt( formData.getField("oldStateConfigurationId") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setNewStartDateEpoch( Long.parseLong( formData.getField("newStartDateEpoch") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setOldStartDateEpoch( Long.parseLong( formData.getField("oldStartDateEpoch") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setNewFinishDateEpoch( Long.parseLong( formData.getField("newFinishDateEpoch") ) );
		}
		catch( NumberFormatException nfe ){}
		
		try
		{
			usHWrite.setOldFinishDateEpoch( Long.parseLong( formData.getField("oldFinishDateEpoch") ) );
		}
		catch( NumberFormatException nfe ){}
		
		return usHWrite;
	}

	private void addUserInfoToForm(){
		// Puts the display id under userId; addStateInfoToForm replaces it with the history's user
		// id when both run.
		formData.putField("userId", String.valueOf( user.getDisplayUserId() ) );
		if( user.getName().length() > 0 ){
			formData.putField("UserName", user.getName() );
		}
	}

	private void addStateInfoToForm(){
		// Both new and old fields get the same starting values, and the state is locked, so an
		// edit starts from the stored record.
		formData.putField("lockState", String.valueOf( true ) );
		formData.putField("openUserStateHistoryId", String.valueOf( userStatesHistory.getUserStateHistoryId()) );
		formData.putField("closeUserStateHistoryId", String.valueOf( userStatesHistory.getCouplingUserStateHistoryId()) );
		formData.putField("newStateConfigurationId", String.valueOf( userStatesHistory.getStateId()) );
		formData.putField("oldStateConfigurationId", String.valueOf( userStatesHistory.getStateId()) );
		formData.putField("newStartDateEpoch", String.valueOf( userStatesHistory.getStartEpochMillis()) );
		formData.putField("oldStartDateEpoch", String.valueOf( userStatesHistory.getStartEpochMillis()) );
		formData.putField("newFinishDateEpoch", String.valueOf( userStatesHistory.getEndEpochMillis()) );
		formData.putField("oldFinishDateEpoch", String.valueOf( userStatesHistory.getEndEpochMillis()) );
		// Notes and user name are copied only when non-empty.
		if( userStatesHistory.getNotes().length() > 0 ){
			formData.putField( "newNotes", String.valueOf( userStatesHistory.getNotes() ) );
			formData.putField( "oldNotes", String.valueOf( userStatesHistory.getNotes() ) );
		}
		if( userStatesHistory.getUserName().length() > 0 ){
			formData.putField("UserName", userStatesHistory.getUserName() );
		}
		formData.putField( "userId", String.valueOf( userStatesHistory.getUserId() ));
			
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
		 // The home button in the action bar acts like back, so it also returns the result extras.
		 switch (item.getItemId() )
		 {            
		 case android.R.id.home:
			 onBackPressed();
			 return( true );
		 }
		 return( super.onOptionsItemSelected(item));
	 }
	 
	 @Override
	 public void onBackPressed()
	 {
		 // Back always returns RESULT_OK with the user and insertedState, so the caller can
		 // refresh even if the last submit only partly succeeded.
		 Intent intent = new Intent();
		 intent.putExtra( QuatenusCheckPointUser.class.getSimpleName(), user );
		 intent.putExtra( PARCEL_INSERTED_STATE, insertedState);
		 MainFormActivity.this.setResult(Activity.RESULT_OK, intent);		 
		 finish();
	 }

	 /**
	  * Logging is gated by the LOG constant, which is true here.
	  */
	 public void log(int logLevel, String prefixMsg, String msg) {
		 if(LOG) LogUtils.log(logLevel, prefixMsg, msg);
	 }

	 public void printException(Exception e) {	 	 
		 if(LOG) LogUtils.printException(e);
	 }	
}
