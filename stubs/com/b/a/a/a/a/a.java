/* Stand-in for a video address-resolving SDK (short names): the stream kinds one can ask for. */
package com.b.a.a.a.a;

public enum a {
    MOBILE_MP4_SMOOTH
}
