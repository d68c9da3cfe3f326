/*
 * Supplies a surface to a bound player through a TextureView. When the texture becomes available
 * it wraps it in a Surface and hands that to the bound player. When the texture is destroyed it
 * detaches the player and releases the Surface. Binding and texture creation may happen in either
 * order, because each side hands the current surface to the other when it arrives.
 */
package com.rallerel.media.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.ImgoMediaPlayer;

/**
 * Hardware-composited render view (a TextureView): the player draws into its surface, and the
 * current frame can be read back as a bitmap.
 */
public class GlRenderView extends TextureView implements IMgtvRenderView, TextureView.SurfaceTextureListener {

    /**
     * Null until the texture is available and again after it is destroyed.
     */
    private Surface surface;
    private ImgoMediaPlayer boundPlayer;

    private final ISurfaceHolder holder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(ImgoMediaPlayer player) {
            boundPlayer = player;
            if (player != null) {
                // If the texture isn't ready yet, this passes null, and onSurfaceTextureAvailable
                // supplies the real surface later.
                player.setSurface(surface);
            }
        }

        @Override
        public IMgtvRenderView getRenderView() {
            return GlRenderView.this;
        }
    };

    public GlRenderView(Context context) {
        this(context, null);
    }

    public GlRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public ISurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (boundPlayer != null) {
            boundPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the Surface is released, so it stops using the Surface
        // before the release.
        if (boundPlayer != null) {
            boundPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
