/*
 * BASE_PATH copies AppPaths.basePath once, when this class is initialized.
 */
package com.ralbetec.jalnoren.recommendapp.common;

/**
 * The storage root of {@link AppPaths} under the name some screens use.
 */
public class PathConfig extends AppPaths {

    public static final String BASE_PATH = basePath;
}
