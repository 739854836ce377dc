/*
 * Lets an operator enroll fingerprints for one user through a paired Bluetooth reader and keeps
 * the results as template files in a per-user cache folder. updateFingerprint is given one
 * finger's image view and starts a background thread that connects to the reader and takes two
 * scans whose image quality is at least 60. It then matches the two templates against a threshold
 * and, on a match, writes both to files. updateFingerButtons scans the folder at start, after each
 * save and after a configuration change, marking enrolled fingers green and giving them a
 * long-press delete. The volatile keepScanning flag is shared between that thread and the UI:
 * cancel, Bluetooth failures and onDestroy clear it, and the scan thread checks it before each
 * step.
 */
package com.pelronix.fingerprint;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MyCheckPointBaseActivity;
import com.bravaren.widget.QToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * As a FingerPrintManagerObserver only onMessageReceived does anything; onConnect,
 * onFingerPrintReceived and onDownloadBegin are left empty.
 */
public class TrainFingerprintRecognitionActivity extends MyCheckPointBaseActivity implements FingerPrintManagerObserver {

	private final boolean			LOG	= true;
	private FingerprintRecognizer	fpRecognizer;
	/**
	 * Written on the UI thread by the cancel button and read in the scan thread's loops; volatile
	 * makes a cleared value visible to the running scan without locking.
	 */
	private volatile boolean		keepScanning;
	private TextView				mScoreTV;
	private View					mScoreWrapper;
	private QuatenusCheckPointUser	user;
	/**
	 * Key is the user's display id plus a finger suffix and ".min", for example "42_ll.min",
	 * mapped to that finger's image view id; invertedFingersMap holds the same pairs reversed, and
	 * both must be kept in step.
	 */
	private Map<String, Integer>	fingersMap;
	private Map<Integer, String>	invertedFingersMap;
	/**
	 * Replaced on every updateFingerprint call; the thread is never interrupted, it stops by
	 * seeing keepScanning cleared.
	 */
	private Thread					scanThread;
	// Bluetooth
	private BluetoothDevice			device;
	/**
	 * Empty until initActivity sets it; every template file read, written or deleted lives in this
	 * folder.
	 */
	private String					mPath	= "";
	private FingerPrintProgressDialog mDialog;

	private void log( int type, String tag, String msg ) {
		LogUtils.log( type, tag, msg );
	}

	private void printException( Exception ex ) {
		LogUtils.printException( ex );
	}

	@Override
	public void initActivity( Bundle savedInstanceState ) {
		// Fingerprint
		fpRecognizer = FingerPrintRecognizerEnum.fromDevice( getPairedBTDeviceFromPref( BluetoothAdapter.getDefaultAdapter() ) ).getRecognizer( this );
		// Other
		keepScanning = false;

		// User
		user = getIntent().getParcelableExtra( "QuatenusCheckPointUser" );

		// UI
		mScoreTV = (TextView) findViewById( R.id.trainfingerprintrecognition_textView_score );
		mScoreWrapper = findViewById( R.id.trainfingerprintrecognition_score_wrapper );
		TextView nameTV = (TextView) findViewById( R.id.trainfingerprintrecognition_textView_name );
		nameTV.setText( user.getName() );
		// The cache directory and the id are joined with no separator added between them, so a
		// cache directory "/c/" and id 42 give "/c/42/".
		mPath = ServiceFactory.getInstance().getService( ImageManager.class, this ).getCacheDirectory() + user.getDisplayUserId() + "/";
		initFingerprintProgressDialog();
		// The maps must exist before updateFingerButtons, which looks every file up in them.
		initFingersMap( user.getDisplayUserId() );
		updateFingerButtons();
	}

