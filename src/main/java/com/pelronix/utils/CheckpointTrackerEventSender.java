/*
 * Builds tracker events as arrays of key=value strings and sends them either through the inherited
 * send method or as a broadcast Intent, depending on the transmission action stored in
 * CPAppPreferences. Each event type picks a numeric event id and fills keys such as u for the
 * user, n1 for the company, s2 for the app description, and s3 with mt for an attached picture and
 * its MIME type. getData only assembles the array for a user state change. sendStateToPool stores
 * an array and its intent as a pending state instead of sending them.
 */
package com.pelronix.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import com.dornevan.dal.UserState;
import com.dornevan.utils.FixUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.TrackerEventSender;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingBackgroundValidationPhoto;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.fingerprint.FingerprintAuthInfo;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;
import java.util.List;

public class CheckpointTrackerEventSender extends TrackerEventSender {

    /**
     * Read on every send to choose the transport, and for the company id and alarm settings.
     */
    private CPAppPreferences mCPAppPreferences;

    public CheckpointTrackerEventSender(Context context) {
        super(context);
        mCPAppPreferences = CPAppPreferences.get(context);
    }

    public long sendTimeMachineEventOff(QuatenusCheckPointUser user, String picture) {
        return sendTimeMachineEvent(user, null, picture);
    }

    public long sendTimeMachineEventOn(QuatenusCheckPointUser user, Long timeMachineTime, String picture) {
        return sendTimeMachineEvent(user, timeMachineTime, picture);
    }

    /**
     * A non-null timeMachineTime means time machine switched on: it goes in s1 and event 10000 is
     * used, while null gives event 10001 with no s1. The picture and its image/jpeg type are added
     * only when non-empty. user must not be null.
     */
    public long sendTimeMachineEvent(QuatenusCheckPointUser user, Long timeMachineTime, String picture) {
        String versionData = DeviceUtils.getAppDescription(getContext());

        List<String> dataList = new ArrayList<>();

        // Add DATA to the EVENT for Quatenus format
        dataList.add(String.format("%s=%s", "u", user.getDisplayUserId()));
        dataList.add(String.format("%s=%s", "n1", user.getCompanyId()));
        int eventId;
        if (timeMachineTime != null) {
            dataList.add(String.format("%s=%d", "s1", timeMachineTime));
            eventId = 10000;
        }
        else {
            eventId = 10001;
        }
        dataList.add(String.format("%s=%s", "s2", versionData));

        if (picture != null && picture.length() > 0) {
            dataList.add(String.format("%s=%s", "s3", picture));
            dataList.add(String.format("%s=%s", "mt", "image/jpeg"));
        }

        return sendEvent(eventId,
                dataList.toArray(new String[dataList.size()]),
                true);
    }

    /**
     * Carries only the app description, under event 10002.
     */
    public long sendTimeMachineTimeoutEvent() {
        String versionData = DeviceUtils.getAppDescription(getContext());

        List<String> dataList = new ArrayList<>();
        dataList.add(String.format("%s=%s", "s2", versionData));

        int eventId = 10002;

        return sendEvent(eventId,
                dataList.toArray(new String[dataList.size()]),
                true);
    }

    /**
     * Sends event 300 with the company from preferences and value and sensitivity joined in s1;
     * e.g. value 5 and sensitivity 3 give s1=5/3. Unlike the other events, picture and mimeType
     * are always added, and time is passed on as the event time.
     */
    public long sendAlarmPhoto(String picture, String mimeType, Long time, short value, short sensitivity) {
        final int companyId = mCPAppPreferences.getCompanyId();
        List<String> dataList = new ArrayList<>();
        dataList.add(String.format("%s=%s", "n1", companyId));
        dataList.add(String.format("%s=%d/%d", "s1", value,sensitivity));
        dataList.add(String.format("%s=%s", "s2",
                DeviceUtils.getAppDescription(getContext())));
        dataList.add(String.format("%s=%s", "s3", picture));
        dataList.add(String.format("%s=%s", "mt", mimeType));
        return sendEvent(300,
                dataList.toArray(new String[dataList.size()]),
                true, 0, time);
    }

