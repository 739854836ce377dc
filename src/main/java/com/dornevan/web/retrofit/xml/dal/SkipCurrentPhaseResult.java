/*
 * Maps the SOAP envelope returned when the current wizard phase is skipped onto the wizard state
 * that WizardLogMessageCollection works with. All five fields are read from the same nested
 * element, Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult, so the wizard id, lock
 * flag, phase, completion flag and logs arrive together. The overridden accessors expose these
 * fields to the base class, whose getLatestError reads the log list only through getLogs.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SkipCurrentPhaseResult extends WizardLogMessageCollection {
    @Element(name = "DeviceActivationWizardId")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private boolean isPhaseCompleted;

    /**
     * Logs is optional. When it is absent the field keeps the null set by the no-argument
     * constructor, so getLogs returns null and getLatestError on this object returns null.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private List<WizardLogMessage> logs;
    
    /**
     * The -1 values mark the wizard id and phase as not received. Those elements are required by
     * default, so a successful parse always overwrites them.
     */
    public SkipCurrentPhaseResult() {
        this(-1, false, -1, false, null);
    }

    public SkipCurrentPhaseResult(int wizardId,
                                  boolean isLocked,
                                  int currentPhase,
                                  boolean isPhaseCompleted,
                                  List<WizardLogMessage> logs) {
        this.wizardId = wizardId;
        this.isLocked = isLocked;
        this.currentPhase = currentPhase;
        this.isPhaseCompleted = isPhaseCompleted;
        this.logs = logs;
    }

    @Override
    public int getCurrentPhase() {
        return currentPhase;
    }

    @Override
    public int getWizardId() {
        return wizardId;
    }

    @Override
    public List<WizardLogMessage> getLogs() {
        return logs;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean isPhaseCompleted() {
        return isPhaseCompleted;
    }

    /**
     * The setters change only this in-memory object, letting callers adjust the parsed state
     * before handing it on.
     */
    @Override
    public void setCurrentPhase(int currentPhase) {
        this.currentPhase = currentPhase;
    }

    @Override
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public void setLogs(List<WizardLogMessage> logs) {
        this.logs = logs;
    }

    @Override
    public void setPhaseCompleted(boolean phaseCompleted) {
        isPhaseCompleted = phaseCompleted;
    }

    @Override
    public void setWizardId(int wizardId) {
        this.wizardId = wizardId;
    }
}