	/**
	 * On confirmation the view's long-press listener is removed so the deleted finger cannot be
	 * deleted again until updateFingerButtons adds it back after a new save.
	 */
	protected void confirmDeleteMins( final String filename, final View v ) {
		new AlertDialog.Builder( this, R.style.dialog_style ).setTitle( R.string.fingerprint_delete_dialog_title ).setMessage( R.string.fingerprint_delete_dialog_question )
				.setIcon( android.R.drawable.ic_dialog_alert ).setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {

					public void onClick( DialogInterface dialog, int whichButton ) {
						deleteMins( filename );
						v.setOnLongClickListener( null );
					}

				} ).setNegativeButton( android.R.string.no, null ).show();
	}

	private void deleteMins( final String filename ) {
		File dir = new File( mPath );
		// Matches any file whose lowercased name contains the key, so "42_ll.min" selects both
		// "42_ll.min.0" and "42_ll.min.1".
		File[] minFiles = dir.listFiles( new FilenameFilter() {
			public boolean accept( File dir, String filenameParam ) {
				return filenameParam.toLowerCase().contains( filename );
			}
		} );

		for( int i = 0; i < minFiles.length; i++ ) {
			minFiles[ i ].delete();
		}
		// The finger's view is set red to show it has no saved templates.
		ImageView fpimg = (ImageView) findViewById( fingersMap.get( filename ) );
		makeViewRed( fpimg );

	}

	/**
	 * Can be called from the scan thread, so every view change is posted with runOnUiThread.
	 */
	private void updateFingerButtons() {
		File dir = new File( mPath );
		File[] minFiles = dir.listFiles( new FilenameFilter() {
			public boolean accept( File dir, String filenameParam ) {
				// Template files are saved as "<key>.0" and "<key>.1", and both names contain
				// ".min".
				return filenameParam.toLowerCase().contains( ".min" );
			}
		} );
		if( minFiles != null && minFiles.length > 0 ) {
			for( File file : minFiles ) {
				// Cutting at the last dot turns "42_ll.min.0" into the map key "42_ll.min"; a
				// finger with both files is handled twice with the same result.
				String name = file.getName().substring( 0, file.getName().lastIndexOf( '.' ) );
				Integer fingerId = fingersMap.get( name );
				if( fingerId != null ) {
					final ImageView fpimg = (ImageView) findViewById( fingerId );
					if( fpimg != null ) {
						runOnUiThread( new Runnable() {

							@Override
							public void run() {
								fpimg.setImageResource( R.drawable.plus_green );
								fpimg.setOnLongClickListener( new View.OnLongClickListener() {

									@Override
									public boolean onLongClick( View v ) {
										// The key is looked up from the view id when pressed, not
										// captured when the listener is set.
										String min = invertedFingersMap.get( v.getId() );
										if( min != null && !min.isEmpty() ) {

											confirmDeleteMins( min, v );
										}
										// Returning true consumes the long press so no click
										// follows it.
										return true;
									}

								} );
							}

						} );
					}
				}
			}
		}
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_fingerprint_train;
	}

	private void initFingerprintProgressDialog() {
		// Cancel only clears the flag and stops the recognizer; the dialog stays up with a
		// stopping title until the scan thread reaches dismissProgressDialog.
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				interruptScanThread();
				mDialog.setTitle( R.string.fingerprint_progress_stopping );
			}
		};

		mDialog = new FingerPrintProgressDialog( this, cancelListener );
	}

	/**
	 * Called at the end of every scan thread run; it ends scanning and the Bluetooth link, and
	 * posts the dismissal because it runs off the UI thread.
	 */
	private void dismissProgressDialog() {
		keepScanning = false;
		fpRecognizer.stopScanning();
		fpRecognizer.disconnectBT();

		runOnUiThread( new Runnable() {

			@Override
			public void run() {
				if( mDialog.isShowing() ) {
					mDialog.dismiss();
				}

			}
		} );
	}

	/**
	 * Does not call Thread.interrupt; the scan thread stops at its next keepScanning check or when
	 * stopScanning makes the recognizer return.
	 */
	private void interruptScanThread() {
		keepScanning = false;
		if( fpRecognizer != null ) {
			fpRecognizer.stopScanning();
		}
	}

	/**
	 * With id 42 the left-hand keys run "42_ll.min" to "42_lt.min" and the right-hand ones
	 * "42_rl.min" to "42_rt.min", ten fingers each linked to one view.
	 */
	private void initFingersMap( final long mMyQuatenusCheckPointPersonId ) {
		fingersMap = new HashMap<String, Integer>();
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_ll.min", R.id.trainfingerprintrecognition_ll );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_lr.min", R.id.trainfingerprintrecognition_lr );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_lm.min", R.id.trainfingerprintrecognition_lm );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_li.min", R.id.trainfingerprintrecognition_li );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_lt.min", R.id.trainfingerprintrecognition_lt );

		fingersMap.put( mMyQuatenusCheckPointPersonId + "_rl.min", R.id.trainfingerprintrecognition_rl );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_rr.min", R.id.trainfingerprintrecognition_rr );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_rm.min", R.id.trainfingerprintrecognition_rm );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_ri.min", R.id.trainfingerprintrecognition_ri );
		fingersMap.put( mMyQuatenusCheckPointPersonId + "_rt.min", R.id.trainfingerprintrecognition_rt );

		invertedFingersMap = new HashMap<Integer, String>();
		invertedFingersMap.put( R.id.trainfingerprintrecognition_ll, mMyQuatenusCheckPointPersonId + "_ll.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_lr, mMyQuatenusCheckPointPersonId + "_lr.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_lm, mMyQuatenusCheckPointPersonId + "_lm.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_li, mMyQuatenusCheckPointPersonId + "_li.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_lt, mMyQuatenusCheckPointPersonId + "_lt.min" );

		invertedFingersMap.put( R.id.trainfingerprintrecognition_rl, mMyQuatenusCheckPointPersonId + "_rl.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_rr, mMyQuatenusCheckPointPersonId + "_rr.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_rm, mMyQuatenusCheckPointPersonId + "_rm.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_ri, mMyQuatenusCheckPointPersonId + "_ri.min" );
		invertedFingersMap.put( R.id.trainfingerprintrecognition_rt, mMyQuatenusCheckPointPersonId + "_rt.min" );
	}

	@Override
	public void updateResultsInUi() {
		finishLoad();
	}

	@Override
	public void finishLoad() {
		try {
			// Closes the inherited loading dialog; any exception, such as a dialog that was never
			// shown, is only logged.
			dialog.dismiss();
		} catch( Exception ex ) {
			Logger.Log( "Quatenus", "QuatenusActivity::finishLoad", ex.toString(), null, Logger.LogType.DEBUG );
		}
	}

	@Override
	public void onConnect( boolean successfully ) {
	}

	@Override
	protected void onResume() {
		finishLoad();
		// A nonzero result is only logged; the activity continues and later calls go ahead
		// regardless.
		long iRet = fpRecognizer.initExJSGFPLib();
		if( iRet != 0 ) {
			Log.e( "Fingerprint", "Init Error" );
		}

		fpRecognizer.setJSGFPLibDefaultTemplateFormat();

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Releases the reader when the activity leaves the foreground; onResume initializes it
		// again.
		fpRecognizer.disconnectBT();
		fpRecognizer.closeJSGFPLibDevice();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops any running scan before closing the library so the thread does not keep using it.
		interruptScanThread();
		fpRecognizer.closeJSGFPLib();
		super.onDestroy();
	}

	/**
	 * Overload taking a View so the layout can bind a back button to it.
	 */
	public void onBackPressed( View v ) {
		super.onBackPressed();
	}

	public void updateFingerprint( final View v ) {
		scanThread = new Thread() {
			public void run() {
				// Set true at the start of each run, so an earlier cancel does not block a new
				// scan.
				keepScanning = true;
				fpRecognizer.startScanning();
				// For example "42_ll.min", giving files "42_ll.min.0" and "42_ll.min.1".
				String filename = invertedFingersMap.get( v.getId() );
				if( connectToBT() ) {
					byte[][] fpTemplates = readFingerPrints();
					// The link is dropped before matching, since matching uses only the two
					// templates already read.
					fpRecognizer.disconnectBT();
					// A slot is null when the scan was cancelled before it, or when its last
					// template was all zeros.
					if( fpTemplates.length == 2 && fpTemplates[ 0 ] != null && fpTemplates[ 1 ] != null ) {
						// Rechecked before each step so a cancel during reading skips validation
						// and saving.
						if( keepScanning ) {
							mDialog.showProgressDialog( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_validating );
						}
						if( keepScanning ) {
							FingerprintRecognizer.MatchScore matchTemplateScore = templatesMatch( fpTemplates );
							updateLastMatchScoreView( matchTemplateScore );
							// Only a match saves files, turns the view green and refreshes the
							// buttons so the long-press delete is added; a mismatch just shows a
							// toast.
							if( matchTemplateScore.isMatch() ) {
								DumpFile( filename + ".0", fpTemplates[ 0 ] );
								DumpFile( filename + ".1", fpTemplates[ 1 ] );
								makeViewGreen( (ImageView) v );
								makeToast( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_valid_train );
								updateFingerButtons();
							} else {
								makeToast( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_validating_nomatch );
							}
						}
					}
				}
				// Reached on every path, including a failed connection and a cancel, so the dialog
				// always closes.
				dismissProgressDialog();
			};
		};
		scanThread.start();
	}

	private FingerprintRecognizer.MatchScore templatesMatch( byte[][] fpTemplates ) {
		String thresholdStr = CPAppPreferences.get().getFingerprintThreshold();
		// Defaults to 9; a preference "12" gives 12, while "abc" logs the parse error and keeps 9.
		long threshold = 9;
		if( thresholdStr != null && !thresholdStr.isEmpty() ) {
			try {
				threshold = Long.parseLong( thresholdStr );
			} catch( NumberFormatException e ) {
				printException( e );
			}
		}
		return fpRecognizer.templatesMatch( fpTemplates[ 0 ], fpTemplates[ 1 ], threshold );
	}

	private void makeViewGreen( final ImageView view ) {
		runOnUiThread( new Runnable() {

			@Override
			public void run() {
				view.setImageResource( R.drawable.plus_green );
			}
		} );
	}

	private void makeViewRed( final ImageView view ) {
		runOnUiThread( new Runnable() {

			@Override
			public void run() {
				view.setImageResource( R.drawable.plus_red );
			}
		} );
	}

	private void updateLastMatchScoreView( final FingerprintRecognizer.MatchScore matchScore ) {
		runOnUiThread( new Runnable() {

			@Override
			public void run() {
				// A score of 85 shows as "85%"; the wrapper is made visible on the first result.
				mScoreTV.setText( String.valueOf( matchScore.getScore() ) + "%" );
				mScoreWrapper.setVisibility( View.VISIBLE );
			}
		} );
	}

	/**
	 * Runs on the scan thread and returns false at once when no paired device is found; otherwise
	 * it retries every 500 ms until connectBT succeeds or keepScanning is cleared.
	 */
	private boolean connectToBT() {
		log( Log.DEBUG, "BT", "Connecting" );
		mDialog.showProgressDialog( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_connecting );

		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		device = getPairedBTDeviceFromPref( bt );
		boolean connected = false;
		if( device != null ) {
			// Discovery is cancelled because it slows Bluetooth connections, and any old link is
			// dropped first.
			bt.cancelDiscovery();
			fpRecognizer.disconnectBT();
			while( keepScanning && !connected ) {
				try {
					// A failure to open the socket is only logged; the connect attempt still
					// follows.
					fpRecognizer.openSocket( device );
				} catch( Exception e ) {
					printException( e );
				}

				try {
					fpRecognizer.connectBT( device );
					connected = true;
				} catch( IOException e ) {
					printException( e );
					if( keepScanning ) {
						mDialog.showProgressDialog( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_bluetooth_waiting );
					}
					try {
						Thread.sleep( 500 );
					} catch( InterruptedException e1 ) {
						printException( e1 );
					}
				}
			}
		}
		log( Log.DEBUG, "BT", "End Connecting" );
		return connected;
	}

	/**
	 * Once device is set it is returned with no further checks. Otherwise Bluetooth must be on, an
	 * address must be saved and a bonded device must have that address; each failing check stops
	 * scanning, posts its own toast and returns null.
	 */
	private BluetoothDevice getPairedBTDeviceFromPref( BluetoothAdapter ba ) {
		if( device == null ) {
			String deviceStr = CPAppPreferences.get().getFingerprintBluetoothId();
			int stateBT = ba.getState();
			if( stateBT != BluetoothAdapter.STATE_ON ) {
				interruptScanThread();
				makeToast( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_bluetooth_notconnected );
				return null;
			} else if( deviceStr == null || deviceStr.isEmpty() ) {
				interruptScanThread();
				makeToast( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_bluetooth_nonepaired );
				return null;
			} else {
				Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();
				BluetoothDevice bdevice = null;
				if( pairedDevices != null && pairedDevices.size() > 0 ) {
					for( BluetoothDevice temp : pairedDevices ) {
						if( temp.getAddress().equals( deviceStr ) ) {
							bdevice = temp;
							break;
						}
					}
				}
				if( bdevice == null ) {
					interruptScanThread();
					makeToast( TrainFingerprintRecognitionActivity.this, R.string.fingerprint_progress_bluetooth_paired_dontmatch );
					return null;
				} else {
					return bdevice;
				}
			}
		}
		return device;
	}

	/**
	 * Treats null, empty and all-zero arrays as missing: {0,0,0} gives null, while {0,5} is
	 * returned unchanged.
	 */
	private byte[] nullIfZeros( byte[] template ) {
		Log.i( "Devon", "Validating template: " );
		if( template != null ) {
			for( byte b : template ) {
				if( b != 0 ) {
					Log.i( "Devon", "Validating template: fine:" + template.length );
					return template;
				}
			}
		}
		Log.i( "Devon", "Validating template: bad" );
		return null;
	}

	// Reads a fingerprint and its confirmation, repeating each scan until the image quality reaches 60
	private byte[][] readFingerPrints() {
		// The result always has two slots; a slot stays null if cancelled before its scan.
		byte[] fpTemplate0 = null;
		byte[] fpTemplate1 = null;
		// With scanning already cleared both loops are skipped and {null, null} is returned.
		if( keepScanning ) {
			do {
				Pair<byte[], byte[]> fp0 = fpRecognizer.getFingerPrintTemplate(
						TrainFingerprintRecognitionActivity.this,
						getResources().getString( R.string.fingerprint_progress_newfingerprint ),
						getResources().getString( R.string.fingerprint_progress_downloading ), 60 );
				fpTemplate0 = nullIfZeros( fp0.first );
				// Quality comes from the image (second of the pair); the kept template (first) may
				// still be null, and a good image ends the loop even then.
				int quality = fpRecognizer.GetImageQuality( fp0.second );
				if( quality >= 60 ) {
					ImageUtils.showToastWithMessage( QuatenusBaseApplication.get().getApplicationContext(), String.format(
						QuatenusBaseApplication.get().getApplicationContext().getString( R.string.finger_good ), String. valueOf( quality ) ), fp0.second, Color.parseColor( "#007F0E" ) );
					break;
				} else {
					ImageUtils.showToastWithMessage( QuatenusBaseApplication.get().getApplicationContext(), String.format(
						QuatenusBaseApplication.get().getApplicationContext().getString( R.string.finger_bad ), String. valueOf( quality ) ), fp0.second, Color.RED );
				}
			} while( keepScanning );
		}
		// The confirmation scan runs only if the first scan was not cancelled.
		if( keepScanning ) {
			do {
				Pair<byte[], byte[]> fp1 = fpRecognizer.getFingerPrintTemplate(
						TrainFingerprintRecognitionActivity.this,
						getResources().getString( R.string.fingerprint_progress_confirmationfingerprint ),
						getResources().getString( R.string.fingerprint_progress_downloading ), 60 );
				fpTemplate1 = nullIfZeros( fp1.first );

				int quality = fpRecognizer.GetImageQuality( fp1.second );
				if( quality >= 60 ) {
					ImageUtils.showToastWithMessage( QuatenusBaseApplication.get().getApplicationContext(), String.format(
						QuatenusBaseApplication.get().getApplicationContext().getString( R.string.finger_good ), String. valueOf( quality ) ), fp1.second, Color.parseColor( "#007F0E" ) );
					break;
				} else {
					ImageUtils.showToastWithMessage( QuatenusBaseApplication.get().getApplicationContext(), String.format(
						QuatenusBaseApplication.get().getApplicationContext().getString( R.string.finger_bad ), String. valueOf( quality ) ), fp1.second, Color.RED );
				}
			} while( keepScanning );
		}
		byte[][] templates = { fpTemplate0, fpTemplate1 };
		return templates;
	}

	/**
	 * Creates the folder with any parents and overwrites an existing file; any failure, including
	 * a null buffer, is logged and not passed to the caller.
	 */
	public void DumpFile( String pFilename, byte[] databuffer ) {
		try {
			File dir = new File( mPath );
			if( !dir.exists() ) {
				dir.mkdirs();
			}
			File file = new File( mPath + pFilename );
			file.createNewFile();
			FileOutputStream cFileWriter = new FileOutputStream( file );
			try {
				cFileWriter.write( databuffer, 0, databuffer.length );
			} finally {
				cFileWriter.close();
			}
		} catch( Exception ex ) {
			log( Log.ERROR, "BT", "Exception when writing file" + pFilename );
			printException( ex );
		}
	}

	/**
	 * Both overloads post to the UI thread so the scan thread can call them.
	 */
	private void makeToast( final Activity context, final String msg ) {
		runOnUiThread( new Runnable() {

			public void run() {
				QToast.makeQText( context, msg, Toast.LENGTH_LONG ).show();
			}
		} );
	}

	private void makeToast( final Activity context, final int id ) {
		runOnUiThread( new Runnable() {

			public void run() {
				QToast.makeQText( context, id, Toast.LENGTH_LONG ).show();
			}
		} );
	}

	public void onMessageReceived( String text ) {
		// Shows text sent by the recognizer as the progress dialog's message.
		mDialog.showProgressDialog( TrainFingerprintRecognitionActivity.this, text );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
		// The layout is inflated again, so the view fields, the name and the finger markings and
		// listeners must all be set again; mDialog is kept.
		setContentView( getLayoutId() );
		mScoreTV = (TextView) findViewById( R.id.trainfingerprintrecognition_textView_score );
		mScoreWrapper = findViewById( R.id.trainfingerprintrecognition_score_wrapper );
		TextView nameTV = (TextView) findViewById( R.id.trainfingerprintrecognition_textView_name );
		nameTV.setText( user.getName() );
		updateFingerButtons();
	}

	/**
	 * Left empty; templates arrive through getFingerPrintTemplate instead.
	 */
	public void onFingerPrintReceived( byte[] data ) {
	}

	public void onDownloadBegin() {
	}
}
