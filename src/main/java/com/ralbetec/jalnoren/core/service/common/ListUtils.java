package com.ralbetec.jalnoren.core.service.common;

/** Same checks as {@link CollectionUtils}, under the name some callers use. */
public class ListUtils extends CollectionUtils {
}
