/*
 * Null-tolerant checks: isEmpty treats a null collection as empty, so notEmpty is true only for a
 * non-null collection with at least one element; isNull and notNull test plain references.
 */
package com.ralbetec.jalnoren.core.service.common;

import java.util.Collection;

/** Null and emptiness checks for collections and plain references. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean notNull(Object object) {
        return object != null;
    }
}
