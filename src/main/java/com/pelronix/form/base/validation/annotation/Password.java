/*
 * Declares a runtime-visible field annotation with a required order, a message that defaults to a
 * password-required text, and a message resource id.
 */
package com.pelronix.form.base.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Password {
    int order();
    String message() default "Password is required";
    int messageResId() default 0;
}
