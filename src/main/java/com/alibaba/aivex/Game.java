/*
 * Wraps the native Platform lifecycle in a small state machine. init moves from uninitialized to
 * running, pause and resume toggle between running and paused, and destroy returns to
 * uninitialized from any state. Every call holds one lock, and update reaches Platform only while
 * running.
 */
package com.alibaba.aivex;

import android.content.Context;

public class Game {

    public enum STATE {
        GAME_UNINITIALIZED,
        GAME_RUNNING,
        GAME_PAUSED
    };

    private Context mContext;
    private STATE state = STATE.GAME_UNINITIALIZED;
    /**
     * Static, so one lock serialises Platform calls across every Game instance, not just this one.
     */
    private static final Object mGameLock = new Object();

    public Game(Context mContext) {
        this.mContext = mContext;
        state = STATE.GAME_UNINITIALIZED;
        Platform.create();
    }

    public void init() {
        synchronized(mGameLock) {
            if (state == STATE.GAME_UNINITIALIZED) {
                Platform.init(mContext.getAssets());
                setState(STATE.GAME_RUNNING);
            }
        }
    }

    public void resize(int width, int height) {
        synchronized (mGameLock) {
            Platform.resize(width, height);
        }
    }

    /**
     * Calls Platform.exit whatever the current state; afterwards init can call Platform.init
     * again.
     */
    public void destroy() {
        synchronized(mGameLock) {
            setState(STATE.GAME_UNINITIALIZED);
            Platform.exit();
        }
    }

    public void pause () {
        synchronized(mGameLock) {
            if (state == STATE.GAME_RUNNING) {
                Platform.pause();
                setState(STATE.GAME_PAUSED);
            }
        }
    }

    public void resume () {
        synchronized(mGameLock) {
            if (state == STATE.GAME_PAUSED) {
                Platform.resume();
                setState(STATE.GAME_RUNNING);
            }
        }
    }

    /**
     * Calls made while uninitialized or paused are dropped silently.
     */
    public void update() {
        synchronized(mGameLock) {
            if (state == STATE.GAME_RUNNING) {
                Platform.update();
            }
        }
    }

    private void setState(STATE state) {
        this.state = state;
    }

}
