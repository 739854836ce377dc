package com.pelronix.event.confirmation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.contract.PendingBackgroundValidationPhoto;
import com.pelronix.database.helper.PendingBackgroundValidationPhotoDatabase;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.fingerprint.FingerprintAuthInfo;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.utils.CheckpointTrackerEventSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Confirms a user's change of state: sends the state event to the tracker app (with the security
 * method, the comment, the photo taken by the face validation and the fingerprint data), keeps the
 * event as a pending state when the tracker could not take it, so the user state sync sends it
 * again, and stores the user's new state so the main grid shows it. The result goes to the
 * {@link SuccessCallback} on the main thread.
 */
public class StatusConfirmationManager {

    private static final String TAG = "StatusConfirmation";

    /**
     * Result of the event send on the broadcast path, where there is no send result.
     */
    private static final long SENT_BY_BROADCAST = -3;

    /**
     * Longest side, in pixels, of the photo sent with the event.
     */
    private static final int PHOTO_SIZE = 320;

    /**
     * Told once the state change is confirmed; error is true when it could not be stored or sent.
     */
    public interface SuccessCallback {
        void onSuccess(boolean error);
    }

    private final Activity mActivity;
    private final ApplicationPreferences mPreferences;
    private final QuatenusCheckPointUser mUser;
    private final UserState mOldState;
    private final UserState mNextState;
    private final SuccessCallback mCallback;
    private final Long mTimeMachineEpoch;
    private final FingerprintAuthInfo mFingerprintAuthInfo;
    private final CheckpointTrackerEventSender mEventSender;

    private String mComment = "";
    private BaseAsyncTask<Void, Boolean, OnItemListener<Boolean>> mTask;
    private boolean mDestroyed = false;

    public StatusConfirmationManager(Activity activity, ApplicationPreferences preferences, QuatenusCheckPointUser user,
                                     UserState oldState, UserState nextState, SuccessCallback callback,
                                     Long timeMachineEpoch, FingerprintAuthInfo fingerprintAuthInfo) {
        mActivity = activity;
        mPreferences = preferences;
        mUser = user;
        mOldState = oldState;
        mNextState = nextState;
        mCallback = callback;
        mTimeMachineEpoch = timeMachineEpoch;
        mFingerprintAuthInfo = fingerprintAuthInfo;
        mEventSender = new CheckpointTrackerEventSender(activity.getApplicationContext());
    }

    /**
     * The text of the state the user moves to, as the state grid shows it.
     */
    public String getNextStateDisplayText() {
        return mNextState.getDisplayText();
    }

    /**
     * The comment sent with the state event.
     */
    public void setComment(String comment) {
        mComment = comment != null ? comment : "";
    }

    /**
     * Sends and stores the state change in the background and then calls the callback.
     */
    public void confirm() {
        LogUtils.log(Log.INFO, TAG, "confirm " + mUser.getDisplayUserId() + " -> " + mNextState.getUserStateConfigurationId()
                + (mOldState != null ? " (from " + mOldState.getUserStateConfigurationId() + ")" : ""));
        mTask = BaseAsyncTask.<Void, Boolean, OnItemListener<Boolean>>exec(null, (task, param) -> sendAndStore(), this::onConfirmed);
    }

    private void onConfirmed(Boolean sent) {
        if (!mDestroyed && mCallback != null) {
            mCallback.onSuccess(sent == null || !sent);
        }
    }

