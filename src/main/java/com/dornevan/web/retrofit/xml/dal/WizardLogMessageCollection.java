/*
 * Provides the shared wizard-state contract for SOAP wizard results, plus the log entry type those
 * results carry. Subclasses supply storage through the abstract accessors. getLatestError reads
 * the logs, keeps entries whose severity is Error or Warning, optionally only those for one phase,
 * and orders them newest first. Entries with no log date rank oldest. It returns the first
 * remaining entry, or null when there are no logs or none match.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.callback.OnDoubleItemResultListener;
import com.dornevan.callback.OnItemResultListener;
import com.dornevan.utils.QCollectionUtils;
import com.dornevan.utils.QObjects;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Helper class used in conjunction with our SOAP DAL requests for Wizards that carry the Wizard's Logs.
 * <p>
 * This class is meant to be used in conjunction with any class which implements the following methods:
 * {@link #isLocked()}
 * {@link #getCurrentPhase()}
 * {@link #getWizardId()}
 * {@link #getLogs()}
 * {@link #isPhaseCompleted()}
 * {@link #setLocked(boolean)}
 * {@link #setCurrentPhase(int)}
 * {@link #setWizardId(int)}
 * {@link #setLogs(List)}
 * {@link #setPhaseCompleted(boolean)}
 *
 */
public abstract class WizardLogMessageCollection {
    /**
     * Concrete result classes back these with parsed fields. getLatestError relies only on
     * getLogs.
     */
    public abstract boolean isLocked();

    public abstract int getCurrentPhase();

    public abstract int getWizardId();

    public abstract List<WizardLogMessage> getLogs();

    public abstract boolean isPhaseCompleted();

    public abstract void setLocked(boolean locked);

    public abstract void setCurrentPhase(int currentPhase);

    public abstract void setWizardId(int wizardId);

    public abstract void setLogs(List<WizardLogMessage> logs);

    public abstract void setPhaseCompleted(boolean phaseCompleted);
    
    /**
     * Passing null disables the phase filter, so an error or warning from any phase can be
     * returned.
     */
    public WizardLogMessage getLatestError() {
        return getLatestError(null);
    }

    /**
     * phaseNumberFilter null means any phase. Otherwise only entries whose phase number equals it
     * are kept; the Integer is unboxed for the comparison.
     */
    public WizardLogMessage getLatestError(Integer phaseNumberFilter) {
        // A null or empty log list skips all filtering and falls through to return null.
        if (getLogs() != null && !getLogs().isEmpty()) {
            //Filter by error severities
            OnItemResultListener<WizardLogMessage, Boolean> filterBySeverity = item -> item.isSeverityError() || item.isSeverityWarning();

            //By default, don't filter by phase
            OnDoubleItemResultListener<WizardLogMessage, Integer, Boolean> noPhaseFilter = (item, item2) -> true;

            //Otherwise, filter by the specified phase
            OnDoubleItemResultListener<WizardLogMessage, Integer, Boolean> filterByPhase = phaseNumberFilter != null
                    ? (item, item2) -> item.getPhaseNumber() == item2 : noPhaseFilter;

            //Do filter
            List<WizardLogMessage> logs = QCollectionUtils.filter(getLogs(), item -> filterBySeverity.onItem(item) &&
                    filterByPhase.onItem(item, phaseNumberFilter));

            // An empty filtered list also falls through to null, since no entry matched the
            // severity and phase tests.
            if (!logs.isEmpty()) {
                //Sort by most recent first, while considering if a LogDate was missing (null)
                Collections.sort(logs, (message, otherMessage) -> {
                    long msg1Date = (otherMessage.getLogDateEpoch() == null) ? Long.MIN_VALUE : otherMessage.getLogDateEpoch();
                    long msg2Date = (message.getLogDateEpoch() != null) ? message.getLogDateEpoch() : Long.MIN_VALUE;

                    // Comparing instead of subtracting avoids overflow when one date is
                    // Long.MIN_VALUE.
                    return (msg1Date < msg2Date) ? -1 : (msg1Date == msg2Date) ? 0 : 1;
                });

                if (!logs.isEmpty()) {
                    return logs.get(0);
                }
            }
        }

        return null;
    }

    /**
     * A single log entry nested in a result's Logs list. strict = false ignores any child elements
     * not mapped here.
     */
    @Root(name = "WizardLogMessage", strict = false)
    public static class WizardLogMessage {
        /**
         * The severity text must equal one of these strings for the isSeverity checks to match.
         * getLatestError only uses Error and Warning.
         */
        private final String SEVERITY_INFORMATION = "Information";
        private final String SEVERITY_SUCCESSFUL = "Successful";
        private final String SEVERITY_ERROR = "Error";
        private final String SEVERITY_WARNING = "Warning";

        /**
         * LogDate is optional. A missing value stays null, and getLatestError then ranks the entry
         * oldest.
         */
        @Element(name = "LogDate", required = false)
        private Long logDateEpoch;

        /**
         * PhaseNumber and Severity are required, so an entry lacking either fails to parse.
         */
        @Element(name = "PhaseNumber")
        private int phaseNumber;

        @Element(name = "UserName", required = false)
        private String userName;

        @Element(name = "Message", required = false)
        private String message;

        @Element(name = "Severity")
        private String severity;

        public WizardLogMessage(int phaseNumber, String message, String severity, Long logDateEpoch, String userName) {
            this.phaseNumber = phaseNumber;
            this.message = message;
            this.severity = severity;
            this.logDateEpoch = logDateEpoch;
            this.userName = userName;
        }

        /**
         * -1 marks a phase number not yet received. The parser overwrites it because PhaseNumber
         * is required.
         */
        public WizardLogMessage() {
            this(-1, null, null, null, null);
        }

        public int getPhaseNumber() {
            return phaseNumber;
        }

        public String getMessage() {
            return message;
        }

        public String getSeverity() {
            return severity;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPhaseNumber(int phaseNumber) {
            this.phaseNumber = phaseNumber;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        public boolean isSeverityInformation() {
            return QObjects.equals(SEVERITY_INFORMATION, getSeverity());
        }

        public boolean isSeveritySuccessfull() {
            return QObjects.equals(SEVERITY_SUCCESSFUL, getSeverity());
        }

        public boolean isSeverityError() {
            return QObjects.equals(SEVERITY_ERROR, getSeverity());
        }

        public boolean isSeverityWarning() {
            return QObjects.equals(SEVERITY_WARNING, getSeverity());
        }

        public String getUserName() {
            return userName;
        }

        public Long getLogDateEpoch() {
            return logDateEpoch;
        }

        public void setLogDateEpoch(Long logDateEpoch) {
            this.logDateEpoch = logDateEpoch;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Lists every field for logging. Null values print as the text null.
         */
        @Override
        public String toString() {
            return "WizardLogMessage{" +
                "logDateEpoch=" + logDateEpoch +
                ", phaseNumber=" + phaseNumber +
                ", userName='" + userName + '\'' +
                ", message='" + message + '\'' +
                ", severity='" + severity + '\'' +
                '}';
        }
    }
}
