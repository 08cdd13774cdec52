/*
 * Each call creates its own MediaPlayer, so calls that overlap play at the same time and do not
 * cut each other off.
 */
package com.pellabex.iPhones.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound from res/raw once, releasing the player when it ends.
 */
public class SoundPlayer {

    public static void play(Context context, int soundId) {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // create returns null when the sound cannot be prepared; the game then stays silent.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player is used for one playback only, so its resources are freed here.
                mp.release();
            }
        });
        player.start();
    }
}
