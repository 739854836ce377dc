/*
 * Declares a runtime-visible field annotation with an order, a pattern (default ".") or pattern
 * resource id, a message or message resource id, and a trim flag that defaults to true.
 */
package com.pelronix.form.base.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Regex {
    int order();
    String pattern() default ".";
    int patternResId() default 0;
    String message() default "";
    int messageResId() default 0;
    boolean trim() default true;
}
