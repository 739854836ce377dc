package com.pelronix.form.base.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated input must not be left empty. Runtime retention lets reflection find this on a
 * field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
    int order();
    String message() default "Required";
    int messageResId() default 0;
}
