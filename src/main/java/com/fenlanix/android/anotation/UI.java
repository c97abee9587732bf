package com.fenlanix.android.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field whose value is shown in the view with this id (see UIViewUtil).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UI
{
    /**
     * Looked up in the layout; a field whose id isn't there is skipped.
     */
    int id();
}
