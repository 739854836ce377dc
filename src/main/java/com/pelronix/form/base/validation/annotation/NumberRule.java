/*
 * Declares a runtime-visible field annotation with an order, a required number type, and eq, gt
 * and lt bounds; eq and gt default to Double.MAX_VALUE, and lt defaults to Double.MIN_VALUE, which
 * is the smallest positive double.
 */
package com.pelronix.form.base.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumberRule {
    public enum NumberType {INTEGER, LONG, FLOAT, DOUBLE};
    int order();
    NumberType type();
    double eq() default Double.MAX_VALUE;
    double gt() default Double.MAX_VALUE;
    double lt() default Double.MIN_VALUE;
    String message() default "";
    int messageResId() default 0;
}
