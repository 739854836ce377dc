/*
 * Maps the SOAP envelope returned by the phase 3 rollback call onto the shared wizard state in
 * WizardLogMessageCollection. Every field comes from the same nested element,
 * Body/RollbackPhase3Response/RollbackPhase3Result. The overrides only read and write these
 * fields, and the base class's getLatestError looks through the parsed logs via getLogs.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip envelope elements not mapped below, such as headers.
 */
@Root(name = "Envelope", strict = false)
public class WizardRollbackPhase3Result extends WizardLogMessageCollection {
    @Element(name = "DeviceActivationWizardId")
    @Path("Body/RollbackPhase3Response/RollbackPhase3Result")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/RollbackPhase3Response/RollbackPhase3Result")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/RollbackPhase3Response/RollbackPhase3Result")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/RollbackPhase3Response/RollbackPhase3Result")
    private boolean isPhaseCompleted;

    /**
     * Logs is optional. When it is missing, logs stays null and getLatestError returns null
     * without filtering.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/RollbackPhase3Response/RollbackPhase3Result")
    private List<WizardLogMessage> logs;
    
    /**
     * -1 for the wizard id and phase means not received. Because those elements are required, a
     * successful parse always replaces both.
     */
    public WizardRollbackPhase3Result() {
        this(-1, false, -1, false, null);
    }

    public WizardRollbackPhase3Result(int wizardId,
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
