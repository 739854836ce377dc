/*
 * Parses a device activation wizard state from GetDeviceActivationWizardResult under
 * Body/GetDeviceActivationWizardResponse of an Envelope. The state holds a wizard id, a lock flag,
 * the current phase, a phase-completed flag and an optional list of WizardLogMessage entries. It
 * implements the accessors it overrides from WizardLogMessageCollection, so callers can reach
 * these values through that type.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "Envelope",
        strict = false
)
public class GetDeviceActivationWizardResult extends WizardLogMessageCollection {

    /**
     * The four scalar elements are required, so a response missing any of them fails the parse;
     * only Logs may be absent.
     */
    @Element(name = "DeviceActivationWizardId")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private boolean isPhaseCompleted;

    /**
     * The no-argument constructor sets this to null, so getLogs returns null when the response
     * omits Logs.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private List<WizardLogMessage> logs;

    /**
     * Starts from -1 for the id and phase and false for both flags; a successful parse overwrites
     * each of these because their elements are required.
     */
    public GetDeviceActivationWizardResult() {
        this(-1, false, -1, false, null);
    }

    public GetDeviceActivationWizardResult(
            int wizardId,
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

    /**
     * Returns the stored list itself, not a copy.
     */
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
