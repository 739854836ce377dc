/*
 * Builds the SOAP envelope that asks for one device to be replaced by another, with every field
 * placed under Body/ReplaceDevice inside a soapenv:Envelope root. Three constructors chain into
 * one another. The shortest keeps history on. The middle one fixes changeSIMCard to true,
 * turnOffOldDevice to false and wakeUpNewDevice to true. The full one stores all values and also
 * reads the application name, culture info and token when the object is built. The getters return
 * those captured values unchanged, and no setter exists to alter them later.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)

public class ReplaceDevice {
    @Element(name = "oldDeviceId")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private int e01_oldDeviceId;

    @Element(name = "oldDeviceImei")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private String e02_oldDeviceImei;

    @Element(name = "newDeviceId")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private int e03_newDeviceId;

    @Element(name = "newDeviceImei")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private String e04_newDeviceImei;

    @Element(name = "changeSIMCard")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private boolean e05_changeSIMCard;

    @Element(name = "preserveHistory")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private boolean e06_preserveHistory;

    @Element(name = "turnOffOldDevice")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private boolean e07_turnOffOldDevice;

    @Element(name = "wakeUpNewDevice")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private boolean e08_wakeUpNewDevice;

    @Element(name = "taskId")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private long e09_taskId;

    @Element(name = "companyId")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private int e10_companyId;

    // Not a constructor parameter: this is always filled from the running application's name when
    // the object is built.
    @Element(name = "applicationName")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private String e12_applicationName;

    @Element(name = "cultureInfo")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private String e11_cultureInfo;

    @Element(name = "token")
    @Path(value = "soapenv:Body/ReplaceDevice")
    private String e13_token;



    // Delegates with preserveHistory set to true. For example, ReplaceDevice(1, "a", 2, "b", 7L,
    // 3) ends with changeSIMCard true, preserveHistory true, turnOffOldDevice false,
    // wakeUpNewDevice true, taskId 7 and companyId 3.
    public ReplaceDevice(int mOldDeviceId, String mOldDeviceImei, int mNewDeviceId, String mNewDeviceImei, long mTaskId, int mCompanyId) {
        // TODO: default value
        this(mOldDeviceId, mOldDeviceImei, mNewDeviceId, mNewDeviceImei, true, mTaskId, mCompanyId);
    }

    // The caller picks only preserveHistory. The other three flags are fixed as SIM change on, old
    // device left on, and new device woken.
    public ReplaceDevice(int mOldDeviceId, String mOldDeviceImei, int mNewDeviceId, String mNewDeviceImei, boolean mPreserveHistory, long mTaskId, int mCompanyId) {
        // TODO: default value
        this(mOldDeviceId, mOldDeviceImei, mNewDeviceId, mNewDeviceImei, true, mPreserveHistory, false,true ,mTaskId, mCompanyId);
    }

    // Copies every argument as given, with no check on ids or IMEI strings, then adds the values
    // that come from application state.
    public ReplaceDevice(int mOldDeviceId, String mOldDeviceImei, int mNewDeviceId, String mNewDeviceImei, boolean mChangeSIMCard, boolean mPreserveHistory, boolean mTurnOffOldDevice, boolean mWakeUpNewDevice, long mTaskId, int mCompanyId) {
        this.e01_oldDeviceId = mOldDeviceId;
        this.e02_oldDeviceImei = mOldDeviceImei;
        this.e03_newDeviceId = mNewDeviceId;
        this.e04_newDeviceImei = mNewDeviceImei;
        this.e05_changeSIMCard = mChangeSIMCard;
        this.e06_preserveHistory = mPreserveHistory;
        this.e07_turnOffOldDevice = mTurnOffOldDevice;
        this.e08_wakeUpNewDevice = mWakeUpNewDevice;
        this.e09_taskId = mTaskId;
        this.e10_companyId = mCompanyId;
        // Reads the context from the application singleton, so the application must already be set
        // up when a ReplaceDevice is created.
        this.e12_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        this.e11_cultureInfo = QuatenusSystem.getCultureInfo();
        // Sends an empty string when there is no stored token or it is not valid, so the required
        // token element is never null.
        this.e13_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    // Each getter returns the value fixed by the constructor.
    public int getE01_oldDeviceId() {
        return e01_oldDeviceId;
    }

    public String getE02_oldDeviceImei() {
        return e02_oldDeviceImei;
    }

    public int getE03_newDeviceId() {
        return e03_newDeviceId;
    }

    public String getE04_newDeviceImei() {
        return e04_newDeviceImei;
    }

    public boolean isE05_changeSIMCard() {
        return e05_changeSIMCard;
    }

    public boolean isE06_preserveHistory() {
        return e06_preserveHistory;
    }

    public boolean isE07_turnOffOldDevice() {
        return e07_turnOffOldDevice;
    }
    public boolean isE08_wakeUpNewDevice() {return  e08_wakeUpNewDevice; }

    public long getE09_taskId() {
        return e09_taskId;
    }

    public int getE10_companyId() {
        return e10_companyId;
    }

    public String getE11_cultureInfo() {
        return e11_cultureInfo;
    }

    public String getE12_applicationName() {
        return e12_applicationName;
    }

    public String getE13_token() {
        return e13_token;
    }
}
