/*
 * Turns an Envelope-rooted XML reply to a phase-one submission into a plain object using Simple
 * XML annotations. The deserializer creates an instance through the no-argument constructor. It
 * then fills each field from the element named in that field's annotation, found under
 * Body/SubmitPhase1Response/SubmitPhase1Result. Callers read and change the values through the
 * accessors declared by WizardLogMessageCollection.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the parser skips elements the class does not declare, such as extra
 * result fields, instead of rejecting the whole reply.
 */
@Root(name = "Envelope", strict = false)
public class WizardSubmitPhase1Result extends WizardLogMessageCollection
{
    /**
     * Elements are required by default, so a reply lacking this element (or IsLocked, CurrentPhase
     * or PhaseCompleted) fails to parse. For example, a reply holding 42 here makes getWizardId
     * return 42.
     */
    @Element(name = "DeviceActivationWizardId")
    @Path("Body/SubmitPhase1Response/SubmitPhase1Result")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/SubmitPhase1Response/SubmitPhase1Result")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/SubmitPhase1Response/SubmitPhase1Result")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/SubmitPhase1Response/SubmitPhase1Result")
    private boolean isPhaseCompleted;

    /**
     * Marked optional: when no Logs element arrives, the field keeps the null set by the
     * constructor, so getLogs can return null.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/SubmitPhase1Response/SubmitPhase1Result")
    private List<WizardLogMessage> logs;

    public WizardSubmitPhase1Result()
    {
        // The -1 values for id and phase mark "not read yet". A successful parse overwrites both,
        // because their elements are required.
        this(-1, false, -1, false, null);
    }

    public WizardSubmitPhase1Result(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted, List<WizardLogMessage> logs)
    {
        this.wizardId = wizardId;
        this.isLocked = isLocked;
        this.currentPhase = currentPhase;
        this.isPhaseCompleted = isPhaseCompleted;
        this.logs = logs;
    }

    @Override
    public int getCurrentPhase()
    {
        return currentPhase;
    }

    @Override
    public int getWizardId()
    {
        return wizardId;
    }

    @Override
    public List<WizardLogMessage> getLogs()
    {
        // Hands out the stored list itself rather than a copy, so edits made through it change
        // this object.
        return logs;
    }

    @Override
    public boolean isLocked()
    {
        return isLocked;
    }

    @Override
    public boolean isPhaseCompleted()
    {
        return isPhaseCompleted;
    }

    @Override
    public void setCurrentPhase(int currentPhase)
    {
        this.currentPhase = currentPhase;
    }

    @Override
    public void setLocked(boolean locked)
    {
        isLocked = locked;
    }

    @Override
    public void setLogs(List<WizardLogMessage> logs)
    {
        this.logs = logs;
    }

    @Override
    public void setPhaseCompleted(boolean phaseCompleted)
    {
        isPhaseCompleted = phaseCompleted;
    }

    @Override
    public void setWizardId(int wizardId)
    {
        this.wizardId = wizardId;
    }
}
