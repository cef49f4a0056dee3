/*
 * Builds SystemPlayer, a VideoPlayer on android.media.MediaPlayer that draws into a SurfaceView.
 * init creates the MediaPlayer and wires its listeners to the PlayerListener; play resets it, sets
 * the source and prepares asynchronously, and the prepared callback starts playback. The surface
 * and the player live apart: surfaceCreated and surfaceDestroyed attach and detach the display,
 * and play reattaches a surface that already exists.
 */
package com.talnovex.live.player.factory;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talnovex.live.player.api.PlayerListener;
import com.talnovex.live.player.api.VideoPlayer;

/**
 * Makes video players on the Android media player.
 */
public class PlayerFactory {

    /** type 0 is the system player, the only one; loop 1 plays the video over and over. */
    public VideoPlayer create(int type, int loop) {
        // Any loop value other than 1 plays the video once.
        return new SystemPlayer(loop == 1);
    }

    private static class SystemPlayer implements VideoPlayer, SurfaceHolder.Callback {
        private final boolean looping;
        private MediaPlayer mediaPlayer;
        /**
         * Kept so that play() can attach a surface created before the video was set; null while no
         * surface exists.
         */
        private SurfaceHolder surface;
        private PlayerListener listener;
        /** Whether the player holds a prepared video, which start() needs. */
        private boolean prepared;

        SystemPlayer(boolean looping) {
            this.looping = looping;
        }

        @Override
        public void init(Context context) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Listeners hear onReady before start() and onStart after it.
                    prepared = true;
                    if (listener != null) {
                        listener.onReady();
                    }
                    mp.start();
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (listener != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        listener.onLoaded();
                    } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        listener.onBuffering();
                    }
                    // false leaves the info unhandled; only rendering start and buffering start
                    // are passed on, so the end of buffering gives no callback.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(what, "media error " + what + "/" + extra);
                    }
                    // true marks the error handled, which keeps MediaPlayer from also calling the
                    // completion listener, so onFinish does not follow onError.
                    return true;
                }
            });
        }

        @Override
        public View createView(Context context) {
            SurfaceView view = new SurfaceView(context);
            view.getHolder().addCallback(this);
            return view;
        }

        @Override
        public void setListener(PlayerListener listener) {
            this.listener = listener;
        }

        @Override
        public void play(String url) {
            try {
                // Cleared before reset, so resume() cannot start anything while the new video
                // prepares.
                prepared = false;
                // reset returns the player to its idle state, which setDataSource needs on a
                // player that has already had a source.
                mediaPlayer.reset();
                mediaPlayer.setLooping(looping);
                mediaPlayer.setDataSource(url);
                if (surface != null) {
                    mediaPlayer.setDisplay(surface);
                }
                if (listener != null) {
                    listener.onLoading();
                }
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                if (listener != null) {
                    // Failures here, such as a bad address, report code -1; a null message becomes
                    // "null".
                    listener.onError(-1, String.valueOf(e.getMessage()));
                }
            }
        }

        @Override
        public void resume() {
            // start() on an unprepared player would throw, hence the check.
            if (prepared) {
                mediaPlayer.start();
            }
        }

        @Override
        public void onStop() {
            // Pauses only while playing, so onPause fires only when playback actually stopped.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onPause();
                }
            }
        }

        @Override
        public void release() {
            mediaPlayer.release();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder;
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surface = null;
            // Detached so the player stops drawing to a surface that is gone; the next play()
            // skips setDisplay until a surface is created again.
            mediaPlayer.setDisplay(null);
        }
    }
}
