/*
 * Checks a user's fingerprint as one step of a security check. On resume it loads the user's
 * stored templates from a per-user cache folder. If there are at least two, it registers as
 * observer of the FingerPrintManager and connects to the reader. The manager then calls back: a
 * connection asks for a print, and each image is matched against the templates. A match forwards
 * user, state and match details to the next activity, while a miss counts a try and asks again.
 * onPause unregisters and pauses the manager, and onDestroy stops it.
 */
package com.pelronix.fingerprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.MyCheckPointTimedActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.fragment.SecurityCheckFragment;
import com.bravaren.widget.QToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SecurityCheckFingerFragment extends SecurityCheckFragment implements FingerPrintManagerObserver {

	/**
	 * Handed to the host activity's setTimeout once the activity is created.
	 */
	private static final int TIMEOUT = 30;

	private FingerPrintManager fingerPrintManager;
	/**
	 * Raw bytes of each .min file from the user's folder, rebuilt on every resume and passed whole
	 * to isValid for matching.
	 */
	private List<byte[]> minList;

	private QuatenusCheckPointUser user;
	private UserStateInfo userStateInfo;
	private ProgressDialog pd;

	private String statusText;
	private FrameLayout frameLayout;

	

	/**
	 * Counts every non-null image received since creation, failed ones included, and is never
	 * reset on resume; the count goes into FingerprintAuthInfo on a match.
	 */
	private int mNFingerPrintTries = 0;
	/**
	 * Cache directory plus display user id plus a slash, e.g. id 42 gives "<cache>42/". It is set
	 * in updateView, which runs in onActivityCreated before onResume reads it.
	 */
	private String mPath;
	private TextView statusTv;
	
	private void log(int priority, String tag, String msg) {
		final boolean LOG = true;
		if (LOG) {
			LogUtils.log(priority, tag, msg);
		}
	}

	private void printException(Exception e) {
		LogUtils.printException(e);
	}

	/**
	 * The inflated layout sits inside a FrameLayout so that onConfigurationChanged can swap the
	 * content while the fragment keeps the same root view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		statusText = "";
		frameLayout = new FrameLayout(getActivity());
		View v = inflater.inflate(
				R.layout.fragment_securitycheck_fingerprintrecognition,
				container, false);
		frameLayout.addView(v);
		return frameLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		fingerPrintManager = FingerPrintManager
				.getInstance(getActivity().getApplicationContext());
		minList = new ArrayList<byte[]>();

		Bundle args = getArguments();
		// Arguments must carry the user under "QuatenusCheckPointUser": updateView dereferences it
		// right away.
		user = (QuatenusCheckPointUser) args
				.getParcelable("QuatenusCheckPointUser");
		userStateInfo = (UserStateInfo) args
				.getParcelable("com.pelronix.dal.UserStateInfo");
		updateView();

		((MyCheckPointTimedActivity) getActivity()).setTimeout(TIMEOUT);
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Views are found through the activity, so this must run again after each re-inflation to
	 * rebind statusTv and the back button. It also recomputes mPath and reapplies the last status
	 * text so it survives a rotation.
	 */
	private void updateView() {
		TextView secondLabel = (TextView) getActivity().findViewById(
				R.id.securitycheck_fingerprintrecognition_textView_name);
		// Ids above zero are shown together with the name; zero or negative shows the name alone.
		if (user.getDisplayUserId() > 0) {
			secondLabel.setText(user.getNameAndId());
		} else {
			secondLabel.setText(user.getName());
		}

		statusTv = (TextView) getActivity().findViewById(
				R.id.securitycheck_fingerprintrecognition_textView_status);

		Button backButton = (Button) getActivity().findViewById(
				R.id.securitycheck_fingerprintrecognition_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		mPath = ServiceFactory.getInstance()
				.getService(ImageManager.class, this).getCacheDirectory()
				+ user.getDisplayUserId() + "/";

		setStatusText(getStatusText());
	}

	private void setStatusText(final int id) {
		if (getActivity() != null) {
			setStatusText(getAString(id));
		}
	}

	/**
	 * Posts to the UI thread so callbacks arriving on other threads can call it. statusText
	 * changes only when the runnable runs, and nothing happens once the fragment is detached.
	 */
	private void setStatusText(final String text) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					statusTv.setText(text);
					statusText = text;
				}
			});
		}

	}

	private String getStatusText() {
		return statusText;
	}

	/**
	 * Unregisters before pausing so no further callbacks reach this fragment; onResume registers
	 * and resumes again.
	 */
	public void onPause() {
		fingerPrintManager.unregisterObserver(this);
		fingerPrintManager.pause();

		super.onPause();
	}

	private void setActivityOnBackListener(
			final SecurityCheckActivity.OnBackPressedListener onBackListener) {
		if (getActivity() != null) {
			((SecurityCheckActivity) getActivity())
					.setOnBackListener(onBackListener);
		}
	}

	/**
	 * Templates load first because start and hasFingerPrints depend on them. Without enough
	 * templates the reader is never connected, so only the no-training notice shows.
	 */
	public void onResume() {
		initMins();

		start();

		if (hasFingerPrints()) {
			setStatusText(R.string.fingerprint_progress_waiting_previous_connection);
			fingerPrintManager.registerObserver(this);
			fingerPrintManager.resume();
			fingerPrintManager.connect();
		}
		super.onResume();
	}

	/**
	 * Accepts any name whose lowercase form contains ".min" anywhere, such as "a.MIN". Each buffer
	 * is sized to the file length and filled with one read call. If opening or reading throws, the
	 * exception is logged and the buffer is still added. A missing folder makes listFiles return
	 * null and leaves the list empty.
	 */
	private void initMins() {
		minList.clear();
		File dir = new File(mPath);
		File[] listFiles = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {

				return name.toLowerCase().contains(".min");
			}
		});

		if (listFiles != null && listFiles.length > 0) {
			for (File f : listFiles) {

				byte buffer[] = new byte[(int) f.length()];
				BufferedInputStream input;
				try {
					input = new BufferedInputStream(new FileInputStream(f));
					input.read(buffer, 0, buffer.length);
					input.close();
				} catch (FileNotFoundException e) {
					printException(e);
				} catch (IOException e) {
					printException(e);
				}

				byte[] mMin = buffer;

				minList.add(mMin);
			}
		}
	}

	@Override
	public void onDestroy() {

		fingerPrintManager.stop();
		super.onDestroy();
	}

	private String getAString(int id) {
		if (getActivity() != null) {
			return super.getString(id);
		}
		return "";
	}

	

	/**
	 * A single template counts as untrained; two or more are needed.
	 */
	private boolean hasFingerPrints() {
		return minList.size() > 1;
	}

	/**
	 * When untrained, clears the status, shows the notice, hides the progress bar and speaks a
	 * prompt if the speaker is ready.
	 */
	private void start() {
		if (!hasFingerPrints() && getActivity() != null) {

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					setStatusText("");
					// show the no-training notice
					((LinearLayout) getActivity().findViewById(
							R.id.securitycheck_fingerprintrecognition_linearlayout_notrain))
							.setVisibility(View.VISIBLE);
					((ProgressBar) getActivity().findViewById(
							R.id.securitycheck_fingerprintrecognition_progressbar))
							.setVisibility(View.INVISIBLE);
				}
			});

			if (MessageSpeaker.getInstance() != null
					&& MessageSpeaker.getInstance().isReadyToTalk())
				MessageSpeaker.getInstance()
						.speakOut(
								getAString(R.string.securitycheck_fingerprintrecognition_train_notdone_speak));

		}
	}

	private void resetActivityTimeout() {
		if (getActivity() != null)
			((SecurityCheckActivity) getActivity()).reset();
	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Inflated with a null parent because the view is added to frameLayout by hand; updateView
		// then rebinds the new views.
		frameLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(
				R.layout.fragment_securitycheck_fingerprintrecognition, null);

		// add the view to the dependent layout
		frameLayout.addView(v);
		updateView();

	}

	/**
	 * Does nothing when the activity is null, e.g. after detach.
	 */
	private void makeToast(final Activity context, final int messageId) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					QToast.makeQText(context, messageId, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	@Override
	public void onMessageReceived(String status) {
		setStatusText(status);
	}

	@Override
	public void onFingerPrintReceived(byte[] imageData) {
		// Null images are ignored and not counted as tries.
		if (imageData != null) {
			mNFingerPrintTries++;
			resetActivityTimeout();
			setStatusText(R.string.fingerprint_progress_validating);
			FingerprintRecognizer.MatchScore isValid = fingerPrintManager.isValid(minList, imageData);

			// On a match the host's try counter is reset before moving on.
			if (isValid.isMatch()) {
				if (getActivity() != null) {
					((SecurityCheckActivity) getActivity()).resetTries();
				}
				Intent i = new Intent();
				// Either preference sends the user through background/foreground validation;
				// otherwise straight to the states screen.
				if (CPAppPreferences.get().isBackgroundValidationActive()
						|| CPAppPreferences.get()
								.isFacialDetectionOnForeground()) {
					i.setClass(getActivity(),
							ForegroundBackgroundValidationActivity.class);
				} else {
					i.setClass(getActivity(), UserStatesActivity.class);
				}
				BluetoothDevice device = fingerPrintManager.getDevice();
				// Records the reader's address and name, the number of images this took and the
				// match score.
				FingerprintAuthInfo info = new FingerprintAuthInfo(
						device.getAddress(), device.getName(),
						mNFingerPrintTries, isValid.getScore());
				// The extras reuse the keys this fragment reads from its own arguments, so the
				// next screen receives the same user and state objects.
				i.putExtra("QuatenusCheckPointUser",
						user);
				i.putExtra("com.pelronix.dal.UserStateInfo",
						userStateInfo);
				i.putExtra("com.pelronix.fingerprint.FingerprintAuthInfo",
						info);
				i.putExtra("com.pelronix.security_method",
						2);
				// Passed on unchanged, false when absent.
				boolean isFromExternalApp = getArguments().getBoolean(
						"RETURN_TO_EXTERNAL_APP",
						false);
				i.putExtra("RETURN_TO_EXTERNAL_APP",
						isFromExternalApp);
				startActivity(i);
			} else {
				// A miss updates the status, shows a toast, counts a try with the host and asks
				// for another print. The cycle repeats until a match or until the host ends the
				// check.
				setStatusText(R.string.fingerprint_progress_validating_invalid);
				makeToast(getActivity(),
						R.string.fingerprint_progress_validating_invalid);
				if (getActivity() != null) {
					SecurityCheckActivity activity = (SecurityCheckActivity) getActivity();
					activity.incrementSecurityTries(true);
				}
				fingerPrintManager.requestFingerPrint();
			}
		}
	}

	@Override
	public void onConnect(boolean isConnected) {
		resetActivityTimeout();
		if (isConnected) {
			fingerPrintManager.requestFingerPrint();
		}
	}

	@Override
	public void onDownloadBegin() {
		resetActivityTimeout();

	}

	@Override
	public void onStart() {

		super.onStart();
	}
}
