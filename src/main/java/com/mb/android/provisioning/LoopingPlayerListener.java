/*
 * MediaPlayer prepared-listener that turns on looping once the player is ready. The kind value
 * picks a switch branch, but branches 0 and 1 and the default for any other value all make the
 * same call.
 */
package com.mb.android.provisioning;

import android.media.MediaPlayer;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    /**
     * Any int is accepted, and values other than 0 and 1 take the default branch.
     */
    public final int kind;

    public LoopingPlayerListener(int kind) {
        this.kind = kind;
    }

    // Every variant loops the prepared media.
    @Override
    public final void onPrepared(MediaPlayer player) {
        switch (kind) {
            case 0:
                player.setLooping(true);
                return;
            case 1:
                player.setLooping(true);
                return;
            default:
                player.setLooping(true);
                return;
        }
    }
}
