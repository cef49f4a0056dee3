/*
 * Callbacks for a VideoPlayer's life: loading, ready, start, first frame, buffering, pause, finish
 * and error; the last three hooks have empty defaults.
 */
package com.talnovex.live.player.api;

/**
 * What a VideoPlayer tells, on the main thread.
 */
public interface PlayerListener {
    /** The video is prepared and about to play. */
    void onReady();

    void onStart();

    /** The first frame is shown. */
    void onLoaded();

    void onFinish();

    void onError(int code, String msg);

    default void onLoading() {
    }

    default void onBuffering() {
    }

    default void onPause() {
    }
}
