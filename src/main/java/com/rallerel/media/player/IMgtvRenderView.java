/*
 * Lets a player attach to a render view's surface through a holder, without knowing the view's
 * type.
 */
package com.rallerel.media.player;

import android.view.View;

/**
 * A view video is rendered into. Its ISurfaceHolder attaches the view's surface to a player.
 */
public interface IMgtvRenderView {

    /**
     * The Android view to place in the layout.
     */
    View getView();

    interface ISurfaceHolder {
        /** Gives the player this holder's surface (or detaches it when there is none yet). */
        void bindToMediaPlayer(ImgoMediaPlayer player);

        /**
         * Leads back to the view whose surface this holder carries.
         */
        IMgtvRenderView getRenderView();
    }
}