    /**
     * @return true when the state was sent (or queued to be sent) and stored
     */
    private boolean sendAndStore() {
        try {
            int securityMethodExtra = mActivity.getIntent().getIntExtra("com.pelronix.security_method", -1);
            Integer securityMethod = securityMethodExtra != -1 ? securityMethodExtra : null;

            Pair<Boolean, String> pictureInfo = getPictureInfo();
            String[] data = mEventSender.getData(securityMethod, null, mUser, mNextState, mComment,
                    pictureInfo, mFingerprintAuthInfo);

            long result = mEventSender.sendEvent(mNextState.getRawEventNumber(), data, true, 0, mTimeMachineEpoch);
            if (result < 0 && result != SENT_BY_BROADCAST) {
                // The tracker did not take it: kept for the user state sync to send again.
                Intent intent = mEventSender.getSelectedTransmissionIntent();
                intent.putExtra(Intent.EXTRA_UID, mNextState.getRawEventNumber());
                intent.putExtra(Intent.EXTRA_TEXT, data);
                intent.putExtra("QUATENUS_INTENT_FORCE_SYNC", true);
                Long pending = mEventSender.sendStateToPool(intent, data, mUser.getDisplayUserId());
                if (pending == null || pending < 0) {
                    return false;
                }
            }

            // add answers -1 also when its update stored the row (the provider inserts a row the
            // update does not find), so its result does not tell a failure.
            UsersStatesHelper.add(getNewUserStateInfo(), true, 0);
            if (pictureInfo != null) {
                // Queued for the background validation sync, which checks the face and mails it.
                new PendingBackgroundValidationPhotoDatabase(mActivity.getApplicationContext()).addPendingPhoto(new PendingBackgroundValidationPhoto(
                        mUser.getDisplayUserId(), System.currentTimeMillis(), pictureInfo.second,
                        mNextState.getUserStateConfigurationId(), mNextState.getStateDescription(), mComment));
            }
            return true;
        } catch (RuntimeException e) {
            LogUtils.printException(e);
            return false;
        }
    }

    /**
     * The user's state after the change, as the users_states table keeps it.
     */
    private UserStateInfo getNewUserStateInfo() {
        long now = System.currentTimeMillis();
        UserStateInfo info = new UserStateInfo();
        info.setUserId(mUser.getDisplayUserId());
        info.setCompanyId(mUser.getCompanyId());
        info.setUserName(mUser.getName());
        info.setUserStateConfigurationId(mNextState.getUserStateConfigurationId());
        info.setUserStateCode(mNextState.getStateCode());
        info.setUserStateDescription(mNextState.getStateDescription());
        info.setUserStateAction(mNextState.getStateAction());
        info.setUserStateColor(mNextState.getStateColor());
        info.setUserStateDateEpoch(mTimeMachineEpoch != null ? mTimeMachineEpoch : now);
        info.setLastLocalDate(now);
        info.setNotes(mComment);
        return info;
    }

    /**
     * The photo the face validation left in the cache, as Base64 JPEG, or null when there is none.
     */
    private Pair<Boolean, String> getPictureInfo() {
        File file = new File(mActivity.getApplicationContext().getCacheDir(), ForegroundBackgroundValidationActivity.CACHED_FOTO_NAME);
        if (!file.exists() || file.length() == 0 || !CPAppPreferences.get().isBackgroundValidationActive()) {
            return null;
        }
        byte[] jpg = new byte[(int) file.length()];
        try (FileInputStream inputStream = new FileInputStream(file)) {
            if (inputStream.read(jpg) != jpg.length) {
                return null;
            }
        } catch (IOException e) {
            LogUtils.printException(e);
            return null;
        }
        byte[] resized = resizeAndRotateImage(jpg, 0, PHOTO_SIZE);
        if (resized == null) {
            return null;
        }
        return new Pair<>(true, Base64.encodeToString(resized, Base64.NO_WRAP));
    }

    /**
     * Scales a JPEG so its longest side is size pixels, rotates it and encodes it again.
     *
     * @param jpg      the JPEG bytes
     * @param rotation degrees to rotate, 0 for none
     * @param size     longest side of the result
     * @return the new JPEG bytes, or null when the bytes are not an image
     */
    public static byte[] resizeAndRotateImage(final byte[] jpg, final int rotation, final int size) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            resized = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        byte[] image = stream.toByteArray();
        resized.recycle();
        if (resized != bitmap) {
            bitmap.recycle();
        }
        return image;
    }

    public void onPause() {
        // The confirmation goes on in the background; its result is still delivered.
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mTask != null) {
            mTask.cancelBase();
        }
    }
}
