package com.pelronix.enums;

/**
 * Validations the server applies when a user state is written (WriteUserState "validations").
 * The name is sent as it is.
 */
public enum UserStateValidations {
    ValidateNothing
}
