package com.pelronix.dal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.dal.UserState;
import com.dornevan.dal.UserStateHistory;
import com.dornevan.managers.ImageManager;
import com.dornevan.menu.IconContextMenu;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.Constants;
import com.pelronix.R;
import com.pelronix.form.state.ui.activity.MainFormActivity;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserStatesHistoryTable implements UserTable {
	
	private String[] headers;
	private String title;
	private UserStateHistory[] rows;
	private Context context;
	private static final int IMAGE_WIDTH = 128;
	private static final int IMAGE_HEIGHT = 128;
	private boolean showImages;
	/**
	 * mTFormat gives hour and minute only; mDTFormat adds the day and month name for times that
	 * fall outside the reference day.
	 */
	private SimpleDateFormat mTFormat, mDTFormat;
	/**
	 * Medium date with short time, used only in the delete confirmation and delete success
	 * messages.
	 */
	private DateFormat mDeleteFormatter;
	private LayoutInflater inflater;
	/**
	 * Bundle key for a reference epoch in millis; getViewStartDate compares each record's date
	 * against it to decide whether to add the day.
	 */
	public static final String EPOCH_CURRENT_DATE_PARCEL = "UserStatesHistoryTable.epoch.current.date";
	
	public UserStatesHistoryTable(Context c, UserStateHistory[] rows, boolean showImages){
		// Must be set before getTitle and getHeaderColString run, since both read this field
		// rather than their parameter.
		this.context = c;
		this.rows = rows;
		this.title = getTitle(c);
		this.inflater = LayoutInflater.from(context);
		this.showImages = showImages;
		mTFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		mTFormat.setTimeZone(TimeZone.getDefault());
		mDTFormat = new SimpleDateFormat("HH:mm, d MMMM", Locale.getDefault());
		mDTFormat.setTimeZone(TimeZone.getDefault());
		mDeleteFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT, Locale.getDefault());
        mDeleteFormatter.setTimeZone(TimeZone.getDefault());

		// The header count, and so getNColumns, follows whichever ID array is chosen here.
		int [] cols = Constants.Table.UserStatesHistory.HEADERS_IDS;
		if(showImages)
			cols = Constants.Table.UserStatesHistory.HEADERS_IDS_IMAGE;
		headers = new String[cols.length];
		for(int i=0; i<headers.length; i++){
			headers[i] = getHeaderColString(c, cols, i);
		}
	}
	
	public UserStatesHistoryTable(Context c, List<UserStateHistory> rows, boolean showImages){
		// Copies the list into an array of its size and delegates; a null list throws here.
		this(c, rows.toArray(new UserStateHistory[rows.size()]), showImages);
	}
	
	private String getHeaderColString(Context c, int[] c_arr, int col){
		return context.getResources().getString(c_arr[col]);
	}
	
	private String getTitle(Context c){
		return context.getResources().getString(R.string.workmap_day_state_title);
	}
	
	@Override
	public int getNColumns() {
		return headers.length;
	}

	@Override
	public int getNLines() {
		// Example: three records give five lines, indices 0 to 4.
		return rows.length + 2; // +2 one for title and one for title column
	}
	
	private String getHeaderColString(int col){
		return headers[col];
	}
	
	@Override
	public String getLineColumn(int line, int col){
		if(line==0 && col==0) return getTitle();
		if(line==1){
			if(col>=0 && col<getNColumns()){
				return getHeaderColString(col);
			}
		}
		else if(line >= rows.length+2 || line <= 1) return "";
		else if(col>=0 && col<getNColumns()){
			return getBodyColumn(line-2, col);
		}
		return "";
	}

	
	private String getBodyColumn(int line, int col){
		// When images are shown, column 0 holds the image, so the index shifts left; for example,
		// column 1 becomes case 0 and shows the description.
		if(showImages) col = col-1;
		switch(col){
		case 0:
			return rows[line].getDescription();
		case 1:
			return rows[line].getAction();
		case 2:
			Long startEpoch = rows[line].getStartEpochMillis();
			if(startEpoch!=null) return mTFormat.format(startEpoch);
			return "";
		// Filled only for an end state that has both epochs; otherwise it falls through to default
		// and returns an empty string.
		case 3:
			if(rows[line].isEndState() 
					&& rows[line].getEndEpochMillis()!=null 
					&& rows[line].getStartEpochMillis()!=null){
				// Each epoch is floored to whole minutes before subtracting. For example, a start
				// of 29,730,000 ms is 495 minutes and an end of 36,310,000 ms is 605 minutes; the
				// 110-minute difference is formatted as "1:50".
				Long totalMins 
					= (rows[line].getEndEpochMillis()/1000/60)
						- (rows[line].getStartEpochMillis()/1000/60);
				return String.format(Locale.getDefault(), "%d:%02d", totalMins/60, totalMins%60);
			}
		default:
			return "";
		}
	}
	
	public String getTitle(){
		return title;
	}

	public View.OnClickListener getOnStateChangeCellClickListener(final Activity activity,
			final int line, final int col, final Bundle extrasParams){
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the caller's extras plus this line's record under "UserStateHistory", and
				// expects a result under MainFormActivity.REQUEST_CODE.
				Intent i_state_history = new Intent(activity, MainFormActivity.class);
				i_state_history.putExtras(extrasParams);
				i_state_history.putExtra("UserStateHistory", rows[line-2]);
				activity.startActivityForResult(i_state_history, MainFormActivity.REQUEST_CODE);
			}
		};
	}
	
	@Override
	public View.OnClickListener getOnClickListener(Activity activity, int line, int col, Bundle extrasParams) {
		// Only record lines get a listener; title and header lines, or a null activity, yield
		// null.
		if(activity != null 
				&& line>1){
			return getOnStateChangeCellClickListener(activity, line, col, extrasParams);
		}else{
			return null;
		}
	}

	@Override
	public View.OnClickListener getOnClickListener(int line, int col, Bundle extrasParams) {
		// Passing a null activity means this overload always returns null.
		return this.getOnClickListener(null, line, col, extrasParams);
	}
	
	@Override
	public View getView(int line, int col, Bundle bundle) {
		// Stays null for title and header lines and for any column with no custom view here.
		View v = null;
		if(showImages){
			if(line>1 && col==0)
				v = getViewImage(line, col, bundle);
			// After the shift, image column 0 becomes -1 and matches nothing below, so its image
			// view is kept; column 1 becomes the description and column 3 the start time.
			col = col-1;
		}
		if(line>1 && col==0)
			v = getViewDescription(line, col);
		else if(line>1 && col==2)
			v = getViewStartDate(line-2, col, bundle);
		return v;
	}
	
	private View getViewImage(int line, int col, Bundle bundle){
		View tv = inflater.inflate(R.layout.table_single_day_view_state_image, null, false);
		ImageView iv = (ImageView) tv.findViewById(R.id.table_state_image_image);
		if(iv!=null){
			// For a negative location id no fetch starts, and the layout is returned without an
			// image.
			if(rows[line-2].getLocationId() > -1){
				float density = 1.0f;
				if(bundle!=null)
					density = bundle.getFloat("com.pelronix.view.adapter.WorkMapSingleDayAdapter.density", 1.0f);
				// The tag holds the boxed id, which onPostExecute checks so that a view reused for
				// another record ignores a late image.
				iv.setTag(rows[line-2].getLocationId());
				ImageFetcher task = new ImageFetcher(iv, rows[line-2].getLocationId(), density);
				// SERIAL_EXECUTOR runs the fetches one after another rather than in parallel.
				task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
		return tv;
	}
	
	private View getViewDescription(int line, int col){
		// offset for title and header rows
		line = line - 2;
		View tv = inflater.inflate(R.layout.table_single_day_view_state_description, 
				null, false);
		TextView tdt = (TextView) tv.findViewById(android.R.id.text1);
		if(tdt != null) tdt.setText(rows[line].getDescription());
		ImageView img = (ImageView) tv.findViewById(R.id.table_state_description_image);
		if(img != null){
			// The background color comes from the record's color string, and the icon from its
			// company and state ids.
			img.setBackgroundColor(ColorUtils.stringColorToRGB(rows[line].getColor()));
			img.setImageDrawable(UserState.getPhotoDrawable(context, 
					rows[line].getCompanyId(), rows[line].getStateId()));
		}
		return tv;
	}
	
	private View getViewStartDate(int line, int col, Bundle bundle){
		View tv = inflater.inflate(R.layout.table_single_day_view_body_item, 
				null, false);
		TextView tdt = (TextView) tv.findViewById(android.R.id.text1);
		if(tdt != null){
			// Uses the record's user-state date, not the start epoch that getBodyColumn shows in
			// case 2.
			Long epoch = rows[line].getUserStateDateEpochMillis();
			if(epoch!=null){
				String dateStr = mTFormat.format(epoch);
				// The bundle must be non-null, since getLong is called on it directly. A missing
				// key returns Long.MIN_VALUE and keeps the time-only text; a record from the day
				// before the reference shows hour, minute, day and month.
				long currentDateParcel = bundle.getLong(EPOCH_CURRENT_DATE_PARCEL, Long.MIN_VALUE);
				if(currentDateParcel != Long.MIN_VALUE){
					Calendar calendar = Calendar.getInstance(Locale.getDefault());
					calendar.setTimeZone(TimeZone.getDefault());
					calendar.setTimeInMillis(epoch);
					Calendar current_calendar = Calendar.getInstance(TimeZone.getDefault());
					current_calendar.setTimeZone(TimeZone.getDefault());
					current_calendar.setTimeInMillis(currentDateParcel);
					// The year and day of year are compared, so only a date on the same day
					// shows just the time.
					if(calendar.get(Calendar.YEAR) != current_calendar.get(Calendar.YEAR)
							|| calendar.get(Calendar.DAY_OF_YEAR) != current_calendar.get(Calendar.DAY_OF_YEAR))
						dateStr = mDTFormat.format(epoch);
				}
				tdt.setText(dateStr); 
			}
		}
		return tv;
	}
	
	/**
	 * Same formatting rules as getViewStartDate, applied to the record's end epoch.
	 */
	private View getViewEndDate(int line, int col, Bundle bundle){
		View tv = inflater.inflate(R.layout.table_single_day_view_body_item, 
				null, false);
		TextView tdt = (TextView) tv.findViewById(android.R.id.text1);
		if(tdt != null){
			Long epoch = rows[line].getEndEpochMillis();
			if(epoch!=null){
				String dateStr = mTFormat.format(epoch);
				long currentDateParcel = bundle.getLong(EPOCH_CURRENT_DATE_PARCEL, Long.MIN_VALUE);
				if(currentDateParcel != Long.MIN_VALUE){
					Calendar calendar = Calendar.getInstance(Locale.getDefault());
					calendar.setTimeZone(TimeZone.getDefault());
					calendar.setTimeInMillis(epoch);
					Calendar current_calendar = Calendar.getInstance(Locale.getDefault());
					current_calendar.setTimeZone(TimeZone.getDefault());
					current_calendar.setTimeInMillis(currentDateParcel);
					if(calendar.get(Calendar.YEAR) != current_calendar.get(Calendar.YEAR)
							|| calendar.get(Calendar.DAY_OF_YEAR) != current_calendar.get(Calendar.DAY_OF_YEAR))
						dateStr = mDTFormat.format(epoch);
				}
				tdt.setText(dateStr); 
			}
		}
		return tv;
	}

	@Override
	public View.OnLongClickListener getOnLongClickListener(int line, int col, Bundle bundle) {
		// With a null activity the delegate returns null, so this overload never yields a
		// listener.
		return this.getOnLongClickListener(null, line, col, bundle);
	}
	
	@Override
	public View.OnLongClickListener getOnLongClickListener(final Activity activity, int line, int col, final Bundle bundle) {
		if(activity != null
				&& line > 1){
			return getOnStateCellLongPressListener(activity, line, col, bundle);
		}else{
			return null;
		}
	}
	
	private View.OnLongClickListener getOnStateCellLongPressListener(final Activity activity,
			final int line, final int col, final Bundle bundle){
		return new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			
				// Builds a two-item menu, edit and delete, whose ids the switch below dispatches
				// on.
				final IconContextMenu iconContextMenu = new IconContextMenu(activity, Constants.ContextMenu.WorkMapSingleDay.CONTEXT_MENU_ID);
				iconContextMenu.addItem(activity.getResources(), R.string.workmap_day_state_edit, 
						R.drawable.ic_item_state, Constants.ContextMenu.WorkMapSingleDay.EDIT_STATE_ID);
				iconContextMenu.addItem(activity.getResources(), R.string.workmap_day_state_delete, 
						R.drawable.ic_item_absence, Constants.ContextMenu.WorkMapSingleDay.DELETE_STATE_ID);
				iconContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
					
					@Override
					public void onClick(int menuId) {
						switch(menuId){
						case Constants.ContextMenu.WorkMapSingleDay.EDIT_STATE_ID:
							// Same launch as a plain click: the caller's bundle plus this line's
							// record under "UserStateHistory".
							final Intent i_state_history = new Intent(activity, MainFormActivity.class);
							i_state_history.putExtras(bundle);
							i_state_history.putExtra("UserStateHistory", rows[line-2]);
							activity.startActivityForResult(i_state_history, MainFormActivity.REQUEST_CODE);
							break;
						case Constants.ContextMenu.WorkMapSingleDay.DELETE_STATE_ID:
							showDeleteStateDialog();
							break;
						}
						
					}
					
					private void showDeleteStateDialog() {
						String title = activity.getResources().getString(R.string.dialog_state_delete_confimation);
						// Fills the delete-question template with the record's description and its
						// user-state date, formatted by mDeleteFormatter.
						String message = String.format(activity.getResources().getString(R.string.dialog_state_delete_question), 
								rows[line-2].getDescription(), 
								mDeleteFormatter.format(rows[line-2].getUserStateDateEpochMillis()));
						MessageBox.msgBoxYesNo(activity, title, message, 
								new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog, int button) {
			                                    switch (button) {
			                                        // Only button value 0 runs the delete; any other
			                                        // value does nothing here.
			                                        case 0:
			                                        	deleteState();
			                                    }
			                                }
			                            });
					}
					
					private void deleteState() {
			            // The spinner is shown on the UI thread before the worker starts, and is
			            // dismissed in the runnable posted back afterwards.
			            final ProgressDialog progressDialog = new ProgressDialog(activity);
			            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			            progressDialog.setTitle(R.string.dialog_state_delete_deleting);
			            progressDialog.show();
			            Thread thrd = new Thread() {

                            @Override
                            public void run() {
                                ApplicationPreferences preferences = ApplicationPreferences.getInstance();
                                final List<QuatenusDeleteUsersStatesWithoutValidationsResponse> resultList = new ArrayList<QuatenusDeleteUsersStatesWithoutValidationsResponse>();
                                // Blocking call on the worker thread; resultList is passed in, and
                                // its first entry is read afterwards as the outcome.
                                QuatenusCheckPointPostUploader.deleteUserStateHistory(activity.getApplicationContext(),
                                        preferences, rows[line - 2],
                                        resultList, null);

                                // Dialogs may only be touched on the UI thread, so the results are
                                // handled through runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null
                                                && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Success needs at least one response with the first one
                                        // reporting ok; an empty list counts as failure.
                                        if (resultList.size() > 0
                                                && resultList.get(0).isOk()) {
                                            String message = String.format(
                                                    activity.getResources().getString(R.string.dialog_state_delete_success),
                                                    rows[line - 2].getDescription(),
                                                    mDeleteFormatter.format(rows[line - 2].getUserStateDateEpochMillis()));
                                            MessageBox.msgBoxOk(activity, activity.getString(R.string.quatenus),
                                                    message, null);
                                            // Only a WorkMapSingleDayActivity is refreshed; any
                                            // other activity just shows the message.
                                            if(activity instanceof WorkMapSingleDayActivity)
                                            	((WorkMapSingleDayActivity)activity).refresh(null);
                                        } else {
                                            String message = activity.getResources().getString(R.string.form_submit_error);
                                            // Uses the generic submit-error text unless the first
                                            // response has non-empty details.
                                            if (resultList.size() > 0
                                                    && resultList.get(0).getDetails().length() > 0) {
                                                message = resultList.get(0).getDetails();
                                            }
                                            if (activity != null) {
                                                MessageBox
                                                        .msgBoxOk(activity, activity.getString(R.string.quatenus),
                                                                message, null);
                                            }
                                        }
                                    }
                                });
                            }

                        };
			            thrd.start();
					}
				});
				// Returning true marks the long click as consumed.
				iconContextMenu.createMenu("").show();
				return true;
			}
		};
	}
	
	/**
	 * Loads a location image off the UI thread and hands it to an ImageView held by weak
	 * reference, so a discarded view can be collected while the fetch runs.
	 */
	private class ImageFetcher extends AsyncTask<Void, Void, Drawable> {
	

	    private final WeakReference<ImageView> viewReference;
	    private final long locationId;
	    private final float density;
	    
	    public ImageFetcher(ImageView image, long locationId, float density) {
	        viewReference = new WeakReference<ImageView>(image);
	        this.locationId = locationId;
	        this.density = density;
	    }
	    
		@Override
		protected Drawable doInBackground(Void... params) {
			// Tries the existing image first and fetches only when that returns null, then reads
			// again; the result can still be null.
			Drawable image = UserStateHistory.getImageDrawableOrNull(context, this.locationId);
			if(locationId >= 0 && image == null){
	            ImageManager imageManager = 
	            		ServiceFactory.getInstance().getService(ImageManager.class, context);
	            // The requested size is the 128-pixel base scaled by density and truncated to an
	            // int.
	            imageManager.fetchLocationImageForObject("ushimg", this.locationId, (int)(IMAGE_WIDTH * density), (int)(IMAGE_HEIGHT * density));
	            // reload after fetching
	            image = UserStateHistory.getImageDrawableOrNull(context, this.locationId);
			}
			return image;
		}
	    
		@Override
	    protected void onPostExecute(Drawable image) {
            ImageView iv = viewReference.get();
            if(iv!=null){
	            Object tag = iv.getTag();
	            // Unboxing the Long tag compares values, so the image is set only while the tag
	            // still holds this fetch's id; a null drawable can be set.
	            if(tag!=null && (Long)tag==locationId)
	            	iv.setImageDrawable(image);
            }
	    }
		
	}
	
	@Override
	public boolean showExpanded() {
		// Expanded display follows whether images are shown.
		return showImages;
	}
	
}
