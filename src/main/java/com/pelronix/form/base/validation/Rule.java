package com.pelronix.form.base.validation;

/**
 * A check on one input view, with the message shown when it fails.
 *
 * @param <T> the type of view the rule checks
 */
public abstract class Rule<T> {

    private final String failureMessage;

    /**
     * @param failureMessage The message to show to user upon validation failure
     */
    public Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    /**
     * @return true when the view passes this rule
     */
    public abstract boolean isValid(T view);

    public String getFailureMessage() {
        return failureMessage;
    }
}
