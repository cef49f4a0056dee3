/*
 * Player contract, used in the order init, createView, setListener, play, then resume or onStop as
 * needed, and release last; SystemPlayer builds its MediaPlayer in init.
 */
package com.talnovex.live.player.api;

import android.content.Context;
import android.view.View;

/**
 * Plays one video at a time into the view it creates.
 */
public interface VideoPlayer {
    void init(Context context);

    /** The view the video shows in; one per player. */
    View createView(Context context);

    void setListener(PlayerListener listener);

    /** Loads the video at the address and plays it once it is ready. */
    void play(String url);

    void resume();

    void onStop();

    void release();
}