    public long sendBackValidationFailed(PendingBackgroundValidationPhoto pendingBackProof, int companyID, int distance) {
        Long eventTime = -1l;
        String versionData = DeviceUtils.getAppDescription(getContext());

        List<String> dataList = new ArrayList<>();

        // Add DATA to the EVENT for Quatenus format
        dataList.add(String.format("%s=%s", "u", pendingBackProof.getUserId()));
        dataList.add(String.format("%s=%s", "n1", companyID));
        dataList.add(String.format("%s=%s", "n2", pendingBackProof.getStateId()));
        dataList.add(String.format("%s=%d", "d1", distance));
        // s1 joins state name, state id and comment, with an empty string or -1 for missing
        // values; e.g. name Break, id 4 and comment late give s1=Break (4) | late.
        dataList.add(String.format("%s=%s (%d) | %s", "s1",
                pendingBackProof.getStateName() != null ? pendingBackProof.getStateName() : "",
                pendingBackProof.getStateId() != null ? pendingBackProof.getStateId() : -1,
                pendingBackProof.getComment() != null ? pendingBackProof.getComment() : ""));
        dataList.add(String.format("%s=%s", "s2", versionData));

        if (pendingBackProof.getPhoto() != null && !pendingBackProof.getPhoto().isEmpty()) {
            dataList.add(String.format("%s=%s", "s3", pendingBackProof.getPhoto()));
            dataList.add(String.format("%s=%s", "mt", "image/jpeg"));
        }

        // The rejected background proof goes out as event 57, forcing sync.
        return sendEvent(57,
                dataList.toArray(new String[dataList.size()]),
                true);
    }

    /**
     * Event 301 is used while the alarm is active and 302 otherwise. A null list is replaced by a
     * new one. A non-null list is added to in place, so the caller's list also gains s1 and s2,
     * and it must accept additions.
     */
    public long sendAlarmUpdateBroadcast(List<String> dataList) {
        int type = mCPAppPreferences.isAlarmActive() ?
                301 :
                302;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        final String versionData = com.dornevan.utils.DeviceUtils.getAppDescription(getContext());
        dataList.add(String.format("%s=%s", "s1", getAlarmPrefsString()));
        dataList.add(String.format("%s=%s", "s2", versionData));

        return sendEvent(type,
                dataList.toArray(new String[dataList.size()]),
                true);
    }

    /**
     * originUser and state must not be null. d1 carries securityMethod; when it is 2 and
     * fingerprint info is given, that info is added as JSON in s4 with text/plain. The pair's
     * first value picks mt: true gives image/jpeg, and false or null gives text/plain. Nothing is
     * added when the second value is null or empty.
     */
    public String[] getData(Integer securityMethod, QuatenusCheckPointUser targetUser, QuatenusCheckPointUser originUser, UserState state, String infoData,
                      Pair<Boolean, String> pictureInfo, FingerprintAuthInfo fingerprintAuthInfo) {
        String versionData = DeviceUtils.getAppDescription(getContext());

        List<String> dataList = new ArrayList<>();

        // Add DATA to the EVENT for Quatenus format
        dataList.add(String.format("%s=%s", "u", String.valueOf(originUser.getDisplayUserId())));
        dataList.add(String.format("%s=%s", "n1", String.valueOf(originUser.getCompanyId())));
        dataList.add(String.format("%s=%s", "n2", String.valueOf(state.getUserStateConfigurationId())));
        if (targetUser != null) {
            dataList.add(String.format("%s=%s", "n3", targetUser.getCompanyId()));
        }
        if (securityMethod != null) {
            dataList.add(String.format("%s=%s", "d1", securityMethod));
            if (securityMethod == 2 && fingerprintAuthInfo != null) {
                dataList.add(String.format("%s=%s", "s4", fingerprintAuthInfo.toJSONArray().toString()));
                dataList.add(String.format("%s=%s", "mt4", "text/plain"));
            }
        }
        if (infoData != null && !infoData.isEmpty()) {
            dataList.add(String.format("%s=%s", "s1", infoData));
        }
        dataList.add(String.format("%s=%s", "s2", versionData));

        if (pictureInfo != null && pictureInfo.second != null && !pictureInfo.second.isEmpty()) {
            dataList.add(String.format("%s=%s", "s3", pictureInfo.second));
            if (pictureInfo.first != null && pictureInfo.first) {
                dataList.add(String.format("%s=%s", "mt", "image/jpeg"));
            } else {
                dataList.add(String.format("%s=%s", "mt", "text/plain"));
            }
        }

        return dataList.toArray(new String[dataList.size()]);
    }

