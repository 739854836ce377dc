package com.pelronix.dal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.menu.IconContextMenu;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.MessageBox;
import com.pelronix.Constants;
import com.pelronix.R;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserAbsenceTable implements UserTable
{
	private String title;
	private String[] headers;
	/**
	 * Body rows in display order. Line n of the table maps to rows[n - 2], and the listeners read
	 * this array when they fire, not when they are built.
	 */
	private UserAbsence[] rows;
	
	private Context context;
	
	private LayoutInflater inflater;

	/**
	 * Must run before any other method, because it fills the context, title, inflater, headers and
	 * all three formatters that later cell and message code uses directly.
	 */
	private void init(Context context)
	{
		this.context = context;
		this.title = getTitle(context);
		
		inflater = LayoutInflater.from(context);
		
		// One header per resource id, so the column count is fixed by that constant array and not
		// by the body data.
		headers = new String[Constants.Table.UserAbsenses.HEADERS_IDS.length];
		// Short date and short time, both in the device locale and zone; formatMilis joins them
		// for the start and finish columns.
		mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mTFormatter.setTimeZone(TimeZone.getDefault());
		mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());
		
		for(int i = 0; i < headers.length; i++)
			headers[i] = getHeaderColString(context, i);
		
		// Medium date with short time, used only in the delete confirmation and success messages.
		mDeleteFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
		mDeleteFormatter.setTimeZone(TimeZone.getDefault());
	}
	
	public UserAbsenceTable(Context context, List<UserAbsence> rows)
	{
		init(context);
		
		// toArray fills the exactly sized array it is given, so rows has one entry per list
		// element, in list order.
		UserAbsence[] dummy = new UserAbsence[rows.size()];
		this.rows = rows.toArray(dummy);
	}
	
	public UserAbsenceTable(Context context, UserAbsence[] rows)
	{
		init(context);
		// Keeps the caller's array reference, so later changes to its elements show up in the
		// table.
		this.rows = rows;
	}
	
	private String getHeaderColString(Context context, int col)
	{
		return context.getResources().getString(Constants.Table.UserAbsenses.HEADERS_IDS[col]);
	}
	
	private String getTitle(Context context)
	{
		return context.getResources().getString(R.string.workmap_day_absence_title);
	}
	
	public int getNColumns()
	{
		return headers.length;
	}
	
	public int getNLines()
	{
		return 1/*title*/ + 1/*headers*/ + rows.length;
	}
	
	private String getHeaderColString(int col)
	{
		return headers[col];
	}
	
	public String getLineColumn(int nLine, int nCol)
	{
		if(nLine==0 && nCol==0)
			return getTitle();
		else if(nLine==1)
			return getHeaderColString(nCol);
		else if(nLine < rows.length + 2 && nLine > 1)
			return getBodyColumn(nLine - 2, nCol);
		
		return "";
	}
	
	private String getBodyColumn(int row, int col)
	{
		String bodyCol = "";
		
		// Columns 0 to 4 map to description, type, start, finish and an authorization summary; any
		// other index leaves the empty string.
		switch(col)
		{
		case 0: bodyCol = rows[row].getDescription(); break;
		case 1: bodyCol = rows[row].getTypeDescription(); break;
		case 2: bodyCol = formatMilis(rows[row].getDateStartEpoch()); break;
		case 3: bodyCol = formatMilis(rows[row].getDateFinishEpoch()); break;
		// Joins the authorized flag, the authorizing user name and the authorization epoch with
		// commas, giving the epoch as a raw number rather than a formatted date.
		case 4: bodyCol = Boolean.toString(rows[row].isAuthorized()) + "," + rows[row].getAuthorizationUserName() + "," + rows[row].getAuthorizationEpoch(); break;
		}
		
		return bodyCol;
	}

	public String getTitle()
	{
		return title;
	}
	
	public View getView(int nLine, int nCol, Bundle bundle)
	{
		// Only the first column of body lines gets a custom view; title, header and other cells
		// get null.
		return nLine > 1 && nCol == 0 ? getViewDescription(nLine, nCol) : null;
	}
	
	private View getViewDescription(int nLine, int nCol)
	{
		int row = nLine - 2;
		
		// Inflated without a parent. The text goes into android.R.id.text1, and the image is
		// tinted with the type colour and shows the type's picture; each step is skipped if the
		// layout lacks that view.
		View ll = inflater.inflate(R.layout.table_single_day_view_state_description, null, false);
	    
		TextView tv = (TextView) ll.findViewById(android.R.id.text1);
	    if(tv != null)
			tv.setText(rows[row].getDescription());
		
	    ImageView iv = (ImageView) ll.findViewById(R.id.table_state_description_image);
	    if(iv != null)
	    {
	    	iv.setBackgroundColor(rows[row].getTypeColorInt());
	    	iv.setImageDrawable(QuatenusAbsenceType.getPhotoDrawable(context, rows[row].getCompanyId(), rows[row].getTypeId()));
	    }
	    
	    return ll;
	}
	
	public View.OnClickListener getOnClickListener(int nLine, int nCol, Bundle bundle)
	{
		// Without an Activity no form can be started, so this overload never supplies a listener.
		return null;
	}
	
	public View.OnClickListener getOnClickListener(final Activity activity, int nLine, int nCol, Bundle bundle)
	{		
		// Title and header lines are never clickable. nCol is ignored, so every cell of a body
		// line opens the same absence.
		return (activity != null && nLine > 1) ? getOnAbsenceChangeCellClickListener(activity, nLine, nCol, bundle) : null;
	}
	
	private View.OnClickListener getOnAbsenceChangeCellClickListener(final Activity activity, final int nLine, int nCol, final Bundle bundle)
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The caller's bundle extras are copied into the intent, and the absence is added
				// under a fixed key. The result comes back to the activity with
				// MainFormActivity.REQUEST_CODE.
				Intent intent = new Intent(activity, MainFormActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("QuatenusCheckPointUserAbsence.PARCEL", rows[nLine-2]);
				activity.startActivityForResult(intent, MainFormActivity.REQUEST_CODE);
			}
		};
	}
	
	public View.OnLongClickListener getOnLongClickListener(int nLine, int nCol, Bundle bundle)
	{
		// Passes a null activity, so the result is always null.
		return getOnLongClickListener(null, nLine, nCol, bundle);
	}
	
	public View.OnLongClickListener getOnLongClickListener(final Activity activity, final int nLine, final int nCol, final Bundle bundle)
	{
		return (activity != null && nLine > 1) ? getOnAbsenceCellLongPressListener(activity, nLine, nCol, bundle) : null;
	}
	
	private View.OnLongClickListener getOnAbsenceCellLongPressListener(final Activity activity, final int nLine, final int nCol, final Bundle bundle)
	{
		return new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
	    		// Read once, to decide whether the delete item appears; the menu actions read the
	    		// row again when they are chosen.
	    		final UserAbsence absence = rows[nLine - 2];
		    	
		    	IconContextMenu absenceDetailsContextMenu = new IconContextMenu(activity, Constants.ContextMenu.WorkMapSingleDay.CONTEXT_MENU_ID);
		    	absenceDetailsContextMenu.addItem(activity.getResources(), R.string.workmap_day_absence_edit, R.drawable.ic_item_state, Constants.ContextMenu.WorkMapSingleDay.EDIT_ABSENCE_ID);
		    	// authorized absences can only be edited, not deleted
		    	if(!absence.isAuthorized())
		    		absenceDetailsContextMenu.addItem(activity.getResources(), R.string.workmap_day_absence_delete, R.drawable.ic_item_absence, Constants.ContextMenu.WorkMapSingleDay.DELETE_ABSENCE_ID);
		    	
		    	absenceDetailsContextMenu.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener()
		    	{
					public void onClick(int menuId)
					{
						switch(menuId)
						{
						case Constants.ContextMenu.WorkMapSingleDay.EDIT_ABSENCE_ID:
							UserAbsence changedUserAbsences = rows[nLine - 2];
							// Editing goes ahead only when the month-end check returns false for
							// this absence's start and finish in the default zone; otherwise
							// nothing more happens here.
							if(!MonthEndClosingAlert.showTimeEndClosingAlert(activity, changedUserAbsences.getDateStartEpoch(), changedUserAbsences.getDateFinishEpoch(), TimeZone.getDefault()))
							{
								Intent intent = new Intent(activity, MainFormActivity.class);
								intent.putExtras(bundle);
								intent.putExtra("QuatenusCheckPointUserAbsence.PARCEL", changedUserAbsences);
								activity.startActivityForResult(intent, MainFormActivity.REQUEST_CODE);
							}
							break;
							
						case Constants.ContextMenu.WorkMapSingleDay.DELETE_ABSENCE_ID:
							UserAbsence deletedUserAbsences = rows[nLine - 2];
							// Same month-end check as for editing; the confirmation box appears
							// only when it returns false.
							if(!MonthEndClosingAlert.showTimeEndClosingAlert(activity, deletedUserAbsences.getDateStartEpoch(), deletedUserAbsences.getDateFinishEpoch(), TimeZone.getDefault()))
								showDeleteAbsenceDialog();
							break;
						}
					}
					
					private void showDeleteAbsenceDialog()
					{
						String caption = activity.getResources().getString(R.string.dialog_absence_delete_confimation);
						String prompt = String.format(activity.getResources().getString(R.string.dialog_absence_delete_question), rows[nLine - 2].getDescription(), mDeleteFormatter.format(rows[nLine - 2].getDateStartEpoch()), mDeleteFormatter.format(rows[nLine - 2].getDateFinishEpoch()));
						MessageBox.msgBoxYesNo(activity, caption, prompt, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
							    {
								// Only button index 0 starts the deletion; any other index closes
								// the box with no action.
								case 0:
									deleteAbsence();
									break;
							    }
							}
						});
					}
					
					private void deleteAbsence()
					{
						// The spinner is shown before the worker thread starts and is dismissed on
						// the UI thread once the upload call returns.
						final ProgressDialog pd = new ProgressDialog(activity);
						pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    		pd.setTitle(R.string.dialog_absence_delete_deleting);
			    		pd.show();
						
			    		// The server call runs off the UI thread. Its responses are collected into
			    		// data, which is read only after the call has returned.
			    		new Thread()
			    		{
			    			public void run()
			    			{
					    		ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
					    		final List<DeleteUserAbsencesForMobileApplicationsResponse> data = new ArrayList<DeleteUserAbsencesForMobileApplicationsResponse>();
    							QuatenusCheckPointPostUploader.deleteUserAbsence(activity.getApplicationContext(), applicationPreferences, rows[nLine - 2], data, null);
		    					
		    					// Dialogs and the refresh must run on the UI thread, so the
		    					// handling of the outcome is posted there.
		    					activity.runOnUiThread(new Runnable()
		    					{
		    						public void run()
		    						{
		    							if(pd != null && pd.isShowing())
								    		pd.dismiss();
		    							
		    			    			// Success requires at least one response, and the first
		    			    			// one must report ok; an empty list counts as failure.
		    			    			if(data.size() > 0 && data.get(0).isOk())
		    			    			{
		    			    				String msg = String.format(activity.getResources().getString(R.string.dialog_absence_delete_success), rows[nLine - 2].getDescription(), mDeleteFormatter.format(rows[nLine - 2].getDateStartEpoch()), mDeleteFormatter.format(rows[nLine - 2].getDateFinishEpoch()));
		    			                	MessageBox.msgBoxOk(activity, activity.getString(R.string.quatenus), msg, null);
		    			                	if(activity instanceof WorkMapSingleDayActivity)
		    			                		((WorkMapSingleDayActivity) activity).refresh(null);
		    			    			}
		    			    			else
		    			    			{
		    			    				// Shows the first response's details when present and
		    			    				// non-empty, and otherwise the generic submit error
		    			    				// string.
		    			    				String msg = data.size() > 0 && data.get(0).getDetails().length() > 0 ? data.get(0).getDetails() : activity.getResources().getString(R.string.form_submit_error);
		    			                	if(activity != null)
		    			                		MessageBox.msgBoxOk(activity, activity.getString(R.string.quatenus), msg, null);
		    			    			}
		    						}
		    					});
			    			}
			    		}.start();
					}
				});
		    	
		    	// The menu is built with an empty title and shown at once. Returning true consumes
		    	// the long press.
		    	absenceDetailsContextMenu.createMenu("").show();
		    	
				return true;
			}
		};
	}
	
	public boolean showExpanded()
	{
		return false;
	}

	/**
	 * Assigned in init and shared by every cell and message of this table.
	 */
	private DateFormat mTFormatter;
	private DateFormat mDFormatter;

	private DateFormat mDeleteFormatter;
	
	/**
	 * Example: an epoch renders as the short date, a comma and a space, then the short time, both
	 * in the default zone.
	 */
	private String formatMilis(long millis)
	{
		return mDFormatter.format(millis) + ", " + mTFormatter.format(millis);
	}
}
