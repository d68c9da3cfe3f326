/* Stand-in for the Youku cloud player SDK: video definitions. */
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_STANDARD,
    VIDEO_HD,
    VIDEO_HD2
}
