package com.ralbetec.jalnoren.core.service.util.activity;

/** The activity helpers of {@link com.ralbetec.jalnoren.core.util.ActivityUtils}, under this package. */
public class ActivityUtils extends com.ralbetec.jalnoren.core.util.ActivityUtils {
}
