/*
 * Java face of the native player. Its static half loads the shared library once and remembers that
 * it did. Each instance asks nativeSetup for a handle and then forwards the ImgoBasePlayer calls
 * to private native methods. A few public native methods reach features with no ImgoBasePlayer
 * counterpart. State kept on the Java side is limited to the handle, the last requested speed and
 * a buffering value that reset clears.
 */
package com.rallerel.media.player.libnative;

import android.content.Context;
import android.media.MediaDataSource;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.ImgoBasePlayer;

import java.io.IOException;

/**
 * The native (ffmpeg / mediacodec) player in libImgoMediaPlayerLib. Creating one loads the library
 * first; where it is not installed the constructor throws UnsatisfiedLinkError and no player is
 * made.
 */
public class ImgoMediaPlayerLib extends ImgoBasePlayer {

    public static final String LIB_NAME = "ImgoMediaPlayerLib";

    /**
     * Read and written only inside the class's synchronized methods. It becomes true only after
     * System.loadLibrary returns, so a failed load is tried again on the next call.
     */
    private static boolean sLoaded = false;

    /** Loads the library once; throws UnsatisfiedLinkError when it is missing. */
    public static synchronized void loadLibrary() throws UnsatisfiedLinkError {
        if (!sLoaded) {
            // System.loadLibrary maps the name to the platform library file, e.g.
            // libImgoMediaPlayerLib.so on Android.
            System.loadLibrary(LIB_NAME);
            sLoaded = true;
        }
    }

    public static synchronized boolean isLoaded() {
        return sLoaded;
    }

    /**
     * Handle returned by nativeSetup; release sets it to 0.
     */
    private long nativeContext;
    private float playbackSpeed = 1.0f;
    private int bufferingPercent;

    public ImgoMediaPlayerLib(Context context) throws UnsatisfiedLinkError {
        loadLibrary();
        // The application context is handed over instead of the given one; a null context stays
        // null.
        nativeContext = nativeSetup(context == null ? null : context.getApplicationContext());
    }

    private native long nativeSetup(Object context);

    public native void setOption(int category, String name, long value);

    public native void setOption(int category, String name, String value);

    public native void setLogReport(String url, String key);

    public native void setCrashRecordPath(String path);

    public native void seekTo(int msec, int keyFrameOnly);

    public native long getTcpDownloadSpeed();

    public native void pauseLoadData(boolean pause);

    public native int getPicture32(int width, int height, int[] pixels);

    public native long getBitRate();

    public native void setPlaybackStep(int step);

    public native void nativeCrashTest(int type);

    private native void nativeSetDataSource(String url);

    private native void nativeSetSurface(Surface surface);

    private native void nativePrepareAsync();

    private native void nativeStart();

    private native void nativePause();

    private native void nativeStop();

    private native void nativeReset();

    private native void nativeRelease();

    private native boolean nativeIsPlaying();

    private native long nativeGetCurrentPosition();

    private native long nativeGetDuration();

    private native int nativeGetVideoWidth();

    private native int nativeGetVideoHeight();

    private native void nativeSetSpeed(float speed);

    private native void nativeSwitchSource(String url, int currentPos, int what, int encryptFlag);

    @Override
    public void setDataSource(String url) throws IOException {
        nativeSetDataSource(url);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IOException {
        // A caller holding a MediaDataSource must use SystemMediaPlayer instead.
        throw new IOException("the native player reads urls only");
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // A null holder passes a null surface to the native side.
        nativeSetSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setSurface(Surface surface) {
        nativeSetSurface(surface);
    }

    @Override
    public void prepareAsync() {
        nativePrepareAsync();
    }

    @Override
    public void start() {
        nativeStart();
    }

    @Override
    public void pause() {
        nativePause();
    }

    @Override
    public void stop() {
        nativeStop();
    }

    @Override
    public void seekTo(int msec) {
        // Forwards to the native seek with keyFrameOnly 0.
        seekTo(msec, 0);
    }

    @Override
    public void reset() {
        bufferingPercent = 0;
        // Clears the Java-side buffering value before resetting the native player.
        nativeReset();
    }

    @Override
    public void release() {
        nativeRelease();
        // Zeroed after the native release so the handle no longer refers to freed state.
        nativeContext = 0;
    }

    @Override
    public boolean isPlaying() {
        return nativeIsPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return nativeGetCurrentPosition();
    }

    @Override
    public long getDuration() {
        return nativeGetDuration();
    }

    @Override
    public int getVideoWidth() {
        return nativeGetVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return nativeGetVideoHeight();
    }

    /**
     * Ignored by the native player.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Ignored by the native player.
     */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public int getBufferingPercent() {
        return bufferingPercent;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferingPercent;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Stored before the native call, so getPlaybackSpeed returns the requested value whatever
        // the native side does with it.
        playbackSpeed = speed;
        nativeSetSpeed(speed);
    }

    @Override
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    @Override
    public void switchVideoSource(String url, int currentPos, int what, int encryptFlag) throws IOException {
        // All four arguments go straight to the native side; no Java-side state or listener is
        // touched here.
        nativeSwitchSource(url, currentPos, what, encryptFlag);
    }
}
