/*
 * Declares a runtime-visible field annotation with a required order, an optional message or
 * message resource id, and a checked flag that defaults to true.
 */
package com.pelronix.form.base.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Checked {
    int order();
    String message() default "";
    boolean checked() default true;
    int messageResId() default 0;
}
