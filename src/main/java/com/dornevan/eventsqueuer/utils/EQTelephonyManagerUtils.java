/*
 * Collects nearby cell towers and builds a gzip-compressed, Base64 JSON payload from them,
 * together with a signal strength. On API 18 and newer it reads registered cells directly from
 * TelephonyManager. On older devices it uses CellTowerCompatListener, which gathers towers as
 * phone-state callbacks arrive. Both paths share generateLatestCellIdData and buildJsonRequest to
 * produce the same payload format.
 */
package com.dornevan.eventsqueuer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.dao.CellTower;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EQTelephonyManagerUtils {

    /**
     * The result's first value is the signal strength and its second is the encoded payload.
     * Failure paths on API 18+ return a pair of nulls, while the older path can return null itself
     * when the listener has no data.
     */
    public static Pair<Integer, String> getCellInfoData() {

        Pair<Integer, String> result = new Pair<>(null, null);
        Context context = EQApplication.get().getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Start at the lowest values so the first kept cell always counts as the most recent.
            int ss = Integer.MIN_VALUE;
            long timeStamp = Long.MIN_VALUE;
            String radioType = null;
            List<CellTower> mCellTowers = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager != null) {
                    List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
                    if (cellInfos != null) {
                        for (CellInfo cellInfo : cellInfos) {
                            // Reset for each cell; mCid stays -1 unless the cell is registered and
                            // is WCDMA, GSM or LTE, so every other cell is skipped below.
                            int mLac = Integer.MAX_VALUE;
                            int mMcc = Integer.MAX_VALUE;
                            int mMnc = Integer.MAX_VALUE;
                            int mCid = -1;

                            int strength = 0;
                            String cellRadioType = null;

                            if (cellInfo.isRegistered()) {
                                if (cellInfo instanceof CellInfoWcdma) {
                                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                                    CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                                    mLac = cellIdentityWcdma.getLac();
                                    mMcc = cellIdentityWcdma.getMcc();
                                    mMnc = cellIdentityWcdma.getMnc();
                                    mCid = cellIdentityWcdma.getCid();
                                    strength = cellInfoWcdma.getCellSignalStrength().getDbm();
                                    cellRadioType = "wcdma";
                                } else if (cellInfo instanceof CellInfoGsm) {
                                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                                    CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                                    mLac = cellIdentityGsm.getLac();
                                    mMcc = cellIdentityGsm.getMcc();
                                    mMnc = cellIdentityGsm.getMnc();
                                    mCid = cellIdentityGsm.getCid();
                                    strength = cellInfoGsm.getCellSignalStrength().getDbm();
                                    cellRadioType = "gsm";
                                } else if (cellInfo instanceof CellInfoLte) {
                                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                                    CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                                    // LTE has no LAC or CID, so its TAC and CI fill those
                                    // CellTower fields.
                                    mLac = cellIdentityLte.getTac();
                                    mMcc = cellIdentityLte.getMcc();
                                    mMnc = cellIdentityLte.getMnc();
                                    mCid = cellIdentityLte.getCi();
                                    strength = cellInfoLte.getCellSignalStrength().getDbm();
                                    cellRadioType = "lte";
                                }

                            }

                            // Only registered cells are added, but the strength and radio type
                            // come from the newest one, judged by timestamp: a gsm cell at -80
                            // with timestamp 100 and an lte cell at -95 with timestamp 250 give ss
                            // = -95 and radioType "lte".
                            if (mCid != -1) {
                                CellTower cellTower = new CellTower(mCid, mLac, mMcc, mMnc, strength, cellInfo.getTimeStamp());
                                mCellTowers.add(cellTower);
                                // Keep the signal strength and radio type of the most recent cell
                                if (cellInfo.getTimeStamp() > timeStamp) {
                                    timeStamp = cellInfo.getTimeStamp();
                                    ss = strength;
                                    radioType = cellRadioType;
                                }
                            }

                        }
                        // jsonData can still be null here if compression failed, so a non-null
                        // pair can carry a null payload.
                        if (radioType != null && !mCellTowers.isEmpty()) {
                            String jsonData = generateLatestCellIdData(radioType, mCellTowers);
                            result = new Pair<>(ss, jsonData);
                        }
                    } else {
                        EQLogger.log("getCellInfoData() - telephonyManager.getAllCellInfo() return null", EQTelephonyManagerUtils.class.getSimpleName());
                    }
                } else {
                    EQLogger.log("getCellInfoData() - TelephonyManager is null", EQTelephonyManagerUtils.class.getSimpleName());
                }
            } else {
                EQLogger.log("getCellInfoData() - no ACCESS_COARSE_LOCATION permission", EQTelephonyManagerUtils.class.getSimpleName());
            }
        } else {
            // Below API 18 the listener registered on the application supplies towers seen so far;
            // the result stays a pair of nulls when there is none.
            CellTowerCompatListener listener = EQApplication.get().getCellTowerCompatListener();
            if (listener != null) {
                result = listener.getData();
            }
        }

        return result;
    }

    /**
     * Builds the JSON, gzips it and Base64-encodes it URL-safe on one line. On any exception it
     * logs and returns null, so callers must accept a null payload.
     */
    private static String generateLatestCellIdData(String radioType, List<CellTower> mCellTowers) {
        String jsonStringTemp = buildJsonRequest(radioType, mCellTowers);
        String jsonString = null;
        try {
            jsonString = Base64.encodeToString(EQZipUtils.compress(jsonStringTemp), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.printException(e, false);
        }
        return jsonString;
    }

    private static String buildJsonRequest(String radioType, List<CellTower> mCellTowers) {
        // Five placeholders follow; request_address is left unquoted so the boolean is written as
        // the JSON literal true.
        String mJsonRequest = "{" +
                "\"version\": \"%s\"," +
                "\"host\": \"%s\"," +
                ""
                + "\"radio_type\": \"%s\"," +
                "\"request_address\": %s," +
                "\"address_language\": \"%s\"," +
                "\"cell_towers\": [";

        mJsonRequest = String.format(mJsonRequest, "1.1.0",
                "maps.google.com", radioType, true, "en_GB");
        // Each tower adds its own JSON text, with commas only between entries: two towers A and B
        // give "cell_towers": [A,B]}, and an empty list gives [].
        for (int i = 0; i < mCellTowers.size(); i++) {
            mJsonRequest += mCellTowers.get(i).getJsonString();
            if (i < mCellTowers.size() - 1)
                mJsonRequest += ",";
        }
        mJsonRequest += "]}";
        return mJsonRequest;
    }


    /**
     * Fallback tower collector for pre-API-18 devices. It keeps a rolling list of towers from GSM
     * cell-location changes and the latest signal strength, and getData packs them into the shared
     * payload format.
     */
    public static class CellTowerCompatListener extends PhoneStateListener {

        private final TelephonyManager telephonyManager;
        private final List<CellTower> cellTowers = new ArrayList<>();
        private static final int MAX_CELL_TOWERS = 10;
        /**
         * Holds the raw ASU value from onSignalStrengthChanged, not dBm, so this path reports a
         * different unit than the API 18+ path.
         */
        private int mLatestSignalStrength = 0;
        private String lastRadioType = null;

        public CellTowerCompatListener(Context context) {
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {

            // Only GSM-style locations carry a CID and LAC; any other location is ignored.
            if (!(location instanceof GsmCellLocation)) {
                return;
            }
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            final int cid = gsmLocation.getCid();
            final int lac = gsmLocation.getLac();

            // Phone types other than NONE and GSM return before lastRadioType changes, so no tower
            // is added for them.
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    lastRadioType = "cdma";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    lastRadioType = "gsm";
                    break;
                default:
                    return;
            }

            int mcc = 0;
            int mnc = 0;

            String operatorString = telephonyManager.getNetworkOperator();
            // The operator string is split after three characters: "310260" gives mcc 310 and mnc
            // 260. A parse failure leaves the unparsed parts at 0.
            if (operatorString != null && (operatorString.length() > 0)) {
                try {
                    mcc = Integer.parseInt(operatorString.substring(0, 3));
                    mnc = Integer.parseInt(operatorString.substring(3));
                } catch (NumberFormatException e) {
                    LogUtils.printException(e, false);
                }
            }
            // The argument order is cid, lac, mnc, mcc to match addCellTower, which passes mcc
            // before mnc to CellTower.
            addCellTower(cid, lac, mnc, mcc);

        }

        @Override
        public void onSignalStrengthChanged(int asu) {
            this.mLatestSignalStrength = asu;
        }

        /**
         * A cid of -1 is dropped. Each tower gets the most recent signal value and the current
         * wall-clock time.
         */
        private void addCellTower(int cid, int lac, int mnc, int mcc) {
            if (cid != -1) {
                CellTower latestCellTower = new CellTower(cid, lac, mcc, mnc, mLatestSignalStrength, System.currentTimeMillis());
                // The oldest entry is removed only when the size is already above 10, so the list
                // grows to 11 and stays there: at 10 nothing is removed and the add makes 11, then
                // each later add removes one and adds one.
                if (cellTowers.size() > MAX_CELL_TOWERS)
                    cellTowers.remove(0);
                cellTowers.add(latestCellTower);
            }
        }

        /**
         * Returns null until a tower has been added, which also means a radio type has been set.
         */
        public Pair<Integer, String> getData() {
            Pair<Integer, String> result = null;
            if (lastRadioType != null && !cellTowers.isEmpty()) {
                String cellIdJsonString = EQTelephonyManagerUtils.generateLatestCellIdData(lastRadioType, cellTowers);
                result = new Pair<>(mLatestSignalStrength, cellIdJsonString);
            }
            return result;
        }


    }
}
