/*
 * Owns at most one MediaPlayer per instance. playRawResource releases the previous player before
 * it creates and starts a new one. release frees the player and clears the field, so calling it
 * again does nothing.
 */
package com.calvonix.camera;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time; one player per screen, released when the screen goes.
 */
public final class MusicPlayer {
    private final Context context;
    private MediaPlayer player;

    private MusicPlayer(Context context) {
        this.context = context;
    }

    /**
     * The context is only kept here (an Activity may still be under construction); it is used when
     * a sound plays.
     */
    public static MusicPlayer getInstance(Context context) {
        // Each call builds a new player, so nothing is shared between screens.
        return new MusicPlayer(context);
    }

    public void playRawResource(int rawId) {
        // Frees any sound still playing, so one instance never plays two sounds at once.
        release();
        // create returns null when the sound cannot be prepared.
        player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
