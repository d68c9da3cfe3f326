/* Stand-in for the LitePal ORM library: the column annotation (only ignore is read). */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike LitePal's, offers only ignore: no nullable, unique or defaultValue.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** When true the field is not stored. */
    boolean ignore() default false;
}
