package com.ralbetec.jalnoren.core.service.record;

/**
 * One play of an audio, counted for the server: the name the video screen records plays under.
 * The bean is android.mainvideo.audio.AudioPlayCountBean; LitePal keeps both names in one table
 * (AudioPlayCountBean), which PlayCountDao reads and AudioCacheSync uploads and clears.
 */
public class AudioPlayCountBean extends com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean {
}