    /**
     * The shorter overloads default timeout to 0, which adds no delay extra, and epochTime to
     * null, which adds no event time.
     */
    public long sendEvent(int intId, String[] tempArray, boolean forceSync) {
        return sendEvent(intId, tempArray, forceSync, 0);
    }

    public long sendEvent(int intId, String[] tempArray, boolean forceSync, int timeout) {
        return sendEvent(intId, tempArray, forceSync, timeout, null);
    }

    /**
     * Only the qmxat action string selects send, whose value is returned. Any other stored action
     * is broadcast and the method returns -3, because the broadcast yields no result.
     */
    public long sendEvent(int intId, String[] tempArray, boolean forceSync, int timeout, Long epochTime) {
        long result = -3;
        if (mCPAppPreferences.getTransmissionTypeAction().equals("com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT")) {
            result = send(intId, tempArray, forceSync, timeout, epochTime);
        } else {
            // La TRANSMISION ES A TRAVES DE BROADCAST
            sendBroadcast(intId, tempArray, forceSync, timeout, epochTime);
        }

        return result;
    }

    /**
     * The intent's action is the stored transmission action. The id goes in EXTRA_UID and the data
     * array in EXTRA_TEXT. The force sync flag, the delay and the event time are added only when
     * true, non-zero or non-null, and the event time is adjusted by FixUtils first.
     */
    private void sendBroadcast(int intId, String[] tempArray, boolean forceSync, int timeout, Long epochTime) {
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtra(Intent.EXTRA_UID, intId);
        intent.putExtra(Intent.EXTRA_TEXT, tempArray);
        if (forceSync)
            intent.putExtra("QUATENUS_INTENT_FORCE_SYNC", true);
        if (timeout != 0)
            intent.putExtra("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", timeout);
        if (epochTime != null)
            intent.putExtra("QUATENUS_INTENT_UTC_EPOCH_TIME",
                    FixUtils.fixUtcEpochForTracker(getContext(), epochTime));

        getContext().sendBroadcast(intent);
    }

    /**
     * Serialises the alarm settings as semicolon-separated name=value pairs, e.g.
     * alarmactive=true;alarmmotion=false;..., sent as s1 of the alarm update.
     */
    private String getAlarmPrefsString() {
        return "alarmactive=" + mCPAppPreferences.isAlarmActive() +
                ";alarmmotion=" + mCPAppPreferences.isAlarmMotionOn() +
                ";alarmplugged=" + mCPAppPreferences.isAlarmPluggedOn() +
                ";alarmreliability=" + mCPAppPreferences.getAlarmReliability() +
                ";alarmsilent=" + mCPAppPreferences.isAlarmNotificationSilentOn() +
                ";alarmeventssenddelay=" + mCPAppPreferences.getAlarmEventsSendDelay();
    }

    @Override
    public Intent getSelectedTransmissionIntent() {
        // The base intent is replaced so its action follows the stored transmission type.
        return new Intent(mCPAppPreferences.getTransmissionTypeAction());
    }

    /**
     * Stamps the intent with the current time adjusted for the tracker and logs its URI and the
     * data array at level 7. It then stores both with the user id as a PendingState through
     * PendingUserStatesHelper and returns that helper's result; nothing is sent here.
     */
    public Long sendStateToPool(Intent intent, String[] tempArray, long userId) {
        intent.putExtra("QUATENUS_INTENT_UTC_EPOCH_TIME",
                com.dornevan.utils.FixUtils.fixUtcEpochForTracker(getContext(), System.currentTimeMillis()));
        String intentDescription = intent.toUri(0);
        String intentData = java.util.Arrays.toString(tempArray);

        LogUtils.log(
                7,
                "intentDescription",
                intentDescription
        );
        LogUtils.log(
                7,
                "intentData",
                intentData
        );

        final PendingState pendingState = new PendingState(tempArray, intentDescription, userId);

        return PendingUserStatesHelper.add(pendingState, 0);
    }
}
