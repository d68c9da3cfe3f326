/*
 * Immutable value object: the six sizes are fixed in the constructor and each getter returns its
 * field unchanged. Nothing checks the values for sign or range, and nothing here links the player
 * size to the screen size or to the scales.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.ad;

/**
 * Sizes of the video page for the ads: the screen, the player, and the player's scale in the
 * small-screen layout.
 */
public class VideoScreenSize {

    private final int screenWidth;
    private final int screenHeight;
    private final int playerWidth;
    private final int playerHeight;
    /**
     * The two scales are plain floats stored as given; their base and unit are fixed by whoever
     * builds this object.
     */
    private final float widthScale;
    private final float heightScale;

    public VideoScreenSize(int screenWidth, int screenHeight, int playerWidth, int playerHeight,
                           float widthScale, float heightScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.playerWidth = playerWidth;
        this.playerHeight = playerHeight;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public float getHeightScale() {
        return heightScale;
    }
}
