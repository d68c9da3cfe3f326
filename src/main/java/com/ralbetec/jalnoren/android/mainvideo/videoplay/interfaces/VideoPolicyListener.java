package com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces;

/**
 * The video page, told by the play policies to stop playing.
 */
public interface VideoPolicyListener {

    /**
     * @param type 0 watch time used up, 1 night sleep, 2 day sleep, 3 network check
     */
    void videoPolicyInterrupt(int type);
}
