package com.ralbetec.jalnoren.android.mainvideo.util;

/**
 * EventBus event: the video home's data arrived or the guide closed, so pages that depend on it
 * refresh.
 */
public class RefreshEvent {
}
